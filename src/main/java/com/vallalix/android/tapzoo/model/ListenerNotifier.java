/*
 * A GL resource task that, when performed on the GL thread, hands each of the clock's GL tickables
 * to the given consumer.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.Consumer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ListenerNotifier implements GLResourceHelper.GLResourceTask {
    final WallClock clock;
    final Consumer consumer;

    ListenerNotifier (WallClock c, Consumer consumer) {
        clock = c;
        this.consumer = consumer;
    }

    @Override
    public void perform(GL10 gl) {
        // Iterates a snapshot copy, so adding or removing tickables during the loop does not
        // disturb it.
        for (Tickable tickable : clock.getGlTickables()) {
            consumer.accept(tickable);
        }
    }
}
