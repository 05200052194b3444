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

    public ItemStack m_32055_() { return item; }

    /** As vanilla: the item's name (and how many, here, beyond one). */
    @Override
    public net.minecraft.network.chat.Component m_7755_() { return net.minecraft.network.chat.Component.m_237113_(item.m_41720_().m_41466_().getString() + (item.m_41613_() > 1 ? " x" + item.m_41613_() : "")); }
}
