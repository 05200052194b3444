// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.entity;

import net.minecraft.server.level.ServerPlayer;

public interface IPlayer extends IEntity {
    @Override
    ServerPlayer getMCEntity();
}
