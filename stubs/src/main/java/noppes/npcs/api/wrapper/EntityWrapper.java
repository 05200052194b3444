// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.wrapper;

import net.minecraft.world.entity.Entity;
import noppes.npcs.api.entity.IEntity;

public class EntityWrapper implements IEntity {
    private final Entity entity;

    public EntityWrapper(Entity entity) { this.entity = entity; }

    @Override
    public Entity getMCEntity() { return entity; }
}
