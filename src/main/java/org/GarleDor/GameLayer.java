/*
 * Runs one round of a turret shooter as a cocos2d layer. It builds every sprite and a fixed pool
 * of planes, soldiers and explosions up front, then drives play from doneGame, which is scheduled
 * every 0.03 s. Each tick spawns planes from the pool, moves all active objects, handles the
 * called-in bomb, refreshes the HUD and sets tower damage from Global.health, and switches to the
 * game-over scene once health falls below zero or the score passes 50000. Touches go through
 * hitProcess, which aims the turret sprite and tests hits. Score, health, weapon and ammo live in
 * Global and are shared with the other screens.
 */
package org.GarleDor;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.particlesystem.CCParticleRain;
import org.cocos2d.particlesystem.CCParticleSmoke;
import org.cocos2d.particlesystem.CCParticleSnow;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Pooled objects are reused by checking and resetting their busy flag rather than being created
 * per spawn, so list sizes and index ranges are fixed once the constructor ends.
 */
public class GameLayer extends CCLayer {

	/**
	 * One menu button per weapon, sized Global.weaponCount; only the current weapon's button sits
	 * on screen at (459,271) scaled, and the rest are parked off-screen at (-150,-100).
	 */
	CCMenuItemImage turretBtn[];
	/**
	 * Three bunker images indexed by tower state; exactly one is visible once setTowerState has
	 * run.
	 */
	CCSprite sprtBunker[];
	CCSprite sprtAntennaTower[];
	/**
	 * These constants double as indexes into sprtBunker and sprtAntennaTower, so they must stay 0,
	 * 1 and 2.
	 */
	static private final int tower_ok = 0;
	static private final int tower_broken1 = 1;
	static private final int tower_broken2 = 2;
	/**
	 * Index of the bunker and antenna tower now shown; setTowerState hides this index before
	 * showing the new one.
	 */
	int towerState;
	CCSprite antenna1;
	/**
	 * Turret sprites laid out as weapon*10+frame, with ten aiming frames per weapon and 60 slots
	 * in all; frame 9 is the resting pose shown after a weapon switch.
	 */
	CCSprite weapon[];
	/**
	 * Health bar, given Global.health on every tick.
	 */
	GameObject.Progress gameProgress;
	CCSprite crosshair;
	/**
	 * Bomb dropped by the friendly fighter; hidden until that fighter passes over the marker
	 * triangle, then it falls each tick.
	 */
	CCSprite bomb;
	float bombX;
	/**
	 * Marker placed over the soldier targeted by a bomb call; its y is also the height at which
	 * the falling bomb goes off. Parked at (-100,-250) scaled when no strike is pending.
	 */
	CCSprite triangle;

	/**
	 * Pool of 21 planes: indexes 0-19 hold two of each of ten types, and index 20 holds the single
	 * friendly fighter; addPlane and doneGame rely on that layout.
	 */
	ArrayList<GameObject.AirPlane> planeArray;
	/**
	 * Pool of 60 soldiers, ten of each of six types, scanned by addSoldier.
	 */
	ArrayList<GameObject.Soldier> soldierArray;
	/**
	 * Pool of 13 explosions: indexes 0-9 are soldier explosions and 10-12 plane explosions,
	 * matching the ranges searched in addExplosion.
	 */
	ArrayList<GameObject.Explosion> explosionArray;	
	/**
	 * Particle effect moved to the gun on each shot in hitProcess and put back off-screen at the
	 * end of every tick.
	 */
	CCParticleSystem emitter;
	/**
	 * Made visible at the bunker only in the branch where health has dropped below zero.
	 */
	CCParticleSmoke emitterSmoke;
	CCParticleRain emitterRain;
	CCParticleSnow emitterSnow;
	// game time (counter : 30 ms)
	int nGameTime;
	/**
	 * Score label; refreshed every tick and also right after each score change.
	 */
	CCLabel lblDollar;
	CCLabel lblAmmoCnt;
	/**
	 * Raw resource of the looping background track, chosen from Global.gameType.
	 */
	int bgMusicResID;
	/**
	 * Ticks since the game-over condition first held; the scene switches when this reaches 30.
	 */
	int m_GameOverCnt;
	CCMenu pauseMenu;
	// menu event-related
	CGPoint prevPoint = CGPoint.make(0, 0);
	/**
	 * Copy of Global.curWeapon as last applied to the HUD. doneGame compares the two to detect a
	 * switch, and hitProcess reads this copy for its hit rules.
	 */
	int curWeapon;
	/**
	 * Index into weapon of the turret sprite currently visible.
	 */
	private int prevWeaponAngleNumber;

	/**
	 * Set by turretBomb and consumed by drawSoldier, which takes the first shooting soldier it
	 * reaches as the bomb target.
	 */
	boolean isCallBomb;
	/**
	 * Set by turretBomb and consumed at the next spawn tick in doneGame, once a target exists.
	 */
	boolean isCallPlaneFriend;
	/**
	 * Soldier marked for the bomb strike, or null when none is pending; turretBomb refuses new
	 * calls while it is set.
	 */
	GameObject.Soldier redSoldier;
	/**
	 * Ticks between plane spawns: 75 on easy, 50 on medium, 35 otherwise. At 0.03 s per tick that
	 * is about 2.25 s, 1.5 s and 1.05 s.
	 */
	int m_spawnPeriod;
	int m_nBulletCnt;
	
