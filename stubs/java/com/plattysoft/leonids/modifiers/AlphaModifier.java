// Stand-in for Leonids (see ParticleSystem): fades a particle over its life (alpha 0 to 255).
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public class AlphaModifier extends ParticleModifier {
    public AlphaModifier(int from, int to, long start, long end) {
        super(from, to, start, end);
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long milliseconds) {
        particle.alpha = Math.min(255, (int) valueAt(milliseconds));
    }
}
