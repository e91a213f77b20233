/*
 * Shows a paged help screen with a fixed background, a menu button, left and right arrows, and one
 * content image at a time picked from fileName by curPos. The constructor builds the screen, shows
 * page 0 and disables the left arrow. prev and next are menu callbacks: each steps curPos by one,
 * keeps the arrows' enabled state in step with the ends of the list, and swaps the content sprite.
 * toMenu leaves for the main menu. Each texture is removed from the shared cache right after its
 * sprite takes it.
 */
package org.GarleDor;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class HelpLayer extends CCLayer {	
	/**
	 * Pages in display order. curPos indexes this array, so its 14 entries allow positions 0 to
	 * 13, and 13 is the last index checked in prev and next.
	 */
	String[] fileName = { "help/help_image_1.png", "help/help_image_2.png",
			"help/help_image_2_1.png", "help/help_image_3.png", "help/help_image_4.png",
			"help/help_image_5.png", "help/help_image_6.png",
			"help/help_image_7.png", "help/help_image_8.png",
			"help/help_image_9.png", "help/help_image_10.png",
			"help/help_image_11.png", "help/help_image_12.png",
			"help/help_image_13.png" };

	CCMenuItemImage prevBtn;
	CCMenuItemImage nextBtn;
	CCSprite sprtContent;
	/**
	 * Index of the page now shown. It starts at 0 and stays within 0..13 because prev and next
	 * check the bounds before stepping.
	 */
	int curPos;

	public HelpLayer() {

	    // Clears the textures and actions left over from the previous scene before this screen
	    // loads its own.
	    CCTextureCache.sharedTextureCache().removeAllTextures();
	    CCActionManager.sharedManager().removeAllActions();
		
		CCSprite bg = CCSprite.sprite("bg_screen.png");
		bg.setScaleX(Global.scaled_width);
		bg.setScaleY(Global.scaled_height);
        bg.setPosition(Global.camera_width/2, Global.camera_height/2);
        addChild(bg, 0);
        CCTextureCache.sharedTextureCache().removeTexture(bg.getTexture());

        CCSprite bgBase = CCSprite.sprite("help_screen_base.png");
        bgBase.setScaleX(Global.scaled_width);
        bgBase.setScaleY(Global.scaled_height);
        bgBase.setPosition(Global.camera_width/2, 188*Global.scaled_height);
        addChild(bgBase, 0);
        CCTextureCache.sharedTextureCache().removeTexture(bgBase.getTexture());
        
        // The last argument names the method the item calls when tapped, so renaming toMenu, prev
        // or next would break these buttons.
        CCMenuItemImage menuBtn = CCMenuItemImage.item("bt_menu.png", "bt_menu_down.png", this, "toMenu");
        menuBtn.setScaleX(Global.scaled_width);
        menuBtn.setScaleY(Global.scaled_height);
        menuBtn.setPosition(75*Global.scaled_width, 33*Global.scaled_height);

        prevBtn = CCMenuItemImage.item("bt_left.png", "bt_left_down.png", this, "prev");
        prevBtn.setScaleX(Global.scaled_width);
        prevBtn.setScaleY(Global.scaled_height);
        prevBtn.setPosition(375*Global.scaled_width, 33*Global.scaled_height);

        nextBtn = CCMenuItemImage.item("bt_right.png", "bt_right_down.png", this, "next");
        nextBtn.setScaleX(Global.scaled_width);
        nextBtn.setScaleY(Global.scaled_height);
        nextBtn.setPosition(436*Global.scaled_width, 33*Global.scaled_height);
                
        CCMenu menu = CCMenu.menu(menuBtn, prevBtn, nextBtn);
        menu.setPosition(0, 0);
        addChild(menu, 1);
        
		// The menu items keep the sprites they hold; only the shared cache's entries for their
		// textures are removed.
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)menuBtn.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)menuBtn.getSelectedImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)prevBtn.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)prevBtn.getSelectedImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)nextBtn.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)nextBtn.getSelectedImage()).getTexture());

		sprtContent = CCSprite.sprite(fileName[0]);
		sprtContent.setScaleX(Global.scaled_width);
		sprtContent.setScaleY(Global.scaled_height);
		sprtContent.setPosition(Global.camera_width/2, 169*Global.scaled_height);
		addChild(sprtContent, 2);
		CCTextureCache.sharedTextureCache().removeTexture(sprtContent.getTexture());

        // Page 0 has nothing before it, so the left arrow starts disabled.
        prevBtn.setIsEnabled(false);
		curPos = 0;
	}
	
    @Override
	public void onExit() {
    	// Cleanup true also stops actions and scheduled calls on the children before this node
    	// exits.
    	removeAllChildren(true);
    	
		super.onExit();
	}
	
	public void toMenu() {
		CCScene scene = CCScene.node_2();
		// z-order -1 places the layer below anything else added to the new scene.
		scene.addChild(new MainMenu(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		// Asks the VM to collect the layer just replaced; the call is only a hint.
		System.gc();
	}
	
	public void prev() {
		// Does nothing on page 0. Stepping back always leaves a page after the current one, so the
		// right arrow is turned back on.
		if (curPos >= 1) {
			curPos--;
			if (nextBtn.isEnabled() == false)
				nextBtn.setIsEnabled(true);
			if (curPos == 0)
				prevBtn.setIsEnabled(false);
			else if (curPos == 13)
				nextBtn.setIsEnabled(false);
			
			// The old page sprite is removed with cleanup before the new one is built at the same
			// scale, position and z 2, so only one page is on screen. Example: from page 1, curPos
			// becomes 0, the left arrow turns off and help_image_1 is shown.
			removeChild(sprtContent, true);
			sprtContent = CCSprite.sprite(fileName[curPos]);
			sprtContent.setScaleX(Global.scaled_width);
			sprtContent.setScaleY(Global.scaled_height);
			sprtContent.setPosition(Global.camera_width/2, 169*Global.scaled_height);
			addChild(sprtContent, 2);
			CCTextureCache.sharedTextureCache().removeTexture(sprtContent.getTexture());
		}
	}

	public void next() {
		// Steps only from pages 0 to 12, so curPos never passes 13. Reaching 13 turns the right
		// arrow off, and leaving 0 turns the left arrow on.
		if (curPos <= 12) {
			curPos++;
			if (prevBtn.isEnabled() == false)
				prevBtn.setIsEnabled(true);
			if (curPos == 0)
				prevBtn.setIsEnabled(false);
			else if (curPos == 13)
				nextBtn.setIsEnabled(false);
			
			removeChild(sprtContent, true);
			sprtContent = CCSprite.sprite(fileName[curPos]);
			sprtContent.setScaleX(Global.scaled_width);
			sprtContent.setScaleY(Global.scaled_height);
			sprtContent.setPosition(Global.camera_width/2, 169*Global.scaled_height);
			addChild(sprtContent, 2);
			CCTextureCache.sharedTextureCache().removeTexture(sprtContent.getTexture());
		}
	}

}
