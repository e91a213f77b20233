/* Stand-in for the cocos2d-android engine, which no registry serves: a rectangle, origin bottom-left. */
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = new CGPoint();
    public CGSize size = new CGSize();

    public static CGRect make(float x, float y, float width, float height) {
        CGRect r = new CGRect();
        r.origin.set(x, y);
        r.size.width = width;
        r.size.height = height;
        return r;
    }

    public static CGRect make(CGRect r) {
        return make(r.origin.x, r.origin.y, r.size.width, r.size.height);
    }

    /** Edges count as inside. */
    public boolean contains(float x, float y) {
        return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
    }
}
