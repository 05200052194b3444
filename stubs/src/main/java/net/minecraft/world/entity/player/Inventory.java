// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots, 1 offhand slot. */
public class Inventory implements Container {
    private final ItemStack[] slots = new ItemStack[41];
    /** The 36 main slots, a live view of them. */
    public final java.util.List<ItemStack> f_35974_ = java.util.Arrays.asList(slots).subList(0, 36);
    public int selected;

    /** The player it belongs to. */
    public Player f_35978_;

    public Inventory(Player player) {
        this();
        this.f_35978_ = player;
    }

    public Inventory() {
        java.util.Arrays.fill(slots, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return slots.length; }

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_; }

    @Override
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }

    /** Merges into stacks of the same item, then fills empty main slots; false if something is left over. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = slots[i];
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                int move = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                s.grow(move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (slots[i].m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(move);
                slots[i] = placed;
                stack.m_41774_(move);
            }
        }
        return stack.m_41619_();
    }

    // Mojang's names, as a few files of the project write them: each hands on to the SRG member
    public final java.util.List<ItemStack> items = f_35974_;

    public ItemStack getItem(int slot) { return m_8020_(slot); }

    public void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }

    public int getContainerSize() { return m_6643_(); }

    public void setChanged() { m_6596_(); }

    /** The first empty slot of the main inventory, -1 when it is full. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
}
