/*
 * A draggable knob that snaps to one of three difficulty stops. While on screen it is registered
 * as a targeted touch delegate. A touch that starts on it grabs it, moves slide it along x between
 * 224 and 373 scaled units, and lifting or cancelling snaps it to the nearest stop and writes
 * Global.gameLevel.
 */
package org.GarleDor;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

public class SliderButton extends CCSprite implements CCTouchDelegateProtocol {
    private final int kPaddleStateGrabbed = 0;
    private final int kPaddleStateUngrabbed = 1;

    public int paddleState = kPaddleStateUngrabbed;

	public SliderButton(String filepath) {
		super(filepath);
	}
	
	@Override
	public void onEnter() {
		// Priority 0 with swallowing true: once ccTouchesBegan claims a touch, that touch's later
		// events come here and no other handler sees them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		super.onEnter();
	}
	
	@Override
	public void onExit() {
		// Unregisters so the dispatcher stops calling into a sprite that has left the scene.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean ret = false;
		
        // A second touch is refused while the knob is held.
        if (paddleState != kPaddleStateUngrabbed) return ret;

        final CGPoint touchPoint = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), touchPoint);

		// Returning true only for a touch inside the knob claims that touch.
		if (getBoundingBox().contains(touchPoint.x, touchPoint.y)) {        	
			paddleState = kPaddleStateGrabbed;
	        ret = true;
		}

        return ret;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// A cancelled drag snaps and lets go like a lifted finger, so the knob can be grabbed again.
		return ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// snap the slider to the nearest difficulty stop
		float position = 0.0f; 
        // The cut-offs are 258 and 338. For example, x 250 snaps to 224 and easy, x 320 to 300 and
        // medium, and x 350 to 373 and hard.
        if (this.getPosition().x < 258*Global.scaled_width) {
			position = 224*Global.scaled_width;
			Global.gameLevel = Global.level_easy;
        }
        else if (338*Global.scaled_width < this.getPosition().x) {
			position = 373*Global.scaled_width;
			Global.gameLevel = Global.level_hard;
		}
        else {
			position = 300*Global.scaled_width;
			Global.gameLevel = Global.level_medium;
		}

        this.setPosition(position, this.getPosition().y);
        paddleState = kPaddleStateUngrabbed;
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		final CGPoint touchPoint = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(0), event.getY(0), touchPoint);

		// Points outside the track are ignored rather than clamped, so the knob stays at the last
		// point it reached inside the track.
		if (touchPoint.x < 224*Global.scaled_width || touchPoint.x > 373*Global.scaled_width)
			return false;
		
        this.setPosition(touchPoint.x, this.getPosition().y);
        return true;
	}
}
