// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));
    private final MinecraftServer server;
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, Vec3 position, ServerLevel level, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    /** The source of a command that a player types. */
    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.f_8924_, player, player.m_20182_(), player.m_284548_(), player.f_8924_.m_6846_().getPermissionLevel(player.m_20148_()));
    }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    public Entity m_81373_() { return entity; }

    public Vec3 m_81371_() { return position; }

    public ServerLevel m_81372_() { return level; }

    public MinecraftServer m_81377_() { return server; }

    /**
     * broadcastToAdmins is ignored, and the message goes only to the entity, if there is one. The
     * game also relays it to operators when asked.
     */
    public void m_288197_(java.util.function.Supplier<Component> message, boolean broadcastToAdmins) {
        if (entity != null) entity.m_213846_(message.get());
    }

    /**
     * The message is sent unstyled, while the game colours a failure red.
     */
    public void m_81352_(Component message) {
        if (entity != null) entity.m_213846_(message);
    }

    /** The player behind the command, or null. */
    public boolean m_230897_() { return entity instanceof ServerPlayer; }

    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
}
