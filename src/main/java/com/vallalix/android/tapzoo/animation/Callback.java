/*
 * Single no-argument hook, run when an animation sequence ends or when the cache shuts down.
 */
package com.vallalix.android.tapzoo.animation;

public interface Callback {
    public void run();
}
