package com.pritavex.nydoexpansion.client.ui;

/**
 * Interpolates between the server request and the authoritative result.
 */
public final class ClanWheelAnimation {
    /**
     * The wheel rotates in radians, so one full turn is TAU.
     */
    public static final double TAU = Math.PI * 2.0;
    public static final long DURATION_MS = 3800L;

    public enum Phase { IDLE, WAITING, SPINNING }

    private Phase phase = Phase.IDLE;
    private double origin;
    private double target;
    private long started;
    private long landedAt;

    public Phase phase() { return phase; }
    public boolean locked() { return phase != Phase.IDLE; }
    public long landedAt() { return landedAt; }

    /** Starts the open-ended spin shown while waiting for the server reply. */
    public void request(long now) {
        // Takes the visible angle before the phase and start time change, so the open-ended spin
        // starts where the wheel already is.
        origin = angle(now);
        started = now;
        phase = Phase.WAITING;
        landedAt = 0L;
    }

    /** Five full turns plus the remaining offset bring the given slice under the pointer. */
    public void land(int pendingIndex, int poolSize, long now) {
        double destination = stopAngle(pendingIndex, poolSize);
        // The landing spin starts from the angle shown this instant, so the switch from waiting to
        // spinning does not jump.
        origin = angle(now);
        // normalize keeps the extra offset in [0, TAU), so the wheel always moves forward at least
        // five turns and stops on the slice's angle.
        target = origin + TAU * 5.0 + normalize(destination - origin);
        started = now;
        phase = Phase.SPINNING;
    }

    /** Snaps to the given slice without a reveal pulse. */
    public void align(int poolIndex, int poolSize) {
        origin = target = stopAngle(poolIndex, poolSize);
        phase = Phase.IDLE;
        landedAt = 0L;
    }

    /** Stops the wheel where it currently is. */
    public void cancel(long now) {
        origin = normalize(angle(now));
        target = origin;
        phase = Phase.IDLE;
        landedAt = 0L;
    }

    public boolean tick(long now) {
        // Returns true only on the one tick where the spin finishes.
        if (phase != Phase.SPINNING || now - started < DURATION_MS) {
            return false;
        }
        // Normalizing after landing keeps the stored angle small across repeated spins.
        origin = target = normalize(target);
        phase = Phase.IDLE;
        landedAt = now;
        return true;
    }

    public double angle(long now) {
        if (phase == Phase.WAITING) {
            double elapsed = Math.max(0L, now - started);
            // Quadratic ramp for 600 ms, then linear. At 600 ms both give 300 and a slope of 1, so
            // the speed rises smoothly to 0.01 rad per ms.
            double offset = elapsed < 600.0 ? elapsed * elapsed / 1200.0 : elapsed - 300.0;
            return origin + offset * 0.01;
        }
        if (phase != Phase.SPINNING) {
            return origin;
        }
        double t = Math.max(0.0, Math.min(1.0, (now - started) / (double) DURATION_MS));
        // Smootherstep 6t^5 - 15t^4 + 10t^3 goes from 0 to 1 with zero speed at both ends.
        double eased = t * t * t * (10.0 + t * (-15.0 + 6.0 * t));
        return origin + (target - origin) * eased;
    }

    /** Rotation that puts the middle of the given slice under the top pointer. */
    public static double stopAngle(int pendingIndex, int poolSize) {
        if (poolSize <= 0 || pendingIndex < 0 || pendingIndex >= poolSize) {
            throw new IllegalArgumentException("Unknown server slice");
        }
        // Example: index 1 of 4 gives -1.5 * TAU / 4, which normalizes to 5π/4, and
        // underPointer(5π/4, 4) gives back 1.
        return normalize(-(pendingIndex + 0.5) * TAU / poolSize);
    }

    public static double normalize(double angle) {
        return ((angle % TAU) + TAU) % TAU;
    }

    /** Index of the slice under the top pointer for the given rotation. */
    public static int underPointer(double rotation, int count) {
        if (count <= 0) {
            return -1;
        }
        // The clamp keeps a rounding result at the top edge from indexing past the last slice.
        return Math.min(count - 1, (int) Math.floor(normalize(-rotation) / (TAU / count)));
    }
}
