/*
 * Checks start-up and coming back to the app. The logo layer is still showing after 38 frames and
 * the main menu has taken over by frame 42, with four buttons in a column. An activity that loses
 * focus, stops and restarts returns to the very same GameLayer with its music playing.
 */
package org.GarleDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void logoShowsThenMainMenuAfterFortyFrames() {
        frames(2);
        assertTrue(screen() instanceof GarleDor.LogoLayer);
        frames(36);
        assertTrue(screen() instanceof GarleDor.LogoLayer);
        frames(4);
        CCNode menu = screen();
        assertTrue(menu instanceof MainMenu);
        // The button menu is the main menu's second child.
        CCMenu buttons = (CCMenu) menu.getChildren().get(1);
        assertEquals(4, buttons.getChildren().size());
        float[] ys = { 233, 183, 133, 83 };
        for (int i = 0; i < 4; i++) {
            CCMenuItemImage button = (CCMenuItemImage) buttons.getChildren().get(i);
            assertEquals(98, button.getPosition().x, 0.01);
            assertEquals(ys[i], button.getPosition().y, 0.01);
        }
    }

    @Test
    public void leavingAndComingBackKeepsTheGameAndItsMusic() {
        GameLayer game = toGame();
        controller.windowFocusChanged(false);
        controller.pause().stop();
        controller.restart().resume();
        controller.windowFocusChanged(true);
        // 45 frames is as long as the logo takes, so the same GameLayer still showing means a
        // restart does not replay the logo.
        frames(45);
        assertSame(game, screen());
        assertTrue(GameLayer.mediaPlayer.isPlaying());
    }
}
