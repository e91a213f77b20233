/*
 * Runs a shop screen where the player spends Global.curScore on weapons, ammo and health, reading
 * and writing the shared game state held in Global (curScore, health, isBuyWeapon, ammoCount,
 * curWeapon). The constructor lays out the item grid, then loadModalView builds a hidden popup and
 * loadLabel adds the money and health readouts. Tapping an item runs buyWeapon_n, buyAmmo_n or
 * buyHealth, which fill the popup labels, store the chosen icon in modalIcon and show the popup
 * through setModal. The popup's buy button then runs thingBuy, which uses modalIcon to decide what
 * is bought; its close button runs thingCancel, and resume leaves the screen.
 */
package org.GarleDor;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class ArmoryLayer extends CCLayer{

	/**
	 * Health bar set from Global.health in loadLabel and again after each health purchase.
	 */
	GameObject.Progress myProgress = null;
	
	CCMenuItemImage btnBuy = null;
	CCSprite healthIcon = null;
	CCSprite[] weaponIcon = null;
	CCSprite[] ammoIcon = null;
	CCSprite modalView = null;
	CCLabel lblHealth = null;
	CCLabel lblDollar = null;
	CCLabel modalLabel1 = null;
	CCLabel modalLabel2 = null;
	CCLabel modalLabel3 = null;
	CCLabel modalLabel4 = null;
	CCMenu modalMenu = null;
	
	/**
	 * True while the popup is shown; every buy handler does nothing while it is set, so a tap on
	 * the grid under the popup cannot replace the chosen item.
	 */
	boolean isDoModal = false;
	
	/**
	 * Weapon tables are parallel arrays indexed by weapon slot; the loops run to
	 * Global.weaponCount, so each table needs at least that many entries. weaponType[i] becomes
	 * Global.curWeapon when slot i is bought or reselected.
	 */
	int[] weaponType = {
			Global.weapon_standard, Global.weapon_ak47, Global.weapon_shotgun,
			Global.weapon_machinegun, Global.weapon_flame, Global.weapon_missile
	};
	
	/**
	 * Deducted by thingBuy on a first purchase only; the constructor also compares it to the score
	 * to lock a slot, and ammo slot i checks weaponPrice[i + 1].
	 */
	int[] weaponPrice = {
			1000, 2000, 4000, 8000, 16000, 32000
	};
	
	String[] weaponIconFileName = {
		"turret_icon_standard_57x57.png",
		"turret_icon_ak47_57x57.png",
		"turret_icon_shotgun_57x57.png",
		"turret_icon_machinegun_57x57.png",
		"turret_icon_flame_57x57.png",
		"turret_icon_missile_57x57.png"
	};
	
	String[] weaponIcon60FileName = {
		"turret_icon_standard_60.png",
		"turret_icon_ak47_60.png",
		"turret_icon_shotgun_60.png",
		"turret_icon_machinegun_60.png",
		"turret_icon_flame_60.png",
		"turret_icon_missile_60.png"
	};
	
	/**
	 * The four popup lines for a weapon slot; slot 0 fills only the first line and leaves the
	 * other three as the blank "   " placeholder.
	 */
	String[] weaponLabel1 = {
		"Price: $1000", "Type: AK47", "Type: Shotgun", "Type: Machinegun", "Type: Flame", "Type: Missile"
	};
	
	String[] weaponLabel2 = {
		"   ", "Price: $2000", "Price: $4000", "Price: $8000", "Price: $16000", "Price: $32000"
	};
	
	String[] weaponLabel3 = {
		"   ", "Bullets: +150", "Bullets: +70", "Bullets: +300", "Bullets: +50", "Bullets: +50"
	};
	
	String[] weaponLabel4 = {
		"   ", "continue fire", "destory soilder of land", "continue fire", "enable group kill", "destory airplant"
	};
	
	/**
	 * Ammo tables are indexed by ammo slot, and ammo slot i belongs to weapon slot i + 1, as the
	 * constructor and thingBuy both shift the index by one.
	 */
	int[] ammoType = {
			Global.ammo_ak47, Global.ammo_shotgun,	Global.ammo_minigun, Global.ammo_flame, Global.ammo_missile
		};
		
	/**
	 * thingBuy subtracts ammoPrice[i] and adds ammoAmount[i] to Global.ammoCount[i]; buyAmmo and
	 * the constructor compare ammoPrice against the score.
	 */
	int[] ammoPrice = {
		100, 200, 200, 400, 800
	};
	
	/**
	 * Also used as the starting count: buying weapon y for the first time sets ammoCount[y - 1] to
	 * ammoAmount[y - 1] instead of adding to it.
	 */
	int[] ammoAmount = {
		150, 70, 300, 50, 50
	};
	
	String[] ammoIconFileName = {
		"icon_ammo_ak47.png",
		"icon_ammo_shotgun.png",
		"icon_ammo_minigun.png",
		"icon_ammo_flame.png",
		"icon_ammo_missile.png"
	}; 
	
	/**
	 * Three popup lines for an ammo slot; the fourth label stays blank for ammo.
	 */
	String[] ammoLabel1 = {
		 "AK47 Ammo", "Shotgun Ammo", "Machinegun Ammo", "Flame Thrower", "Missile Launcher"
 	};
	
	String[] ammoLabel2 = {
		"Price: $100", "Price: $200", "Price: $400", "Price: $800", "Price: $1600"
 	};
	 
	 String[] ammoLabel3 = {
		"Bullets: +150", "Bullets: +70", "Bullets: +300", "Bullets: +50", "Bullets: +50"
 	};
    
	@Override
	public void onExit() {
		removeAllChildren(true);
		super.onExit();
	}
	
	public ArmoryLayer(){
		
		
		CCSprite _screen = CCSprite.sprite("bg_screen.png");
		_screen.setScaleX(Global.scaled_width);
		_screen.setScaleY(Global.scaled_height);
		_screen.setPosition(Global.camera_width / 2, Global.camera_height / 2);
		addChild(_screen, 0);
		// Each texture's cache entry is dropped right after its node is made, here and for every
		// later sprite, menu image and label; the node keeps the texture object it already
		// received.
		CCTextureCache.sharedTextureCache().removeTexture(_screen.getTexture());
		
		CCSprite bgBase = CCSprite.sprite("armory_base.png");
		bgBase.setScaleX(Global.scaled_width);
		bgBase.setScaleY(Global.scaled_height);
		// Positions and sizes are written in base layout units and multiplied by
		// Global.scaled_width or scaled_height, so 183 here is the base y of the panel.
		bgBase.setPosition(Global.camera_width / 2, 183 * Global.scaled_height);
		addChild(bgBase,1);
		CCTextureCache.sharedTextureCache().removeTexture(bgBase.getTexture());
		
		// The menu item calls its target method by the name "resume", so that string must match a
		// public no-argument method.
		resumeBtn = CCMenuItemImage.item("bt_resume.png", "bt_resume_down.png",
				this, "resume");
		resumeBtn.setScaleX(Global.scaled_width);
		resumeBtn.setScaleY(Global.scaled_height);
		resumeBtn.setPosition(403 * Global.scaled_width, 33 * Global.scaled_height);
		
		CCMenu menu = CCMenu.menu(resumeBtn); 
		menu.setPosition(0, 0);
		addChild(menu, 1);
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) resumeBtn.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) resumeBtn.getSelectedImage()).getTexture());
		
		// One padlock per weapon slot (indexes 0 to weaponCount - 1), followed by one per ammo
		// slot (weaponCount + i). All start off screen at (-100, -150) scaled and are moved over a
		// slot only when that slot is locked.
		lockBtn = new CCMenuItemImage[Global.weaponCount + Global.ammoSize];
		
		for (int i = 0; i < Global.weaponCount + Global.ammoSize; i++) {
			lockBtn[i] = CCMenuItemImage.item("icon_locked.png", "icon_locked.png");
			lockBtn[i].setScaleX(Global.scaled_width);
			lockBtn[i].setScaleY(Global.scaled_height);
			lockBtn[i].setPosition(-100 * Global.scaled_width, -150 * Global.scaled_height);
			
			menu.addChild(lockBtn[i]);
			CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) lockBtn[i].getNormalImage()).getTexture());
			CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) lockBtn[i].getSelectedImage()).getTexture());

		}
		
		// weapon
		weaponBtn = new CCMenuItemImage[Global.weaponCount];
		buyCheck = new CCSprite[Global.weaponCount];
		
		// weapon ammo
		ammoBtn = new CCMenuItemImage[Global.ammoSize];
		
		for (int i = 0; i < Global.weaponCount; ++i){
			// The callback name is built from the index, so i = 3 calls buyWeapon_3; a matching
			// method must exist for each index below weaponCount.
			weaponBtn[i] = CCMenuItemImage.item(weaponIconFileName[i], weaponIconFileName[i] , this, String.format("buyWeapon_%d", i));
			
			weaponBtn[i].setScaleX(Global.scaled_width);
			weaponBtn[i].setScaleY(Global.scaled_height);
			
			
			buyCheck[i] = CCSprite.sprite("buycheck.png");
			buyCheck[i].setScaleX(Global.scaled_width);
			buyCheck[i].setScaleY(Global.scaled_height);
			buyCheck[i].setVisible(false);
			addChild(buyCheck[i], 2);
			CCTextureCache.sharedTextureCache().removeTexture(buyCheck[i].getTexture());
			
			
			// A slot is locked when the score does not exceed its price and it is not owned.
			// Example: curScore 2000 and slot 1 (price 2000) not owned gives 2000 <= 2000, so the
			// weapon stays off screen and the padlock sits at x = 1 * 75 + 47 = 122.
			if (Global.curScore <= weaponPrice[i]  && Global.isBuyWeapon[i] == false) {
				weaponBtn[i].setPosition(-100 * Global.scaled_width, -150 * Global.scaled_height);
				lockBtn[i].setPosition((i * 75 + 47) * Global.scaled_width, 221 * Global.scaled_height);
			} else {
				weaponBtn[i].setPosition((i * 75 + 47) * Global.scaled_width, 221 * Global.scaled_height);
				// Owned weapons get a check mark drawn 9 units right and 8 units down from the
				// icon centre.
				if (Global.isBuyWeapon[i])  {
					buyCheck[i].setVisible(true);
					buyCheck[i].setPosition((i * 75 + 56) * Global.scaled_width, 213 * Global.scaled_height);
				}
			}
			
			// Ammo buttons share the weapon columns, so they are built in the same loop, but only
			// for the first ammoSize slots; weaponPrice[i + 1] stays in range while ammoSize is
			// smaller than the weapon table.
			if (i < Global.ammoSize) {
				ammoBtn[i] = CCMenuItemImage.item(ammoIconFileName[i], ammoIconFileName[i], this, String.format("buyAmmo_%d", i));
				ammoBtn[i].setScaleX(Global.scaled_width);
				ammoBtn[i].setScaleY(Global.scaled_height);
				// Ammo opens when the score exceeds its price and the matching weapon is either
				// owned or more than affordable. Example: curScore 1500 with the AK47 (weapon 1,
				// price 2000) not owned locks ammo slot 0, so the padlock lockBtn[weaponCount + 0]
				// goes to x 47, y 154.
				if (Global.curScore > ammoPrice[i] && (Global.curScore > weaponPrice[i+1] || Global.isBuyWeapon[i+1] == true)) {
					ammoBtn[i].setPosition((i * 75 + 47) * Global.scaled_width, 154 * Global.scaled_height);
				} else {
					ammoBtn[i].setPosition(-100 * Global.scaled_width, -150 * Global.scaled_height);
					lockBtn[Global.weaponCount + i].setPosition((i * 75 + 47) * Global.scaled_width, 154 * Global.scaled_height);
				}
				menu.addChild(ammoBtn[i]);
				CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) ammoBtn[i].getNormalImage()).getTexture());
				CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) ammoBtn[i].getSelectedImage()).getTexture());
			}

			menu.addChild(weaponBtn[i]);
			CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) weaponBtn[i].getNormalImage()).getTexture());
			CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) weaponBtn[i].getSelectedImage()).getTexture());
		}


		// Health sits alone in the third row at y 90, under the first column.
		CCMenuItemImage healthBtn = CCMenuItemImage.item("icon_health.png", "icon_health.png", this, "buyHealth");
		healthBtn.setScaleX(Global.scaled_width);
		healthBtn.setScaleY(Global.scaled_height);
		healthBtn.setPosition(47 * Global.scaled_width, 90 * Global.scaled_height);
		
		menu.addChild(healthBtn);
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) healthBtn.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) healthBtn.getSelectedImage()).getTexture());
		
		// The popup is built after the grid so its z orders 4 and 5 draw above the grid menu at 1;
		// loadModalView also needs resumeBtn to exist, since setModal enables it.
		loadModalView();
		loadLabel();
			
	}
	
	/**
	 * Builds every popup part: the backing sprite at z 4, and the icons, buy and close menu and
	 * four labels at z 5. Each weapon, ammo and health icon is added hidden; setModal later shows
	 * only the one stored in modalIcon.
	 */
	void loadModalView(){
		
		isDoModal = false;
		
		modalView = CCSprite.sprite("armory_weapon_placeholder.png");
		modalView.setScaleX(Global.scaled_width);
		modalView.setScaleY(Global.scaled_height);
		modalView.setPosition(Global.camera_width /2 , Global.camera_height / 2);
		addChild(modalView, 4);
		CCTextureCache.sharedTextureCache().removeTexture(modalView.getTexture());
		
		btnBuy = CCMenuItemImage.item("button_buy.png", "button_buy.png", this, "thingBuy");
		btnBuy.setScaleX(Global.scaled_width);
		btnBuy.setScaleY(Global.scaled_height);
		btnBuy.setPosition(300 * Global.scaled_width, 65 * Global.scaled_height);
		
		healthIcon = CCSprite.sprite("icon_health.png");
		healthIcon.setScaleX(Global.scaled_width);
		healthIcon.setScaleY(Global.scaled_height);
		healthIcon.setPosition(Global.camera_width / 2, 233 * Global.scaled_height);
		healthIcon.setVisible(false);
		addChild(healthIcon, 5);
			CCTextureCache.sharedTextureCache().removeTexture(healthIcon.getTexture());
		
		weaponIcon = new CCSprite[Global.weaponCount];
		
		for (int i = 0; i < Global.weaponCount; ++i) {
			weaponIcon[i] = CCSprite.sprite(weaponIcon60FileName[i]);
			weaponIcon[i].setScaleX(Global.scaled_width);
			weaponIcon[i].setScaleY(Global.scaled_height);
			weaponIcon[i].setPosition(Global.camera_width /2, 233 * Global.scaled_height);
			weaponIcon[i].setVisible(false);
			addChild(weaponIcon[i], 5);
			
			CCTextureCache.sharedTextureCache().removeTexture(weaponIcon[i].getTexture());
		}
		
		ammoIcon = new CCSprite[Global.ammoSize];
		
		for (int i = 0; i < Global.ammoSize; ++i) {
			ammoIcon[i] = CCSprite.sprite(ammoIconFileName[i]);
			ammoIcon[i].setScaleX(Global.scaled_width);
			ammoIcon[i].setScaleY(Global.scaled_height);
			ammoIcon[i].setPosition(Global.camera_width /2, 233 * Global.scaled_height);
			ammoIcon[i].setVisible(false);
			addChild(ammoIcon[i], 5);
			
			CCTextureCache.sharedTextureCache().removeTexture(ammoIcon[i].getTexture());
		}
		
		CCMenuItemImage btnClose = CCMenuItemImage.item("button_x.png", "button_x.png", this, "thingCancel");
		btnClose.setScaleX(Global.scaled_width);
		btnClose.setScaleY(Global.scaled_height);
		btnClose.setPosition(316 * Global.scaled_width, 254 * Global.scaled_height);
		
		// The buy and close buttons live in their own menu so setModal can hide them together with
		// the rest of the popup.
		modalMenu = CCMenu.menu(btnBuy, btnClose);
		modalMenu.setPosition(0, 0);
		addChild(modalMenu, 5);
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) btnBuy.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) btnBuy.getSelectedImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) btnClose.getNormalImage()).getTexture());
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite) btnClose.getSelectedImage()).getTexture());
		
		// Labels start with the "   " placeholder, the same text setModal writes when hiding, and
		// are left-anchored at x 159 so lines of any length line up.
		modalLabel1 = CCLabel.makeLabel("   ", "Arial", 11 * Global.scaled_width);
		modalLabel1.setAnchorPoint(0, 0.5f);
		modalLabel1.setPosition(159 * Global.scaled_width , 188 * Global.scaled_height);
		addChild(modalLabel1, 5);
		
		CCTextureCache.sharedTextureCache().removeTexture(modalLabel1.getTexture());
		
		modalLabel2 = CCLabel.makeLabel("   ", "Arial", 11 * Global.scaled_width);
		modalLabel2.setAnchorPoint(0, 0.5f);
		modalLabel2.setPosition(159 * Global.scaled_width , 167 * Global.scaled_height);
		addChild(modalLabel2, 5);
		
		CCTextureCache.sharedTextureCache().removeTexture(modalLabel2.getTexture());

		modalLabel3 = CCLabel.makeLabel("   ", "Arial", 11 * Global.scaled_width);
		modalLabel3.setAnchorPoint(0, 0.5f);
		modalLabel3.setPosition(159 * Global.scaled_width , 146 * Global.scaled_height);
		addChild(modalLabel3, 5);
		
		CCTextureCache.sharedTextureCache().removeTexture(modalLabel3.getTexture());
		
		modalLabel4 = CCLabel.makeLabel("   ", "Arial", 11 * Global.scaled_width);
		modalLabel4.setAnchorPoint(0, 0.5f);
		modalLabel4.setPosition(159 * Global.scaled_width , 104 * Global.scaled_height);
		addChild(modalLabel4, 5);
		CCTextureCache.sharedTextureCache().removeTexture(modalLabel4.getTexture());
		
		// modalIcon is still null here, so setModal skips the icon and only hides the popup and
		// enables resumeBtn.
		setModal(false);
		
	}
	
	/**
	 * Adds the money label, refreshed as "$" plus curScore after every purchase, and a progress
	 * bar for health; the bar is drawn on this layer at z 3.
	 */
	void loadLabel(){
		
		lblHealth = CCLabel.makeLabel("Health:", "Marker Felt", 20 * Global.scaled_width);
		lblHealth.setPosition(173 * Global.scaled_width, 29 * Global.scaled_height);
		addChild(lblHealth, 3);
		
		CCTextureCache.sharedTextureCache().removeTexture(lblHealth.getTexture());
		
		lblDollar = CCLabel.makeLabel(String.format("$%d", Global.curScore), "Marker Felt", 20 *Global.scaled_width);
		lblDollar.setAnchorPoint(0, 0.5f);
		lblDollar.setPosition(23 * Global.scaled_width, 29 * Global.scaled_height);
		addChild(lblDollar, 3);
		CCTextureCache.sharedTextureCache().removeTexture(lblDollar.getTexture());
		
		myProgress = new GameObject.Progress();
		myProgress.initProgress(CGPoint.make(211 *Global.scaled_width,  29 * Global.scaled_height), this, 3);
		myProgress.setValue(Global.health);
		
	}
	
	/**
	 * Hides the popup first, then uses modalIcon, which setModal leaves untouched, to pick the
	 * item by identity. The ammo and weapon branches do not check the score here; they rely on
	 * buyAmmo and buyWeapon having disabled btnBuy when the price is not covered.
	 */
	public void thingBuy(){
		isDoModal = false;
		setModal(false);
		
		if (modalIcon == healthIcon){
			// Health costs 200 and is refused once health exceeds 99; a purchase adds 20 capped at
			// 100. Example: health 90 becomes 110, then 100, and curScore drops by 200; health
			// 99.5 is refused.
			if (Global.curScore >= 200 && !(Global.health > 99)) {
				Global.health += 20.0f;
				if (Global.health > 100) Global.health = 100.0f;
				myProgress.setValue(Global.health);
				Global.curScore -= 200;
				lblDollar.setString(String.format("$%d", Global.curScore));
			}
			
		} else {
		
			int i;
			// Linear search over the ammo icons; with no match i ends equal to ammoSize, which
			// sends control into the weapon search below.
			for ( i = 0; i < Global.ammoSize; ++i) {
				if (ammoIcon[i] == modalIcon){
					Global.curScore -= ammoPrice[i];
					Global.ammoCount[i] += ammoAmount[i];
					lblDollar.setString(String.format("$%d", Global.curScore));
					break;
				}
			}
			
			int y;
			
			if ( i == Global.ammoSize){
				for ( y = 0; y < Global.weaponCount; ++y) {
					if (weaponIcon[y] == modalIcon){
						
						// Only a first purchase costs money and seeds the matching ammo. Example:
						// buying the shotgun (slot 2, price 4000) with 5000 leaves 1000 and sets
						// ammoCount[1] to 70; tapping an owned weapon just selects it.
						if (Global.isBuyWeapon[y] == false){
							Global.curScore -= weaponPrice[y];
							if (y > 0) Global.ammoCount[y-1] = ammoAmount[y-1];
						} 
						Global.curWeapon = weaponType[y];
						Global.isBuyWeapon[y] = true;
						
						lblDollar.setString(String.format("$%d", Global.curScore));
						
						// Opens ammo slot y - 1 by moving its padlock off screen and its button
						// into the second row, then shows the check mark; slot 0 has no ammo, so
						// nothing is moved for it.
						if (y > 0) {
							lockBtn[Global.weaponCount + y - 1].setPosition(-100 * Global.scaled_width, -150 * Global.scaled_height);
							ammoBtn[y-1].setPosition( ((y - 1) * 75 + 47) * Global.scaled_width, 154 * Global.scaled_height);
							buyCheck[y].setVisible(true);
							buyCheck[y].setPosition((y * 75 + 56) * Global.scaled_width, 213 * Global.scaled_height);
						}
						break;
					}
				}
			}
			
		}
		
	}
	
	/**
	 * The only place btnBuy is re-enabled, so after a "not enough coin" popup the close button
	 * must be used before another purchase can go through.
	 */
	public void thingCancel(){
		isDoModal = false;
		setModal(false);
		btnBuy.setIsEnabled(true);
	}
	
	/**
	 * When the score is short, only the first label is set and btnBuy is disabled. modalIcon is
	 * stored before setModal(true) so the chosen ammo icon becomes visible with the popup.
	 */
	void buyAmmo(int i){
		if (isDoModal == false){
			modalIcon = ammoIcon[i];
			if (Global.curScore < ammoPrice[i]){
				modalLabel1.setString("not enough coin.");
				btnBuy.setIsEnabled(false);
			}
			else {
				modalLabel1.setString(ammoLabel1[i]);
				modalLabel2.setString(ammoLabel2[i]);
				modalLabel3.setString(ammoLabel3[i]);
			}
			setModal(true);
		}
	}
	
	/**
	 * Menu items call methods by name with no arguments, so each ammo slot needs its own public
	 * wrapper.
	 */
	public void buyAmmo_0(){
		buyAmmo(0);
	}
	
	public void buyAmmo_1(){
		buyAmmo(1);
	}
	
	public void buyAmmo_2(){
		buyAmmo(2);
	}
	
	public void buyAmmo_3(){
		buyAmmo(3);
	}
	
	public void buyAmmo_4(){
		buyAmmo(4);
	}
	
	void buyWeapon(int i) {
		
		if (isDoModal == false) {
			// The price lines show when the score covers the price or the weapon is already owned;
			// an owned weapon is then selected at no cost.
			if (Global.curScore < weaponPrice[i] && Global.isBuyWeapon[i] == false){
				modalLabel1.setString("not enough coin.");
				btnBuy.setIsEnabled(false);
			} else {
				modalLabel1.setString(weaponLabel1[i]);
				modalLabel2.setString(weaponLabel2[i]);
				modalLabel3.setString(weaponLabel3[i]);
				modalLabel4.setString(weaponLabel4[i]);
			}
			// Stored after the labels are set, but before setModal(true), which makes this icon
			// visible.
			modalIcon = weaponIcon[i];
			setModal(true);
		}
	}
	
	/**
	 * One wrapper per weapon slot, reached through the "buyWeapon_%d" names built in the
	 * constructor.
	 */
	public void buyWeapon_0(){
		buyWeapon(0);
	}
	
	public void buyWeapon_1(){
		buyWeapon(1);
	}
	
	public void buyWeapon_2(){
		buyWeapon(2);
	}
	
	public void buyWeapon_3(){
		buyWeapon(3);
	}
	
	public void buyWeapon_4(){
		buyWeapon(4);
	}
	
	public void buyWeapon_5(){
		buyWeapon(5);
	}
	
	/**
	 * The 200 price here matches the fixed cost and check applied in thingBuy.
	 */
	public void buyHealth(){
		
		if (isDoModal == false){
			modalIcon = healthIcon;
			if (Global.curScore < 200){
				modalLabel1.setString("not enough coin.");
				btnBuy.setIsEnabled(false);
			} else {
				modalLabel1.setString("Price: $200");
				modalLabel2.setString("20% Health Regeneration.");
			}
			
			setModal(true);
		}
		
	}
	
	/**
	 * Sets the shared static flag, then pops this scene to return to the scene beneath; onExit
	 * then removes this layer's children.
	 */
	public void resume(){
		isReleasable = true;
		CCDirector.sharedDirector().popScene();
	}
	
	/**
	 * Shows or hides every popup part together, including the chosen icon. Hiding resets all four
	 * labels, so an ammo popup, which writes only three lines, never shows a weapon's leftover
	 * fourth line. Resume is disabled while the popup is open.
	 */
	void setModal(boolean isModal) {
		isDoModal = isModal;
		modalView.setVisible(isModal);
		modalLabel1.setVisible(isModal);
		modalLabel2.setVisible(isModal);
		modalLabel3.setVisible(isModal);
		modalLabel4.setVisible(isModal);
		modalMenu.setVisible(isModal);
		if (modalIcon != null){
			modalIcon.setVisible(isModal);
		}
		
		if (!isModal) {
			modalLabel1.setString("   ");
			modalLabel2.setString("   ");
			modalLabel3.setString("   ");
			modalLabel4.setString("   ");
		}
		
		resumeBtn.setIsEnabled(!isModal);
	}
	
	/**
	 * Static, so it is shared by every instance; in this class it is only ever set to true, in
	 * resume.
	 */
	static boolean isReleasable = false;
	CCMenuItemImage resumeBtn;
	
	CCMenuItemImage[] lockBtn;
	
	CCMenuItemImage[] weaponBtn;
	CCSprite[] buyCheck;
	
	CCMenuItemImage[] ammoBtn;
	/**
	 * Identifies the pending purchase by object identity; null until the first item is tapped.
	 */
	CCSprite modalIcon = null;
	
}
