/*
 * Where a placeable object stands: placed, never placed or being dragged.
 */
package com.vallalix.android.tapzoo.model;

public enum PlacementState {
    PLACED,
    NEVER_PLACED,
    DRAGGING,
}
