package com.vallalix.android.tapzoo.util;

import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;
import com.vallalix.android.tapzoo.ui.KeyAwareAlertBuilder;

/**
 * Simple message dialogs.
 */
public class AlertHelper {
    /**
     * Private, since this class holds only static helpers and is never instantiated.
     */
    private AlertHelper() {
    }

    /** A message with one button that closes it. */
    public static Dialog createAlertDialog(Context context, int buttonRes, String message) {
        // Created but not shown; the caller decides when to show it.
        return new KeyAwareAlertBuilder(context)
                .setMessage(message)
                .setPositiveButton(buttonRes, null)
                .create();
    }

    /**
     * Shows a message with one button that closes it; the listeners, when given, are told of the
     * button and of a cancel.
     */
    public static void showMessage(Context context, int buttonRes, String message,
            DismissOnceListener onButton, DismissOnceListener onCancel) {
        // Either listener may be null, which leaves that event unhandled.
        KeyAwareAlertBuilder builder = new KeyAwareAlertBuilder(context);
        builder.setMessage(message)
                .setPositiveButton(buttonRes, onButton)
                .setOnCancelListener(onCancel);
        // Shown right away and not returned, so the caller holds no reference to dismiss it.
        builder.show();
    }

    /**
     * Shows the retry dialog: the message, a button with the given text that calls the first
     * listener, and a "Quit" button that calls the second. Cancelling (the back key) also calls the
     * second.
     */
    public static void showAlert(Context context, String button, String message,
            DismissOnceListener onButton, DismissOnceListener onQuit) {
        // onQuit is registered twice, so the Quit button and the back key run the same listener.
        KeyAwareAlertBuilder builder = new KeyAwareAlertBuilder(context);
        builder.setMessage(message)
                .setPositiveButton(button, onButton)
                .setNegativeButton("Quit", onQuit)
                .setOnCancelListener(onQuit);
        // Shown right away; no Dialog is returned to the caller.
        builder.show();
    }
}
