/*
 * Lets callers wrap a message, a cause or both in an unchecked exception, so it can be thrown
 * without being declared.
 */
package com.vallalix.android.tapzoo.util;

/**
 * An unchecked error that is handed to {@link ErrorReporter#report(Throwable)}.
 */
public class ReportedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ReportedException(String message) {
        super(message);
    }

    public ReportedException(Throwable cause) {
        super(cause);
    }

    public ReportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
