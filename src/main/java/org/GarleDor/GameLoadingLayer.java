/*
 * Shows a loading screen whose background depends on Global.gameLevel and fills a red progress bar
 * from a callback scheduled every 0.05 s. The constructor first clears the texture cache and all
 * actions, then builds the screen and starts the schedule. On the tenth callback it stops the
 * schedule and replaces the running scene with a new GameLayer.
 */
package org.GarleDor;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class GameLoadingLayer extends CCLayer{
	
	public GameLoadingLayer(){
		
		// Clears every cached texture and running action left from the previous screen before
		// anything new is loaded.
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		
		String strBgName;
		
		// Any level other than easy or medium gets loading_screen_3.png.
		if (Global.gameLevel == Global.level_easy) {
			strBgName = "loading_screen_4.png" ;
		} else if (Global.gameLevel == Global.level_medium) {
			strBgName = "loading_screen.png" ;
		} else {
			strBgName = "loading_screen_3.png" ;
		}
		
		CCSprite _screen = CCSprite.sprite(strBgName);
		_screen.setScaleX(Global.scaled_width);
		_screen.setScaleY(Global.scaled_height);
		_screen.setPosition(Global.camera_width / 2, Global.camera_height / 2);
		addChild(_screen, 0);
		CCTextureCache.sharedTextureCache().removeTexture(_screen.getTexture());
		
		CCSprite sprProgressBg = CCSprite.sprite("progressbar.png");
		sprProgressBg.setScaleX(Global.scaled_width);
		sprProgressBg.setScaleY(Global.scaled_height);
		sprProgressBg.setPosition(33 * Global.scaled_width, 30 * Global.scaled_height);
		sprProgressBg.setAnchorPoint(0, 0.5f);
		addChild(sprProgressBg, 1);
		CCTextureCache.sharedTextureCache().removeTexture(sprProgressBg.getTexture());

		redBar = CCSprite.sprite("redprogress.png");
		// Starts at zero width and is anchored on its left edge, so raising scaleX grows the bar
		// to the right from x 36.
		redBar.setScaleX(0);
		redBar.setScaleY(Global.scaled_height);
		redBar.setPosition(36 * Global.scaled_width, 30 * Global.scaled_height);
		redBar.setAnchorPoint(0, 0.5f);
		addChild(redBar, 2);
		CCTextureCache.sharedTextureCache().removeTexture(redBar.getTexture());
		
		// The callback is found by name, so "ResourceLoading" must match the public method taking
		// a float.
		schedule("ResourceLoading", 0.05f);
		
	}
	
	@Override
	public void onExit(){
		removeAllChildren(true);
		super.onExit();
	}
	
	private int progressCount = 0;
	private CCSprite redBar;
	
	public void ResourceLoading(float dt){
	
		// The bar grows by a ninth each tick, and case 8 sets it full, about 0.4 s in.
		redBar.setScaleX(((float)progressCount / 9 * Global.scaled_width));
		
		switch (progressCount) {
		case 8:
			redBar.setScaleX(Global.scaled_width);
			break;
		
			
		// On the tenth call the schedule is stopped before the scene is replaced, so the callback
		// cannot run again on this layer.
		case 9:
				
				unschedule("ResourceLoading");
				
				// GameLayer is added at z -1 to a new empty scene, which then replaces this one.
				CCScene scene = CCScene.node_2();
				scene.addChild(new GameLayer(), -1);
				CCDirector.sharedDirector().replaceScene(scene);
				
				System.gc();
				
				break;
		}
		
		progressCount++;
	}
	
	
	
}
