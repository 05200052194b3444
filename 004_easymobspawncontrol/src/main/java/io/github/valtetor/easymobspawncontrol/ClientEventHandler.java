/*
 * Records which non-player living mob types joined a level most recently, keeping at most thirty
 * distinct types under the map's lock. It hands them out newest first as list entries.
 */
package io.github.valtetor.easymobspawncontrol;

import io.github.valtetor.easymobspawncontrol.gui.MobEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Remembers the mob types that recently joined the world, for the "recent" view of the mob list. */
@Mod.EventBusSubscriber(modid = "easy_mob_spawn_control", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientEventHandler {
    private static final int MAX_RECENT = 30;

    /** Mob id → display name, oldest first. */
    private static final LinkedHashMap<String, String> RECENT_MOBS = new LinkedHashMap<>();

    /**
     * Lowest priority together with the cancel check means only joins that no earlier handler
     * cancelled are counted.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.isCanceled()) return;
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity) || entity instanceof Player) return;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) return;

        String id = key.toString();
        synchronized (RECENT_MOBS) {
            // Removing before putting moves a repeated type to the newest end, because re-putting
            // an existing key keeps its old place in a LinkedHashMap.
            RECENT_MOBS.remove(id);
            RECENT_MOBS.put(id, entity.m_6095_().m_20676_().getString());
            // At most one entry is evicted, always the oldest: the 31st distinct type drops the
            // first one recorded.
            if (RECENT_MOBS.size() > MAX_RECENT) {
                RECENT_MOBS.remove(RECENT_MOBS.keySet().iterator().next());
            }
        }
    }

    /** The mob types that joined the world most recently, newest first. */
    public static List<MobEntry> getRecentMobs() {
        List<MobEntry> entries = new ArrayList<>();
        synchronized (RECENT_MOBS) {
            // Inserting each entry at index 0 while walking from oldest to newest reverses the
            // order.
            RECENT_MOBS.forEach((id, name) -> entries.add(0, new MobEntry(name, id)));
        }
        return entries;
    }
}
