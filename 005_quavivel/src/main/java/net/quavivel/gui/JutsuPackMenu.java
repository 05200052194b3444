/*
 * Builds a menu whose first 21 slots show the player's jutsu scroll inventory through a local
 * PackContainer copy, followed by the 27 main inventory slots, the 9 hotbar slots and the offhand.
 * Slots are added in that order, so menu indexes run 0–5 quick, 6–20 storage, 21–47 main
 * inventory, 48–56 hotbar and 57 offhand. Each change to the copy writes the whole list back with
 * JutsuScrollInventory.replaceStacks. Closing the menu calls m_5785_ on the container and then,
 * for a ServerPlayer, syncIfDirty. Shift-moves from the pack go to the player range, and only
 * ItemJutsu.Base items go the other way.
 */
package net.quavivel.gui;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.quavivel.init.ModMenus;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuScrollInventory;

/**
 * Jutsu Pack menu: 6 quick slots and 15 storage slots backed by the player's
 * jutsu scroll inventory, followed by the player inventory, hotbar and offhand.
 */
public class JutsuPackMenu extends AbstractContainerMenu {

    /**
     * Index of the offhand inside the player Inventory, not inside this menu; the menu shows it as
     * slot 57.
     */
    public static final int OFFHAND_INVENTORY_SLOT = 40;

    /**
     * Menu-index boundaries derived from the slot counts: 6 + 15 = 21, then 21 + 27 = 48, 48 + 9 =
     * 57, 57 + 1 = 58.
     */
    private static final int PACK_END    = 21;
    private static final int PLAYER_INV_END = 48;
    private static final int HOTBAR_END  = 57;
    private static final int OFFHAND_END = 58;

    /**
     * Pixel layout with 18-pixel steps; 15 storage slots over 6 columns fill two rows and put
     * three slots in the third, the last at x 44, y 88.
     */
    public static final int STORAGE_COLUMNS    = 6;
    public static final int STORAGE_TOP        = 52;
    public static final int STORAGE_ROWS       = 3;
    public static final int PLAYER_INV_TOP     = 122;
    public static final int PLAYER_HOTBAR_TOP  = 180;
    public static final int PANEL_HEIGHT       = 204;

    private final Player player;
    private final PackContainer container;

    public JutsuPackMenu(int id, Inventory playerInventory, FriendlyByteBuf ignored) {
        this(id, playerInventory);
    }

