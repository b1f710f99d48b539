// Stand-in for the cocos2d engine: steps the running actions when CCDirector ticks.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static CCActionManager instance;

    private final Map<CCNode, List<CCAction>> targets = new LinkedHashMap<CCNode, List<CCAction>>();

    public static synchronized CCActionManager sharedManager() {
        if (instance == null) {
            instance = new CCActionManager();
        }
        return instance;
    }

    /** An action already running on the target is started again, not added twice. */
    public void addAction(CCAction action, CCNode target, boolean paused) {
        // The paused argument is ignored here; cocos2d keeps a paused target's actions from
        // stepping.
        List<CCAction> list = targets.get(target);
        if (list == null) {
            list = new ArrayList<CCAction>();
            targets.put(target, list);
        }
        list.remove(action);
        list.add(action);
        action.start(target);
    }

    public void removeAction(CCAction action) {
        for (CCNode target : new ArrayList<CCNode>(targets.keySet())) {
            removeAction(target, action);
        }
    }

    private void removeAction(CCNode target, CCAction action) {
        List<CCAction> list = targets.get(target);
        if (list != null && list.remove(action) && list.isEmpty()) {
            targets.remove(target);
        }
    }

    public void removeAllActions() {
        targets.clear();
    }

    public void removeAllActions(CCNode target) {
        targets.remove(target);
    }

    private boolean isRunning(CCNode target, CCAction action) {
        List<CCAction> list = targets.get(target);
        return list != null && list.contains(action);
    }

    /** Steps each action once; a finished one is removed and then stopped. */
    public void update(float dt) {
        for (CCNode target : new ArrayList<CCNode>(targets.keySet())) {
            List<CCAction> list = targets.get(target);
            // A node's actions wait while the node is not in the running scene.
            if (list == null || !target.isRunning()) {
                continue;
            }
            for (CCAction action : new ArrayList<CCAction>(list)) {
                if (!isRunning(target, action)) {
                    continue;
                }
                action.step(dt);
                if (isRunning(target, action) && action.isDone()) {
                    removeAction(target, action);
                    action.stop();
                }
            }
        }
    }
}
