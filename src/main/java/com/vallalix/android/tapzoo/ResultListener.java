/*
 * Callback interface through which a result arrives as an AnimalType.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalType;

public interface ResultListener {
  public void onResult(AnimalType animal);
}
