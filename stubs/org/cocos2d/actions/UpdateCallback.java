// Stand-in for the cocos2d engine: a callback run by the scheduler.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float d);
}
