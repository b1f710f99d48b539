// Stand-in for the cocos2d engine: hands touches to targeted delegates by ascending priority.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static CCTouchDispatcher instance;

    private static class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallowsTouches;

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallowsTouches = swallowsTouches;
        }
    }

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private boolean dispatchEvents = true;

    public static synchronized CCTouchDispatcher sharedDispatcher() {
        if (instance == null) {
            instance = new CCTouchDispatcher();
        }
        return instance;
    }

    /** Lower priorities are asked first; a delegate added again takes its new priority. */
    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
        removeDelegate(delegate);
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority < priority) {
            i++;
        }
        handlers.add(i, new Handler(delegate, priority, swallowsTouches));
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        for (Handler h : handlers) {
            if (h.delegate == delegate) {
                handlers.remove(h);
            }
        }
    }

    public void removeAllDelegates() {
        handlers.clear();
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        this.dispatchEvents = dispatchEvents;
    }

    public boolean getDispatchEvents() {
        return dispatchEvents;
    }

    /** From the view: DOWN begins, MOVE moves, UP ends, CANCEL cancels (pointer events alike). */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            return touchesBegan(event);
        case MotionEvent.ACTION_MOVE:
            return touchesMoved(event);
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            return touchesEnded(event);
        case MotionEvent.ACTION_CANCEL:
            return touchesCancelled(event);
        default:
            return false;
        }
    }

    public boolean touchesBegan(MotionEvent event) {
        return dispatch(event, 0);
    }

    public boolean touchesMoved(MotionEvent event) {
        return dispatch(event, 1);
    }

    public boolean touchesEnded(MotionEvent event) {
        return dispatch(event, 2);
    }

    public boolean touchesCancelled(MotionEvent event) {
        return dispatch(event, 3);
    }

    /** Stops at the first delegate that claims the touch and swallows it. */
    private boolean dispatch(MotionEvent event, int kind) {
        if (!dispatchEvents) {
            return false;
        }
        boolean claimed = false;
        // Every delegate here gets moves and ends, not only those that claimed the touch at its
        // beginning as in cocos2d.
        for (Handler h : handlers) {
            boolean c;
            switch (kind) {
            case 0:
                c = h.delegate.ccTouchesBegan(event);
                break;
            case 1:
                c = h.delegate.ccTouchesMoved(event);
                break;
            case 2:
                c = h.delegate.ccTouchesEnded(event);
                break;
            default:
                c = h.delegate.ccTouchesCancelled(event);
                break;
            }
            claimed |= c;
            if (c && h.swallowsTouches) {
                break;
            }
        }
        return claimed;
    }
}
