/*
 * Lets a selling ninja serve one player at a time. A right click on the server records that player
 * as the customer and opens a shop screen, with the offers written into the buffer sent with the
 * open request. Two AI goals then share that customer: one turns the merchant toward the player,
 * and the other clears the customer once its condition fails. The customer field is the shared
 * state; setCustomer is its only writer, and isTrading and getCustomer read it.
 */
package net.quavivel.entity;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.quavivel.gui.GuiNinjaShop;
import net.quavivel.shop.NinjaShopType;

public class EntityNinjaMerchant {
	private EntityNinjaMerchant() {
	}

	/**
	 * Keys of the map that each merchant returns from getTrades.
	 */
	public enum TradeLevel {
		COMMON, UNCOMMON
	}

	// A ninja who sells: its offers by trade level, its shop type and the player it is trading with.
	public static abstract class Base extends EntityNinjaMob.Base {
		/**
		 * The trade goal compares against this value squared, 16 * 16 = 256, not against 16
		 * itself.
		 */
		public static final double CUSTOMER_RANGE = 16.0D;
		/**
		 * Null while nobody is trading. The right-click handler sets it, and AITradePlayer's
		 * m_8041_ clears it.
		 */
		@Nullable
		private Player customer;

		/**
		 * level and chakraAmount are passed unchanged to EntityNinjaMob.Base.
		 */
		protected Base(EntityType<? extends Base> type, Level world, int level, double chakraAmount) {
			super(type, world, level, chakraAmount);
		}

		public abstract Map<TradeLevel, MerchantOffers> getTrades();

		public abstract NinjaShopType getShopType();

		@Nullable
		public Player getCustomer() {
			return this.customer;
		}

		public void setCustomer(@Nullable Player player) {
			this.customer = player;
		}

		public boolean isTrading() {
			return this.customer != null;
		}

		// A right click opens the shop with the merchant's offers, unless someone else is trading.
		@Override
		protected InteractionResult m_6071_(Player player, InteractionHand hand) {
			// If m_6084_ is false, or a different player holds the trade, the parent handling runs
			// instead of the shop. The current customer clicking again reopens the shop.
			if (!m_6084_() || (this.customer != null && this.customer != player))
				return super.m_6071_(player, hand);
			// Only the server-side player is a ServerPlayer, so the customer is recorded and the
			// screen opened on that side alone.
			if (player instanceof ServerPlayer serverPlayer) {
				setCustomer(player);
				// A second Menu with id 0 is built only to write the offers into the buffer. The
				// provider's lambda builds the menu actually used, under the id it is given.
				NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inventory, p) -> new GuiNinjaShop.Menu(id, this), m_7755_()),
						buf -> new GuiNinjaShop.Menu(0, this).writeOffers(buf));
			}
			// Both sides return the result of m_19078_ applied to the level's f_46443_ flag.
			return InteractionResult.m_19078_(m_9236_().f_46443_);
		}

		// Merchants never start a fight.
		@Override
		public boolean nydoAICanProactivelyTarget(LivingEntity target) {
			return false;
		}

		// Stands still while a customer is near; the trade ends once the customer leaves or dies.
		public static class AITradePlayer extends Goal {
			private final Base merchant;

			public AITradePlayer(Base merchant) {
				this.merchant = merchant;
			}

			@Override
			public boolean m_8036_() {
				Player player = this.merchant.getCustomer();
				return this.merchant.m_6084_() && player != null && player.m_6084_() && player.m_9236_() == this.merchant.m_9236_()
						&& player.m_20182_().m_82557_(this.merchant.m_20182_()) <= CUSTOMER_RANGE * CUSTOMER_RANGE;
			}

			@Override
			public void m_8041_() {
				this.merchant.setCustomer(null);
			}
		}

		// Faces the customer while trading.
		public static class AIWatchCustomer extends Goal {
			private final Base merchant;

			public AIWatchCustomer(Base merchant) {
				this.merchant = merchant;
			}

			@Override
			public boolean m_8036_() {
				return this.merchant.isTrading();
			}

			@Override
			public void m_8037_() {
				// The customer is read fresh on each call, and the null check covers a trade
				// cleared in between.
				Player player = this.merchant.getCustomer();
				if (player == null)
					return;
				// Only x and z are used, so a customer above or below the merchant does not change
				// the angle.
				double dx = player.m_20185_() - this.merchant.m_20185_();
				double dz = player.m_20189_() - this.merchant.m_20189_();
				// atan2 gives the angle from +x toward +z in radians, which is turned into degrees
				// and shifted by 90. A customer straight along +z gives 90 - 90 = 0, and one along
				// +x gives 0 - 90 = -90.
				this.merchant.m_146922_((float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F);
			}
		}
	}
}
