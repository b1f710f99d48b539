// Stand-in for the cocos2d engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private final float[] ends;
    private int current;
    private boolean currentStarted;
    private int generation;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        ends = new float[actions.length];
        float total = 0;
        for (int i = 0; i < actions.length; i++) {
            total += actions[i].getDuration();
            ends[i] = total;
        }
        duration = total;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        currentStarted = false;
        generation++;
    }

    /**
     * Each piece is started when reached, and ends with update(1) and stop(); a piece may start
     * this sequence again, which ends this pass.
     */
    @Override
    public void update(float t) {
        int gen = generation;
        CCNode aTarget = target;
        float now = t * duration;
        while (current < actions.length) {
            CCFiniteTimeAction a = actions[current];
            if (!currentStarted) {
                currentStarted = true;
                a.start(aTarget);
                if (gen != generation) {
                    return;
                }
            }
            float begin = current == 0 ? 0 : ends[current - 1];
            if (t >= 1 || now >= ends[current]) {
                a.update(1);
                if (gen != generation) {
                    return;
                }
                current++;
                currentStarted = false;
                a.stop();
                if (gen != generation) {
                    return;
                }
            } else {
                float d = a.getDuration();
                a.update(d > 0 ? (now - begin) / d : 1);
                return;
            }
        }
    }

    /** Stops the piece that is running, if any. */
    @Override
    public void stop() {
        if (currentStarted && current < actions.length) {
            currentStarted = false;
            actions[current].stop();
        }
        super.stop();
    }
}
