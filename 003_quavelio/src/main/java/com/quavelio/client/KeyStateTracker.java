package com.quavelio.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Tracks held GLFW keys for hold duration computation.
 *
 * <p>Only keys registered via {@link #onPress(int)} are polled in {@link #tick()}.</p>
 *
 * <p>A callback can be set via {@link #setReleaseCallback(Runnable)} to be
 * notified when polled keys are released.</p>
 */
@OnlyIn(Dist.CLIENT)
public class KeyStateTracker {

    /**
     * Key code to the number of tick() calls the key has stayed held; setValue during iteration
     * writes through to the map.
     */
    private static final Map<Integer, Integer> heldKeys = new ConcurrentHashMap<>();
    /**
     * Reused every tick and handed out directly by getPolledReleases.
     */
    private static final List<Integer> releasedKeys = new ArrayList<>();
    private static Runnable releaseCallback;

    /**
     * Sets a callback that is invoked during {@link #tick()} when any
     * polled key has been released.
     */
    public static void setReleaseCallback(Runnable callback) {
        releaseCallback = callback;
    }

    /**
     * Called when a key press event occurs.
     * Starts (or restarts) the hold timer at 0.
     */
    public static void onPress(int keyCode) {
        // A repeated press restarts the count at 0.
        heldKeys.put(keyCode, 0);
    }

    /**
     * Called when a key release event occurs.
     * Removes the key and returns the hold duration.
     */
    public static int onRelease(int keyCode) {
        // A key never pressed or already removed by tick() returns 0.
        Integer duration = heldKeys.remove(keyCode);
        return duration != null ? duration : 0;
    }

    /**
     * Polls GLFW for currently held keys and increments their hold timers.
     * Only checks keys registered via {@link #onPress(int)}.
     */
    public static void tick() {
        releasedKeys.clear();
        // The list is still cleared, so an idle tick reports no releases and skips the callback.
        if (heldKeys.isEmpty()) return;
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        for (Map.Entry<Integer, Integer> entry : heldKeys.entrySet()) {
            int key = entry.getKey();
            // Only GLFW_RELEASE ends a hold; a key pressed and seen held on 3 ticks reaches 3.
            if (GLFW.glfwGetKey(window, key) == GLFW.GLFW_RELEASE) {
                releasedKeys.add(key);
            } else {
                entry.setValue(entry.getValue() + 1);
            }
        }
        // Removal happens after the loop so the iteration sees a stable set.
        for (int key : releasedKeys) {
            heldKeys.remove(key);
        }
        // The callback runs once per tick however many keys were released; it can read
        // getPolledReleases.
        if (!releasedKeys.isEmpty() && releaseCallback != null) {
            releaseCallback.run();
        }
    }

    /**
     * Returns true if the key is currently held (press without release).
     */
    public static boolean isKeyHeld(int keyCode) {
        return heldKeys.containsKey(keyCode);
    }

    /**
     * Returns the hold duration (in ticks) for a key, or 0 if not held.
     */
    public static int getHoldDuration(int keyCode) {
        Integer d = heldKeys.get(keyCode);
        return d != null ? d : 0;
    }

    /**
     * Returns the list of keys found released by the last tick().
     * The list is cleared and refilled on each tick().
     */
    public static List<Integer> getPolledReleases() {
        return releasedKeys;
    }

    public static void reset() {
        heldKeys.clear();
        releasedKeys.clear();
    }
}
