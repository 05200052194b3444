// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import noppes.npcs.api.entity.IEntity;
import noppes.npcs.api.wrapper.EntityWrapper;
import noppes.npcs.api.wrapper.PlayerWrapper;

public class NpcAPI {
    private static final NpcAPI INSTANCE = new NpcAPI();

    public static NpcAPI Instance() { return INSTANCE; }

    /** The script-side wrapper of an entity: a player's for a player. */
    public IEntity getIEntity(Entity entity) {
        if (entity == null) return null;
        return entity instanceof ServerPlayer p ? new PlayerWrapper(p) : new EntityWrapper(entity);
    }
}
