/* Stand-in for the cocos2d-android engine, which no registry serves: effects played from raw resources through android.media.SoundPool. */
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEngine {
    private static final SoundEngine shared = new SoundEngine();
    private SoundPool pool;
    private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    public static SoundEngine sharedEngine() {
        return shared;
    }

    public void preloadEffect(Context context, int resId) {
        if (pool == null)
            pool = new SoundPool.Builder().setMaxStreams(8).build();
        if (!soundIds.containsKey(resId))
            soundIds.put(resId, pool.load(context, resId, 1));
    }

    /** Loads the effect first if it was not preloaded. */
    public void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        pool.play(soundIds.get(resId), 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
