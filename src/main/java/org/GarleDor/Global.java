/*
 * Holds process-wide mutable state and integer codes shared by the game. The state covers screen
 * scale factors and camera size, player health, level, weapon, score, and per-weapon purchase and
 * ammo arrays. The codes cover planes, soldiers, soldier states, explosions, weapons, levels and
 * scenes. The plane codes are final because AirPlane.init uses them as switch case labels. The
 * other codes are plain statics compared with ==.
 */
package org.GarleDor;

public class Global
{
	public static float scaled_width;
	public static float scaled_height;
	public static float rX;
	public static float rY;
	public static int camera_width; // camera width
	public static int camera_height; // camera height
	
	public static int gameType;
	
	public static float health; // user's health
	public static int gameLevel; // Level
	
	public static int curWeapon; // current shooting Weapon
	public static int curScore; // current Score
	
	/**
	 * Both arrays are sized from weaponCount when the class loads, so a later change to
	 * weaponCount does not resize them.
	 */
	public static int weaponCount = 6;
	public static boolean[] isBuyWeapon = new boolean[weaponCount]; // check the rifle bought
	public static int[] ammoCount = new int[weaponCount]; // current ammo count
	
	/**
	 * The ammo codes run 0 to 4, with ammoSize 5, one below the matching weapon codes. For
	 * example, ammo_ak47 is 0 and weapon_ak47 is 1.
	 */
	public static int ammo_ak47 = 0;
	public static int ammo_shotgun = 1;
	public static int ammo_minigun = 2;
	public static int ammo_flame = 3;
	public static int ammo_missile = 4;
	public static int ammoSize = 5;
	
	// defines for airplane
	public static final int blimp_01 = 0;
	public static final int blimp_02 = 1;
	public static final int blimp_03 = 2;
	public static final int bomber = 3;
	public static final int fighter = 4;
	public static final int gunner = 5;
	public static final int helicopter_01 = 6;
	public static final int helicopter_02 = 7;
	public static final int helicopter_03 = 8;
	public static final int falcon = 9;
	public static final int fighter_friend = 10;
	public static int airplaneCount = 11;
	public static int soldierCount = 6;
	
	/**
	 * These match AirPlane.m_MovingOrient, which is drawn as a random value modulo 2.
	 */
	public static int L2R = 0; // Left-->Right
	public static int R2L = 1; // Right-->Left
	
	// defines for solider 
	public static int big_01 = 0;
	public static int big_02 = 1;
	public static int small_01 = 2;
	public static int small_02 = 3;
	public static int tall_01 = 4;
	public static int tall_02 = 5;
	
	// defines for solider's state 
	public static int soldier_open = 0;
	public static int soldier_dropping = 1;
	public static int soldier_landing = 2;
	public static int soldier_fall = 3;
	public static int soldier_shooting = 4;
	public static int soldier_unknown = 5;
	
	//defines for explosion effect
	public static int exp_plane = 0;
	public static int exp_soldier = 1;
	
	// defines for gun
	public static int weapon_standard = 0;
	public static int weapon_ak47 = 1;
	public static int weapon_shotgun = 2;
	public static int weapon_machinegun = 3;
	public static int weapon_flame = 4;
	public static int weapon_missile = 5;
	
	// defines for level
	public static int level_easy = 0;
	public static int level_medium = 1;
	public static int level_hard = 2;
	
	// defines for scene
	public static int city_assault = 0;
	public static int sand_storm = 1;
	public static int blizzard = 2;
};
