/*
 * Category contract implemented by both object types and placed objects: category matching,
 * walkability, buildability and the CageType itself.
 */
package com.vallalix.android.tapzoo.model;

public interface Classifiable {
    abstract boolean isSameCategory(Classifiable classifiable);

    abstract boolean isWalkable();

    abstract boolean isBuildable();

    abstract CageType getCategory();
}
