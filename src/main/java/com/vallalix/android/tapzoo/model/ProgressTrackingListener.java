/*
 * Grid listener that re-evaluates achievements through owner.refresh on map changes, on removals,
 * and on additions of objects that are neither carried nor draggable. An added object that also
 * passes isOwnable gets the owner's change listener as an observer, so later changes to it reach
 * the manager. End-time changes are ignored.
 */
package com.vallalix.android.tapzoo.model;

class ProgressTrackingListener implements GridListener {
    final AchievementManager owner;

    ProgressTrackingListener(AchievementManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMapChanged() {
        owner.refresh();
    }
    @Override
    public void onEndTimeChanged() {}

    @Override
    public void onObjectAdded(PlacedObject object) {
        if (!object.isCarried()) {
            if (!object.isDraggable()) {
                owner.refresh();

                if (object.isOwnable()) {
                    object.addObserver(owner.changeListener);
                }
            }
        }
    }

    @Override
    public void onObjectRemoved(PlacedObject object) {
        owner.refresh();
    }
}
