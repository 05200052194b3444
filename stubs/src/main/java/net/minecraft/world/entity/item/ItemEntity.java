// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        m_6034_(x, y, z);
    }

    /** The entity's own synced values, saved fields and spawn packet: none beyond Entity's here. */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this); }

    public ItemStack m_32055_() { return item; }

    // The ticks before a player can pick it up (40 for an item a player threw or dropped at death)
    private int pickupDelay;

    public void m_32010_(int ticks) { pickupDelay = ticks; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Vanilla also moves, merges and, after 6000 ticks, despawns the item; here only the
        // pickup delay counts down.
        if (pickupDelay > 0) pickupDelay--;
    }

    /** A player touches it: once its delay is over, the player's inventory takes what it can hold, and an item taken whole is gone. */
    public void m_6123_(net.minecraft.world.entity.player.Player player) {
        if (m_9236_().m_5776_() || pickupDelay > 0 || m_213877_()) return;
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }

    /** As vanilla: the item's name (and how many, here, beyond one). */
    @Override
    public net.minecraft.network.chat.Component m_7755_() { return net.minecraft.network.chat.Component.m_237113_(item.m_41720_().m_41466_().getString() + (item.m_41613_() > 1 ? " x" + item.m_41613_() : "")); }
}
