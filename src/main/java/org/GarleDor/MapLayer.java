/*
 * Lets the player choose a map and a difficulty before play. Three text labels list the maps.
 * Touching one updates Global.gameType and, through displayThumbIcon, swaps the preview image, the
 * description text and the highlight position. The SliderButton child sets Global.gameLevel
 * itself, and the constructor places it at the stop that matches the stored level. back returns to
 * the main menu, and start opens the loading layer with the Global values left as chosen.
 */
package org.GarleDor;

import android.view.MotionEvent;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MapLayer extends CCLayer {
	/**
	 * Highlight sprite. It starts off screen at -100,-100, and displayThumbIcon moves it over the
	 * chosen label.
	 */
	CCSprite menuMask;
	SliderButton slider;
	CCLabel lblCity, lblSandstorm, lblBlizzard;
	CCLabel  lblComment;

	/**
	 * Tag given to the preview sprite so that the next call to displayThumbIcon can find and
	 * remove it.
	 */
	private int thumbIconTag = 0;

	@Override
	public void onExit() {
		removeAllChildren(true);
		
		super.onExit();
	}

	public MapLayer() {
		// Lets ccTouchesBegan below receive touches on the map labels.
		setIsTouchEnabled(true);
		
	    CCTextureCache.sharedTextureCache().removeAllTextures();
	    CCActionManager.sharedManager().removeAllActions();
	    
		// Every visit starts on the first map, whatever was chosen before.
		Global.gameType = Global.city_assault;
		
		CCSprite background = CCSprite.sprite("bg_screen.png");
		background.setScaleX(Global.scaled_width);
		background.setScaleY(Global.scaled_height);
		background.setPosition(Global.camera_width / 2, Global.camera_height / 2);
		addChild(background, 0);
		CCTextureCache.sharedTextureCache().removeTexture(background.getTexture());

		menuMask = CCSprite.sprite("map_selection.png");
		menuMask.setScaleX(Global.scaled_width);
		menuMask.setScaleY(Global.scaled_height);
		menuMask.setPosition(-100*Global.scaled_width, -100*Global.scaled_height);
		// z 3 draws the highlight above the base image, which sits at z 1.
		addChild(menuMask, 3);
		CCTextureCache.sharedTextureCache().removeTexture(menuMask.getTexture());

		CCSprite bgBase = CCSprite.sprite("map_screen_base.png");
		bgBase.setScaleX(Global.scaled_width);
		bgBase.setScaleY(Global.scaled_height);
		bgBase.setPosition(Global.camera_width / 2, Global.camera_height / 2);
		addChild(bgBase, 1);
		CCTextureCache.sharedTextureCache().removeTexture(bgBase.getTexture());

		slider = new SliderButton(
				"bt_level.png");
		slider.setScaleX(Global.scaled_width);
		slider.setScaleY(Global.scaled_height);
		// This position is only a starting point; the end of the constructor moves the knob to the
		// stop for the saved level and keeps y at 210.
		slider.setPosition(220 * Global.scaled_width, 210 * Global.scaled_height);
		addChild(slider, 3);
		CCTextureCache.sharedTextureCache().removeTexture(slider.getTexture());
		
		CCMenuItemImage btnBack = CCMenuItemImage.item("bt_back.png",
				"bt_back_down.png", this, "back");
		btnBack.setScaleX(Global.scaled_width);
		btnBack.setScaleY(Global.scaled_height);
		btnBack.setPosition(75 * Global.scaled_width, 33 * Global.scaled_height);

		CCMenuItemImage btnStart = CCMenuItemImage.item("bt_start.png",
				"bt_start_down.png", this, "start");
		btnStart.setScaleX(Global.scaled_width);
		btnStart.setScaleY(Global.scaled_height);
		btnStart.setPosition(403 * Global.scaled_width, 33 * Global.scaled_height);

		CCMenu menu = CCMenu.menu(btnBack, btnStart);
		menu.setPosition(0, 0);
		addChild(menu, 1);
		CCTextureCache.sharedTextureCache().removeTexture(
				((CCSprite) btnBack.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(
				((CCSprite) btnBack.getSelectedImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(
				((CCSprite) btnStart.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(
				((CCSprite) btnStart.getSelectedImage()).getTexture());
		
		// The labels stand 25 units apart at y 142, 117 and 92, and their bounding boxes are the
		// touch areas that ccTouchesBegan checks.
		lblCity = CCLabel.makeLabel("City Assault", "American Typewriter",
				14*Global.scaled_width);
		lblCity.setPosition(74*Global.scaled_width, 142*Global.scaled_height);
		addChild(lblCity, 5);
		CCTextureCache.sharedTextureCache().removeTexture(lblCity.getTexture());

		lblSandstorm = CCLabel.makeLabel("OP:Sand Storm", "American Typewriter",
				14*Global.scaled_width);
		lblSandstorm.setPosition(74*Global.scaled_width, 117*Global.scaled_height);
		addChild(lblSandstorm, 5);
		CCTextureCache.sharedTextureCache().removeTexture(lblSandstorm.getTexture());

		lblBlizzard = CCLabel.makeLabel("OP:Blizzard", "American Typewriter",
				14*Global.scaled_width);
		lblBlizzard.setPosition(74*Global.scaled_width, 92*Global.scaled_height);
		addChild(lblBlizzard, 5);
		CCTextureCache.sharedTextureCache().removeTexture(lblBlizzard.getTexture());

		// Wrapped text in a 328 by 167 box. It starts as a single space, and displayThumbIcon
		// fills it.
		lblComment = CCLabel.makeLabel(" ", CGSize.make(328*Global.scaled_width, 167*Global.scaled_height), CCLabel.TextAlignment.LEFT, "Arial", 13*Global.scaled_width);
		lblComment.setPosition(305*Global.scaled_width, 83*Global.scaled_height);
		addChild(lblComment, 2);
		CCTextureCache.sharedTextureCache().removeTexture(lblComment.getTexture());

		// Must run after lblComment and menuMask exist, because displayThumbIcon writes to both.
		displayThumbIcon(Global.gameType);
		
		// The x values 224, 300 and 373 are the same stops SliderButton snaps to. Any level other
		// than easy or medium lands on the hard stop.
		if (Global.gameLevel == Global.level_easy)
			slider.setPosition(224*Global.scaled_width, slider.getPosition().y);
		else if (Global.gameLevel == Global.level_medium)
			slider.setPosition(300*Global.scaled_width, slider.getPosition().y);
		else 
			slider.setPosition(373*Global.scaled_width, slider.getPosition().y);
	}
	
	/**
	 * Removes any earlier preview, then picks the image and text for the map type. Any value other
	 * than city_assault or sand_storm gets the snow map.
	 */
	private void displayThumbIcon(final int gameType) {
		CCSprite tmp = (CCSprite) this.getChildByTag(thumbIconTag);
		if (tmp != null)
			removeChild(tmp, true);

		String strName;			
		if (gameType == Global.city_assault) {
			strName = "city_mountains_map.png";
			lblComment.setString("Stop the aliens at all costs.EASY");
		}
		else if (gameType == Global.sand_storm) {
			strName = "SandDesert_BG.png";
			lblComment.setString("Stop the aliens at all costs.MEDIUM");
		}
		else {
			strName = "SnowField_BG.png";
			lblComment.setString("Stop the aliens at all costs. HARD");
		}
		
		// The highlight's y is 142 minus 25 times gameType, so gameType 0, 1 and 2 put it on the
		// labels at 142, 117 and 92.
		CCSprite thumbIcon = CCSprite.sprite(strName);
		// The preview is drawn at one fifth of the screen-scaled size.
		thumbIcon.setScaleX(0.2f*Global.scaled_width);
		thumbIcon.setScaleY(0.2f*Global.scaled_height);
		thumbIcon.setPosition(73*Global.scaled_width, 224*Global.scaled_height);
		addChild(thumbIcon, 2, thumbIconTag);
		
		// move the highlight over the selected map label (labels are 25 units apart)
		menuMask.setPosition(74*Global.scaled_width, (142 - 25*gameType)*Global.scaled_height);
	}
	public void back() {
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenu(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}

	public void start() {
		CCScene scene = CCScene.node_2();
		// Leaves with whatever Global.gameType and Global.gameLevel hold at this moment.
		scene.addChild(new GameLoadingLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = new CGPoint();
		// Converts the first pointer's screen coordinates into GL coordinates, whose origin is at
		// the bottom left, so they match the labels' bounding boxes.
		CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), location);

		// Only the first matching label counts, and a touch outside all three changes nothing.
		if (lblCity.getBoundingBox().contains(location.x, location.y)) {
			displayThumbIcon(Global.city_assault);
			Global.gameType = Global.city_assault;
		}
		else if (lblSandstorm.getBoundingBox().contains(location.x, location.y)) {
			displayThumbIcon(Global.sand_storm);
			Global.gameType = Global.sand_storm;
		}
		else if (lblBlizzard.getBoundingBox().contains(location.x, location.y)) {
			displayThumbIcon(Global.blizzard);
			Global.gameType = Global.blizzard;
		}
		
		return super.ccTouchesBegan(event);
	}
}
