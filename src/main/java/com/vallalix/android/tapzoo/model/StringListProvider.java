package com.vallalix.android.tapzoo.model;

import java.util.List;

/**
 * Provides a list of strings.
 */
public interface StringListProvider {
    /**
     * Returns the strings this provider supplies.
     */
    List<String> getStrings();
}
