/*
 * A Runnable whose run method does nothing when called.
 */
package com.vallalix.android.tapzoo.ui;

final class EmptyAction implements Runnable {
    @Override public void run() { }
}
