/*
 * Builds the debug test dialog by looking up TestDialog by name at run time, so this class has no
 * compile-time reference to it. Any failure, whether a missing class, no matching constructor or a
 * throwing constructor, is logged and replaced by an error alert.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.util.AlertHelper;
import com.vallalix.android.tapzoo.util.Logger;

import java.lang.reflect.Constructor;

class TestMenuAction extends DialogRunnable {

  final HudLayer owner;

  TestMenuAction(HudLayer owner, ZooActivity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    Dialog dlg;
    try {
      Class<?> testDialog = Class
          .forName("com.vallalix.android.tapzoo.testmenu.TestDialog");
      Constructor<?> constructor = testDialog.getConstructor(Context.class,
          ZooActivity.class);
      // activity fills both constructor parameters, once as the Context and once as the
      // ZooActivity.
      dlg = (Dialog) constructor.newInstance(activity, activity);
    } catch (Exception e) {
      Logger.error("test dialog", "Could not create test dialog", e);
      dlg = AlertHelper.createAlertDialog(activity, android.R.string.ok, "Error during test menu creation");
    }
    return dlg;
  }

}
