package org.GarleDor;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Static resource tables. Each is indexed by an id from Global, so the order and length of each
 * table must match those ids.
 */
public class GameObject
{
	/**
	 * Pixels moved per flyingPlane call before scaling, indexed by airplane type (Global.blimp_01
	 * to Global.fighter_friend). For example, a fighter moves 20 * scaled_width per frame.
	 */
	static int planeSpeed [] = { 5, 5, 5, 10, 20, 15, 10, 10, 10, 15, 40 }; // AirPlane's speed.
	/**
	 * Must never contain 0, because flyingPlane takes m_viewInx modulo this count. With every
	 * entry 1, m_viewInx stays 0.
	 */
	static int airplaneActionCount []= { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }; // Animation Count of Airplane objects.
	static String airplaneType []= { "blimp_01.png", "blimp_02.png", "blimp_03.png", "bomber.png", "fighter.png",
									  "gunner.png", "helicopter_01.png", "helicopter_02.png", "helicopter_03.png",
									  "falcon.png", "fighter_friendly.png"}; // AirPlane resource names
	static String soldierType []= { "soldier_big_01.png", "soldier_big_02.png", 
									  "soldier_small_01.png", "soldier_small_02.png",
									  "soldier_tall_01.png", "soldier_tall_02.png"} ; // Soldier object resource names.
	static String explosionType []= { "aircraft_explosion.png", "explosion_dead.png" }; // Explosion object resource names.
	/**
	 * Frame-name patterns in Global.weapon_* order. %04d takes a zero-padded frame number, so
	 * frame 1 gives "standard/standard_0001.png".
	 */
	static String weaponName []= { "standard/standard_%04d.png", "ak47/Ak47_%04d.png", "shotgun/Shotgun_%04d.png",
									"mashine/Mashine_%04d.png", "flame/Flame_%04d.png", "missile/Missile_%04d.png"}; // Weapon resource names
	/**
	 * Indexed by scene id (Global.city_assault, sand_storm, blizzard).
	 */
	static String fenceName []= {"fence-ok.png", "SandDesert_fence_ok.png", "SnowField_fence_ok.png"}; // fence resource names
	/**
	 * First index is the scene id. The second picks one of three images for that scene.
	 */
	static String bunkerName [][]={ {"cannon_bunker_01_a.png", "cannon_bunker_01_b.png", "cannon_bunker_01_c.png"},
									{"SandDesert_cannon_bunker_ok.png", "SandDesert_cannon_bunker_broken01.png", "SandDesert_cannon_bunker_broken02.png"},
									{"SnowField_cannon_bunker_ok.png", "SnowField_cannon_bunker_broken01.png", "SnowField_cannon_bunker_broken02.png"}}; // Bunker resource names
	/**
	 * Index 0 and 1 name the same image in every scene, so those two states look identical.
	 */
	static String antennaName [][]={ {"antenna_pole_a.png", "antenna_pole_a.png", "antenna_pole_b.png"},
									{"SandDesert_antenna_pole_ok.png", "SandDesert_antenna_pole_ok.png", "SandDesert_antenna_pole_broken.png"},
									{"SnowField_antenna_pole_ok.png", "SnowField_antenna_pole_ok.png", "SnowField_antenna_pole_brok.png"}}; // Antenna resource names.
	static String weaponBtnName []= { "turret_icon_standard_hud.png", "turret_icon_ak47_hud.png", "turret_icon_shotgun_hud.png",
								  		"turret_icon_machinegun_hud.png", "turret_icon_flame_hud.png", "turret_icon_missile_hud.png"}; // Weapon button resource names.
  
// AirPlane object class
	public static class AirPlane {
		CCSprite		m_sprt;                // sprite of AirPlane object
		CCLayer			m_parent;              // refer to game layer
		int			    m_type;                // AirPlane's type
		float		    m_speed;               // AirPlane's Speed 
		int			    m_MovingOrient;        // AirPlane's orientation to move.  1::Right->Left,  0::Left->Right 
		float		    m_Dist;                // The distance that the airplane has been flyed.
		float		    m_DropDist;            // Before AirPlane drops a soldier, it must fly a distance. This is that distance.
		int     		m_viewInx;             // Animation Index
		int     		m_ActionCnt;           // Count of animation of AirPlane object
		public boolean  			busy;                  // The status that you can use this object. 
		float  		    m_StartPos;           
		int			    m_SoldierCnt;          // Count of Soldiers that AirPlane will drop.
		float			m_flyDist;

