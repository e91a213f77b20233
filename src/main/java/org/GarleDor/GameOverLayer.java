/*
 * Builds the game-over screen. The constructor clears cached textures and running actions, starts
 * a looping end track in the shared GameLayer.mediaPlayer field, and lays out a background, a menu
 * button and a victory or defeat banner. Pressing the button calls toMenu by name, which resets
 * health and weapon and swaps in the main menu scene. onExit then stops and releases the player
 * and clears the field.
 */
package org.GarleDor;

import android.media.MediaPlayer;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class GameOverLayer extends CCLayer
{
	@Override
	public void onExit()
	{
		// Setting the field to null after release keeps later code from calling into a released
		// player.
		if( GameLayer.mediaPlayer != null ){
    	   	GameLayer.mediaPlayer.stop();
    	   	GameLayer.mediaPlayer.release();
    	   	GameLayer.mediaPlayer = null;
		}
		
		removeAllChildren( true );
		super.onExit();
	}
	
	public GameOverLayer()
	{		
		// Textures and actions are cleared first, so the sprites created below load their images
		// fresh.
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		
		GameLayer.mediaPlayer = MediaPlayer.create( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.end_loop_01 ); //init the music of end loop 
		GameLayer.mediaPlayer.setLooping( true );
		GameLayer.mediaPlayer.setVolume(1.0f, 1.0f);
		GameLayer.mediaPlayer.start();
		
		CCSprite bg = CCSprite.sprite( "bg_screen.png" ); //init background
		bg.setScaleX( Global.scaled_width ); 
		bg.setScaleY( Global.scaled_height ); 
		bg.setPosition( Global.camera_width/2, Global.camera_height/2 );
		addChild( bg, 0 );
		
		CCTextureCache.sharedTextureCache().removeTexture( bg.getTexture() );
		
		// The button finds toMenu by its name string, so renaming that method breaks the button.
		CCMenuItemImage menuBtn = CCMenuItemImage.item( "bt_menu.png", "bt_menu_down.png", this, "toMenu" ); 
		menuBtn.setScaleX( Global.scaled_width ); 
		menuBtn.setScaleY( Global.scaled_height ); 
		menuBtn.setPosition( 75*Global.scaled_width,33*Global.scaled_height );
		
		CCMenu menu = CCMenu.menu( menuBtn );
		menu.setPosition( 0, 0 );
		addChild( menu, 1 );
		
		// The casts assume both button images are CCSprite instances.
		CCTextureCache.sharedTextureCache().removeTexture( ((CCSprite)menuBtn.getNormalImage()).getTexture() );
		CCTextureCache.sharedTextureCache().removeTexture( ((CCSprite)menuBtn.getSelectedImage()).getTexture() );
		
		String strTemp = null;

		// Only a score above 50000 shows victory and resets curScore to 0. A score of exactly
		// 50000 shows defeat and keeps curScore.
		if( Global.curScore > 50000 ){
			strTemp = "victory_base.png";
			Global.curScore = 0;
		}
		else
			strTemp = "defeat_base.png";
		
		CCSprite sprtGameOver= CCSprite.sprite( strTemp );
		sprtGameOver.setScaleX( Global.scaled_width ); 
		sprtGameOver.setScaleY( Global.scaled_height ); 
		sprtGameOver.setPosition( Global.camera_width/2 - 6* Global.scaled_width,Global.camera_height/2 );
		addChild( sprtGameOver, 2 ); 
		
		CCTextureCache.sharedTextureCache().removeTexture( sprtGameOver.getTexture() );
	}

	public void toMenu()
	{ 
        // turn back to main screen
		Global.health =100.0f;
        Global.curWeapon = Global.weapon_standard;
        CCScene scene = CCScene.node_2();
        scene.addChild( new MainMenu(), -1 );
        CCDirector.sharedDirector().replaceScene( scene );
        System.gc();
	}
}
