/*
 * Handles the install referrer broadcast in three steps. It asks the launcher to add a home-screen
 * shortcut to ZooActivity, passes the same intent to Tapjoy's referral tracker, then logs the
 * intent and saves its referrer through InstallReferrerPrefs.
 */
package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;
import com.tapjoy.TapjoyReferralTracker;

/**
 * Handles the install referrer broadcast.
 */
public class TapZooInstallReferrer extends BroadcastReceiver {

    /**
     * Make it easy for people to launch the app
     */
    private void installDesktopShortcut(Context context) {
        // Every Throwable is caught and reported, so a launcher that rejects the shortcut cannot
        // stop the referral steps in onReceive.
        try {
            String packageName = context.getPackageName();
            String className = ZooActivity.class.getName();
            ComponentName componentName = new ComponentName(packageName,
                    className);
            Intent quasiIntent = new Intent();
            quasiIntent.setComponent(componentName);
            // NEW_TASK is set because the shortcut starts the activity from outside any existing
            // task.
            quasiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launcher broadcast carries the intent to open and a label read from the app_name
            // resource.
            Intent intent = new Intent().setAction(
                    "com.android.launcher.action.INSTALL_SHORTCUT").putExtra(
                    Intent.EXTRA_SHORTCUT_INTENT, quasiIntent).putExtra(
                    Intent.EXTRA_SHORTCUT_NAME,
                    context.getResources().getString(R.string.app_name));
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            ErrorReporter.report(new RuntimeException(e));
        }
    }

    /**
     * Being static, this lets other code store a referrer intent without a receiver instance.
     */
    public static void saveReferrerURI(Context context, Intent intent) {
        InstallReferrerPrefs installReferrerPrefs = new InstallReferrerPrefs(
                context);
        installReferrerPrefs.saveReferrer(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        installDesktopShortcut(context);
        // 1. Send the referrer data to Tapjoy
        new TapjoyReferralTracker().onReceive(context, intent);

        // 2. Log and save the referral information
        String uri = intent.toURI();
        // toURI gives a one-line string form of the intent, including its extras.
        Logger.d("InstallReferrer.onReceive", uri);
        saveReferrerURI(context, intent);
    }
}
