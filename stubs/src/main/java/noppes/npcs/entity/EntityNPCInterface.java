// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import noppes.npcs.api.entity.ICustomNpc;

/** A CustomNPCs npc; its scripting view is wrappedNPC. */
public abstract class EntityNPCInterface extends PathfinderMob {
    public ICustomNpc<?> wrappedNPC;

    protected EntityNPCInterface(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
