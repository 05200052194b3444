package net.quavivel.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemJutsu {
	/**
	 * These share the stack tag with one boolean and one "<name>XP" int per jutsu, so a jutsu
	 * named JutsuIndex or ownerId would collide.
	 */
	private static final String SELECTED_KEY = "JutsuIndex";
	private static final String OWNER_KEY = "ownerId";
	private static final String HAND_SIGN_KEY = "quavivel_handSignCast";

	/** The jutsu selected on a jutsu item, null for any other stack. */
	@Nullable
	public static JutsuEnum getCurrentJutsu(ItemStack stack) {
		// Also null for a jutsu item built with an empty list.
		return stack.m_41720_() instanceof Base base ? base.getSelectedJutsu(stack) : null;
	}

	/** Takes a jutsu's chakra cost from the player's pool; false, and nothing taken, when the pool holds too little. */
	public static boolean consumeChakraForJutsu(net.minecraft.world.entity.player.Player player, double amount) {
		net.quavivel.Chakra.PathwayPlayer pathway = net.quavivel.Chakra.pathway(player);
		// Zero or negative amounts pass without touching the pool. With 20 held, a cost of 30
		// fails and a cost of 20 leaves 0.
		if (amount > 0.0D && pathway.getAmount() < amount) {
			return false;
		}
		if (amount > 0.0D) {
			pathway.add(-amount, false);
		}
		return true;
	}

	/** Ends the hand-sign cast the player is performing. */
	public static void endHandSignCast(net.minecraft.server.level.ServerPlayer player) {
		player.getPersistentData().m_128473_(HAND_SIGN_KEY);
	}

	// Jutsu damage is dealt by the jutsu entity on behalf of whoever cast it
	public static DamageSource causeJutsuDamage(Entity source, @Nullable Entity attacker) {
		return source.m_269291_().m_269104_(source, attacker);
	}

	public interface IJutsu {
		JutsuEnum.Type getJutsuType();
	}

	public interface IJutsuCallback {
		/**
		 * Returning false means the cast did not happen, and no xp is given.
		 */
		boolean createJutsu(ItemStack stack, LivingEntity entity, float power);

		/**
		 * Divides the ticks use was held to give the cast power.
		 */
		float getPowerupDelay();
	}

	public static class JutsuEnum {
		/**
		 * Sets the required xp regardless of where the jutsu sits in an item's list; e.g. index 2
		 * needs 300.
		 */
		public final int index;
		/**
		 * Also the tag key for the enabled flag and xp, so renaming it orphans saved progress, and
		 * two jutsus with one name share them.
		 */
		public final String unlocalizedName;
		@Nullable
		public final IJutsuCallback jutsu;

		public JutsuEnum(int index, String unlocalizedName, @Nullable IJutsuCallback jutsu) {
			this.index = index;
			this.unlocalizedName = unlocalizedName;
			this.jutsu = jutsu;
		}

		public String getTranslationKey() {
			// E.g. "earthdragon" gives "jutsu.quavivel.earthdragon".
			return "jutsu.quavivel." + unlocalizedName;
		}

		public net.minecraft.network.chat.Component getName() {
			return net.minecraft.network.chat.Component.m_237115_(getTranslationKey());
		}

		public enum Type {
			RAITON
		}
	}

	/**
	 * An item holding a list of jutsu. The stack keeps which jutsu is selected,
	 * which ones are enabled and the xp of each.
	 */
	public static class Base extends Item {
		/**
		 * Positions here are the selection indices saved on stacks; reordering remaps existing
		 * selections.
		 */
		private final JutsuEnum[] jutsuList;

		public Base(JutsuEnum... jutsuList) {
			super(new Item.Properties().m_41487_(1));
			this.jutsuList = jutsuList;
		}

		public int getSelectedIndex(ItemStack stack) {
			// No tag reads 0, and an out-of-range stored value, e.g. 5 on a three-jutsu item, also
			// falls back to 0.
			int index = stack.m_41782_() ? stack.m_41783_().m_128451_(SELECTED_KEY) : 0;
			return index >= 0 && index < jutsuList.length ? index : 0;
		}

		@Nullable
		protected JutsuEnum getSelectedJutsu(ItemStack stack) {
			return jutsuList.length > 0 ? jutsuList[getSelectedIndex(stack)] : null;
		}

		// Only an enabled (learnt) jutsu can be cast
		protected boolean canCast(ItemStack stack, @Nullable JutsuEnum jutsu) {
			// A jutsu with no callback never counts as castable, even when enabled.
			return jutsu != null && jutsu.jutsu != null && stack.m_41782_() && stack.m_41783_().m_128471_(jutsu.unlocalizedName);
		}

		// A learnt jutsu is charged by holding use; on release its power is the ticks held over its power-up delay
		@Override
		public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
			ItemStack stack = player.m_21120_(hand);
			// Ownership is not checked here, so anyone can start charging; castSelectedJutsu
			// rejects a non-owner on release.
			if (!canCast(stack, getSelectedJutsu(stack))) {
				return net.minecraft.world.InteractionResultHolder.m_19098_(stack);
			}
			player.m_6672_(hand);
			return net.minecraft.world.InteractionResultHolder.m_19096_(stack);
		}

		@Override
		public int m_8105_(ItemStack stack) {
			// Release subtracts the remaining time from this, so the difference is how long use
			// was held: timeLeft 71960 gives 40.
			return 72000;
		}

		@Override
		public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level, LivingEntity entity, int timeLeft) {
			JutsuEnum jutsu = getSelectedJutsu(stack);
			// Float division: 40 ticks at delay 20 gives power 2.0; delay 0 gives Infinity, or NaN
			// on an instant release.
			if (!level.m_5776_() && jutsu != null && jutsu.jutsu != null) {
				castSelectedJutsu(stack, entity, (m_8105_(stack) - timeLeft) / jutsu.jutsu.getPowerupDelay());
			}
		}

		// Casts the selected jutsu; it gains xp when it took place
		public boolean castSelectedJutsu(ItemStack stack, LivingEntity entity, float power) {
			JutsuEnum jutsu = getSelectedJutsu(stack);
			// canCast runs first, so jutsu is non-null afterwards. Only players face the owner
			// check, and mobs skip it.
			if (!canCast(stack, jutsu) || (entity instanceof net.minecraft.world.entity.player.Player player && !canUseJutsu(stack, jutsu, player)) || !jutsu.jutsu.createJutsu(stack, entity, power)) {
				return false;
			}
			// One xp per successful cast, credited to the jutsu selected now.
			addCurrentJutsuXp(stack, 1);
			return true;
		}

		public void addCurrentJutsuXp(ItemStack stack, int amount) {
			JutsuEnum jutsu = getSelectedJutsu(stack);
			if (jutsu != null) {
				addXp(stack, jutsu, amount);
			}
		}

		public void addJutsuXpExternal(ItemStack stack, JutsuEnum jutsu, int amount) {
			addXp(stack, jutsu, amount);
		}

		public java.util.List<JutsuEnum> getJutsuList() {
			// Unmodifiable; a null entry would make List.of throw.
			return java.util.List.of(jutsuList);
		}

		public void selectJutsuIndex(ItemStack stack, int index) {
			// Out-of-range indices are ignored, leaving the stored selection as it was.
			if (index >= 0 && index < jutsuList.length) {
				stack.m_41784_().m_128405_(SELECTED_KEY, index);
			}
		}

		public boolean isJutsuEnabled(ItemStack stack, JutsuEnum jutsu) {
			return stack.m_41782_() && stack.m_41783_().m_128471_(jutsu.unlocalizedName);
		}

		// A jutsu is used by whoever owns the item (an unowned item by anyone) once it is enabled
		public boolean canUseJutsu(ItemStack stack, JutsuEnum jutsu, net.minecraft.world.entity.player.Player player) {
			java.util.UUID owner = getOwnerId(stack);
			return isJutsuEnabled(stack, jutsu) && (owner == null || owner.equals(player.m_20148_()));
		}

		@Nullable
		public java.util.UUID getOwnerId(ItemStack stack) {
			// Null when no owner was ever set, which leaves the item usable by anyone.
			return stack.m_41782_() && stack.m_41783_().m_128403_(OWNER_KEY) ? stack.m_41783_().m_128342_(OWNER_KEY) : null;
		}

		public void setOwner(ItemStack stack, net.minecraft.world.entity.player.Player player) {
			stack.m_41784_().m_128362_(OWNER_KEY, player.m_20148_());
		}

		public int getJutsuXpExternal(ItemStack stack, JutsuEnum jutsu) {
			// A missing tag or key reads 0.
			return stack.m_41782_() ? stack.m_41783_().m_128451_(jutsu.unlocalizedName + "XP") : 0;
		}

		// Each jutsu masters at 100 xp per place in the item's list
		public int getJutsuRequiredXpExternal(ItemStack stack, JutsuEnum jutsu) {
			return 100 * (jutsu.index + 1);
		}

		public void enableJutsu(ItemStack stack, JutsuEnum jutsu, boolean enable) {
			setEnabled(stack, jutsu, enable);
		}

		public void enableAllJutsus(ItemStack stack, boolean enable) {
			for (JutsuEnum jutsu : jutsuList) {
				setEnabled(stack, jutsu, enable);
			}
		}

		private static void setEnabled(ItemStack stack, JutsuEnum jutsu, boolean enable) {
			// Disabling writes false rather than removing the key; isJutsuEnabled reads both as
			// disabled.
			stack.m_41784_().m_128379_(jutsu.unlocalizedName, enable);
		}

		private static void addXp(ItemStack stack, JutsuEnum jutsu, int amount) {
			CompoundTag tag = stack.m_41784_();
			String key = jutsu.unlocalizedName + "XP";
			// Not clamped: negative amounts lower xp, and a sum past Integer.MAX_VALUE wraps
			// negative.
			tag.m_128405_(key, tag.m_128451_(key) + amount);
		}
	}
}
