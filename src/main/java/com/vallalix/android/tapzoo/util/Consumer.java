package com.vallalix.android.tapzoo.util;

/**
 * An action applied to each element in turn.
 */
public interface Consumer<T> {
    /**
     * Returns nothing; any result has to be kept by the implementation.
     */
    void accept(T t);
}
