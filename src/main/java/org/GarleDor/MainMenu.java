/*
 * Builds the main menu: a full-screen background and a column of four image buttons, each wired by
 * method name to a callback in this class. Campaign and skirmish both open the map selection
 * layer, help opens the help pages, and more games hands a web address to the Android activity.
 */
package org.GarleDor;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class MainMenu extends CCLayer {
	@Override
	public void onExit() {
		removeAllChildren(true);
		
		super.onExit();
	}

	public MainMenu() {
	    // Clears the previous scene's textures and actions before this screen is built.
	    CCTextureCache.sharedTextureCache().removeAllTextures();
	    CCActionManager.sharedManager().removeAllActions();
	    
		CCSprite background = CCSprite.sprite("mainmenu.png");
		background.setScaleX(Global.scaled_width);
		background.setScaleY(Global.scaled_height);
		background.setPosition(Global.camera_width / 2, Global.camera_height / 2);
		addChild(background, 0);
		CCTextureCache.sharedTextureCache().removeTexture(background.getTexture());
		
		// The buttons sit 50 units apart in the same column, from y 233 down to 83, each scaled by
		// the screen factors.
		CCMenuItemImage btnCampaign = CCMenuItemImage.item("bt_campaign.png", "bt_campaign_down.png", this, "playCampaign");
		btnCampaign.setScaleX(Global.scaled_width);
		btnCampaign.setScaleY(Global.scaled_height);
		btnCampaign.setPosition(98 * Global.scaled_width, 233 * Global.scaled_height);
		CCMenuItemImage btnSkirmish = CCMenuItemImage.item("bt_skirmish.png", "bt_skirmish_down.png", this, "playSkirmish");
		btnSkirmish.setScaleX(Global.scaled_width);
		btnSkirmish.setScaleY(Global.scaled_height);
		btnSkirmish.setPosition(98 * Global.scaled_width, 183 * Global.scaled_height);
		CCMenuItemImage btnMoregames = CCMenuItemImage.item("bt_moregames.png", "bt_moregames_down.png", this, "moregames");
		btnMoregames.setScaleX(Global.scaled_width);
		btnMoregames.setScaleY(Global.scaled_height);
		btnMoregames.setPosition(98 * Global.scaled_width, 133 * Global.scaled_height);
		CCMenuItemImage btnHelp = CCMenuItemImage.item("bt_help.png", "bt_help_down.png", this, "help");
		btnHelp.setScaleX(Global.scaled_width);
		btnHelp.setScaleY(Global.scaled_height);
		btnHelp.setPosition(98 * Global.scaled_width, 83 * Global.scaled_height);

		CCMenu menu = CCMenu.menu(btnCampaign, btnSkirmish, btnMoregames, btnHelp);
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}

	/**
	 * Replaces the running scene with a new scene that holds only the map layer; playSkirmish does
	 * the same.
	 */
	public void playCampaign() {
		CCScene scene = CCScene.node_2();
		scene.addChild(new MapLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}

	public void playSkirmish() {
		CCScene scene = CCScene.node_2();
		scene.addChild(new MapLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}

	public void achieve() {
		
	}
	
	public void highscore() {

	}

	public void moregames() {
		// ACTION_VIEW on an http Uri asks Android to open the page in an app that can show it,
		// started through the director's activity.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.moregames.example"));
		CCDirector.sharedDirector().getActivity().startActivity(sendIntent);
	}

	public void help() {
		CCScene scene = CCScene.node_2();
		scene.addChild(new HelpLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}
}
