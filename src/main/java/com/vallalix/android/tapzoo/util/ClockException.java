package com.vallalix.android.tapzoo.util;

/**
 * The general unchecked error the game reports through {@link ErrorReporter}; the name comes from
 * its first use, the wall clock.
 */
public class ClockException extends ReportedException {
    /**
     * Kept fixed so serialized forms stay compatible between builds of this class.
     */
    private static final long serialVersionUID = 1L;

    public ClockException(String message) {
        super(message);
    }

    public ClockException(Throwable cause) {
        super(cause);
    }

    public ClockException(String message, Throwable cause) {
        super(message, cause);
    }
}
