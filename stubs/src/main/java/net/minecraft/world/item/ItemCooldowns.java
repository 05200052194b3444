// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

/** A player's item cooldowns, counted against its level's game time. */
public class ItemCooldowns {
    private final Player player;
    private final Map<Item, Long> endTicks = new HashMap<>();

    public ItemCooldowns(Player player) {
        this.player = player;
    }

    private long now() {
        return player.m_9236_() == null ? 0L : player.m_9236_().m_46467_();
    }

    public boolean m_41519_(Item item) {
        Long end = endTicks.get(item);
        return end != null && now() < end;
    }

    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, now() + ticks);
    }
}
