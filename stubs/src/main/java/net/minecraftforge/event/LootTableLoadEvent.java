// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** A loot table was loaded; no loot tables are loaded here, so it is never posted. */
public class LootTableLoadEvent extends Event {
    private final ResourceLocation name;

    /**
     * Not cancelable here, unlike Forge's.
     */
    public LootTableLoadEvent(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }
}
