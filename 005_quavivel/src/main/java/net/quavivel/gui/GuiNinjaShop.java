/*
 * A slotless shop menu that holds a list of offers. The server builds it from a merchant's trades,
 * writeOffers sends each offer's two stacks, and the client constructor reads them back in the
 * same order. buy takes the price from the player's inventory and hands over the goods. The server
 * menu stays valid only while the merchant is alive and still serves this player.
 */
package net.quavivel.gui;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.quavivel.entity.EntityNinjaMerchant;
import net.quavivel.init.ModMenus;

public class GuiNinjaShop {
	/** The ninja shop screen's menu: a merchant's offers (all trade levels); it holds no slots of its own. */
	public static class Menu extends AbstractContainerMenu {
		private final MerchantOffers offers = new MerchantOffers();
		@Nullable
		private final EntityNinjaMerchant.Base merchant;

		// The client's menu: the offers the server sent
		public Menu(int id, Inventory playerInventory, FriendlyByteBuf extraData) {
			super(ModMenus.NINJA_SHOP.get(), id);
			this.merchant = null;
			// Reads a count and then price and goods pairs, matching writeOffers. Rebuilt offers
			// carry only the two stacks, with 1 use, 0 xp and a 0 price multiplier.
			for (int n = extraData.readVarInt(); n > 0; n--)
				offers.add(new MerchantOffer(ItemStack.m_41712_(extraData.m_130260_()), ItemStack.m_41712_(extraData.m_130260_()), 1, 0, 0f));
		}

		public Menu(int id, EntityNinjaMerchant.Base merchant) {
			super(ModMenus.NINJA_SHOP.get(), id);
			this.merchant = merchant;
			// Offers follow the map's iteration order, and the client receives them in that order.
			merchant.getTrades().values().forEach(offers::addAll);
		}

		public void writeOffers(FriendlyByteBuf buf) {
			buf.writeVarInt(offers.size());
			for (MerchantOffer offer : offers) {
				buf.m_130079_(offer.m_45352_().m_41739_(new net.minecraft.nbt.CompoundTag()));
				buf.m_130079_(offer.m_45368_().m_41739_(new net.minecraft.nbt.CompoundTag()));
			}
		}

		public MerchantOffers getOffers() {
			return offers;
		}

		/** Takes the offer's price from the player's inventory and hands over its goods; false if the player can't pay. */
		public boolean buy(Player player, int index) {
			if (index < 0 || index >= offers.size())
				return false;
			ItemStack price = offers.get(index).m_45352_();
			Inventory inventory = player.m_150109_();
			// Totals the matching items across every slot before taking any, so a player who
			// cannot pay loses nothing.
			int owned = 0;
			for (int i = 0; i < inventory.m_6643_(); i++)
				if (inventory.m_8020_(i).m_150930_(price.m_41720_()))
					owned += inventory.m_8020_(i).m_41613_();
			if (owned < price.m_41613_())
				return false;
			// Then shrinks matching slots in order until the price is met. For example, a price of
			// 5 with 3 and 4 in the first two matching slots takes 3, then 2.
			for (int i = 0, left = price.m_41613_(); i < inventory.m_6643_() && left > 0; i++) {
				ItemStack stack = inventory.m_8020_(i);
				if (stack.m_150930_(price.m_41720_())) {
					int take = Math.min(left, stack.m_41613_());
					stack.m_41774_(take);
					left -= take;
				}
			}
			ItemStack goods = offers.get(index).m_45368_().m_41777_();
			if (!inventory.m_36054_(goods))
				player.m_36176_(goods, false);
			return true;
		}

		@Override
		public boolean m_6875_(Player player) {
			// The client menu has no merchant, so it is always valid.
			return merchant == null || merchant.m_6084_() && merchant.getCustomer() == player;
		}

		@Override
		public void m_6877_(Player player) {
			super.m_6877_(player);
			// Clears the customer only when it is this player, so closing the menu never releases
			// another player's hold on the merchant.
			if (merchant != null && merchant.getCustomer() == player)
				merchant.setCustomer(null);
		}

		@Override
		public ItemStack m_7648_(Player player, int index) {
			return ItemStack.f_41583_;
		}
	}
}
