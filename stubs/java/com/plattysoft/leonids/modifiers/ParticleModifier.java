// Stand-in for Leonids, which no registry reachable here serves (see ParticleSystem): moves one
// value of a particle from its first to its second value between the start and end times.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public abstract class ParticleModifier {
    private final float from, to;
    private final long start, end;

    protected ParticleModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    protected float valueAt(long milliseconds) {
        if (milliseconds <= start) {
            return from;
        }
        if (milliseconds >= end) {
            return to;
        }
        return from + (to - from) * (milliseconds - start) / (end - start);
    }

    public abstract void apply(ParticleSystem.Particle particle, long milliseconds);
}
