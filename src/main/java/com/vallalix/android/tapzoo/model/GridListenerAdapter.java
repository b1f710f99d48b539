package com.vallalix.android.tapzoo.model;

/**
 * A GridListener that ignores every change; subclasses override the ones they need.
 */
public class GridListenerAdapter implements GridListener {
    /**
     * This class is not abstract, so any method added to GridListener needs an empty body here
     * too.
     */
    @Override
    public void onMapChanged() {
    }

    @Override
    public void onEndTimeChanged() {
    }

    @Override
    public void onObjectAdded(PlacedObject object) {
    }

    @Override
    public void onObjectRemoved(PlacedObject object) {
    }
}
