/*
 * Declares four shopkeeper mob kinds that differ only in the shop-type name each one passes to a
 * shared base, plus one spawn check per kind. BaseShopkeeper turns that name into a NinjaShopType.
 * It returns an empty trade map, so a GuiNinjaShop menu built from a shopkeeper lists no offers.
 */
package net.quavivel.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.quavivel.shop.NinjaShopType;

public class EntityNinjaShopkeeper {
	private EntityNinjaShopkeeper() {
	}

	/**
	 * All four spawn checks forward their arguments unchanged to Mob.m_217057_; they differ only
	 * in the entity type their signature accepts.
	 */
	public static boolean checkMedicalSpawnRules(EntityType<Medical> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	public static boolean checkClothesSpawnRules(EntityType<Clothes> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	public static boolean checkScrollSpawnRules(EntityType<Scrolls> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	public static boolean checkRareSpawnRules(EntityType<Rare> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
		return Mob.m_217057_(type, level, spawnType, pos, random);
	}

	// A village shopkeeper: a merchant whose shop type is named after its trade (MEDICAL, CLOTHES, SCROLLS, RARE).
	public static abstract class BaseShopkeeper extends EntityNinjaMerchant.Base {
		private final String shopType;

		protected BaseShopkeeper(EntityType<? extends BaseShopkeeper> type, Level world, String shopType) {
			super(type, world, 1, 0.0D);
			this.shopType = shopType;
		}

		public static AttributeSupplier.Builder createAttributes() {
			return EntityNinjaMob.Base.createAttributes();
		}

		@Override
		public Map<EntityNinjaMerchant.TradeLevel, MerchantOffers> getTrades() {
			// A new empty EnumMap on every call, so a caller that changes it does not affect later
			// calls.
			return new EnumMap<>(EntityNinjaMerchant.TradeLevel.class);
		}

		@Override
		public NinjaShopType getShopType() {
			// Enum.valueOf needs an exact, case-sensitive match with a NinjaShopType constant and
			// throws IllegalArgumentException otherwise. The strings the subclasses pass must
			// therefore stay in step with that enum.
			return NinjaShopType.valueOf(this.shopType);
		}
	}

	public static class Medical extends BaseShopkeeper {
		public Medical(EntityType<? extends Medical> type, Level world) {
			// One of the four names that getShopType resolves.
			super(type, world, "MEDICAL");
		}
	}

	public static class Clothes extends BaseShopkeeper {
		public Clothes(EntityType<? extends Clothes> type, Level world) {
			super(type, world, "CLOTHES");
		}
	}

	public static class Scrolls extends BaseShopkeeper {
		public Scrolls(EntityType<? extends Scrolls> type, Level world) {
			super(type, world, "SCROLLS");
		}
	}

	public static class Rare extends BaseShopkeeper {
		public Rare(EntityType<? extends Rare> type, Level world) {
			super(type, world, "RARE");
		}
	}
}
