/*
 * Tests the map screen. A tap on a map label sets Global.gameType, moves menuMask to that label
 * and swaps the child tagged 0 for a new thumbnail. The difficulty slider follows a drag, snaps to
 * a level stop on release and keeps that level when the screen is built again. START then goes
 * through GameLoadingLayer to a GameLayer with the chosen map's weather, music and wave size.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class MapTest extends GameTestBase {
    @Test
    public void touchingAMapLabelPicksThatMap() {
        MapLayer map = toMapScreen();
        assertEquals(Global.city_assault, Global.gameType);
        // The child tagged 0 is the map thumbnail; choosing a map replaces that node rather than
        // reusing it.
        CCNode cityThumb = map.getChildByTag(0);
        tap(74, 117); // OP:Sand Storm
        assertEquals(Global.sand_storm, Global.gameType);
        assertEquals(117, map.menuMask.getPosition().y, 0.01);
        assertEquals("Stop the aliens at all costs.MEDIUM", map.lblComment.getString());
        CCNode thumb = map.getChildByTag(0);
        assertNotSame(cityThumb, thumb);
        assertTrue(!map.getChildren().contains(cityThumb));
        // The thumbnail is drawn at 0.2 scale, so a width of 96 means a 480-wide map image.
        assertEquals(96, thumb.getBoundingBox().size.width, 0.01); // the map at 0.2 scale

        tap(240, 280); // away from the labels
        assertEquals(Global.sand_storm, Global.gameType);
        assertSame(thumb, map.getChildByTag(0));

        tap(74, 92);
        assertEquals(Global.blizzard, Global.gameType);
        assertEquals(92, map.menuMask.getPosition().y, 0.01);
    }

    @Test
    public void sliderSnapsToTheLevelAndKeepsIt() {
        MapLayer map = toMapScreen();
        // The knob starts at 224. Released at 280 it snaps to 300, the medium stop, which is the
        // nearer one.
        assertEquals(224, map.slider.getPosition().x, 0.01);
        touch(MotionEvent.ACTION_DOWN, 224, 210);
        touch(MotionEvent.ACTION_MOVE, 280, 210);
        assertEquals(280, map.slider.getPosition().x, 0.01);
        touch(MotionEvent.ACTION_UP, 280, 210);
        assertEquals(300, map.slider.getPosition().x, 0.01);
        assertEquals(Global.level_medium, Global.gameLevel);

        touch(MotionEvent.ACTION_DOWN, 300, 210);
        touch(MotionEvent.ACTION_MOVE, 360, 210);
        touch(MotionEvent.ACTION_MOVE, 400, 210); // off the track: the knob stays
        touch(MotionEvent.ACTION_UP, 400, 210);
        // The last position on the track was 360, and release snaps it to 373, the hard stop.
        assertEquals(373, map.slider.getPosition().x, 0.01);
        assertEquals(Global.level_hard, Global.gameLevel);

        touch(MotionEvent.ACTION_DOWN, 100, 210); // not on the knob
        touch(MotionEvent.ACTION_MOVE, 230, 210);
        touch(MotionEvent.ACTION_UP, 230, 210);
        assertEquals(Global.level_hard, Global.gameLevel);

        // Leaving and coming back builds the map screen again, and the knob is placed from the
        // stored level.
        tap(75, 33); // BACK
        frames(1);
        tap(98, 233);
        frames(1);
        assertEquals(373, ((MapLayer) screen()).slider.getPosition().x, 0.01);
    }

    @Test
    public void startLoadsTheChosenMapAndItsLevel() {
        toMapScreen();
        tap(74, 92); // OP:Blizzard
        touch(MotionEvent.ACTION_DOWN, 224, 210);
        touch(MotionEvent.ACTION_MOVE, 300, 210);
        touch(MotionEvent.ACTION_UP, 300, 210);
        tap(403, 33); // START
        frames(1);
        assertTrue(screen() instanceof GameLoadingLayer);
        // After 21 frames the loading screen is still showing.
        frames(20);
        assertTrue(screen() instanceof GameLoadingLayer);
        GameLayer game = frameUntil(GameLayer.class);
        assertEquals(Global.blizzard, Global.gameType);
        assertTrue(game.emitterSnow != null && game.emitterRain == null);
        assertTrue(GameLayer.mediaPlayer.isPlaying());
        assertEquals(R.raw.intro, game.bgMusicResID);
        frames(1); // the first tick sends a wave: two planes on medium
        assertEquals(2, newPlanes(game));
        // This test treats two frames as one tick. 98 frames pass 49 ticks without a new plane,
        // and two more frames reach tick 50 and the next wave.
        frames(2 * 49);
        assertEquals(0, newPlanes(game));
        frames(2); // 50 ticks later, the next wave
        assertTrue(newPlanes(game) >= 1);
    }

    /** Planes that have flown one step since they were sent. */
    static int newPlanes(GameLayer game) {
        int n = 0;
        // A plane moves m_speed per tick, so a flown distance equal to m_speed marks one that has
        // made exactly one move since it was sent.
        for (GameObject.AirPlane plane : game.planeArray)
            if (plane.busy && plane.m_flyDist == plane.m_speed)
                n++;
        return n;
    }
}
