/* Stand-in for the cocos2d-android engine, which no registry serves: a point. */
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public static CGPoint make(float x, float y) {
        CGPoint p = new CGPoint();
        p.set(x, y);
        return p;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(CGPoint p) {
        set(p.x, p.y);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
