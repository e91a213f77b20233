/* Stand-in for the cocos2d-android engine, which no registry serves: textures read from the app's assets, cached by path. */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    /** A missing or unreadable asset is an error. */
    CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture != null)
            return texture;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are read here, while the engine decodes the whole image into a GL
        // texture.
        options.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + path, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IllegalStateException("unreadable image " + path);
        texture = new CCTexture2D(options.outWidth, options.outHeight);
        textures.put(path, texture);
        return texture;
    }

    public void removeTexture(CCTexture2D texture) {
        textures.values().removeIf(t -> t == texture);
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
