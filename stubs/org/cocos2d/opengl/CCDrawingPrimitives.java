/* Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing. */
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    public static void ccDrawLine(GL10 gl, CGPoint origin, CGPoint destination) {
    }
}
