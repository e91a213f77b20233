/*
 * Tests the main menu's four buttons, all at x 98 with y 233, 183, 133 and 83. The first two open
 * the map screen. The third starts a view Intent and stays on the menu. The fourth opens the help
 * screen, whose pages 0 to 13 are stepped with NEXT and PREV, each button disabled at its end.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class MenuTest extends GameTestBase {
    @Test
    public void campaignAndSkirmishOpenTheMapScreen() {
        toMainMenu();
        tap(98, 233);
        frames(1);
        assertTrue(screen() instanceof MapLayer);
        tap(75, 33); // BACK
        frames(1);
        assertTrue(screen() instanceof MainMenu);
        tap(98, 183);
        frames(1);
        assertTrue(screen() instanceof MapLayer);
    }

    @Test
    public void moreGamesAsksAndroidToViewTheAddress() {
        toMainMenu();
        tap(98, 133);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Robolectric only records the started activity, so the game stays on its main menu.
        assertEquals("http://www.moregames.example", intent.getDataString());
        assertTrue(screen() instanceof MainMenu);
    }

    @Test
    public void helpPagesForwardAndBack() {
        toMainMenu();
        tap(98, 83);
        frames(1);
        HelpLayer help = (HelpLayer) screen();
        assertEquals(0, help.curPos);
        assertFalse(help.prevBtn.isEnabled());
        CCSprite page = help.sprtContent;
        tap(375, 33); // the disabled PREV
        assertEquals(0, help.curPos);
        assertSame(page, help.sprtContent);
        // Each NEXT makes a new sprtContent sprite and removes the old page from the layer, so
        // only one page is ever a child.
        for (int i = 1; i < 14; i++) {
            tap(436, 33); // NEXT
            assertEquals(i, help.curPos);
            assertTrue(help.prevBtn.isEnabled());
            assertNotSame(page, help.sprtContent);
            assertTrue(help.getChildren().contains(help.sprtContent));
            assertFalse(help.getChildren().contains(page));
            page = help.sprtContent;
        }
        assertFalse(help.nextBtn.isEnabled());
        // NEXT on the last page is disabled, so curPos stays at 13.
        tap(436, 33);
        assertEquals(13, help.curPos);
        tap(375, 33);
        assertEquals(12, help.curPos);
        assertTrue(help.nextBtn.isEnabled());
        tap(75, 33); // MENU
        frames(1);
        assertTrue(screen() instanceof MainMenu);
    }
}
