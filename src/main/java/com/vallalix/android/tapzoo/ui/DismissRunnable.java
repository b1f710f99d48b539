package com.vallalix.android.tapzoo.ui;

class DismissRunnable implements Runnable {
    final CrossbreedingDialog owner;

    DismissRunnable(final CrossbreedingDialog owner) {
        this.owner = owner;
    }

    public void run() {
        // Posted through runOnMain, so the dismiss runs on the UI thread.
        owner.dismiss();
    }
}
