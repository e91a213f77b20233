/*
 * Hosts a cocos2d GL view in a full-screen Android activity and records the screen size in Global
 * as scale factors against a 480x320 layout. On a fresh start it preloads sound effects and runs a
 * splash layer, which after 40 frames swaps itself for a MainMenu scene. Losing window focus saves
 * progress to the "score" preferences and pauses the GameLayer music; regaining focus reloads
 * progress and resumes the music only if it was paused that way. Destroying the activity releases
 * the player, textures and actions, and ends the director.
 */
package org.GarleDor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class GarleDor extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Set to 0 on a fresh start and to 1 when losing focus paused playing music; only the value 1
	 * lets regaining focus restart the player.
	 */
	private static int activityStatus;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 去掉状态条
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		// Runs in onCreate so the Global sizes exist before onStart builds the LogoLayer, which
		// reads them.
		getScaledCoordinate();

	}

	/**
	 * Reaches a context through the director's activity, so it is called from onStart after
	 * attachInView.
	 */
	private void preloadSoundEffect() {
		// 加载音效资源
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.aircraft_destroy_type_1);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.blimp_loop_01);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.bomb_selection);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.click_change_wpn);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.helicopter_loop_01);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.shotgun_loop_02);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.single_fire);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.soldier_death_01);
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity()
						.getApplicationContext(), R.raw.soldier_death_02);
	}

	private void getScaledCoordinate() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Global.camera_width = dm.widthPixels;
		Global.camera_height = dm.heightPixels;
		// For an 800x480 screen this gives 800/480 ≈ 1.67 wide and 480/320 = 1.5 high; sprites
		// scaled by these fill the screen.
		Global.scaled_width = Global.camera_width / 480.0f;
		Global.scaled_height = Global.camera_height / 320.0f;
	}

	public static class LogoLayer extends CCLayer {
		/**
		 * Counts draw calls, so the splash lasts a number of frames, not a fixed time.
		 */
		private int m_nTick;

		public LogoLayer() {
			CCSprite sp = CCSprite.sprite("Default.png");
			sp.setScaleX(Global.scaled_width);
			sp.setScaleY(Global.scaled_height);
			sp.setPosition(Global.camera_width / 2, Global.camera_height / 2);
			addChild(sp, 0);
			// Drops the splash texture from the shared cache once the sprite has taken it.
			CCTextureCache.sharedTextureCache().removeTexture(sp.getTexture());
		}

		@Override
		public void draw(GL10 gl) {
			m_nTick++;
			// Equality rather than >= makes the menu switch fire once, on the fortieth frame, even
			// though counting continues.
			if (m_nTick == 40)
				goToMenu();
		}

		@Override
		public void onExit() {
			removeAllChildren(true);
			super.onExit();
		}

		private void goToMenu() {
			CCScene scene = CCScene.node_2();
			scene.addChild(new MainMenu(), -1);
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// Coming back to the app keeps the running scene, and the music state for the focus handler.
		if (CCDirector.sharedDirector().getRunningScene() != null)
			return;
		// A fresh start clears any pause flag left from before.
		activityStatus = 0;
		preloadSoundEffect();
		CCScene scene = CCScene.node_2();
		scene.addChild(new LogoLayer(), -1);
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops and releases the static player, then nulls it so the focus handler's null checks
		// skip it.
		if (GameLayer.mediaPlayer != null) {
			GameLayer.mediaPlayer.stop();
			GameLayer.mediaPlayer.release();
			GameLayer.mediaPlayer = null;
		}
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		CCDirector.sharedDirector().end();
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			loadScore();
			// Calls start only when focus loss had paused playing music.
			if (GameLayer.mediaPlayer != null && activityStatus == 1) {
				GameLayer.mediaPlayer.start();
			}
		} else {
			saveScore();
			if (GameLayer.mediaPlayer != null
					&& GameLayer.mediaPlayer.isPlaying()) {
				GameLayer.mediaPlayer.pause();
				activityStatus = 1;
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}

	public static void saveScore() {
		SharedPreferences p = CCDirector.sharedDirector().getActivity()
				.getApplicationContext()
				.getSharedPreferences("score", MODE_PRIVATE);
		SharedPreferences.Editor ed = p.edit();
		ed.putInt("CurScore", Global.curScore);
		ed.putFloat("Health", Global.health);
		ed.putInt("CurWeapon", Global.curWeapon);
		ed.putInt("GameType", Global.gameType);
		ed.putInt("GameLevel", Global.gameLevel);
		// Keys carry the weapon index, e.g. IsBuyWeapon_0 and AmmoCount_2; loadScore reads the
		// same keys, so both loops must run over the same weaponCount.
		for (int i = 0; i < Global.weaponCount; i++) {
			ed.putBoolean(String.format("IsBuyWeapon_%d", i),
					Global.isBuyWeapon[i]);
			ed.putInt(String.format("AmmoCount_%d", i), Global.ammoCount[i]);
		}
		// commit writes synchronously before returning, so the values are stored by the time focus
		// handling continues.
		ed.commit();
	}

	public static void loadScore() {
		SharedPreferences p = CCDirector.sharedDirector().getActivity()
				.getApplicationContext()
				.getSharedPreferences("score", MODE_PRIVATE);
		// Missing keys fall back to these defaults, so a first run starts with score 0, the
		// standard weapon, city assault and easy level.
		Global.curScore = p.getInt("CurScore", 0);
		Global.health = p.getFloat("Health", 0.0f);
		Global.curWeapon = p.getInt("CurWeapon", Global.weapon_standard);
		Global.gameType = p.getInt("GameType", Global.city_assault);
		Global.gameLevel = p.getInt("GameLevel", Global.level_easy);
		for (int i = 0; i < Global.weaponCount; i++) {
			Global.isBuyWeapon[i] = p.getBoolean(
					String.format("IsBuyWeapon_%d", i), false);
			Global.ammoCount[i] = p.getInt(String.format("AmmoCount_%d", i), 0);
		}
		// the first weapon is always owned; depleted health starts full again
		Global.isBuyWeapon[0] = true;
		// A missing Health key reads as 0.0, so this also gives a first run 100 health; a saved
		// value of 0 or below is reset the same way.
		if (Global.health <= 0.0f) {
			Global.health = 100.0f;
		}
	}

}
