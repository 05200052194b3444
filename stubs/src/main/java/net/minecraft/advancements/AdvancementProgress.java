// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.advancements;

/** A player's progress on one advancement: here done or not (criteria are not tracked one by one). */
public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() { return done; }

    public void setDone(boolean done) { this.done = done; }
}
