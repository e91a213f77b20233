/* Stand-in for the cocos2d-android engine, which no registry serves: an image node, as big as its image or the rect given. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
    protected CCTexture2D texture;
    private CGRect rect;
    private boolean flipX;

    public CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path), null);
    }

    protected CCSprite(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        if (rect == null)
            rect = CGRect.make(0, 0, texture.getWidth(), texture.getHeight());
        setTextureRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height, false);
    }

    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(String path, CGRect rect) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path), rect);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setFlipX(boolean flip) {
        flipX = flip;
    }

    public boolean getFlipX() {
        return flipX;
    }

    public void setTextureRect(float x, float y, float width, float height, boolean rotated) {
        // The rotated flag is ignored here, while the engine uses it for texture regions stored
        // rotated in an atlas.
        rect = CGRect.make(x, y, width, height);
        setContentSize(width, height);
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect);
    }
}
