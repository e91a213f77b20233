/* Stand-in for the cocos2d-android engine, which no registry serves: a particle system is a plain node that keeps what is set on it and draws nothing. */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCParticleSystem extends CCNode {
    private float startSize;
    private float emissionRate;

    public void setStartSize(float size) {
        startSize = size;
    }

    public void setEmissionRate(float rate) {
        emissionRate = rate;
    }

    /** Draws nothing, so it holds no texture. */
    public CCTexture2D getTexture() {
        return null;
    }
}
