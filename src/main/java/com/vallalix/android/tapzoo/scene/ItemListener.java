/*
 * Callback that receives a placed object when its state changes.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.PlacedObject;

public interface ItemListener<T extends PlacedObject> {
  void onChanged(T item);
}
