/*
 * Plays the game by touch. soldierWhen runs frames until a suitable soldier appears, alone rules
 * out neighbours that could take the tap, and points gives each soldier type's score. The tests
 * cover kills and parachute hits, ammo use and weapon cycling, missiles on planes, the flame
 * hitting more than one soldier, the bomb strike and pause. Many tests set Global's weapon and
 * ammo before toGame so the game starts with them, and checks read Global.curScore and ammoCount
 * directly after taps.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.function.Predicate;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayTest extends GameTestBase {
    /** Plays on until a soldier matches, away from the HUD buttons. */
    static GameObject.Soldier soldierWhen(GameLayer game, Predicate<GameObject.Soldier> wanted) {
        // It checks up to 400 times, two frames apart, which is 800 frames or about 12.8 seconds
        // of play, before failing.
        for (int i = 0; i < 400; i++) {
            for (GameObject.Soldier s : game.soldierArray) {
                CGPoint p = s.m_sprtMan.getPosition();
                // x between 40 and 340 and y below 230 keep the tap clear of the turret and bomb
                // buttons at y 271 and the pause button at (470, 13).
                if (s.busy && p.x > 40 && p.x < 340 && p.y < 230 && wanted.test(s))
                    return s;
            }
            frames(2);
        }
        throw new AssertionError("no such soldier came");
    }

    /** No other soldier near enough to be hit first. */
    static boolean alone(GameLayer game, GameObject.Soldier soldier) {
        // Another busy soldier within 60 across and 80 up or down could be hit first, so the
        // candidate is rejected.
        for (GameObject.Soldier s : game.soldierArray)
            if (s != soldier && s.busy && Math.abs(s.m_sprtMan.getPosition().x - soldier.m_sprtMan.getPosition().x) < 60
                    && Math.abs(s.m_sprtMan.getPosition().y - soldier.m_sprtMan.getPosition().y) < 80)
                return false;
        return true;
    }

    /**
     * Small types give 20, tall ones 15 and all others 10. For example, small_01 and tall_01
     * together give the 35 checked in the flame test.
     */
    static int points(GameObject.Soldier s) {
        return s.m_type == Global.small_01 || s.m_type == Global.small_02 ? 20
                : s.m_type == Global.tall_01 || s.m_type == Global.tall_02 ? 15 : 10;
    }

    @Test
    public void touchingSoldiersKillsThemAndParachutesDropThem() {
        GameLayer game = toGame();
        GameObject.Soldier soldier = soldierWhen(game, s -> s.m_state == Global.soldier_dropping && alone(game, s));
        int score = Global.curScore;
        CGPoint at = soldier.m_sprtMan.getPosition();
        // A tap on the man kills him, scores his points and starts explosion 0.
        tap(at.x, at.y);
        assertFalse(soldier.busy);
        assertEquals(score + points(soldier), Global.curScore);
        assertTrue(game.explosionArray.get(0).busy);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.soldier_death_01));

        soldier = soldierWhen(game, s -> s.m_state == Global.soldier_dropping && alone(game, s));
        score = Global.curScore;
        CGPoint brolly = soldier.m_sprtBrolly.getPosition();
        // A tap 20 above the parachute's position hits the canopy: the soldier falls, the score
        // rises by only 5, and he stays in play.
        tap(brolly.x, brolly.y + 20);
        assertEquals(Global.soldier_fall, soldier.m_state);
        assertEquals(score + 5, Global.curScore);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.soldier_death_02));

        CGPoint crosshair = game.crosshair.getPosition();
        tap(100, 295); // above the HUD line
        tap(100, 60); // below the field
        // An unchanged crosshair shows that both touches outside the field were ignored.
        assertEquals(crosshair.x, game.crosshair.getPosition().x, 0);
        assertEquals(crosshair.y, game.crosshair.getPosition().y, 0);
    }

    @Test
    public void landedSoldiersShootTheBase() {
        GameLayer game = toGame();
        // Once a soldier is shooting, two more frames are enough to lower health.
        soldierWhen(game, s -> s.m_state == Global.soldier_shooting);
        frames(2);
        assertTrue(Global.health < 100);
        // At 40 health the bunker and antenna tower show their first damage stage.
        Global.health = 40;
        frames(2);
        assertTrue(game.sprtBunker[1].getVisible() && !game.sprtBunker[0].getVisible());
        assertTrue(game.sprtAntennaTower[1].getVisible());
    }

    @Test
    public void weaponsSpendRoundsAndCycle() {
        Global.isBuyWeapon[Global.weapon_ak47] = true;
        Global.ammoCount[Global.ammo_ak47] = 3;
        GameLayer game = toGame();
        // With the AK47 owned, the turret button cycles from the standard weapon to it.
        tap(459, 271); // the turret button
        assertEquals(Global.weapon_ak47, Global.curWeapon);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click_change_wpn));
        frames(2);
        assertEquals(459, game.turretBtn[Global.weapon_ak47].getPosition().x, 0.01);

        // Pressing down fires a round at once (3 to 2), before any drag.
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        assertEquals(2, Global.ammoCount[Global.ammo_ak47]);
        assertEquals("x 2", game.lblAmmoCnt.getString());
        touch(MotionEvent.ACTION_MOVE, 110, 150); // too short a drag to fire
        assertEquals(2, Global.ammoCount[Global.ammo_ak47]);
        // A drag 30 from the press point fires another round, while 10 did not.
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        assertEquals(1, Global.ammoCount[Global.ammo_ak47]);
        touch(MotionEvent.ACTION_UP, 130, 150);
        tap(200, 150);
        assertEquals(0, Global.ammoCount[Global.ammo_ak47]);

        CGPoint crosshair = game.crosshair.getPosition();
        shadowOf(soundPool()).clearPlayed();
        tap(250, 200); // empty: only a click
        assertEquals(0, Global.ammoCount[Global.ammo_ak47]);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click_change_wpn));
        assertEquals(crosshair.x, game.crosshair.getPosition().x, 0);

        tap(459, 271); // no other weapon owned: back to the standard
        assertEquals(Global.weapon_standard, Global.curWeapon);
    }

    @Test
    public void missileHitsPlanes() {
        Global.isBuyWeapon[Global.weapon_missile] = true;
        Global.ammoCount[Global.ammo_missile] = 5;
        Global.curWeapon = Global.weapon_missile;
        GameLayer game = toGame();
        GameObject.AirPlane target = null;
        // Checks up to 200 times, two frames apart, for a plane between x 60 and 300.
        for (int i = 0; i < 200 && target == null; i++) {
            frames(2);
            for (GameObject.AirPlane plane : game.planeArray)
                if (plane.busy && plane.m_sprt.getPosition().x > 60 && plane.m_sprt.getPosition().x < 300)
                    target = plane;
        }
        int score = Global.curScore;
        CGPoint at = target.m_sprt.getPosition();
        // A missile kills the plane for 30 points, uses one of the 5 missiles and starts explosion
        // 10.
        tap(at.x, at.y);
        assertFalse(target.busy);
        assertEquals(score + 30, Global.curScore);
        assertEquals(4, Global.ammoCount[Global.ammo_missile]);
        assertTrue(game.explosionArray.get(10).busy);
    }

    @Test
    public void flameHitsEverySoldierUnderTheTouchOtherWeaponsOne() {
        GameLayer game = toGame();
        // Two big soldiers stand at one point and the standard weapon scores only 10, so only one
        // is hit.
        game.addSoldier(Global.big_01, CGPoint.make(150, 200));
        game.addSoldier(Global.big_02, CGPoint.make(150, 200));
        int score = Global.curScore;
        tap(150, 200);
        assertEquals(score + 10, Global.curScore);

        Global.isBuyWeapon[Global.weapon_flame] = true;
        Global.ammoCount[Global.ammo_flame] = 5;
        Global.curWeapon = Global.weapon_flame;
        frames(2);
        // The flame kills both soldiers at the point: 20 for small_01 plus 15 for tall_01 is 35.
        game.addSoldier(Global.small_01, CGPoint.make(250, 200));
        game.addSoldier(Global.tall_01, CGPoint.make(250, 200));
        score = Global.curScore;
        tap(250, 200);
        assertEquals(score + 35, Global.curScore);
    }

    @Test
    public void bombStrikeKillsTheMarkedShooter() {
        GameLayer game = toGame();
        Global.curScore = 1000;
        // 1000 is set so the bomb can be afforded.
        GameObject.Soldier target = soldierWhen(game, s -> s.m_state == Global.soldier_shooting);
        tap(420, 271); // the bomb button
        Global.health = 100; // so that the other shooters do not end the game first
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.bomb_selection));
        frames(2);
        // The bomb marks one shooter as redSoldier, who may differ from the one found above.
        assertNotNull(game.redSoldier);
        target = game.redSoldier;
        // Up to 300 checks, two frames apart, while the bomb run reaches him.
        for (int i = 0; i < 300 && target.busy; i++)
            frames(2);
        assertFalse(target.busy);
        assertNull(game.redSoldier);
        assertFalse(game.bomb.getVisible());
        assertTrue(game.planeArray.get(20).m_flyDist > 0); // the friendly plane flew
        // The bomb costs 100; the strike scores at least one 10-point kill and at most four of the
        // top 20-point kills.
        assertTrue(Global.curScore >= 1000 - 100 + 10 && Global.curScore <= 1000 - 100 + 4 * 20);
    }

    @Test
    public void bombOnAShooterShotMeanwhileScoresHimNoMore() {
        Global.isBuyWeapon[Global.weapon_shotgun] = true;
        Global.ammoCount[Global.ammo_shotgun] = 5;
        Global.curWeapon = Global.weapon_shotgun;
        GameLayer game = toGame();
        Global.curScore = 1000;
        soldierWhen(game, s -> s.m_state == Global.soldier_shooting);
        tap(420, 271); // the bomb button
        frames(2);
        GameObject.Soldier marked = game.redSoldier;
        CGPoint at = marked.m_sprtMan.getPosition();
        for (int i = 0; i < 5 && marked.busy; i++) // soldiers in front of him go first
            tap(at.x, at.y);
        assertFalse(marked.busy);
        // Health is reset every frame so the remaining shooters cannot end the game before the
        // bomb run clears redSoldier.
        for (int i = 0; i < 300 && game.redSoldier != null; i++) {
            Global.health = 100;
            frames(1);
        }
        assertNull(game.redSoldier);
        for (int i = 0; i < 10; i++) // no explosion where a freed soldier is parked
            assertFalse(game.explosionArray.get(i).busy && game.explosionArray.get(i).m_sprt.getPosition().x == -500);
    }

    @Test
    public void pauseStopsTheGameUntilResumeOrMenu() {
        GameLayer game = toGame();
        frames(10);
        MediaPlayer music = GameLayer.mediaPlayer;
        // The pause button is in the bottom-right corner.
        tap(470, 13); // pause
        assertTrue(CCDirector.sharedDirector().getIsPaused());
        assertFalse(music.isPlaying());
        int time = game.nGameTime;
        CGPoint crosshair = game.crosshair.getPosition();
        frames(20);
        // While paused, game time does not advance and a tap in the field does not move the
        // crosshair.
        tap(100, 150);
        assertEquals(time, game.nGameTime);
        assertEquals(crosshair.x, game.crosshair.getPosition().x, 0);

        tap(240, 213); // RESUME
        assertFalse(CCDirector.sharedDirector().getIsPaused());
        assertTrue(music.isPlaying());
        frames(4);
        assertTrue(game.nGameTime > time);
        // RESUME takes the pause menu off the layer.
        assertFalse(game.getChildren().contains(game.pauseMenu));

        tap(470, 13);
        // MENU from the pause menu releases the music player and clears its static reference.
        tap(240, 106); // MENU
        frames(1);
        assertTrue(screen() instanceof MainMenu);
        assertNull(GameLayer.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
