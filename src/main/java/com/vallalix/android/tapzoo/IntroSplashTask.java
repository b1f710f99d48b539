/*
 * Activity-guarded task run during the intro splash that logs and then has the activity finish
 * loading; it is skipped after shutdown.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.Logger;

class IntroSplashTask extends ActivityTask {
    final ZooActivity activity;

    IntroSplashTask(ZooActivity activity, ZooActivity zooActivity) {
        super(zooActivity);
        this.activity = activity;
    }

    @Override
    public void doRun() {
        Logger.d("lifecycle",
                                "running setupDuringIntroSplash runnable");
        activity.finishLoading();
    }
}
