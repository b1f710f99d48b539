// Stand-in for the cocos2d engine: a node of the scene tree, kept as plain values (no rendering).
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    private final List<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    private int zOrder;
    private int tag = kCCNodeTagInvalid;
    private String nameTag;
    private final CGPoint position = new CGPoint();
    private final CGPoint anchorPoint = new CGPoint();
    private final CGSize contentSize = new CGSize();
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;
    private boolean visible = true;
    private boolean relativeAnchorPoint = true;
    private boolean running;

    public CCNode() {
    }

    // ---- children

    public CCNode addChild(CCNode child) {
        return child == null ? this : addChild(child, child.zOrder, child.tag);
    }

    public CCNode addChild(CCNode child, int z) {
        return child == null ? this : addChild(child, z, child.tag);
    }

    /**
     * A null child, this node itself or one of its ancestors is ignored; a child already here is
     * moved to its new z without a duplicate; a child of another node is taken from it first.
     */
    public CCNode addChild(CCNode child, int z, int aTag) {
        // The engine asserts that the child is not null and has no parent. This stub instead
        // ignores a null child or a child that is this node or one of its ancestors, and moves a
        // child away from its old parent.
        if (child == null) {
            return this;
        }
        for (CCNode n = this; n != null; n = n.parent) {
            if (n == child) {
                return this;
            }
        }
        if (child.parent != null && child.parent != this) {
            child.parent.children.remove(child);
        }
        children.remove(child);
        child.tag = aTag;
        insertChild(child, z);
        child.parent = this;
        if (running && !child.running) {
            child.onEnter();
        }
        return this;
    }

    private void insertChild(CCNode child, int z) {
        child.zOrder = z;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.remove(child)) {
            return;
        }
        if (child.parent == this) {
            if (running) {
                child.onExit();
            }
            child.parent = null;
        }
        if (cleanup) {
            child.cleanup();
        }
    }

    public void removeChildByTag(int aTag, boolean cleanup) {
        CCNode child = getChildByTag(aTag);
        if (child != null) {
            removeChild(child, cleanup);
        }
    }

    public void removeAllChildrenByTag(int aTag, boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            if (child.tag == aTag) {
                removeChild(child, cleanup);
            }
        }
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            removeChild(child, cleanup);
        }
    }

    public CCNode getChildByTag(int aTag) {
        for (CCNode child : children) {
            if (child.tag == aTag) {
                return child;
            }
        }
        return null;
    }

    public void reorderChild(CCNode child, int z) {
        if (children.remove(child)) {
            insertChild(child, z);
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    /** Sets the field only; the old parent's child list is left as it is. */
    public void setParent(CCNode parent) {
        this.parent = parent;
    }

    // ---- values

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getNameTag() {
        return nameTag;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.x = x;
        anchorPoint.y = y;
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public CGPoint getAnchorPointInPixels() {
        return CGPoint.ccp(anchorPoint.x * contentSize.width, anchorPoint.y * contentSize.height);
    }

    public void setContentSize(float w, float h) {
        contentSize.width = w;
        contentSize.height = h;
    }

    public void setContentSize(CGSize size) {
        setContentSize(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchorPoint = relative;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    /**
     * The engine asserts that scaleX equals scaleY. This stub just returns scaleX.
     */
    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    // ---- life cycle

    public boolean isRunning() {
        return running;
    }

    /**
     * Unlike the engine, entering does not resume this node's actions and schedules, and onExit
     * does not pause them. They keep running while the node is off the stage.
     */
    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
    }

    /** Stops this node's actions and schedules, and those of its children. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    /** Never called by the stand-in: nothing is drawn. */
    public void draw(GL10 gl) {
    }

    // ---- actions and schedules

    public CCAction runAction(CCAction action) {
        if (action != null) {
            // The engine adds the action paused when the node is not running. Here it always
            // starts unpaused.
            CCActionManager.sharedManager().addAction(action, this, false);
        }
        return action;
    }

    public void stopAction(CCAction action) {
        CCActionManager.sharedManager().removeAction(action);
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    public CCTimer schedule(UpdateCallback callback) {
        return schedule(callback, 0);
    }

    public CCTimer schedule(UpdateCallback callback, float interval) {
        // This always schedules unpaused, even when the node is not running, unlike the engine.
        return CCScheduler.sharedScheduler().schedule(callback, this, interval, false);
    }

    public void unschedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().unschedule(callback, this);
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
    }

    // ---- geometry: affine transforms as {a, b, c, d, tx, ty}

    public float[] nodeToParentTransform() {
        float[] t = {1, 0, 0, 1, 0, 0};
        CGPoint ap = getAnchorPointInPixels();
        if (!relativeAnchorPoint) {
            translate(t, ap.x, ap.y);
        }
        translate(t, position.x, position.y);
        if (rotation != 0) {
            double rad = -Math.toRadians(rotation);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            float a = t[0], b = t[1], c = t[2], d = t[3];
            t[0] = a * cos + c * sin;
            t[1] = b * cos + d * sin;
            t[2] = c * cos - a * sin;
            t[3] = d * cos - b * sin;
        }
        t[0] *= scaleX;
        t[1] *= scaleX;
        t[2] *= scaleY;
        t[3] *= scaleY;
        translate(t, -ap.x, -ap.y);
        return t;
    }

    private static void translate(float[] t, float x, float y) {
        t[4] += t[0] * x + t[2] * y;
        t[5] += t[1] * x + t[3] * y;
    }

    public float[] nodeToWorldTransform() {
        float[] t = nodeToParentTransform();
        for (CCNode p = parent; p != null; p = p.parent) {
            float[] u = p.nodeToParentTransform();
            t = new float[] {
                    t[0] * u[0] + t[1] * u[2], t[0] * u[1] + t[1] * u[3],
                    t[2] * u[0] + t[3] * u[2], t[2] * u[1] + t[3] * u[3],
                    t[4] * u[0] + t[5] * u[2] + u[4], t[4] * u[1] + t[5] * u[3] + u[5]};
        }
        return t;
    }

    private static CGPoint apply(float[] t, float x, float y) {
        return CGPoint.ccp(t[0] * x + t[2] * y + t[4], t[1] * x + t[3] * y + t[5]);
    }

    /** Axis-aligned bounds of the content rectangle in the parent's space. */
    public CGRect getBoundingBox() {
        float[] t = nodeToParentTransform();
        CGPoint[] corners = {apply(t, 0, 0), apply(t, contentSize.width, 0),
                apply(t, 0, contentSize.height), apply(t, contentSize.width, contentSize.height)};
        float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
        for (CGPoint p : corners) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    public CGPoint convertToWorldSpace(CGPoint p) {
        return apply(nodeToWorldTransform(), p.x, p.y);
    }

    public CGPoint convertToNodeSpace(CGPoint p) {
        float[] t = nodeToWorldTransform();
        float det = t[0] * t[3] - t[1] * t[2];
        if (det == 0) {
            return CGPoint.ccp(p.x, p.y);
        }
        float[] inv = {t[3] / det, -t[1] / det, -t[2] / det, t[0] / det,
                (t[2] * t[5] - t[3] * t[4]) / det, (t[1] * t[4] - t[0] * t[5]) / det};
        return apply(inv, p.x, p.y);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        return convertToNodeSpace(gl);
    }
}
