// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

/** One player's advancement progress. */
public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) { return progress.computeIfAbsent(advancement.m_138327_(), k -> new AdvancementProgress(advancement.criteria())); }

    public boolean m_135988_(Advancement advancement, String criterion) { return m_135996_(advancement).grant(criterion); }

    public boolean m_135998_(Advancement advancement, String criterion) { return m_135996_(advancement).revoke(criterion); }

    /** The progress is kept in memory for the session; no advancements file is written. */
    public void m_135991_() {
    }

    /** Nothing to send: the client keeps no advancement screen here. */
    public void m_135992_(net.minecraft.server.level.ServerPlayer player) {
    }

    public AdvancementProgress getOrStartProgress(Advancement advancement) { return m_135996_(advancement); }
}
