/*
 * Holds the common ninja mob base: a pathfinding mob with a two-slot item store and a chakra pool.
 * ChakraPathway does the bounded arithmetic and Base forwards to it. Only the amount is saved with
 * the mob; the maximum comes from the constructor each time. A static team list and three network
 * messages sit alongside.
 */
package net.quavivel.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class EntityNinjaMob {
	// Classes of the Konoha ninjas; members of one team are allies.
	public static final List<Class<?>> TeamKonoha = new ArrayList<>();

	private EntityNinjaMob() {
	}

	public static void registerHooks() {
		// The ninja mobs keep no Forge-bus hooks of their own.
	}

	/**
	 * The amount starts full, and add, consume and set never push it below 0 or above max.
	 */
	public static class ChakraPathway {
		private final double max;
		private double amount;

		public ChakraPathway(double max) {
			this.max = max;
			this.amount = max;
		}

		public double getMax() {
			return this.max;
		}

		public double getAmount() {
			return this.amount;
		}

		// Adds chakra up to the maximum; false if the pathway was already full.
		public boolean add(double value) {
			// Zero or negative values are refused too. For example, with max 100 and amount 95,
			// add(10) clamps to 100 and returns true, and a further add(5) returns false.
			if (value <= 0.0D || this.amount >= this.max)
				return false;
			this.amount = Math.min(this.max, this.amount + value);
			return true;
		}

		public boolean consume(double value) {
			// Refuses negative values and any draw larger than what is left, and leaves the amount
			// unchanged. For example, with amount 30, consume(40) returns false.
			if (value < 0.0D || this.amount < value)
				return false;
			this.amount -= value;
			return true;
		}

		void set(double value) {
			// Clamps the value, so with max 100 a stored 150 becomes 100 and -5 becomes 0.
			this.amount = Math.max(0.0D, Math.min(this.max, value));
		}
	}

	public static abstract class Base extends PathfinderMob {
		public static final int INVENTORY_SIZE = 2;
		private final ItemStack[] inventory = new ItemStack[INVENTORY_SIZE];
		private final ChakraPathway chakraPathway;
		private final int ninjaLevel;

		protected Base(EntityType<? extends Base> type, Level world) {
			// Level 0 and chakra 0.0 give a pathway with a maximum of 0, so add always returns
			// false and consume succeeds only for 0.
			this(type, world, 0, 0.0D);
		}

		protected Base(EntityType<? extends Base> type, Level world, int level, double chakraAmount) {
			super(type, world);
			this.ninjaLevel = level;
			this.chakraPathway = new ChakraPathway(chakraAmount);
			// Fills every slot with the empty stack, so a fresh mob never reads null from its
			// inventory.
			java.util.Arrays.fill(this.inventory, ItemStack.f_41583_);
		}

		public static AttributeSupplier.Builder createAttributes() {
			return Mob.m_21552_().m_22266_(Attributes.f_22281_);
		}

		public double getChakra() {
			return this.chakraPathway.getAmount();
		}

		public ChakraPathway getChakraPathway() {
			return this.chakraPathway;
		}

		public boolean consumeChakra(double amount) {
			return this.chakraPathway.consume(amount);
		}

		public ItemStack getItemFromInventory(int slot) {
			// Out-of-range slots read as the empty stack instead of throwing.
			return slot >= 0 && slot < INVENTORY_SIZE ? this.inventory[slot] : ItemStack.f_41583_;
		}

		public void setItemToInventory(ItemStack stack, int slot) {
			// Out-of-range slots are ignored silently.
			if (slot >= 0 && slot < INVENTORY_SIZE)
				this.inventory[slot] = stack;
		}

		// Ninjas go after hostile mobs on their own.
		public boolean nydoAICanProactivelyTarget(LivingEntity target) {
			return target instanceof Enemy;
		}

		@Override
		public void m_7380_(CompoundTag compound) {
			super.m_7380_(compound);
			// Only the amount is written; the maximum is rebuilt by the constructor.
			compound.m_128347_("chakra", getChakra());
		}

		@Override
		public void m_7378_(CompoundTag compound) {
			super.m_7378_(compound);
			// A missing key keeps the constructor's full pathway, and set clamps a stored amount
			// that is above the current maximum.
			if (compound.m_128441_("chakra"))
				this.chakraPathway.set(compound.m_128459_("chakra"));
		}
	}

	/**
	 * Carries no payload: the constructor and toBytes move no bytes, and handle only marks the
	 * packet handled. InventoryMessage and StandStillMessage behave the same way.
	 */
	public static class ChakraMessage {
		public ChakraMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> ctx) {
			ctx.get().setPacketHandled(true);
		}
	}

	public static class InventoryMessage {
		public InventoryMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> ctx) {
			ctx.get().setPacketHandled(true);
		}
	}

	public static class StandStillMessage {
		public StandStillMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> ctx) {
			ctx.get().setPacketHandled(true);
		}
	}
}
