/*
 * Key listener that KeyAwareAlertBuilder puts on its dialogs. It reports menu-key events as
 * handled so they are dropped, and returns false for every other key so the default handling
 * applies.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final KeyAwareAlertBuilder builder;

    BackKeyListener(KeyAwareAlertBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the menu key.
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU;
    }
}
