// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    private int containerCounter;

    /** Opens the provider's menu on the server (the open menu becomes it); its id, or empty if none was made. */
    public java.util.OptionalInt m_5893_(@javax.annotation.Nullable net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        if (f_36096_ != inventoryMenu) f_36096_.m_6877_(this);
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        f_36096_ = menu;
        System.out.println("[Menu] " + m_7755_().getString() + " opened " + provider.m_5446_().getString() + " (" + menu.getClass().getSimpleName() + ", " + menu.f_38839_.size() + " slots)");
        return java.util.OptionalInt.of(containerCounter);
    }

    @javax.annotation.Nullable
    private net.minecraft.world.entity.Entity camera;

    /** The entity the player sees through (itself unless set). */
    public net.minecraft.world.entity.Entity m_8954_() { return camera == null ? this : camera; }

    public void m_9213_(@javax.annotation.Nullable net.minecraft.world.entity.Entity entity) { this.camera = entity == null ? this : entity; }
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

    public net.minecraft.server.PlayerAdvancements m_8960_() { return advancements; }
    public final net.minecraft.server.network.ServerGamePacketListenerImpl f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
        this.server = server;
    }

    /** Mojang's name of f_8924_, as a few files of the project write it: the same server. */
    public final MinecraftServer server;

    public net.minecraft.server.PlayerAdvancements getAdvancements() { return m_8960_(); }

    public void sendSystemMessage(Component message) { m_213846_(message); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_20310_(int level) { return f_8924_.m_6846_().getPermissionLevel(m_20148_()) >= level; }

    /** Moves the player, to another level too; the client's player follows. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().entities().remove(this);
            level.m_7967_(this);
        }
        m_6034_(x, y, z);
        setRot(yRot, xRot);
    }

    /** A player who dies comes back at the world's spawn with full health. */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) return;
        m_5661_(Component.m_237113_(m_7755_().getString() + " died"), false);
        m_21153_(20.0F);
        m_8999_(f_8924_.m_129783_(), 0.5, 64, 0.5, 0, 0);
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { host.Host.receiveChat(message, actionBar); }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Sets the game mode and the abilities that come with it (invulnerable in creative and spectator); false if unchanged. */
    public boolean m_143403_(net.minecraft.world.level.GameType type) {
        if (!f_8941_.changeGameModeForPlayer(type)) return false;
        m_150110_().f_35934_ = type == net.minecraft.world.level.GameType.CREATIVE || type == net.minecraft.world.level.GameType.SPECTATOR;
        m_6885_();
        return true;
    }

    /** Tells the client the abilities changed; the one process shares them. */
    public void m_6885_() {
    }

    /** Moves the player within its level. */
    public void m_6021_(double x, double y, double z) { m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_()); }
}
