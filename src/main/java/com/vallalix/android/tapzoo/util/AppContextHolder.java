package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.provider.Settings;

import com.vallalix.android.tapzoo.InstallReferrerPrefs;

import java.math.BigInteger;
import java.util.UUID;

/**
 * Holds the application's context for code that has none at hand, and the ids that name this
 * player and device.
 */
public class AppContextHolder {
    /**
     * Must be set before getAndroidId or getUdid is called, since both read it.
     */
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /** The device's Android ID. */
    public static String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The id this installation goes by on the server: generated once and kept in the shared
     * preferences.
     */
    public static synchronized String getUdid() {
        InstallReferrerPrefs prefs = new InstallReferrerPrefs(context);
        String udid = prefs.getGeneratedUdid();
        // Synchronized, so two first calls cannot each generate and save a different id.
        if (udid == null) {
            // A UUID without its dashes is 32 hex digits, which getUserNumber parses in base 16.
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.saveGeneratedUdid(udid);
        }
        return udid;
    }

    /** The player's id as a number, for friend codes. */
    public BigInteger getUserNumber() {
        // A generated id gives a number below 2^128.
        return new BigInteger(getUdid(), 16);
    }
}
