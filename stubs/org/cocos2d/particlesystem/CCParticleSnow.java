/* Stand-in for the cocos2d-android engine, which no registry serves: a particle system that draws nothing. */
package org.cocos2d.particlesystem;

public class CCParticleSnow extends CCParticleSystem {
    public static CCParticleSystem node_2() {
        return new CCParticleSnow();
    }
}
