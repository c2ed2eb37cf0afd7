// Stand-in for Leonids (see ParticleSystem): scales a particle over its life.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public class ScaleModifier extends ParticleModifier {
    public ScaleModifier(float from, float to, long start, long end) {
        super(from, to, start, end);
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long milliseconds) {
        particle.scale = valueAt(milliseconds);
    }
}