	/**
	 * Builds the whole scene before the first tick. Arrays are allocated before displayFixedObject
	 * and loadMenu fill them, and soldiers and explosions are created parked at (-500,-500)
	 * scaled. Music then starts and doneGame is scheduled.
	 */
	public GameLayer() {
		super();
		// in case that previous scene did not release textures, we remove all textures
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		
		// Lets this layer receive the ccTouches callbacks below.
		isTouchEnabled_ = true;
		
		if( Global.gameType == Global.city_assault || Global.gameType == Global.blizzard )
			bgMusicResID = R.raw.intro;
		else bgMusicResID = R.raw.intro2;
		// Must be allocated before loadMenu, which fills it and passes six entries to the menu.
		turretBtn = new CCMenuItemImage[Global.weaponCount];		
		// Both arrays must exist before displayFixedObject fills them.
		sprtBunker = new CCSprite[3];
		sprtAntennaTower = new CCSprite[3];				
		displayFixedObject();			
        
		// menu operation
		loadMenu();				
		
		// game object loading
		
		// crosshair
		crosshair = CCSprite.sprite("crosshair.png");
		crosshair.setScaleX(Global.scaled_width);
		crosshair.setScaleY(Global.scaled_height);
		crosshair.setPosition(Global.camera_width/2, Global.camera_height/2);
		addChild(crosshair, 3);
		// Each texture is dropped from the shared cache right after its sprite is created; the
		// same pattern repeats for every sprite below.
		CCTextureCache.sharedTextureCache().removeTexture(crosshair.getTexture());

		// bomb
		bomb = CCSprite.sprite("bomb-aero.png");
		bomb.setScaleX(Global.scaled_width);
		bomb.setScaleY(Global.scaled_height);
		bomb.setVisible(false);
		addChild(bomb, 3);
		CCTextureCache.sharedTextureCache().removeTexture(bomb.getTexture());

		// triangle
		triangle = CCSprite.sprite("pointing_triangle.png");
		triangle.setScaleX(Global.scaled_width);
		triangle.setScaleY(Global.scaled_height);
		// Off-screen parking spot, reused when a bomb strike ends.
		triangle.setPosition(-100*Global.scaled_width, -250*Global.scaled_height);
		addChild(triangle, -4);
		CCTextureCache.sharedTextureCache().removeTexture(triangle.getTexture());
		
		// air plane
		planeArray = new ArrayList<GameObject.AirPlane>();
		// Two rounds of ten types give indexes 0-19; the friendly fighter is appended after the
		// loop at index 20.
		for( int i = 0; i < 2; i++ )
		{
			GameObject.AirPlane plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.blimp_01, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.blimp_02, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.blimp_03, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.bomber, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.fighter, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.gunner, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.helicopter_01, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.helicopter_02, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.helicopter_03, this);
			planeArray.add(plane);
			plane = new GameObject.AirPlane();
			plane.initAirPlane(Global.falcon, this);
			planeArray.add(plane);
		}				
		GameObject.AirPlane plane = new GameObject.AirPlane();
		plane.initAirPlane(Global.fighter_friend, this);
		planeArray.add(plane);
		
