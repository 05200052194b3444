// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuType.MenuSupplier<T> constructor;

    public MenuType(MenuType.MenuSupplier<T> constructor, FeatureFlagSet flags) {
        this.constructor = constructor;
    }

    /** Forge's: the menu made with the extra data the server sent (a supplier without a use for it gets none). */
    public T create(int containerId, Inventory inventory, net.minecraft.network.FriendlyByteBuf data) {
        return constructor instanceof net.minecraftforge.network.IContainerFactory<T> factory ? factory.create(containerId, inventory, data) : constructor.m_39994_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
