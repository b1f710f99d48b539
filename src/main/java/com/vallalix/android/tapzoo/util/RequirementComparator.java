/*
 * Compares requirements by description with String.compareTo, which orders by character code, so
 * capitals sort before lower case.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.model.Requirement;

import java.util.Comparator;

/**
 * Orders requirements by their description.
 */
public class RequirementComparator<T extends Requirement> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        return a.getDescription().compareTo(b.getDescription());
    }
}