		/**
		 * Runs once per pooled plane. It builds the sprite and parks it off-screen, and init()
		 * later activates it.
		 */
		void initAirPlane( int planeType, CCLayer parent )
		{
			busy = false;
			m_type = planeType;                
			m_parent = parent;

			m_sprt = CCSprite.sprite( airplaneType [m_type] );  // Create a sprite of airplane
			m_sprt.setScaleX( Global.scaled_width ); 
			m_sprt.setScaleY( Global.scaled_height ); 
			m_sprt.setPosition( -500* Global.scaled_width, -500* Global.scaled_height );     // Set position
			// z -3 draws the plane above soldiers (-4) and below parachutes (-2).
			m_parent.addChild( m_sprt, -3 );                 // Add the created sprite to parent layer.
			
			// Only the cache entry is dropped; the sprite keeps the texture object it already
			// holds.
			CCTextureCache.sharedTextureCache().removeTexture( m_sprt.getTexture() );
		}

		// you should set the status of the airplane if you want to use.
		void init()
		{
			busy = true;
			m_Dist = 0;             
			m_flyDist = 0;

			// cnt % 3 is 0, 1 or 2, so m_StartPos is 141, 188 or 235 (times scaled_width). No
			// soldier drops before the plane has flown that far.
			int cnt = (int) Math.round( Math.random() * 10000 );
			m_StartPos = ( cnt % 3 * 47 + 141 ) * Global.scaled_width;

			switch ( m_type ){
				case Global.blimp_01:
				case Global.blimp_02:
				case Global.blimp_03:
					SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), 
							R.raw.blimp_loop_01 );
					break;
				case Global.helicopter_01:
				case Global.helicopter_02:
				case Global.helicopter_03:
					SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), 
							R.raw.helicopter_loop_01 );
					break;
				// Any other plane type uses the blimp loop.
				default:
					SoundEngine.sharedEngine().playEffect( CCDirector.sharedDirector().getActivity().getApplicationContext(), 
							R.raw.blimp_loop_01 );
					break;
			}

			// Gives 0 or 1, matching Global.L2R and Global.R2L.
			m_MovingOrient = (int)Math.round( Math.random() * 10000 ) % 2;
			m_speed = planeSpeed[m_type] * Global.scaled_width;

			// Harder levels are faster, carry more soldiers and need less distance between drops.
			// For example, a bomber on hard moves (10 + 5) * scaled_width per frame.
			if( Global.gameLevel == Global.level_easy )
			{
				m_SoldierCnt = 6;
				m_DropDist = 47* Global.scaled_width;
			}
			else if( Global.gameLevel == Global.level_medium )
			{
				m_speed += 2* Global.scaled_width;
				m_SoldierCnt = 7;
				m_DropDist = 38* Global.scaled_width;
			}
			else
			{
				m_speed += 5* Global.scaled_width;
				m_SoldierCnt = 8;
				m_DropDist = 28* Global.scaled_width;
			}

			m_ActionCnt = airplaneActionCount[ m_type ];
			// Pooled sprites may still be flipped from an earlier run, so flipping is reset before
			// the direction is applied.
			m_sprt.setFlipX( false );
			if( m_MovingOrient == Global.L2R ){
				// Start points lie just outside the bounds used by isEnableRemove (-100 and 563).
				// A plane therefore flies across the full width before it can be removed.
				m_sprt.setPosition( -100* Global.scaled_width, 271* Global.scaled_height );
			}
			else{
				m_sprt.setPosition( 563* Global.scaled_width, 250* Global.scaled_height );
				m_sprt.setFlipX( true );
			}
		}

		// Send a message to player whether AirPlane object can drop a soldier.
		boolean isEnableDropping()
		{
			// A true result consumes one soldier and resets the spacing distance, so call this
			// once per possible drop. The friendly fighter never drops anything.
			if( m_flyDist > m_StartPos && m_SoldierCnt > 0 && m_Dist > m_DropDist && m_type != Global.fighter_friend )
			{
				m_Dist = 0;
				m_SoldierCnt --;
				return true;
			}
			else
				return false;
		}

		// Send a message to player whether AirPlane object can be removed to outside of scene from current scene.
		boolean isEnableRemove()
		{
			// Each direction is removable only past the far edge, which is the start point of the
			// opposite direction.
			if( ( m_sprt.getPosition().x < -100* Global.scaled_width && m_MovingOrient == Global.R2L ) ||
				( m_sprt.getPosition().x > 563* Global.scaled_width && m_MovingOrient == Global.L2R ) )
				return true;
			else
				return false;
		}

		// Control airplane object to flying
		void flyingPlane()
		{
			if( m_MovingOrient == Global.L2R )
				m_sprt.setPosition( m_sprt.getPosition().x + m_speed, m_sprt.getPosition().y );
			else
				m_sprt.setPosition( m_sprt.getPosition().x - m_speed, m_sprt.getPosition().y );

			// m_Dist restarts at every drop. m_flyDist only restarts in init().
			m_Dist += m_speed;
			m_flyDist += m_speed;
			m_viewInx = ( m_viewInx + 1 ) % m_ActionCnt;
   		}

		// Remove AirPlane object from current scene to outside.
		void remove()
		{
			// The sprite stays attached and is parked at -500 so the object can be reused from the
			// pool.
			busy = false;
			m_sprt.setPosition( -500* Global.scaled_width, -500* Global.scaled_height );
		}
	};

	// Explosion Animation
	public static class Explosion 
	{
		CCSprite                m_sprt;                // sprite of explosion
		CCLayer					m_parent;              // refer to game layer
		public boolean				busy;                  // The status which you can use this object
		int			 	        m_ActIx;	           // Animation Index	
		int                     m_type;		           // Animation's Type
		CGRect                  m_rect;                // Rect of Animation

        /**
         * Frame size depends on type: 65.5x50 for a plane explosion, 38x33 for a soldier.
         * explosionType is indexed by Global.exp_plane or exp_soldier.
         */
        void initExplosion(int nType, CCLayer parent, CGPoint pt )
		{
			busy = false;
            m_parent = parent;
            m_type = nType;
				
			if( m_type == Global.exp_plane )
				m_rect = CGRect.make( 0, 0, 65.5f, 50.0f );   // explosion of airplane
			else
				m_rect = CGRect.make( 0, 0, 38.0f, 33.0f );   // explosion of soldier

			m_sprt = CCSprite.sprite( explosionType [m_type], m_rect );
			m_sprt.setScaleX( Global.scaled_width ); 
			m_sprt.setScaleY( Global.scaled_height ); 
			m_sprt.setPosition( pt );
			// z 1 draws explosions above the planes and soldiers.
			m_parent.addChild( m_sprt, 1 );

			CCTextureCache.sharedTextureCache().removeTexture( m_sprt.getTexture() );
		}

		// If you want to use the object of explosion, yan should call this function.
        // and you should init the start position to explode as a parameter of this function.
		void init( CGPoint pt )
		{
			busy = true;
            m_ActIx = 0;
			m_sprt.setPosition( pt );
		}

		// Animation of Explosion.
        void drawExplosion()
		{
            // The sheet has 6 frames per row. For example, m_ActIx 7 maps to column 1, row 1.
            m_sprt.setTextureRect(m_rect.size.width * (m_ActIx % 6), m_rect.size.height * (m_ActIx / 6), m_rect.size.width, m_rect.size.height, false );
			m_ActIx ++;
		}

		// Before you release the object of explosion, you should call this function.
        boolean isRemoveable()
		{
            // True only after frames 0 to 10 have been drawn. Check it after each draw, because
            // past 11 it never reports true.
            if( m_ActIx == 11 )
                return true;
            else
                return false;
		}

		void remove()
		{
            busy = false;
			m_sprt.setPosition( -500* Global.scaled_width, -500* Global.scaled_height );
		}
	};

	/****************************************************** Soldier class ***********************************************************/
	public static class Soldier 
	{
		CCSprite                   m_sprtMan;                // Sprite of soldier object
		CCSprite                   m_sprtBrolly;             // Sprite of brolly
		CCLayer					   m_Parent;                 // Refer to parent layer.	
		public boolean				   busy;                     // Status if you can use this object      
		int			                m_ActIx;	             // Animation Index	
		int                         m_type;		             // Soldier Type
		int                         m_life;		             // soldier live								  
		float                       m_speed;	             // falling speed
		int						    m_state;                 // soldier state : {open,dropping,landing,fall,shooting,unknown}		
		CGRect                      m_manRect;               // Rect of sprtMan
		CGRect						m_brollyRect;            // Rect of sprtBrolly


		/**
		 * Man and parachute are separate sprites at z -4 and -2, so the plane (-3) draws between
		 * them.
		 */
		void initSoldier(int nType, CCLayer parent, CGPoint pt )
		{
			busy = false;
			m_Parent = parent;                
			m_type = nType;

			m_manRect = CGRect.make( 0, 0, 37.4f, 33.3f );
			m_brollyRect = CGRect.make( 0, 0, 56.25f, 50.0f );	
			m_sprtMan = CCSprite.sprite( soldierType [m_type], m_manRect );
			m_sprtMan.setScaleX( Global.scaled_width ); 
			m_sprtMan.setScaleY( Global.scaled_height ); 
			m_sprtMan.setPosition( pt );
			m_Parent.addChild( m_sprtMan , -4);

			CCTextureCache.sharedTextureCache().removeTexture( m_sprtMan.getTexture() );

			m_sprtBrolly = CCSprite.sprite( "parachute_type_01.png", m_brollyRect );
			m_sprtBrolly.setScaleX( Global.scaled_width ); 
			m_sprtBrolly.setScaleY( Global.scaled_height ); 
			m_sprtBrolly.setPosition( pt );
			m_Parent.addChild( m_sprtBrolly , -2);

			CCTextureCache.sharedTextureCache().removeTexture( m_sprtBrolly.getTexture() );
		}

		// if you want to use the object of Soldier, you should init the status of the object.
		void init( CGPoint pt )
		{
			busy = true;
			m_life = 1;		
			m_state = Global.soldier_open;
			m_ActIx = 0;

			if( Global.gameLevel == Global.level_easy )
				m_speed = 5* Global.scaled_height;
			else if( Global.gameLevel == Global.level_medium )
				m_speed = 7* Global.scaled_height;
			else 
				m_speed = 10* Global.scaled_height;

			// Rebuilt with the same sizes as in initSoldier, so every frame offset below uses
			// these fixed sizes.
			m_manRect = CGRect.make( 0, 0, 37.4f, 33.3f );
			m_brollyRect = CGRect.make( 0, 0, 56.25f, 50.0f );	
	
			m_sprtMan.setPosition( pt );
			m_sprtMan.setFlipX( false );
			m_sprtBrolly.setFlipX( false );

			// The parachute sits 9 units up-left of soldiers in the left half. In the right half
			// it sits up-right, and both sprites are mirrored.
			if( m_sprtMan.getPosition().x < Global.camera_width / 2 )
				m_sprtBrolly.setPosition( pt.x - 9*Global.scaled_width, pt.y + 25*Global.scaled_height );
			else{
				m_sprtBrolly.setPosition( pt.x + 9*Global.scaled_width, pt.y + 25*Global.scaled_height );
				m_sprtMan.setFlipX( true );
				m_sprtBrolly.setFlipX( true );
			}

			m_sprtBrolly.setVisible( true );
		}

		// Moves the soldier and advances his animation according to his state.
        void movingSoldier()
		{
			// Only these three states descend at m_speed. A falling soldier uses its own faster
			// drop, and a shooting soldier stays put.
			if( m_state == Global.soldier_open || m_state == Global.soldier_dropping || m_state == Global.soldier_landing ){
				m_sprtMan.setPosition( m_sprtMan.getPosition().x, m_sprtMan.getPosition().y - m_speed );
				m_sprtBrolly.setPosition( m_sprtBrolly.getPosition().x, m_sprtBrolly.getPosition().y - m_speed );
			}

			// Together with the increment at the end, open and dropping advance m_ActIx by two per
			// call.
			if( m_state == Global.soldier_open && m_ActIx == 4 ){  // opennig -> dropping
				m_state = Global.soldier_dropping;
				m_ActIx = 0;
			}
			
			if( m_state == Global.soldier_open ){  // opennig Animation			
				m_ActIx = ( m_ActIx + 1 ) % 5;
				m_sprtMan.setTextureRect(m_manRect.size.width * m_ActIx, 0, m_manRect.size.width, m_manRect.size.height, false);
				m_sprtBrolly.setTextureRect(m_brollyRect.size.width * m_ActIx, 0, m_brollyRect.size.width, m_brollyRect.size.height, false );
			}	
			
			if( m_state == Global.soldier_dropping ){  // dropping			
				m_ActIx = ( m_ActIx + 1 ) % 5;
				m_sprtMan.setTextureRect( m_manRect.size.width * (m_ActIx+4), 0, m_manRect.size.width, m_manRect.size.height, false );
				m_sprtBrolly.setTextureRect(m_brollyRect.size.width * m_ActIx, m_brollyRect.size.height, m_brollyRect.size.width, m_brollyRect.size.height, false );
	
				// The landing band is 30 units tall and the fastest drop is 10 per call, so a
				// dropping soldier cannot skip past it.
				if( m_sprtMan.getPosition().y < 115*Global.scaled_height && m_sprtMan.getPosition().y > 85*Global.scaled_height ){ // dropping -> landing
					m_state = Global.soldier_landing;
					m_ActIx = 0;
				}
			}

			if( m_state == Global.soldier_landing ){  // landing			
				m_sprtMan.setTextureRect( m_manRect.size.width * m_ActIx, m_manRect.size.height, m_manRect.size.width, m_manRect.size.height, false );
				m_sprtBrolly.setTextureRect( m_brollyRect.size.width * (m_ActIx + 2), m_brollyRect.size.height * 2, m_brollyRect.size.width, m_brollyRect.size.height, false );

				// Landing relies on the final increment only, so this fires on the call after
				// frame 4 is drawn.
				if( m_ActIx == 5 ){		  // landing -> shooting
					m_sprtBrolly.setVisible( false );
					m_state = Global.soldier_shooting;
					m_ActIx = 0;
				}	
			}

			// Above y 65 the soldier falls at three times his speed on the first frame of row 3.
			// The early return keeps m_ActIx from advancing until he reaches the ground.
			if( m_state == Global.soldier_fall ){  // falling death
				m_sprtBrolly.setVisible( false );

				if( m_sprtMan.getPosition().y > 65*Global.scaled_height ){
					m_sprtMan.setPosition( m_sprtMan.getPosition().x, m_sprtMan.getPosition().y - m_speed*3 );
					m_sprtMan.setTextureRect(0, m_manRect.size.height * 3, m_manRect.size.width, m_manRect.size.height, false );
					return;
				}

				// Keeps the column within the 8 frames of the death row.
				if( m_ActIx > 7 )
					m_ActIx = 7;

				m_sprtMan.setTextureRect( m_manRect.size.width * m_ActIx, m_manRect.size.height * 3, m_manRect.size.width, m_manRect.size.height, false );
				m_ActIx ++;
			}

			if( m_state == Global.soldier_shooting ){  // shooting
				// Alternates columns 4 and 5 of row 4 while the soldier stays in this state.
				m_sprtMan.setTextureRect( m_manRect.size.width * (m_ActIx % 2 + 4), m_manRect.size.height * 4, m_manRect.size.width, m_manRect.size.height, false );
			}

			m_ActIx ++;
		}

		// If you want to check whether you can remove soldier object, you should call this function.
		boolean isEnableRemove()
		{
			// Only a soldier who has finished the ground part of the fall animation becomes
			// removable; shooting soldiers never do.
			if( m_state == Global.soldier_fall && m_ActIx > 6 )
				return true;
			else
				return false;
		}

		void remove()
		{
			busy = false;
			m_sprtMan.setPosition( -500* Global.scaled_width, -500* Global.scaled_height );
			m_sprtBrolly.setPosition( -500* Global.scaled_width, -500* Global.scaled_height );
		}
	}

	/**
	 * A frame with three coloured fills stacked one level above it. At most one fill is visible at
	 * a time.
	 */
	public static class Progress {
		CCSprite greenProgress;
		CCSprite redProgress;
		CCSprite yellowProgress;
		
		void initProgress( CGPoint pt, CCLayer parent, int zOrder )
		{
			CCSprite progress = CCSprite.sprite( "progressbar.png" );
			progress.setScaleX( 2f/3* Global.scaled_width );
			progress.setScaleY( 1* Global.scaled_height );
			progress.setPosition( pt );
			// Anchoring at the left edge makes changes to X scale grow the bar rightwards from pt.
			progress.setAnchorPoint( 0, 0.5f );
			parent.addChild( progress, zOrder );
			
			CCTextureCache.sharedTextureCache().removeTexture( progress.getTexture() );
			
			yellowProgress = CCSprite.sprite( "orangeprogress.png" );
			yellowProgress.setScaleX( 2f/3 * Global.scaled_width );
			yellowProgress.setScaleY( 1 * Global.scaled_height );
			yellowProgress.setPosition( pt.x + 2* Global.scaled_width, pt.y );
			yellowProgress.setAnchorPoint( 0, 0.5f );
			parent.addChild( yellowProgress, zOrder+1 );
			yellowProgress.setVisible( false );
			
			CCTextureCache.sharedTextureCache().removeTexture( yellowProgress.getTexture() );
			
			redProgress = CCSprite.sprite( "redprogress.png" );
			redProgress.setScaleX( 2f/3 * Global.scaled_width );
			redProgress.setScaleY( 1 * Global.scaled_height );
			redProgress.setPosition( pt.x + 2* Global.scaled_width, pt.y );
			redProgress.setAnchorPoint( 0, 0.5f );
			parent.addChild( redProgress, zOrder+1 );
			redProgress.setVisible( false );
			
			CCTextureCache.sharedTextureCache().removeTexture( redProgress.getTexture() );
			
			greenProgress = CCSprite.sprite( "greenprogress.png" );
			greenProgress.setScaleX( 2f/3 * Global.scaled_width );
			greenProgress.setScaleY( 1 * Global.scaled_height );
			greenProgress.setPosition( pt.x + 2* Global.scaled_width, pt.y );
			greenProgress.setAnchorPoint( 0, 0.5f );
			parent.addChild( greenProgress, zOrder+1 );
			greenProgress.setVisible( false );
			
			CCTextureCache.sharedTextureCache().removeTexture( greenProgress.getTexture() );
		}
		
		/**
		 * A value of 100 gives scale 2*100/300 = 2/3, the full bar width. Below 31 shows red,
		 * below 61 yellow, otherwise green. A negative value leaves the bar unchanged.
		 */
		void setValue( float val )
		{
			if( val < 0 )
				return;
			
			if( val < 31 ){
				yellowProgress.setVisible( false );
				greenProgress.setVisible( false );
				redProgress.setVisible( true );
				redProgress.setScaleX( 2f*val / 300 * Global.scaled_width );
			}
			else if( val > 30 && val < 61 ){
				redProgress.setVisible( false );
				greenProgress.setVisible( false );
				yellowProgress.setVisible( true );
				yellowProgress.setScaleX( 2f*val / 300 * Global.scaled_width );
			}
			else{
				yellowProgress.setVisible( false );
				redProgress.setVisible( false );
				greenProgress.setVisible( true );
				greenProgress.setScaleX( 2f*val / 300 * Global.scaled_width );
			}
		}
	}
};
