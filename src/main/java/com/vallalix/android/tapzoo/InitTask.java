/*
 * Runnable that calls the activity's initTapjoy and logs any Throwable, errors included, rather
 * than letting it escape run.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class InitTask implements Runnable {
    final ZooActivity activity;

    InitTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void run() {
        try {
            activity.initTapjoy();
        }
        catch (Throwable e) {
            Logger.error("TapjoyConnectCore.init",
                                    e.getMessage(), e);
        }
    }
}
