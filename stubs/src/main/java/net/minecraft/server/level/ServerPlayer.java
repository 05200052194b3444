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

    /** Sends the open menu's slots and carried stack to the client's menu of the same id (the server's content packet). */
    public void sendMenuContents() {
        if (this != host.Host.serverPlayer()) return; // only the first player has a client
        net.minecraft.world.inventory.AbstractContainerMenu menu = f_36096_;
        java.util.List<net.minecraft.world.item.ItemStack> stacks = menu.f_38839_.stream().map(slot -> slot.m_7993_().m_41777_()).toList();
        net.minecraft.world.item.ItemStack carried = menu.m_142621_().m_41777_();
        host.Loopback.toClient(() -> {
            Player local = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (local == null || local.f_36096_.f_38840_ != menu.f_38840_) return;
            for (int i = 0; i < stacks.size() && i < local.f_36096_.f_38839_.size(); i++) local.f_36096_.f_38839_.get(i).m_5852_(stacks.get(i));
            local.f_36096_.m_142503_(carried);
        });
    }

    @javax.annotation.Nullable
    private net.minecraft.world.entity.Entity camera;

    /** The entity the player sees through (itself unless set). */
    public net.minecraft.world.entity.Entity m_8954_() { return camera == null ? this : camera; }

    public void m_9213_(@javax.annotation.Nullable net.minecraft.world.entity.Entity entity) { this.camera = entity == null ? this : entity; }
    private net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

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

    /**
     * Death: Forge's LivingDeathEvent (which may cancel it), then the inventory dropped unless the world keeps it, through Forge's
     * LivingDropsEvent. The dead player stays in its level until the client asks to respawn (PlayerList.m_11236_).
     */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        m_21153_(0.0F);
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) return;
        m_5661_(Component.m_237113_(m_7755_().getString() + " died"), false);
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        if (!m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) {
            for (int i = 0; i < m_150109_().m_6643_(); i++) {
                net.minecraft.world.item.ItemStack stack = m_150109_().m_8020_(i);
                if (!stack.m_41619_()) {
                    net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
                    drop.m_32010_(40);
                    drops.add(drop);
                }
                m_150109_().m_6836_(i, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, drops))) {
            for (net.minecraft.world.entity.item.ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
    }

    /** The respawned player takes over from the dead one: its ender chest and advancements, its tags, what the world keeps, and Forge's PlayerPersisted data; then Forge's Clone event. */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) {
            for (int i = 0; i < m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, that.m_150109_().m_8020_(i));
            f_36078_ = that.f_36078_;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        for (int i = 0; i < m_36327_().m_6643_(); i++) m_36327_().m_6836_(i, that.m_36327_().m_8020_(i));
        advancements = that.advancements;
        that.m_19880_().forEach(this::m_20049_);
        if (that.getPersistentData().m_128441_(PERSISTED_NBT_TAG)) getPersistentData().m_128365_(PERSISTED_NBT_TAG, that.getPersistentData().m_128423_(PERSISTED_NBT_TAG));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, that, !keepEverything));
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { host.Host.receiveChat(this, message, actionBar); }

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
