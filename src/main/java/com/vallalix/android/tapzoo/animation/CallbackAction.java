/*
 * Instant cocos2d action that runs the owning task's callback when it is started on a node; placed
 * at the end of a sequence, it fires once the animation has played.
 */
package com.vallalix.android.tapzoo.animation;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class CallbackAction extends CCInstantAction {
    final AnimationTask task;

    CallbackAction(AnimationTask task) {
        this.task = task;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        task.callback.run();
    }
};
