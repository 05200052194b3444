// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);

    /**
     * Minecraft leaves isEmpty, removeItem, removeItemNoUpdate, setChanged, stillValid and
     * clearContent abstract; this stub gives them default bodies, with stillValid always true.
     */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    default ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = stack.m_41777_();
        int taken = Math.min(amount, stack.m_41613_());
        out.m_41764_(taken);
        stack.m_41774_(taken);
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        m_6596_();
        return out;
    }

    default ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    default void m_6596_() {
    }

    default boolean m_6542_(net.minecraft.world.entity.player.Player player) { return true; }

    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    default int m_6893_() { return 64; }

    default void m_5856_(net.minecraft.world.entity.player.Player player) {
    }

    default void m_5785_(net.minecraft.world.entity.player.Player player) {
    }
}
