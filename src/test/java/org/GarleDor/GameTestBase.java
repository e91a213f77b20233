package org.GarleDor;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches the game as the launcher does, on a 480x320 landscape screen, and plays it by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class GameTestBase {
    ActivityController<GarleDor> controller;

    @Before
    public void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(GarleDor.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(soundPool()).clearPlayed();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    /** The layer of the running scene. */
    static CCNode screen() {
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** Logo, then the main menu. */
    static MainMenu toMainMenu() {
        frames(45);
        return (MainMenu) screen();
    }

    /** From the main menu's CAMPAIGN. */
    MapLayer toMapScreen() {
        toMainMenu();
        tap(98, 233);
        frames(1);
        return (MapLayer) screen();
    }

    /** Through START and the loading screen into the game. */
    GameLayer toGame() {
        toMapScreen();
        tap(403, 33);
        return frameUntil(GameLayer.class);
    }

    /** Runs frames one at a time until that screen runs. */
    static <T> T frameUntil(Class<T> type) {
        for (int i = 0; i < 100 && !type.isInstance(screen()); i++)
            frames(1);
        return type.cast(screen());
    }

    /** A touch at the game's coordinates (origin bottom-left), put down and lifted. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, Global.camera_height - y, 0));
    }

    static SoundPool soundPool() {
        try {
            Field f = SoundEngine.class.getDeclaredField("pool");
            f.setAccessible(true);
            return (SoundPool) f.get(SoundEngine.sharedEngine());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
