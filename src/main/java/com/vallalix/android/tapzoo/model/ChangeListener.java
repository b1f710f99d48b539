/*
 * Callback interface that ObservableFlags calls after every setting change.
 */
package com.vallalix.android.tapzoo.model;

public interface ChangeListener {
    public void onChanged();
}
