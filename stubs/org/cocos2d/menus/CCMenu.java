/*
 * Stand-in for the cocos2d-android engine, which no registry serves: while it runs and shows, a menu
 * takes, ahead of the game's own handlers, each touch that lands on an enabled, visible item, and
 * activates the item when the touch ends over it.
 */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItemImage selectedItem;

    private CCMenu() {
        isTouchEnabled_ = true;
    }

    public static CCMenu menu(CCMenuItemImage... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items)
            menu.addChild(item);
        return menu;
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    private CCMenuItemImage itemForTouch(MotionEvent event) {
        CGPoint p = CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), new CGPoint());
        p.set(p.x - getPosition().x, p.y - getPosition().y);
        for (int i = getChildren().size() - 1; i >= 0; i--) {
            CCNode child = getChildren().get(i);
            if (child instanceof CCMenuItemImage && child.getVisible() && ((CCMenuItemImage) child).isEnabled()
                    && child.getBoundingBox().contains(p.x, p.y))
                return (CCMenuItemImage) child;
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!getVisible())
            return false;
        selectedItem = itemForTouch(event);
        return selectedItem != null;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItemImage item = selectedItem;
        selectedItem = null;
        if (item != null && itemForTouch(event) == item)
            item.activate();
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        selectedItem = null;
        return true;
    }
}
