/* Stand-in for the cocos2d-android engine, which no registry serves: a texture is the size of its image. */
package org.cocos2d.opengl;

public class CCTexture2D {
    private final float width;
    private final float height;

    public CCTexture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
