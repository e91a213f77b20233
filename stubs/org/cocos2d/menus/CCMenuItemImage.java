/* Stand-in for the cocos2d-android engine, which no registry serves: a button of two images that calls its target's method by name. */
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCNode {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;
    private final Object target;
    private final String selector;
    private boolean isEnabled = true;

    private CCMenuItemImage(String normal, String selected, Object target, String selector) {
        normalImage = CCSprite.sprite(normal);
        selectedImage = CCSprite.sprite(selected);
        this.target = target;
        this.selector = selector;
        setContentSize(normalImage.getContentSize().width, normalImage.getContentSize().height);
    }

    public static CCMenuItemImage item(String normal, String selected) {
        return new CCMenuItemImage(normal, selected, null, null);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }

    public CCNode getNormalImage() {
        return normalImage;
    }

    public CCNode getSelectedImage() {
        return selectedImage;
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /** Calls the target's public no-argument method named by the selector. */
    void activate() {
        // Unlike the engine, where the selector names a method taking the item as its one sender
        // argument and a disabled item does nothing, this ignores the enabled flag and calls a
        // method with no parameters.
        if (target == null)
            return;
        try {
            target.getClass().getMethod(selector).invoke(target);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
