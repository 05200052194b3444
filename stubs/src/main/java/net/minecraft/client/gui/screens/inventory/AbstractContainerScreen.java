// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A screen showing a container menu: a centred panel of imageWidth x imageHeight, its background, widgets and labels. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Inventory playerInventory;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventory = playerInventory;
    }

    public T m_6262_() { return f_97732_; }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** The labels, drawn in the panel's own coordinates. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 4210752, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        m_280003_(graphics, mouseX - f_97735_, mouseY - f_97736_);
        graphics.m_280168_().m_85849_();
    }

    /** A click on a slot goes to it; elsewhere to the widgets. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_, y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) {
                m_6597_(slot, slot.f_40219_, button, ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /** The click goes to the server's menu of the same id (the click packet), which sends its contents back. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        int id = f_97732_.f_38840_;
        host.Loopback.toServer(() -> {
            net.minecraft.server.level.ServerPlayer player = host.Host.serverPlayer();
            if (player.f_36096_.f_38840_ != id) return;
            player.f_36096_.m_150399_(slotId, button, type, player);
            player.sendMenuContents();
        });
    }

    /** Closing sends the close packet: the server's menu of the same id is removed and the player's own inventory menu is open again. */
    @Override
    public void m_7379_() {
        int id = f_97732_.f_38840_;
        host.Loopback.toServer(() -> {
            net.minecraft.server.level.ServerPlayer player = host.Host.serverPlayer();
            if (player.f_36096_.f_38840_ != id) return;
            player.f_36096_.m_6877_(player);
            player.f_36096_ = player.inventoryMenu;
        });
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.f_36096_ = f_96541_.f_91074_.inventoryMenu;
        super.m_7379_();
    }

    /** Each slot where it shows on the screen (its centre) and what it holds, then the carried stack: the console's `screen` lists them. */
    public String slotsShown() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Slot slot : f_97732_.f_38839_) {
            net.minecraft.world.item.ItemStack stack = slot.m_7993_();
            shown.add("#" + slot.f_40219_ + " @" + (f_97735_ + slot.f_40220_ + 8) + "," + (f_97736_ + slot.f_40221_ + 8) + (stack.m_41619_() ? "" : " " + stack.m_41613_() + " " + net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())));
        }
        net.minecraft.world.item.ItemStack carried = f_97732_.m_142621_();
        return String.join(", ", shown) + (carried.m_41619_() ? "" : "; carried: " + carried.m_41613_() + " " + net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(carried.m_41720_()));
    }

    /** The tooltip of the hovered slot; no slot is hovered by the console's pointer, so nothing is drawn. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
