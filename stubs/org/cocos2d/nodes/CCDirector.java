/*
 * Stand-in for the cocos2d-android engine, which no registry serves: the director. Once a view is
 * attached it ticks frames on the main Looper, about 60 a second: each frame takes the pending
 * scene, fires due timers unless paused, and draws the running scene with a GL10 that does nothing.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    private static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

    private CCGLSurfaceView view;
    private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
    private CCScene runningScene;
    private CCScene nextScene;
    private boolean sendCleanupToScene;
    private boolean isPaused;
    private Handler handler;
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        public void run() {
            mainLoop();
            handler.postDelayed(this, 16);
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
        if (handler != null)
            handler.removeCallbacks(frame);
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        // Unlike the engine, which asserts that no scene is running yet, this pushes over any
        // running scene, and frames start only in attachInView.
        pushScene(scene);
    }

    public void replaceScene(CCScene scene) {
        scenes.set(scenes.size() - 1, scene);
        nextScene = scene;
        sendCleanupToScene = true;
    }

    /** The scene below stays, without cleanup, for popScene. */
    public void pushScene(CCScene scene) {
        scenes.add(scene);
        nextScene = scene;
        sendCleanupToScene = false;
    }

    public void popScene() {
        scenes.remove(scenes.size() - 1);
        if (scenes.isEmpty()) {
            end();
            return;
        }
        nextScene = scenes.get(scenes.size() - 1);
        sendCleanupToScene = true;
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        isPaused = false;
    }

    public boolean getIsPaused() {
        return isPaused;
    }

    public void end() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
        scenes.clear();
        if (handler != null)
            handler.removeCallbacks(frame);
    }

    /** View coordinates, origin top-left, to the game's, origin bottom-left. */
    public CGPoint convertToGL(float x, float y, CGPoint out) {
        // This uses the view's height and ignores the device orientation, which the engine's
        // convertToGL takes into account when it maps a touch.
        out.set(x, view.getHeight() - y);
        return out;
    }

    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000.0f;
        lastFrame = now;
        if (nextScene != null) {
            if (runningScene != null) {
                runningScene.onExit();
                if (sendCleanupToScene)
                    runningScene.cleanup();
            }
            runningScene = nextScene;
            nextScene = null;
            runningScene.onEnter();
        }
        if (runningScene == null)
            return;
        if (!isPaused)
            ((CCNode) runningScene).tick(dt);
        ((CCNode) runningScene).visit(gl);
    }
}
