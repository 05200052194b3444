// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    /** Splits up to amount off the stack in that slot. */
    public static ItemStack m_18969_(List<ItemStack> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack stack = stacks.get(slot);
        ItemStack out = stack.m_41777_();
        int taken = Math.min(amount, stack.m_41613_());
        out.m_41764_(taken);
        stack.m_41774_(taken);
        if (stack.m_41619_()) stacks.set(slot, ItemStack.f_41583_);
        return out;
    }

    /** Takes the whole stack out of that slot. */
    public static ItemStack m_18966_(List<ItemStack> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) return ItemStack.f_41583_;
        ItemStack out = stacks.get(slot);
        stacks.set(slot, ItemStack.f_41583_);
        return out;
    }
}