    public JutsuPackMenu(int id, Inventory playerInventory) {
        super(ModMenus.JUTSU_PACK.get(), id);
        player = playerInventory.f_35978_;
        container = new PackContainer(player);
        // m_5856_ is called once here and m_5785_ once in m_6877_, so the two calls bracket the
        // menu's life.
        container.m_5856_(player);

        // Quick slots use pack indexes 0–5 as menu indexes 0–5, in one row at y 20.
        for (int i = 0; i < 6; i++) {
            m_38897_(new QuickSlot(container, i, 8 + i * 18, 20));
        }

        // Pack index is offset by 6 so menu index and pack index match; for i = 7 this gives pack
        // slot 13 at x 8 + 1 * 18 = 26, y 52 + 18 = 70.
        for (int i = 0; i < 15; i++) {
            int slot = 6 + i;
            m_38897_(new StorageSlot(container, slot, 8 + (i % STORAGE_COLUMNS) * 18, STORAGE_TOP + (i / STORAGE_COLUMNS) * 18));
        }

        // Inventory indexes 9–35 (col + row * 9 + 9) become menu indexes 21–47.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        // Inventory indexes 0–8 become menu indexes 48–56.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, PLAYER_HOTBAR_TOP));
        }
        // Placed at x 176, to the right of the ninth hotbar slot at x 152.
        m_38897_(new OffhandSlot(playerInventory, OFFHAND_INVENTORY_SLOT, 176, PLAYER_HOTBAR_TOP));
    }

    public boolean m_6875_(Player player) { return player.m_6084_(); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
        if (player instanceof ServerPlayer serverPlayer) JutsuScrollInventory.syncIfDirty(serverPlayer);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // Pack slots send their stack to menu indexes 21 up to HOTBAR_END, which leaves the
        // offhand at 57 out of that range.
        if (index < PACK_END) {
            if (!m_38903_(stack, PACK_END, HOTBAR_END, true)) return ItemStack.f_41583_;
        } else {
            // Only jutsu items may be shift-moved into the pack: quick slots first, then storage.
            if (!(stack.m_41720_() instanceof ItemJutsu.Base)) return ItemStack.f_41583_;
            if (!m_38903_(stack, 0, 6, false) && !m_38903_(stack, 6, PACK_END, false)) return ItemStack.f_41583_;
        }
        // The source slot is cleared once its stack is used up; a partly moved stack stays in
        // place and the slot gets m_6654_.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return original;
    }

    public Player owner() { return player; }

    public boolean isPackSlotEnabled(int packSlot) {
        return JutsuScrollInventory.isSlotEnabled(player, packSlot);
    }

    /**
     * Holds 21 stacks loaded from JutsuScrollInventory when the menu opens; m_7407_ and m_8016_
     * write back only when they removed something, and m_6836_ only for slots that pass isSlot.
     */
    private static final class PackContainer implements Container {
        private final Player player;
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(21, ItemStack.f_41583_);
        private PackContainer(Player player) {
            this.player = player;
            for (int slot = 0; slot < PACK_END; slot++) items.set(slot, JutsuScrollInventory.getStack(player, slot));
        }
        public int m_6643_() { return 21; }
        public boolean m_7983_() { for (ItemStack s : items) if (!s.m_41619_()) return false; return true; }
        /**
         * Indexes rejected by isSlot read as empty here and are never written by m_6836_, so they
         * always stay empty.
         */
        public ItemStack m_8020_(int slot) { return JutsuScrollInventory.isSlot(slot) ? items.get(slot) : ItemStack.f_41583_; }
        public ItemStack m_7407_(int slot, int amount) { ItemStack out = ContainerHelper.m_18969_(items, slot, amount); if (!out.m_41619_()) m_6596_(); return out; }
        public ItemStack m_8016_(int slot) { ItemStack out = ContainerHelper.m_18966_(items, slot); if (!out.m_41619_()) m_6596_(); return out; }
        public void m_6836_(int slot, ItemStack stack) { if (JutsuScrollInventory.isSlot(slot)) { items.set(slot, stack); m_6596_(); } }
        public void m_6596_() { JutsuScrollInventory.replaceStacks(player, items); }
        public boolean m_6542_(Player player) { return player == this.player && player.m_6084_(); }
        /**
         * Clearing empties the local list and pushes the empty list back to the scroll inventory
         * at once.
         */
        public void m_6211_() { items.clear(); m_6596_(); }
        public int m_6893_() { return 1; }
    }

    /**
     * The cast to PackContainer holds because the menu constructor builds every QuickSlot on its
     * own PackContainer; placement goes through canPlaceInQuick and m_8010_ through isSlotEnabled,
     * both keyed by this slot's container index.
     */
    private static final class QuickSlot extends Slot {
        private final Player player;
        private QuickSlot(Container container, int slot, int x, int y) { super(container, slot, x, y); player = ((PackContainer)container).player; }
        public boolean m_5857_(ItemStack stack) { return JutsuScrollInventory.canPlaceInQuick(player, m_150661_(), stack); }
        public boolean m_8010_(Player player) { return JutsuScrollInventory.isSlotEnabled(player, m_150661_()); }
        public int m_6641_() { return 1; }
    }

    /**
     * Same as QuickSlot, but placement goes through canPlaceInStorage for pack indexes 6–20.
     */
    private static final class StorageSlot extends Slot {
        private final Player player;
        private StorageSlot(Container container, int slot, int x, int y) { super(container, slot, x, y); player = ((PackContainer)container).player; }
        public boolean m_5857_(ItemStack stack) { return JutsuScrollInventory.canPlaceInStorage(player, m_150661_(), stack); }
        public boolean m_8010_(Player player) { return JutsuScrollInventory.isSlotEnabled(player, m_150661_()); }
        public int m_6641_() { return 1; }
    }

    private static final class OffhandSlot extends Slot {
        private OffhandSlot(Inventory inventory, int index, int x, int y) { super(inventory, index, x, y); }
        /**
         * Accepts an empty stack or an ItemJutsu.Base item and rejects every other stack.
         */
        public boolean m_5857_(ItemStack stack) { return stack.m_41619_() || stack.m_41720_() instanceof ItemJutsu.Base; }
    }
}
