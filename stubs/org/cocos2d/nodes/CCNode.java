/*
 * Stand-in for the cocos2d-android engine, which no registry serves: the node tree, its timers and
 * its geometry. It draws nothing; a node's draw(GL10) is called each frame and does nothing here.
 */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    private final ArrayList<CCNode> children = new ArrayList<CCNode>();
    private final ArrayList<Timer> timers = new ArrayList<Timer>();
    private int zOrder;
    private int tag = -1;
    private boolean visible = true;
    private float scaleX = 1;
    private float scaleY = 1;
    private final CGPoint position = new CGPoint();
    /**
     * Every node here starts with an anchor of (0.5, 0.5), while in the engine a plain node starts
     * at (0, 0) and only sprites set (0.5, 0.5).
     */
    private final CGPoint anchorPoint = CGPoint.make(0.5f, 0.5f);
    private final CGSize contentSize = new CGSize();
    protected boolean isRunning;

    private static class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, -1);
    }

    /** Children stay sorted by z, later ones after earlier ones of the same z. */
    public void addChild(CCNode child, int z, int tag) {
        // Nodes keep no parent here, so nothing stops a child from being added twice or to two
        // parents, which the engine rejects with an assertion.
        child.zOrder = z;
        child.tag = tag;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
        if (isRunning)
            child.onEnter();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.remove(child))
            return;
        if (child.isRunning)
            child.onExit();
        if (cleanup)
            child.cleanup();
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children))
            removeChild(child, cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children)
            if (child.tag == tag)
                return child;
        return null;
    }

    public ArrayList<CCNode> getChildren() {
        return children;
    }

    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onEnter();
        isRunning = true;
    }

    public void onExit() {
        isRunning = false;
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onExit();
    }

    /** Stops the timers of this node and of all below it. */
    public void cleanup() {
        timers.clear();
        for (CCNode child : children)
            child.cleanup();
    }

    /** Calls the public method {@code selector(float dt)} every interval seconds while the node runs. */
    public void schedule(String selector, float interval) {
        try {
            timers.add(new Timer(getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void unschedule(String selector) {
        timers.removeIf(t -> t.method.getName().equals(selector));
    }

    void tick(float dt) {
        for (Timer t : new ArrayList<Timer>(timers)) {
            if (!isRunning || !timers.contains(t))
                continue;
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                try {
                    t.method.invoke(this, elapsed);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        for (CCNode child : new ArrayList<CCNode>(children))
            if (child.isRunning)
                child.tick(dt);
    }

    /** Draws the children below z 0, then this node, then the rest. */
    void visit(GL10 gl) {
        if (!visible)
            return;
        int i = 0;
        ArrayList<CCNode> list = new ArrayList<CCNode>(children);
        for (; i < list.size() && list.get(i).zOrder < 0; i++)
            list.get(i).visit(gl);
        draw(gl);
        for (; i < list.size(); i++)
            list.get(i).visit(gl);
    }

    public void draw(GL10 gl) {
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setPosition(CGPoint p) {
        position.set(p);
    }

    public CGPoint getPosition() {
        return CGPoint.make(position.x, position.y);
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint.set(x, y);
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    protected void setContentSize(float width, float height) {
        contentSize.width = width;
        contentSize.height = height;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    /** The content size times the scale, placed by the position and the anchor point. */
    public CGRect getBoundingBox() {
        float w = contentSize.width * scaleX;
        float h = contentSize.height * scaleY;
        return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
    }
}
