/*
 * Holds up to a fixed capacity of particles, one slot each across parallel arrays, with no
 * allocation after construction. Slots come from the free stack. active lists the count slots in
 * use, and activePosition maps each slot back to its index in active, so release is a swap-remove
 * in constant time. tick moves and ages particles, and it frees those whose lifetime has passed.
 * contributeBounds feeds positions to each owning effect. release also lowers its owner's
 * liveParticles and activeByEmitter counts, which initialize does not raise.
 */
package net.quavivel.client.vfx;

import net.minecraft.client.multiplayer.ClientLevel;

/** Every live particle of the engine, one slot each in parallel arrays; {@code active} lists the slots in use. */
final class NydoVfxParticleStore {
	/**
	 * Its first count entries are the live slots, in no fixed order.
	 */
	final int[] active;
	final NydoVfxEffectInstance[] owner;
	final NydoVfxDefinition.Emitter[] emitter;
	final double[] x;
	final double[] y;
	final double[] z;
	final double[] previousX;
	final double[] previousY;
	final double[] previousZ;
	final double[] velocityX;
	final double[] velocityY;
	final double[] velocityZ;
	final float[] age;
	final float[] lifetime;
	final float[] rotation;
	final float[] spin;
	final float[] normalX;
	final float[] normalY;
	final float[] normalZ;
	final float[] size;
	final float[] color;
	final float[] phase;
	final int[] light;
	private final int[] emitterIndex;
	/**
	 * The index of each live slot within active, kept in step by allocate and release.
	 */
	private final int[] activePosition;
	/**
	 * A stack of unused slots, with its top at freeCount - 1.
	 */
	private final int[] free;
	private int freeCount;
	int count;
	/**
	 * The sum of the live particles' estimatedVertexCost, which the emit budget is checked
	 * against.
	 */
	int estimatedVertices;

	NydoVfxParticleStore(int capacity) {
		active = new int[capacity];
		owner = new NydoVfxEffectInstance[capacity];
		emitter = new NydoVfxDefinition.Emitter[capacity];
		x = new double[capacity];
		y = new double[capacity];
		z = new double[capacity];
		previousX = new double[capacity];
		previousY = new double[capacity];
		previousZ = new double[capacity];
		velocityX = new double[capacity];
		velocityY = new double[capacity];
		velocityZ = new double[capacity];
		age = new float[capacity];
		lifetime = new float[capacity];
		rotation = new float[capacity];
		spin = new float[capacity];
		normalX = new float[capacity];
		normalY = new float[capacity];
		normalZ = new float[capacity];
		size = new float[capacity];
		color = new float[capacity];
		phase = new float[capacity];
		light = new int[capacity];
		emitterIndex = new int[capacity];
		activePosition = new int[capacity];
		free = new int[capacity];
		clear();
	}

	/** A free slot, now active, or -1 when the store is full. */
	int allocate() {
		// Pops the top free slot and appends it to active.
		if (freeCount == 0) return -1;
		int slot = free[--freeCount];
		activePosition[slot] = count;
		active[count++] = slot;
		return slot;
	}

	void initialize(int slot, NydoVfxEffectInstance effect, NydoVfxDefinition.Emitter source, int sourceIndex,
			double px, double py, double pz, double vx, double vy, double vz, float life, float startRotation,
			float rotationSpeed, float nx, float ny, float nz, float sizeFactor, float colorFactor, float startPhase,
			int packedLight) {
		owner[slot] = effect;
		emitter[slot] = source;
		emitterIndex[slot] = sourceIndex;
		// Setting the previous position equal to the current one means the first frame's
		// interpolation does not streak from an old slot position.
		x[slot] = previousX[slot] = px;
		y[slot] = previousY[slot] = py;
		z[slot] = previousZ[slot] = pz;
		velocityX[slot] = vx;
		velocityY[slot] = vy;
		velocityZ[slot] = vz;
		age[slot] = 0.0F;
		// Lifetime is at least 1, so the renderer's age/lifetime never divides by zero. A particle
		// with lifetime 1 is freed on its first tick.
		lifetime[slot] = Math.max(1.0F, life);
		rotation[slot] = startRotation;
		spin[slot] = rotationSpeed;
		normalX[slot] = nx;
		normalY[slot] = ny;
		normalZ[slot] = nz;
		size[slot] = sizeFactor;
		color[slot] = colorFactor;
		phase[slot] = startPhase;
		light[slot] = packedLight;
		estimatedVertices += source.estimatedVertexCost;
	}

	// Ages and moves every particle (gravity, then drag); those past their lifetime are freed.
	void tick(ClientLevel level) {
		// Runs backward because release moves the last active slot into the freed index. That
		// moved slot has already been ticked, so none is skipped or ticked twice. For example,
		// with active [a,b,c], releasing b at index 1 moves the already-ticked c there.
		for (int index = count - 1; index >= 0; index--) {
			int slot = active[index];
			if (++age[slot] >= lifetime[slot]) {
				release(slot);
				continue;
			}
			NydoVfxDefinition.Emitter source = emitter[slot];
			// The position is saved before moving, for the renderer's blend between ticks.
			previousX[slot] = x[slot];
			previousY[slot] = y[slot];
			previousZ[slot] = z[slot];
			// Gravity applies before drag. For example, vy 0, gravity 0.04 and drag 0.98 give
			// -0.0392, and a drag of 1 keeps the speed.
			velocityY[slot] -= source.gravity;
			velocityX[slot] *= source.drag;
			velocityY[slot] *= source.drag;
			velocityZ[slot] *= source.drag;
			x[slot] += velocityX[slot];
			y[slot] += velocityY[slot];
			z[slot] += velocityZ[slot];
			rotation[slot] += spin[slot];
		}
	}

	void contributeBounds() {
		// The owners' resetBounds must run before this and finishBounds after it.
		for (int index = 0; index < count; index++) {
			int slot = active[index];
			owner[slot].includeInBounds(x[slot], y[slot], z[slot]);
		}
	}

	void removeOwned(NydoVfxEffectInstance effect) {
		// Runs backward for the same swap-remove reason as tick.
		for (int index = count - 1; index >= 0; index--)
			if (owner[active[index]] == effect) release(active[index]);
	}

	void clear() {
		// Clears owner references to the live particles before count is reset.
		for (int index = 0; index < count; index++) owner[active[index]] = null;
		count = 0;
		estimatedVertices = 0;
		freeCount = free.length;
		// Fills the stack in reverse, so slot 0 is on top and handed out first: capacity 4 gives
		// free [3,2,1,0].
		for (int slot = 0; slot < free.length; slot++) free[slot] = free.length - 1 - slot;
	}

	private void release(int slot) {
		NydoVfxEffectInstance effect = owner[slot];
		effect.liveParticles--;
		effect.activeByEmitter[emitterIndex[slot]]--;
		estimatedVertices -= emitter[slot].estimatedVertexCost;
		int position = activePosition[slot];
		// Moves the last active slot into the freed position and updates its reverse index.
		int last = active[--count];
		active[position] = last;
		activePosition[last] = position;
		// Clears references so the freed slot no longer holds the effect or emitter.
		owner[slot] = null;
		emitter[slot] = null;
		free[freeCount++] = slot;
	}
}
