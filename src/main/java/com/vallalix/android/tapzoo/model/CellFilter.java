/*
 * Predicate that decides which grid cells findCells collects.
 */
package com.vallalix.android.tapzoo.model;

interface CellFilter {
    public boolean accepts(GridPoint point);
}
