/*
 * Dialog base class that consumes the menu key, so the key does nothing while the dialog is open.
 * Every other key, including back, goes to the standard Dialog handling.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyDialog extends Dialog {

    public BackKeyDialog(Context context) {
        super(context);
    }

    public BackKeyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BackKeyDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the menu key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true marks the event as handled, so Dialog never processes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
