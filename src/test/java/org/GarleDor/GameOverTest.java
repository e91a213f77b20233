/*
 * Covers how a round ends and how progress survives. Health below zero wrecks the base and, some
 * frames later, brings up GameOverLayer, while a score over 50000 ends the round with a win.
 * Losing window focus saves Global's fields and regaining it loads them into a new activity. The
 * background music follows window focus and is released when the activity is destroyed.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameOverTest extends GameTestBase {
    @Test
    public void lostHealthBreaksTheBaseThenDefeat() {
        GameLayer game = toGame();
        frames(2);
        MediaPlayer music = GameLayer.mediaPlayer;
        Global.curScore = 400;
        // Health is dropped only after two frames, once the game is running. The next two frames
        // then show the wrecked bunker, the lost antenna and smoke.
        Global.health = -1;
        frames(2);
        assertTrue(game.sprtBunker[2].getVisible() && !game.antenna1.getVisible());
        assertTrue(game.emitterSmoke.getVisible());
        // After 54 more frames the game screen is still shown, so defeat waits before switching;
        // frameUntil then polls frame by frame.
        frames(2 * 27);
        assertTrue(screen() instanceof GameLayer);
        GameOverLayer over = frameUntil(GameOverLayer.class);
        // The game's own player has been released (END), and a separate one plays on the game-over
        // screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(GameLayer.mediaPlayer.isPlaying());
        assertEquals(400, Global.curScore);

        Global.curWeapon = Global.weapon_ak47;
        // Leaving by MENU resets health to 100 and the weapon to the standard one, and drops the
        // music player.
        tap(75, 33); // MENU
        frames(1);
        assertTrue(screen() instanceof MainMenu);
        assertEquals(100, Global.health, 0);
        assertEquals(Global.weapon_standard, Global.curWeapon);
        assertNull(GameLayer.mediaPlayer);
    }

    @Test
    public void passingFiftyThousandWinsAndStartsTheScoreAgain() {
        toGame();
        // 50001 is just past 50000, which is enough to win; the score then goes back to 0.
        Global.curScore = 50001;
        frameUntil(GameOverLayer.class);
        assertEquals(0, Global.curScore);
    }

    @Test
    public void progressIsSavedOnFocusLossAndLoadedOnFocus() {
        assertEquals(0, Global.curScore);
        assertEquals(100, Global.health, 0);
        assertTrue(Global.isBuyWeapon[0]);
        assertFalse(Global.isBuyWeapon[1]);

        Global.curScore = 1234;
        Global.health = 55;
        Global.curWeapon = Global.weapon_shotgun;
        Global.gameLevel = Global.level_hard;
        Global.gameType = Global.sand_storm;
        Global.isBuyWeapon[Global.weapon_shotgun] = true;
        Global.ammoCount[Global.ammo_shotgun] = 42;
        // The save happens on focus loss; close() then destroys the activity.
        controller.windowFocusChanged(false);
        close();

        // Only these three fields are cleared, so only they prove that loading took place. Health,
        // weapon, level and map type keep their values in the static fields anyway.
        Global.curScore = 0;
        Global.isBuyWeapon[Global.weapon_shotgun] = false;
        Global.ammoCount[Global.ammo_shotgun] = 0;
        controller = Robolectric.buildActivity(GarleDor.class).setup();
        controller.windowFocusChanged(true);
        assertEquals(1234, Global.curScore);
        assertEquals(55, Global.health, 0);
        assertEquals(Global.weapon_shotgun, Global.curWeapon);
        assertEquals(Global.level_hard, Global.gameLevel);
        assertEquals(Global.sand_storm, Global.gameType);
        assertTrue(Global.isBuyWeapon[Global.weapon_shotgun]);
        assertEquals(42, Global.ammoCount[Global.ammo_shotgun]);
    }

    @Test
    public void musicPausesWithFocusAndEffectsPlay() {
        toGame();
        frames(2);
        MediaPlayer music = GameLayer.mediaPlayer;
        assertTrue(music.isPlaying());
        // Either loop can play, depending on which kind of aircraft came first.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.blimp_loop_01)
                || shadowOf(soundPool()).wasResourcePlayed(R.raw.helicopter_loop_01));
        controller.windowFocusChanged(false);
        assertFalse(music.isPlaying());
        controller.windowFocusChanged(true);
        assertTrue(music.isPlaying());
        // Destroying the activity releases the player (END) and clears the static reference.
        controller.pause().stop().destroy();
        assertNull(GameLayer.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        controller = Robolectric.buildActivity(GarleDor.class).setup(); // for close()
    }
}
