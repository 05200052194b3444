// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.entity;

import net.minecraft.world.entity.Entity;

/** What scripts hold for an entity. */
public interface IEntity {
    Entity getMCEntity();
}
