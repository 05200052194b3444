// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public final net.minecraft.core.NonNullList<Slot> f_38839_ = net.minecraft.core.NonNullList.m_122779_();
    public final int f_38840_;
    @javax.annotation.Nullable
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(@javax.annotation.Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** The player's own inventory menu. */
    protected AbstractContainerMenu() {
        this(null, 0);
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public boolean m_6875_(net.minecraft.world.entity.player.Player player) { return true; }

    public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int index) { return net.minecraft.world.item.ItemStack.f_41583_; }

    /** The menu closes for the player. */
    public void m_6877_(net.minecraft.world.entity.player.Player player) {
    }

    /** Moves the stack into the slots from start to end (merging first, then empty slots), as vanilla does; true if any moved. */
    protected boolean m_38903_(net.minecraft.world.item.ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                net.minecraft.world.item.ItemStack there = slot.m_7993_();
                if (pass == 0 && !there.m_41619_() && there.m_41720_() == stack.m_41720_() && java.util.Objects.equals(there.m_41783_(), stack.m_41783_())) {
                    int room = slot.m_5866_(there) - there.m_41613_();
                    if (room > 0) {
                        int n = Math.min(room, stack.m_41613_());
                        there.grow(n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
                    int n = Math.min(slot.m_5866_(stack), stack.m_41613_());
                    net.minecraft.world.item.ItemStack put = stack.m_41777_();
                    put.m_41764_(n);
                    stack.m_41774_(n);
                    slot.m_5852_(put);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Sends changed slots to the client; the stand-in's client reads the same inventory, so nothing is left to send. */
    public void m_38946_() {
    }

    // The stack held on the mouse pointer
    private net.minecraft.world.item.ItemStack carried = net.minecraft.world.item.ItemStack.f_41583_;

    public net.minecraft.world.item.ItemStack m_142621_() { return carried; }

    public void m_142503_(net.minecraft.world.item.ItemStack stack) { carried = stack; }

    /** A click on a slot: puts the carried stack (all, or one with the right button) where the slot takes it, takes the slot's stack (or half), merges or swaps. */
    public void m_150399_(int slotId, int button, ClickType type, net.minecraft.world.entity.player.Player player) {
        if (type != ClickType.PICKUP || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        net.minecraft.world.item.ItemStack there = slot.m_7993_();
        if (there.m_41619_()) {
            if (carried.m_41619_() || !slot.m_5857_(carried)) return;
            net.minecraft.world.item.ItemStack put = carried.m_41777_();
            put.m_41764_(Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried)));
            carried.m_41774_(put.m_41613_());
            slot.m_5852_(put);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                carried = slot.f_40218_.m_7407_(slot.m_150661_(), button == 0 ? there.m_41613_() : (there.m_41613_() + 1) / 2);
                slot.m_6654_();
            } else if (slot.m_5857_(carried)) {
                if (net.minecraft.world.item.ItemStack.m_150942_(there, carried)) {
                    int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(there) - there.m_41613_());
                    there.grow(n);
                    carried.m_41774_(n);
                    slot.m_6654_();
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    net.minecraft.world.item.ItemStack taken = there;
                    slot.m_5852_(carried);
                    carried = taken;
                }
            }
        }
        if (carried.m_41619_()) carried = net.minecraft.world.item.ItemStack.f_41583_;
    }
}
