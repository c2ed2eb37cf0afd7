// Stand-in for Leonids, which no registry reachable here serves: a small particle system written
// from MainActivity's call. emit() puts the drawable out as particles from the emitter view's
// area, drawn over the activity's content for as long as the activity lives. Speeds are in px per
// ms, accelerations in px per ms², angles in degrees counter-clockwise from the x axis (90 is up).
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    public static class Particle {
        public float scale = 1;
        public int alpha = 255;
        final long born;
        final float x, y, vx, vy, rotation;

        Particle(long born, float x, float y, float vx, float vy, float rotation) {
            this.born = born;
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.rotation = rotation;
        }
    }

    private final Activity activity;
    private final int maxParticles;
    private final Bitmap bitmap;
    private final long timeToLive;
    private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
    private final List<Particle> particles = new ArrayList<Particle>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float speedMin, speedMax, rotationSpeed, accelerationX, accelerationY;
    private int angleMin, angleMax, rotationMin, rotationMax;
    private long fadeOut, started;
    private int emitted;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (-acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        fadeOut = milliseconds;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        rotationMin = minAngle;
        rotationMax = maxAngle;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public void emit(final View emitter, final int particlesPerSecond) {
        started = SystemClock.uptimeMillis();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                long now = SystemClock.uptimeMillis();
                spawn(emitter, this, now, particlesPerSecond);
                drawParticles(canvas, now);
                if (!activity.isFinishing()) {
                    postInvalidateOnAnimation();
                }
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts out the particles due by now, each born at its own time of the emitting rate. */
    private void spawn(View emitter, View overlay, long now, int particlesPerSecond) {
        int[] from = new int[2], to = new int[2];
        emitter.getLocationInWindow(from);
        overlay.getLocationInWindow(to);
        for (long born; (born = started + emitted * 1000L / particlesPerSecond) <= now; emitted++) {
            if (now - born >= timeToLive || particles.size() >= maxParticles) {
                continue;
            }
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
            particles.add(new Particle(born,
                    from[0] - to[0] + random.nextFloat() * emitter.getWidth(),
                    from[1] - to[1] + random.nextFloat() * emitter.getHeight(),
                    (float) (speed * Math.cos(angle)), (float) (-speed * Math.sin(angle)),
                    rotationMin + random.nextFloat() * (rotationMax - rotationMin)));
        }
    }

    private void drawParticles(Canvas canvas, long now) {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            long t = now - p.born;
            if (t >= timeToLive) {
                it.remove();
                continue;
            }
            for (ParticleModifier modifier : modifiers) {
                modifier.apply(p, t);
            }
            int alpha = p.alpha;
            if (t > timeToLive - fadeOut) {
                alpha = (int) (alpha * (timeToLive - t) / fadeOut);
            }
            paint.setAlpha(alpha);
            canvas.save();
            canvas.translate(p.x + p.vx * t + accelerationX * t * t / 2,
                    p.y + p.vy * t + accelerationY * t * t / 2);
            canvas.rotate(p.rotation + rotationSpeed * t / 1000);
            canvas.scale(p.scale, p.scale);
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
            canvas.restore();
        }
    }
}
