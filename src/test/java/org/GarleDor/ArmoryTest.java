/*
 * Drives the armory by taps. toArmory starts a game, sets the score and opens the armory, and the
 * tests then read prices and lock buttons, buy health, a weapon and ammo, and check what the game
 * shows afterwards. Each step sets static fields of Global (curScore, health, curWeapon) before a
 * tap and reads them after it, so the order of steps matters.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArmoryTest extends GameTestBase {
    /**
     * The score is set after the game starts but before the armory opens, because the lock-button
     * positions checked in buyingHealthWeaponAndAmmo depend on it.
     */
    ArmoryLayer toArmory(int score) {
        GameLayer game = toGame();
        Global.curScore = score;
        tap(380, 271); // the armory button
        frames(1);
        return (ArmoryLayer) screen();
    }

    /**
     * Centre x of a weapon slot; slots are 75 apart from 47, so slot 0 is at 47, slot 1 at 122 and
     * slot 3 at 272.
     */
    static float x(int slot) {
        return slot * 75 + 47;
    }

    @Test
    public void buyingHealthWeaponAndAmmo() {
        Global.health = 50;
        ArmoryLayer armory = toArmory(5000);
        // A passed slot moves its lock button off-screen to -100, while a locked slot keeps it on
        // its slot x, for example 272 for slot 3.
        for (int i = 0; i < Global.weaponCount; i++) // 1000, 2000 and 4000 are passed
            assertEquals(i < 3 ? -100 : x(i), armory.lockBtn[i].getPosition().x, 0.01);
        assertTrue(armory.buyCheck[0].getVisible());

        tap(47, 90); // health
        assertTrue(armory.modalView.getVisible());
        assertEquals("Price: $200", armory.modalLabel1.getString());
        assertFalse(armory.resumeBtn.isEnabled());
        // Health goes from 50 to 70 and the score from 5000 to 4800, so one health purchase adds
        // 20 for $200.
        tap(300, 65); // BUY
        assertFalse(armory.modalView.getVisible());
        assertEquals(70, Global.health, 0.01);
        assertEquals(4800, Global.curScore);
        assertEquals("$4800", armory.lblDollar.getString());
        assertTrue(armory.myProgress.greenProgress.getVisible());

        tap(x(1), 221); // AK47
        assertEquals("Type: AK47", armory.modalLabel1.getString());
        // The AK47 costs 2000 (4800 to 2800); buying it also selects it and gives 150 rounds.
        tap(300, 65);
        assertEquals(2800, Global.curScore);
        assertTrue(Global.isBuyWeapon[Global.weapon_ak47]);
        assertEquals(Global.weapon_ak47, Global.curWeapon);
        assertEquals(150, Global.ammoCount[Global.ammo_ak47]);
        assertTrue(armory.buyCheck[1].getVisible());

        tap(x(0), 154); // AK47 ammo
        assertEquals("AK47 Ammo", armory.modalLabel1.getString());
        // An ammo pack costs 100 (2800 to 2700) and adds another 150 rounds.
        tap(300, 65);
        assertEquals(2700, Global.curScore);
        assertEquals(300, Global.ammoCount[Global.ammo_ak47]);

        // A score of 500 is below the AK47's price of 2000, so the tap must skip the money check
        // for a weapon already owned.
        Global.curScore = 500;
        Global.curWeapon = Global.weapon_standard;
        tap(x(1), 221); // owned: selected again at no cost, though the score is below its price
        assertTrue(armory.btnBuy.isEnabled());
        tap(300, 65);
        assertEquals(500, Global.curScore);
        assertEquals(Global.weapon_ak47, Global.curWeapon);
    }

    @Test
    public void tooLittleMoneyKeepsBuyDisabledUntilX() {
        Global.health = 50;
        ArmoryLayer armory = toArmory(150);
        tap(47, 90);
        assertEquals("not enough coin.", armory.modalLabel1.getString());
        assertFalse(armory.btnBuy.isEnabled());
        // A tap on the disabled BUY leaves the modal open and changes neither health nor score.
        tap(300, 65); // the disabled BUY
        assertTrue(armory.modalView.getVisible());
        assertEquals(50, Global.health, 0.01);
        // Closing the modal with X enables BUY again for the next item, and it enables RESUME as
        // well.
        tap(316, 254); // X
        assertFalse(armory.modalView.getVisible());
        assertTrue(armory.btnBuy.isEnabled());
        assertEquals(150, Global.curScore);
        assertTrue(armory.resumeBtn.isEnabled());
    }

    @Test
    public void resumeGoesBackToTheSameGameWithWhatWasBought() {
        GameLayer game = toGame();
        Global.curScore = 3000;
        tap(380, 271);
        frames(1);
        tap(x(1), 221);
        tap(300, 65);
        tap(403, 33); // RESUME
        frames(1);
        assertSame(game, screen());
        int time = game.nGameTime;
        frames(4);
        assertTrue(game.nGameTime > time);
        // 459 is the x of the HUD turret button; 150 rounds remain, and $1000 is what is left of
        // 3000 after the 2000 AK47.
        assertEquals(459, game.turretBtn[Global.weapon_ak47].getPosition().x, 0.01);
        assertEquals("x 150", game.lblAmmoCnt.getString());
        assertEquals("$1000", game.lblDollar.getString());
        // A tap in the field fires one round, so 150 becomes 149.
        tap(150, 150);
        assertEquals(149, Global.ammoCount[Global.ammo_ak47]);
    }
}
