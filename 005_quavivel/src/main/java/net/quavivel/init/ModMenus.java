/*
 * Registers six menu types under the "quavivel" namespace. Two use the vanilla MenuType
 * constructor, whose factory gets only the window id and player inventory. The other four use
 * IForgeMenuType.create, whose factory also receives a FriendlyByteBuf.
 */
package net.quavivel.init;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.gui.GuiJutsuPouch;
import net.quavivel.gui.GuiMedicalScroll;
import net.quavivel.gui.GuiNinjaShop;
import net.quavivel.gui.GuiShinobiWallet;
import net.quavivel.gui.JutsuPackMenu;
import net.quavivel.gui.SharinganCrowMenu;

public class ModMenus {

	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "quavivel");

	/**
	 * The factory must match a two-argument (id, inventory) constructor; FeatureFlags.f_244332_ is
	 * passed to both vanilla-built types.
	 */
	public static final RegistryObject<MenuType<SharinganCrowMenu>> SHARINGAN_CROW = REGISTRY.register("sharingan_crow",
		() -> new MenuType<>(SharinganCrowMenu::new, FeatureFlags.f_244332_));
	public static final RegistryObject<MenuType<GuiMedicalScroll.Menu>> MEDICAL_SCROLL = REGISTRY.register("medical_scroll",
		() -> new MenuType<>(GuiMedicalScroll.Menu::new, FeatureFlags.f_244332_));
	/**
	 * IForgeMenuType.create needs a factory taking id, inventory and a FriendlyByteBuf.
	 */
	public static final RegistryObject<MenuType<GuiJutsuPouch.Menu>> JUTSU_POUCH = REGISTRY.register("jutsu_pouch",
		() -> IForgeMenuType.create(GuiJutsuPouch.Menu::new));
	public static final RegistryObject<MenuType<GuiShinobiWallet.Menu>> SHINOBI_WALLET = REGISTRY.register("shinobi_wallet",
		() -> IForgeMenuType.create(GuiShinobiWallet.Menu::new));
	public static final RegistryObject<MenuType<GuiNinjaShop.Menu>> NINJA_SHOP = REGISTRY.register("ninja_shop",
		() -> IForgeMenuType.create(GuiNinjaShop.Menu::new));
	/**
	 * JutsuPackMenu's three-argument constructor fits this factory and ignores the buffer,
	 * delegating to its two-argument form.
	 */
	public static final RegistryObject<MenuType<JutsuPackMenu>> JUTSU_PACK = REGISTRY.register("jutsu_pack",
		() -> IForgeMenuType.create(JutsuPackMenu::new));

	/**
	 * No instances are needed, since all members are static.
	 */
	private ModMenus() {}
}