		// soldier
		soldierArray = new ArrayList<GameObject.Soldier>();
		// Six types per round over ten rounds gives the 60 soldiers that addSoldier scans by fixed
		// bound.
		for( int i = 0; i < 10; i++ )
		{		
			GameObject.Soldier soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.big_01, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);		
			soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.big_02, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);			
			soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.small_01, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);
			soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.small_02, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);
			soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.tall_01, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);
			soldier = new GameObject.Soldier();
			soldier.initSoldier(Global.tall_02, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			soldierArray.add(soldier);
		}
		// explosion
		explosionArray = new ArrayList<GameObject.Explosion>();
		// Soldier explosions come first (0-9), then plane explosions (10-12); addExplosion
		// searches by these index ranges.
		for( int i = 0; i < 10; i++ )
		{			
			GameObject.Explosion exp = new GameObject.Explosion();
			exp.initExplosion(Global.exp_soldier, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			explosionArray.add(exp);
		}
		for( int i = 0; i < 3; i++ )
		{			
			GameObject.Explosion exp = new GameObject.Explosion();
			exp.initExplosion(Global.exp_plane, this, CGPoint.make(Global.scaled_width*(-500), Global.scaled_height*(-500)));
			explosionArray.add(exp);
		}

		nGameTime = 0;
		
		// The label text starts as spaces and is replaced on the first tick.
		lblDollar = CCLabel.makeLabel("    ", "Marker Felt", 20*Global.scaled_width);
		lblDollar.setAnchorPoint(0, 0.5f);
		lblDollar.setPosition(14*Global.scaled_width, Global.scaled_height*304);
		lblDollar.setColor(ccColor3B.ccc3(0, 255, 0));
		addChild(lblDollar, -4);
		CCTextureCache.sharedTextureCache().removeTexture(lblDollar.getTexture());
		
		CCSprite bullet = CCSprite.sprite("bullet.png");
		bullet.setScaleX(Global.scaled_width);
		bullet.setScaleY(Global.scaled_height);
		// Ammo icon on the HUD strip at y 304, between the two lines drawn in draw().
		bullet.setPosition(Global.scaled_width*173, Global.scaled_height*304);
		addChild(bullet, -4);
		CCTextureCache.sharedTextureCache().removeTexture(bullet.getTexture());
		
		lblAmmoCnt = CCLabel.makeLabel("    ", "Marker Felt", 20*Global.scaled_width);
		lblAmmoCnt.setAnchorPoint(0, 0.5f);
		lblAmmoCnt.setPosition(Global.scaled_width*188, Global.scaled_height*304);
		lblAmmoCnt.setColor(ccColor3B.ccc3(0, 0, 255));
		addChild(lblAmmoCnt, -4);
		CCTextureCache.sharedTextureCache().removeTexture(lblAmmoCnt.getTexture());
				
		// Kept off-screen until a shot moves it.
		emitter = CCParticleSun.node_2();
		addChild(emitter, -4);
		emitter.setStartSize(20);
		emitter.setPosition(-250*Global.scaled_width, -150*Global.scaled_height);
		CCTextureCache.sharedTextureCache().removeTexture(emitter.getTexture());

		emitterSmoke = (CCParticleSmoke)CCParticleSmoke.node_2();
		addChild(emitterSmoke, -4);
		emitterSmoke.setVisible(false);
		CCTextureCache.sharedTextureCache().removeTexture(emitterSmoke.getTexture());

		// Weather particles exist only for two game types; emitterSnow or emitterRain stays null
		// otherwise.
		if( Global.gameType == Global.blizzard )
		{
			emitterSnow = (CCParticleSnow)CCParticleSnow.node_2();
			addChild(emitterSnow, -4);
			CCTextureCache.sharedTextureCache().removeTexture(emitterSnow.getTexture());
		}
		else if( Global.gameType == Global.sand_storm )
		{
			emitterRain = (CCParticleRain)CCParticleRain.node_2();
			emitterRain.setEmissionRate(200);
			addChild(emitterRain, -4);
			CCTextureCache.sharedTextureCache().removeTexture(emitterRain.getTexture());
		}
				
		m_GameOverCnt = 0;
		isCallBomb = false;
		isCallPlaneFriend = false;
		redSoldier = null;
		
		m_spawnPeriod = 0;
		if( Global.gameLevel == Global.level_easy )
			m_spawnPeriod = 75;
		else if( Global.gameLevel == Global.level_medium )
			m_spawnPeriod = 50;
		else m_spawnPeriod = 35;
		
        // mediaPlayer is static; back() and the game-over branch stop, release and null it.
        mediaPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), bgMusicResID);
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(1.0f, 1.0f);
        
		mediaPlayer.start();
		
        // The tick handler is looked up by the name "doneGame", so renaming that method breaks the
        // game loop.
        schedule("doneGame", 0.030f);
	}
	
	@Override
	public void onExit()
	{
		// Teardown happens only when isReleasable is true. bullet() clears it before pushing the
		// armory scene, so this layer's children survive while the armory is shown.
		if( ArmoryLayer.isReleasable )
		{
			gameRemove();
			removeAllChildren(true);
		}
		
		super.onExit();
	}
	
	/**
	 * Draws two full-width lines at y 292 and 319 (scaled) around the HUD strip, before the
	 * children. 292 is also the top limit for shots in hitProcess.
	 */
	public void draw( GL10 gl )
	{
		gl.glEnable(GL10.GL_LINE_SMOOTH);	
		// draw line
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.make(0, 292*Global.scaled_height), CGPoint.make(Global.camera_width, 292*Global.scaled_height));
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.make(0, 319*Global.scaled_height), CGPoint.make(Global.camera_width, 319*Global.scaled_height));
		
		super.draw(gl);
	}
	
	/**
	 * Reuses the first free soldier of the requested type among the 60 pooled. If all ten of that
	 * type are busy, the spawn is dropped silently.
	 */
	void addSoldier( int nSoldierName, CGPoint pt )
	{
		int i = 0;
		for( i = 0; i < 60; i++ )
		{
			GameObject.Soldier soldier = soldierArray.get(i);
			if( soldier.busy == false && soldier.m_type == nSoldierName )
			{
				soldier.init( pt );
				break;
			}
		}
	}
	
	/**
	 * Advances every active plane, then handles the bomb release, soldier drops and removal for
	 * each one.
	 */
	void drawPlane()
	{	
		for( int i = 0; i < planeArray.size(); i++ )
		{
			GameObject.AirPlane plane = planeArray.get(i);
			if( plane.busy == false ) continue;
			
			// moving plane
			plane.flyingPlane();
			
			// Only the friendly fighter releases the bomb, and only while a target is marked and
			// no bomb is already falling.
			if( redSoldier != null && bomb.getVisible() == false && plane.m_type == Global.fighter_friend )
			{
				CGRect rtPlane = CGRect.make(plane.m_sprt.getPosition().x-plane.m_sprt.getContentSize().width/2.0f*Global.scaled_width, plane.m_sprt.getPosition().y-plane.m_sprt.getContentSize().height/2.0f*Global.scaled_height, 
						plane.m_sprt.getContentSize().width*Global.scaled_width, plane.m_sprt.getContentSize().height*Global.scaled_height);
				// The y passed is the rectangle's own origin, so the test is effectively whether
				// the triangle's x lies within the plane's width.
				if( rtPlane.contains( triangle.getPosition().x, rtPlane.origin.y ) )
				{
					// The bomb keeps the x set when the target was marked and starts falling from
					// the plane's height.
					bomb.setPosition(bomb.getPosition().x, plane.m_sprt.getPosition().y);
					bomb.setVisible( true );
				}
			}
			
			if( plane.isEnableDropping() )
			{
				// A random soldier type from 0 to soldierCount-1 is spawned 17 units (scaled)
				// below the plane.
				addSoldier( (int)(Math.round(Math.random()*10000))%Global.soldierCount, CGPoint.make(plane.m_sprt.getPosition().x, plane.m_sprt.getPosition().y-17*Global.scaled_height));
			}
			if( plane.isEnableRemove() )
			{
				plane.remove();
			}
		}
	}


	/**
	 * Moves active soldiers. A shooting soldier damages the bunker each tick and may become the
	 * bomb target.
	 */
	void drawSoldier()
	{
		for( int i = 0; i < soldierArray.size(); i++ )
		{
			GameObject.Soldier soldier = soldierArray.get(i);
			if( soldier.busy == false ) continue;

			// moving soldier
			soldier.movingSoldier();

			// process when soldier is shooting
			if( soldier.m_state == Global.soldier_shooting )
			{
				// 0.1 per shooting soldier per tick; three shooters over 100 ticks cost 30 health.
				Global.health -= 0.1f;			
				// Only one soldier takes the mark, because the flag is cleared at once.
				if( isCallBomb )
				{
					isCallBomb = false;
					// Places the triangle 9 units outward from the screen centre and 29 units
					// above the soldier.
					if( soldier.m_sprtMan.getPosition().x < Global.camera_width/2 )
						triangle.setPosition( soldier.m_sprtMan.getPosition().x-9*Global.scaled_width, soldier.m_sprtMan.getPosition().y+29*Global.scaled_height );
					else triangle.setPosition( soldier.m_sprtMan.getPosition().x+9*Global.scaled_width, soldier.m_sprtMan.getPosition().y+29*Global.scaled_height );
					redSoldier = soldier;
					// The bomb waits, invisible, at the soldier's x and y 333 (scaled) until
					// drawPlane releases it.
					bomb.setPosition( soldier.m_sprtMan.getPosition().x, 333*Global.scaled_height );
				}
			}
			
			if( soldier.isEnableRemove() )
			{
				soldier.remove();
			}
		}
	}
	
	/**
	 * Advances active explosions and frees those whose animation reports removable.
	 */
	void drawExplosion()
	{
		for( int i = 0; i < explosionArray.size(); i++ )
		{
			GameObject.Explosion exp = explosionArray.get(i);
			if( exp.busy == false ) continue;
			
			// animate explosion
			exp.drawExplosion();
			if( exp.isRemoveable() )
			{
				exp.remove();
			}
		}
	}
	
	/**
	 * Starts the first free plane of the given type among indexes 0-19, so the friendly fighter at
	 * 20 is never taken here. The call does nothing if both planes of that type are busy.
	 */
	void addPlane( int planeType )
	{
		// get the index where isBusy flag is NO...
		int nIndex = 0;
		for( nIndex = 0; nIndex < 20; nIndex++ )
		{
			GameObject.AirPlane plane = planeArray.get(nIndex);
			if( plane.busy == false && plane.m_type == planeType )
			{
				plane.init();
				break;
			}
		}
	}
	
	/**
	 * Tick handler. Because nGameTime is reset to 0 whenever it is a multiple of m_spawnPeriod, it
	 * counts 0 to m_spawnPeriod-1 and spawns on the very first tick; with period 50, spawns come
	 * at ticks 0, 50, 100 and so on. Order matters: drawPlane can release the bomb moved later in
	 * this tick, and the health bar and tower state read health after drawSoldier has lowered it.
	 */
	public void doneGame( float dt )
	{
		// spawn planes every m_spawnPeriod ticks
		if( nGameTime%m_spawnPeriod == 0 )
		{
			// initialize nGameTime
			nGameTime = 0;
			
			// create plane sprite, fly, drop soldier, etc
			if( isCallPlaneFriend && redSoldier != null )
			{
				// call friend !!! ( fighter & bomb )
				planeArray.get(20).init();
				// The friendly fighter at index 20 replaces this tick's random spawn. Calling it
				// costs 100 score, floored at zero: 250 becomes 150, and 80 becomes 0.
				isCallPlaneFriend = false;
				if( Global.curScore > 100 )
					Global.curScore -= 100;
				else Global.curScore = 0;
			}
			else
			{
				// get random value
				int nRnd = (int)(Math.round(Math.random()*10000))%(Global.airplaneCount-1);
				// The modulus airplaneCount-1 gives types 0 to airplaneCount-2, so the highest
				// type index is never picked here.
				addPlane( nRnd );
			}
			// Medium and hard add a second random plane on the same tick.
			if( Global.gameLevel == Global.level_medium || Global.gameLevel == Global.level_hard )
			{
				// add one more plane
				int nRnd = (int)(Math.round(Math.random()*10000))%(Global.airplaneCount-1);
				addPlane( nRnd );
			}
		}
		
		// change weapon operation
		if( curWeapon != Global.curWeapon )
		{
			// Applies a change of Global.curWeapon made since the last tick: the old button goes
			// off-screen, the new one is shown, and the turret resets to frame 9 of the new
			// weapon.
			turretBtn[curWeapon].setPosition(-150*Global.scaled_width, -100*Global.scaled_height);
			curWeapon = Global.curWeapon;			
			turretBtn[curWeapon].setPosition(459*Global.scaled_width, 271*Global.scaled_height);
			weapon[prevWeaponAngleNumber].setVisible(false);
			prevWeaponAngleNumber = Global.curWeapon*10+9;
			weapon[prevWeaponAngleNumber].setVisible(true);
		}
                
		// set ammo count
		if( Global.curWeapon == Global.weapon_standard )
			lblAmmoCnt.setString("x \u00b0\u20ac");
		else lblAmmoCnt.setString(String.format("x %d", Global.ammoCount[Global.curWeapon-1]));
		
		// set score
		lblDollar.setString(String.format("$%d", Global.curScore));		
        
		// draw plane
		drawPlane();
		drawSoldier();
		drawExplosion();
		
		// Falls 4 units (scaled) per tick; once it passes below the triangle, the strike resolves.
		if( bomb.getVisible() )
		{
			bomb.setPosition(bomb.getPosition().x, bomb.getPosition().y-4*Global.scaled_height);
			if( bomb.getPosition().y < triangle.getPosition().y)
			{
				// Ends the strike and clears the mark so turretBomb accepts calls again. The blast
				// then destroys active soldiers within 47 units (scaled) of the bomb's x.
				bomb.setVisible(false);
				triangle.setPosition(Global.scaled_width*(-100), -250*Global.scaled_height);
				// The marked soldier may have been shot already, or freed and sent down again elsewhere.
				if( redSoldier.busy && redSoldier.m_sprtMan.getPosition().x == bomb.getPosition().x )
					destroySoldier(redSoldier);	
				redSoldier = null;			
				// nCount caps blast kills at three, taken in pool order rather than by distance.
				int nCount=3;
				for( int i = 0; i < soldierArray.size() && nCount != 0; i++ )
				{
					GameObject.Soldier soldier = soldierArray.get(i);
					if( soldier.busy == false ) continue;
					if( Math.abs(bomb.getPosition().x-soldier.m_sprtMan.getPosition().x) < 47*Global.scaled_width )
					{
						destroySoldier(soldier);
						nCount--;
					}
				}
			}		
		}
		
		gameProgress.setValue( Global.health );
		// Either a loss (health below zero) or a score above 50000 ends the round; the tower is
		// shown wrecked only in the loss case.
		if( Global.health < 0 || Global.curScore > 50000 )
		{
			if( Global.health < 0 )
			{
				setTowerState(tower_broken2);
				emitterSmoke.setVisible(true);
				emitterSmoke.setPosition((float)Global.camera_width/2, 104*Global.scaled_height);			
			}

			// The end screen follows 30 ticks (about 0.9 s) later; the == test makes the switch
			// happen on one tick only.
			m_GameOverCnt++;
			if(  m_GameOverCnt == 30 )
			{
				// The static player is stopped, released and nulled here, as in back().
				mediaPlayer.stop();
		        /* Release the Mediaplayer */
		        mediaPlayer.release();
		        mediaPlayer = null;
				// process ended level or health = 0
				CCScene scene = CCScene.node_2();
				scene.addChild(new GameOverLayer(), -1);
				CCDirector.sharedDirector().replaceScene(scene);
				System.gc();
			}
		}		
		else if( Global.health < 50 )
		{
			// setTowerState runs every tick; repeating the same state hides and re-shows the same
			// sprites, leaving them unchanged.
			setTowerState(tower_broken1);
		}
		else
		{
			setTowerState(tower_ok);
		}
		
		// Picks an antenna frame that ping-pongs. nGameTime%29 values 0-14 map to themselves, and
		// 15-28 map to 14 down to 1; for example, 20 gives frame 9. The frame is 29x25 at x =
		// ix*29. Since nGameTime resets each spawn period, the cycle restarts then too.
		int ix = 0;
		if( nGameTime%29 < 15 ) ix = nGameTime%29;
		else ix = 29-(nGameTime%29);
		antenna1.setTextureRect( ix*29, 0, 29, 25, false );
		
		nGameTime++;
		
		// Parks the shot effect each tick, so particles placed by hitProcess stay at the gun for
		// at most one tick.
		emitter.setPosition(-200*Global.scaled_width, -150*Global.scaled_height);
	}
	
	/**
	 * Switches the visible bunker and antenna tower. The broken2 state also hides the small
	 * antenna and the turret sprite; any other state shows them again.
	 */
	void setTowerState( int state )
	{
		sprtBunker[towerState].setVisible(false);
		sprtAntennaTower[towerState].setVisible(false);
		towerState = state;
		sprtBunker[towerState].setVisible(true);
		sprtAntennaTower[towerState].setVisible(true);
		if( towerState == tower_broken2 )
		{
			antenna1.setVisible(false);
			weapon[prevWeaponAngleNumber].setVisible(false);
		}
		else
		{
			antenna1.setVisible(true);
			weapon[prevWeaponAngleNumber].setVisible(true);
		}	
	}
	
	/**
	 * Starts the first free explosion in the index range for its type. If all three plane or all
	 * ten soldier explosions are busy, nothing is shown; other type values do nothing.
	 */
	void addExplosion( int nType, CGPoint pt )
	{
		int i = 0;
		if( nType == Global.exp_plane )
		{
			for( i = 10; i < 13; i++ )
			{
				GameObject.Explosion exp = explosionArray.get(i);
				if( exp.busy == false )
				{
					exp.init( pt );
					return;
				}
			}
		}
		else if( nType == Global.exp_soldier )
		{
			for( i = 0; i < 10; i++ )
			{
				GameObject.Explosion exp = explosionArray.get(i);
				if( exp.busy == false )
				{
					exp.init( pt );
					return;
				}
			}
		}
	}
	
	/**
	 * Scores a kill (small 20, tall 15, others 10) and refreshes the label at once. It then places
	 * a soldier explosion at the soldier and frees the soldier.
	 */
	void destroySoldier( GameObject.Soldier soldier )
	{
		if( soldier.m_type == Global.small_01 || soldier.m_type == Global.small_02 ) Global.curScore += 20;
		else if( soldier.m_type == Global.tall_01 || soldier.m_type == Global.tall_02 ) Global.curScore += 15;
		else Global.curScore += 10;
		lblDollar.setString(String.format("$%d", Global.curScore));
		addExplosion( Global.exp_soldier, soldier.m_sprtMan.getPosition() );
		soldier.remove();
	}
	
	/**
	 * Handles one shot at a GL-space point. It aims the turret sprite and moves the shot effect,
	 * then applies a missile hit to planes or a weapon hit to soldiers and their brolly sprites.
	 */
	void hitProcess( CGPoint touchPoint )
	{
		// Shots count only between y 65 and 292 (scaled); touches on the HUD strip above or the
		// ground below are ignored, with no aiming.
		if( touchPoint.y > 292*Global.scaled_height || touchPoint.y < 65*Global.scaled_height ) return;
		
		crosshair.setPosition( touchPoint );
		
		// Points on the right half are mirrored to the left half and the sprite is flipped, so ten
		// frames cover both sides.
		CGPoint myPt = CGPoint.make(touchPoint.x, touchPoint.y);
		boolean flipX = false;
		if( myPt.x > Global.camera_width/2 )
		{
			flipX = true;
			myPt.x = Global.camera_width-myPt.x;
		}
		
		// nIx is the column from the left edge in twentieths of the width, from 0 to 10; the exact
		// centre gives 10 and is clamped to 9. nIy is the row in 40-unit bands above 65, from 0 to
		// 5 for accepted shots.
		int nIx = (int)(myPt.x/Global.camera_width*20);
		float yUnit = 40*Global.scaled_height;
		int nIy = (int)((myPt.y-65*Global.scaled_height)/yUnit);
		
		if( nIx == 10 ) nIx = 9;
				
		// Since rows are 20 wide, nIdx%10 equals nIx, so the frame depends only on horizontal
		// distance from the edge. A touch at a quarter of the width gives nIx 5 and frame 5 of the
		// current weapon.
		int nIdx = nIy*20+nIx;
		if( nIdx > 89 ) nIdx = 80+nIx;
		weapon[prevWeaponAngleNumber].setVisible(false);
		
		prevWeaponAngleNumber = Global.curWeapon*10+nIdx%10;
		weapon[prevWeaponAngleNumber].setFlipX( flipX );
		weapon[prevWeaponAngleNumber].setVisible(true);
				
		// The effect moves 7 units per column from x 238 and 5 units per row above y 98.
		// Unflipped, nIx 2 and nIy 3 give (238+3*-7, 98+15) = (217, 113) before scaling.
		float xUnit = 7;
		if( weapon[prevWeaponAngleNumber].getFlipX() == false )
			xUnit = -xUnit;
		yUnit = 5;
		emitter.setPosition( (238+(5-nIx)*xUnit)*Global.scaled_width, (98+nIy*yUnit)*Global.scaled_height );
		
		// if weapon type is MISSILE, check collision with airplanes
		if( curWeapon == Global.weapon_missile )
		{
			// Missiles test planes first and skip the friendly fighter. The first plane hit gives
			// 30 points and ends the shot, so no soldier is hit as well.
			for( int i = 0; i < planeArray.size(); i++ )
			{
				GameObject.AirPlane plane = planeArray.get(i);
				if( plane.busy == false || plane.m_type == Global.fighter_friend ) continue;
				
				// Size comes from the texture rect scaled to the screen, centred on the sprite
				// position by its content size.
				CGRect objRect = CGRect.make(plane.m_sprt.getTextureRect());
				objRect.size.width *= Global.scaled_width;
				objRect.size.height *= Global.scaled_height;
				objRect.origin.x = plane.m_sprt.getPosition().x-plane.m_sprt.getContentSize().width*Global.scaled_width/2;
				objRect.origin.y = plane.m_sprt.getPosition().y-plane.m_sprt.getContentSize().height*Global.scaled_height/2;
				if( objRect.contains( touchPoint.x, touchPoint.y ) )
				{

					// play sound
					SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.aircraft_destroy_type_1);
					
					Global.curScore += 30;
					addExplosion( Global.exp_plane, plane.m_sprt.getPosition() );
					plane.remove();
					// show score
					lblDollar.setString(String.format("$%d", Global.curScore));
					return;
				}
			}
		}
		
		// check collision with soldier
		for( int i = 0; i < soldierArray.size(); i++ )
		{
			GameObject.Soldier soldier = soldierArray.get(i);
			// Free soldiers and those already falling cannot be hit.
			if( soldier.busy == false || soldier.m_state == Global.soldier_fall ) continue;
			// Standard, machine-gun and AK47 shots pass over soldiers in the shooting state; only
			// the other weapons can kill them.
			if( soldier.m_state == Global.soldier_shooting &&
					( curWeapon == Global.weapon_standard || curWeapon == Global.weapon_machinegun || curWeapon == Global.weapon_ak47 ) )
				continue;
			
			// Unlike the plane test, this rectangle is not scaled by Global.scaled_width or
			// scaled_height.
			CGRect objRect = CGRect.make(soldier.m_sprtMan.getTextureRect());
			objRect.origin.x = soldier.m_sprtMan.getPosition().x-soldier.m_sprtMan.getContentSize().width/2;
			objRect.origin.y = soldier.m_sprtMan.getPosition().y-soldier.m_sprtMan.getContentSize().height/2;
			if( objRect.contains( touchPoint.x, touchPoint.y ) )
			{
				destroySoldier(soldier);

				SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.soldier_death_01);

				// Flame hits every soldier under the point; the other weapons stop at the first
				// hit.
				if( curWeapon != Global.weapon_flame ) break;
			}
			else
			{
				// check for brolly
				objRect = CGRect.make(soldier.m_sprtBrolly.getTextureRect());
				objRect.origin.x = soldier.m_sprtBrolly.getPosition().x-soldier.m_sprtBrolly.getContentSize().width/2;
				objRect.origin.y = soldier.m_sprtBrolly.getPosition().y-soldier.m_sprtBrolly.getContentSize().height/2;
				if( objRect.contains( touchPoint.x, touchPoint.y ) )
				{
					// Hitting the brolly leaves the soldier alive but falling, for 5 points; later
					// shots skip falling soldiers.
					soldier.m_state = Global.soldier_fall;
					Global.curScore += 5;
					lblDollar.setString(String.format("$%d", Global.curScore));
					soldier.m_sprtBrolly.setVisible(false);			

					SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.soldier_death_02);

					if( curWeapon != Global.weapon_flame ) break;
				}
			}				
		}
	}
	
	/**
	 * Creates the scenery, the three hidden bunker and antenna pairs, the animated antenna, the
	 * health bar and all turret sprites. Art is picked by Global.gameType.
	 */
	void displayFixedObject()
	{
		// background
		String strBgName[] = { "city_mountains_map.png", "SandDesert_BG.png", "SnowField_BG.png"};
		// gameType indexes this three-entry array, so it must be 0, 1 or 2.
		CCSprite bg = CCSprite.sprite(strBgName[Global.gameType] );
		bg.setScaleX(Global.scaled_width);
		bg.setScaleY(Global.scaled_height);
		bg.setPosition(Global.camera_width/2, Global.camera_height/2);
		addChild(bg, -5);
		CCTextureCache.sharedTextureCache().removeTexture(bg.getTexture());
        
        // fence
		CCSprite fence = CCSprite.sprite(GameObject.fenceName[Global.gameType]);
		fence.setScaleX(Global.scaled_width);
		fence.setScaleY(Global.scaled_height);
		fence.setPosition(Global.camera_width/2, 50*Global.scaled_height);
		addChild(fence, -4);
		CCTextureCache.sharedTextureCache().removeTexture(fence.getTexture());
		
		// bunker
		for( int i = 0; i < 3; i++ )
		{
			sprtBunker[i] = CCSprite.sprite(GameObject.bunkerName[Global.gameType][i]);
			sprtBunker[i].setScaleX(Global.scaled_width);
			sprtBunker[i].setScaleY(Global.scaled_height);			
			sprtBunker[i].setPosition(Global.camera_width/2, 21*Global.scaled_height);
			sprtBunker[i].setVisible(false);
			addChild(sprtBunker[i], -4);
			CCTextureCache.sharedTextureCache().removeTexture(sprtBunker[i].getTexture());
			
			sprtAntennaTower[i] = CCSprite.sprite(GameObject.antennaName[Global.gameType][i]);
			sprtAntennaTower[i].setScaleX(Global.scaled_width);
			sprtAntennaTower[i].setScaleY(Global.scaled_height);	
			sprtAntennaTower[i].setPosition(Global.camera_width/2+70*Global.scaled_width, 38*Global.scaled_height);
			sprtAntennaTower[i].setVisible(false);
			addChild(sprtAntennaTower[i], -4);		
			CCTextureCache.sharedTextureCache().removeTexture(sprtAntennaTower[i].getTexture());
		}
		// towerState starts at tower_ok with every tower hidden; the first setTowerState call in
		// doneGame makes one visible.
		towerState = tower_ok;
		
		// antenna1
		antenna1 = CCSprite.sprite("antenna_small.png", CGRect.make(0, 0, 29*Global.scaled_width, 25*Global.scaled_height));
		antenna1.setScaleX(Global.scaled_width);
		antenna1.setScaleY(Global.scaled_height);
		antenna1.setPosition(Global.camera_width/2+73*Global.scaled_width, Global.scaled_height*69);
		addChild(antenna1, -2);
		CCTextureCache.sharedTextureCache().removeTexture(antenna1.getTexture());
		
		gameProgress = new GameObject.Progress();
		gameProgress.initProgress(CGPoint.make(328*Global.scaled_width, Global.scaled_height*304), this, -1);
		gameProgress.setValue(Global.health);
		
		// weapon
		weapon = new CCSprite[60];
		for( int i = 0; i < Global.weaponCount; i++ )
		{
			for( int j = 0; j < 10; j++ )
			{
				// weaponName entries are format strings that take the frame number j.
				weapon[i*10+j] = CCSprite.sprite( String.format(GameObject.weaponName[i], j) );
				weapon[i*10+j].setScaleX(Global.scaled_width);
				weapon[i*10+j].setScaleY(Global.scaled_height);
				weapon[i*10+j].setPosition(238*Global.scaled_width, Global.scaled_height*96);
				weapon[i*10+j].setVisible(false);
				addChild(weapon[i*10+j], -3);
				CCTextureCache.sharedTextureCache().removeTexture(weapon[i*10+j].getTexture());
			}
		}
		// Shows the resting frame of the weapon selected when the round starts.
		prevWeaponAngleNumber = Global.curWeapon*10+9;
		weapon[prevWeaponAngleNumber].setVisible(true);
	}
	
	/**
	 * Builds the HUD menu. Item callbacks are given as method names (pause, bullet, turretBomb,
	 * turret), so those methods must keep their names.
	 */
	void loadMenu()
	{
		// pause button
		CCMenuItemImage pauseBtn = CCMenuItemImage.item("pause_button.png", "pause_button.png", this, "pause" );
		pauseBtn.setScaleX(Global.scaled_width);
		pauseBtn.setScaleY(Global.scaled_height);
		pauseBtn.setPosition(470*Global.scaled_width, 13*Global.scaled_height);
		
		// bullet images
		CCMenuItemImage bulletBtn = CCMenuItemImage.item("bullet1.png", "bullet.png", this, "bullet");
		bulletBtn.setScaleX(Global.scaled_width);
		bulletBtn.setScaleY(Global.scaled_height);
		bulletBtn.setPosition(380*Global.scaled_width, Global.scaled_height*271);
		
		// turret bomb
		CCMenuItemImage turretBombBtn = CCMenuItemImage.item("turret_icon_bomb_hud.png", "turret_icon_bomb_hud.png", this, "turretBomb");
		turretBombBtn.setScaleX(Global.scaled_width);
		turretBombBtn.setScaleY(Global.scaled_height);
		turretBombBtn.setPosition(420*Global.scaled_width, Global.scaled_height*271);
		
		// turret images
		for( int i = 0; i < Global.weaponCount; i++ )
		{
			turretBtn[i] = CCMenuItemImage.item(GameObject.weaponBtnName[i], GameObject.weaponBtnName[i], this, "turret");
			turretBtn[i].setScaleX(Global.scaled_width);
			turretBtn[i].setScaleY(Global.scaled_height);
			if( i == Global.curWeapon ) 
                            turretBtn[i].setPosition(459*Global.scaled_width, Global.scaled_height*271);
			else turretBtn[i].setPosition(-150*Global.scaled_width, -100*Global.scaled_height);
		}
		
		// Lists turretBtn[0] to [5] directly, so Global.weaponCount must be at least six.
		CCMenu menu = CCMenu.menu(pauseBtn, bulletBtn, turretBombBtn, turretBtn[0], turretBtn[1], turretBtn[2], turretBtn[3], turretBtn[4], turretBtn[5]);
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}
	
	/**
	 * Opens a resume/menu overlay and pauses the music and the director. Calls made while already
	 * paused do nothing, so at most one pauseMenu is built at a time.
	 */
	public void pause()
	{
		// menu interface
		// pause layer
		if( CCDirector.sharedDirector().getIsPaused() == false )
		{
			CCMenuItemImage resumeBtn = CCMenuItemImage.item("bt_resume.png", "bt_resume_down.png", this, "resume");
			resumeBtn.setScaleX(Global.scaled_width);
			resumeBtn.setScaleY(Global.scaled_height);
			resumeBtn.setPosition(Global.camera_width/2, Global.camera_height*2/3);
			
			CCMenuItemImage menuBtn = CCMenuItemImage.item("bt_menu.png", "bt_menu_down.png", this, "back");
			menuBtn.setScaleX(Global.scaled_width);
			menuBtn.setScaleY(Global.scaled_height);
			menuBtn.setPosition(Global.camera_width/2, Global.camera_height/3);
			
			pauseMenu = CCMenu.menu(resumeBtn, menuBtn);
			pauseMenu.setPosition(0, 0);
			addChild(pauseMenu, 1);
			
			mediaPlayer.pause();

			CCDirector.sharedDirector().pause();
		}
	}
	
	/**
	 * Undoes pause(), removing the overlay built there.
	 */
	public void resume()
	{
		CCDirector.sharedDirector().resume();
		removeChild(pauseMenu, true);
		
		mediaPlayer.start();
	}
	
    /**
     * Static, so it is not tied to one layer; null after back() or game over until a new GameLayer
     * creates one.
     */
    static MediaPlayer mediaPlayer = null;

	/**
	 * Returns to the main menu. The director is resumed first because pause() left it paused; then
	 * the music is stopped and released.
	 */
	public void back()
	{
		CCDirector.sharedDirector().resume();

		mediaPlayer.stop();
        /* Release the Mediaplayer */
        mediaPlayer.release();
        mediaPlayer = null;		

        CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenu(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
		System.gc();
	}
	
	/**
	 * Opens the armory on top of this scene with pushScene rather than replacing it. Clearing
	 * isReleasable keeps onExit from tearing this layer down meanwhile.
	 */
	public void bullet()
	{
		ArmoryLayer.isReleasable = false;
				
		CCScene scene = CCScene.node_2();
		scene.addChild(new ArmoryLayer(), -1);
		CCDirector.sharedDirector().pushScene(scene);
	}
	
	/**
	 * Queues a bomb strike. isCallBomb lets drawSoldier mark the next shooting soldier, and
	 * isCallPlaneFriend then sends the friendly fighter at a spawn tick. If no soldier is
	 * shooting, both flags stay set until one is.
	 */
	public void turretBomb()
	{
		// Ignored while a strike is marked or its bomb is already falling.
		if( bomb.getVisible() || redSoldier != null ) return;
		isCallBomb = true;
		isCallPlaneFriend = true;

		SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bomb_selection);
	}
	
	/**
	 * Cycles to the next bought weapon above the current one, up to weapon_missile, else wraps to
	 * the standard weapon. With current 2 and only 4 bought above it, the result is 4; from
	 * weapon_missile it always wraps. Only Global.curWeapon changes here; the curWeapon field
	 * follows at the next doneGame tick.
	 */
	public void turret()
	{
		int n;
			
		SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click_change_wpn);

		// switch to the next bought weapon, wrapping around to the standard weapon
		turretBtn[Global.curWeapon].setPosition(-150*Global.scaled_width, -100*Global.scaled_height);
		for( n = Global.curWeapon+1; n < Global.weapon_missile+1; n++ )
		{
			if( Global.isBuyWeapon[n] )
			{
				Global.curWeapon = n;
				break;
			}
		}
		// n reaches weapon_missile+1 only when no bought weapon was found.
		if( n == Global.weapon_missile+1 ) Global.curWeapon = Global.weapon_standard;
		turretBtn[Global.curWeapon].setPosition(459*Global.scaled_width, Global.scaled_height*271);
		
		weapon[prevWeaponAngleNumber].setVisible(false);
		prevWeaponAngleNumber = Global.curWeapon*10+9;
		weapon[prevWeaponAngleNumber].setVisible(true);
	}
	
	//
	// Touches
	//
    @Override
    public boolean ccTouchesBegan(MotionEvent event) 
    {
    	// Fires one shot per touch-down, unless the game is paused or health is below zero.
    	// Weapons other than standard need ammo; ammoCount is indexed by curWeapon-1 because the
    	// standard weapon has no entry.
    	if( CCDirector.sharedDirector().getIsPaused() ) 
    		return super.ccTouchesBegan(event);

    	if( Global.health < 0 )
    		return super.ccTouchesBegan(event);
    	
    	// the touches are converted from screen coordinate to openGL coordinate
        CGPoint location = new CGPoint();
        // Only the first pointer is used; its screen position is converted to GL coordinates for
        // hitProcess.
        CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), location);
        
        // should check ammoCount
        if( Global.curWeapon != Global.weapon_standard )
        {
        	if( Global.ammoCount[Global.curWeapon-1] < 1 )
	        {
		    	SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click_change_wpn);
		    	return super.ccTouchesBegan(event);
	        }
        }
        
        // The sound is chosen from the curWeapon field, which can lag Global.curWeapon by up to
        // one tick after a switch.
        if( curWeapon == Global.weapon_standard )
        	SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.single_fire);
        else if( curWeapon == Global.weapon_shotgun )
        	SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shotgun_loop_02);
        else SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.single_fire);
        
        hitProcess( location );
        
        // One round of ammo is spent per shot, hit or miss, and the label shows the decremented
        // count.
        if( Global.curWeapon != Global.weapon_standard )
	        lblAmmoCnt.setString(String.format("x %d", --Global.ammoCount[Global.curWeapon-1]));
        
        // Remembers the shot point so drags are measured from here.
        prevPoint.set(location);
        
        return super.ccTouchesBegan(event);
    }
    
    /**
     * Drag fire is for continuous weapons only; standard, shotgun and missile ignore moves.
     */
    public boolean ccTouchesMoved(MotionEvent event) 
    {
    	if( CCDirector.sharedDirector().getIsPaused() ) 
    		return super.ccTouchesBegan(event);

    	if( Global.health < 0 )
    		return super.ccTouchesMoved(event);

    	CGPoint location = new CGPoint();
    	CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), location);  
    	
    	if( Global.curWeapon == Global.weapon_standard || Global.curWeapon == Global.weapon_shotgun || Global.curWeapon == Global.weapon_missile )
    		return super.ccTouchesMoved(event);    	
    	    	
        // should check ammoCount
    	if( Global.ammoCount[Global.curWeapon-1] < 1 )
        {
	    	SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click_change_wpn);
	    	return super.ccTouchesMoved(event);
        }
    	
    	// A new shot needs at least 23 units (scaled) of travel from the last shot. With
    	// scaled_width 1, a 30-unit drag fires once and resets the reference point.
    	float dist = CGPoint.ccpDistance( prevPoint, location );
		if( dist < 23*Global.scaled_width ) return super.ccTouchesMoved(event);
		
    	hitProcess( location );    	
    	
    	SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.single_fire);
	    
		lblAmmoCnt.setString(String.format("x %d", --Global.ammoCount[Global.curWeapon-1]));
    	
    	prevPoint.set(location);
    	
    	return super.ccTouchesMoved(event);
    }    
    
    /**
     * Clears the drag reference; the next touch-down sets it again before any drag fire.
     */
    public boolean ccTouchesEnded(MotionEvent event) 
    {
    	if( Global.health < 0 )
    		return super.ccTouchesEnded(event);

    	prevPoint.set(0, 0);
        
        return super.ccTouchesEnded(event);
    }
    
    /**
     * Detaches every weapon sprite and every pooled object's sprites, then empties the three
     * pools.
     */
    void gameRemove()
    {
    	for( int i = 0; i < 60; i++ )
    	{
    		removeChild(weapon[i], true);
    	}
    	while( planeArray.size() > 0 )
    	{
    		GameObject.AirPlane plane = planeArray.get(0);
    		removeChild(plane.m_sprt, true);
    		planeArray.remove(plane);
    	}
    	while( soldierArray.size() > 0 )
    	{
    		GameObject.Soldier soldier = soldierArray.get(0);
    		removeChild( soldier.m_sprtMan, true );
    		removeChild( soldier.m_sprtBrolly, true );
    		soldierArray.remove(soldier);
    	}
    	while( explosionArray.size() > 0 )
    	{
    		GameObject.Explosion explosion = explosionArray.get(0);
    		removeChild( explosion.m_sprt, true );
    		explosionArray.remove(explosion);
    	}
    }
}
