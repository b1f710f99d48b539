/*
 * Reads and writes string values under two keys in one private shared-preferences file. Each write
 * uses a freshly fetched editor and commits synchronously, and failures are reported rather than
 * thrown. Reads and removals use a preferences object that is fetched from the application context
 * on first use and then cached.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Saves the install referrer and a generated device id to local shared prefs.
 */
public class InstallReferrerPrefs {
    final private Context context;
    /**
     * Null until the first read or removal calls getPrefs.
     */
    protected SharedPreferences prefs;

    public InstallReferrerPrefs(Context applicationContext) {
        context = applicationContext;
    }

    private void saveString(String key, String value) {
        try {
            // Writes fetch the preferences from the given context directly, not through the cached
            // field.
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "com.vallalix.android.tappilyeverafter", Context.MODE_PRIVATE).edit();

            editor.putString(key, value);

            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Throwable t) {
            // Any failure is reported with the key and value instead of being thrown to the
            // caller.
            ErrorReporter.report(new RuntimeException(
                    "error trying to save key " + key
                            + " and value " + value, t));
        }
    }

    private SharedPreferences getPrefs() {
        // lazily fetch the android preferences
        if (prefs == null) {
            prefs = context.getApplicationContext()
                    .getSharedPreferences("com.vallalix.android.tappilyeverafter",
                            Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private String readString(String key) {
        // Returns null when the key was never saved.
        return getPrefs().getString(key, null);
    }

    private void removeKey(final String key) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Unlike saveString, a failure here is not caught and propagates to the caller.
        editor.commit();
    }

    public void saveReferrer(final Intent intent) {
        // A missing referrer extra gives null, which SharedPreferences treats as removing the key.
        saveString("REFERRER",
                intent.getStringExtra("referrer"));
    }

    public String getReferrer() {
        String result = readString("REFERRER");
        Logger.d("InstallReferrerInPrefs", result);
        return result;
    }

    public void clearReferrer() {
        removeKey("REFERRER");
    }

    public String getGeneratedUdid() {
        return readString("GENERATED_UDID");
    }

    public void saveGeneratedUdid(String generatedUdid) {
        saveString("GENERATED_UDID", generatedUdid);
    }
}
