package net.quavivel.susanoo;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.quavivel.entity.EntitySusanooBase;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemMangekyoSharingan;
import net.quavivel.item.ItemMangekyoSharinganEternal;

/** Susanoo mastery: experience kept on the Mangekyo eye that summons the Susanoo ("SusanooXp" in the eye's tag). */
public final class SusanooMastery {
	private static final String XP_KEY = "SusanooXp";

	private SusanooMastery() {
	}

	/** What a Susanoo-capable eye allows: the experience it can hold. */
	public record Profile(String id, int maxXp) {
	}

	private static final Profile MANGEKYO = new Profile("mangekyo", 5000);
	private static final Profile ETERNAL = new Profile("eternal_mangekyo", 10000);

	/** The Susanoo profile of an eye, null when the eye cannot summon a Susanoo. */
	@Nullable
	public static Profile profile(ItemStack stack) {
		if (stack.m_41720_() instanceof ItemMangekyoSharinganEternal.Base) {
			return ETERNAL;
		}
		if (stack.m_41720_() instanceof ItemMangekyoSharingan.Base) {
			return MANGEKYO;
		}
		return null;
	}

	public static int getXp(ItemStack stack) {
		return stack.m_41782_() ? stack.m_41783_().m_128451_(XP_KEY) : 0;
	}

	public static int maxXp(ItemStack stack) {
		Profile profile = profile(stack);
		return profile == null ? 0 : profile.maxXp();
	}

	// The active eye when it can summon a Susanoo, otherwise the left eye, then the right eye
	@Nullable
	private static DojutsuSlotInventory.StackRef sourceRef(ServerPlayer player) {
		DojutsuSlotInventory.StackRef active = DojutsuSlotInventory.getActiveRef(player);
		if (active != null && !active.isEmpty() && profile(active.get()) != null) {
			return active;
		}
		for (DojutsuSlotInventory.Eye eye : DojutsuSlotInventory.Eye.values()) {
			DojutsuSlotInventory.StackRef ref = DojutsuSlotInventory.getEyeRef(player, eye);
			if (ref != null && !ref.isEmpty() && profile(ref.get()) != null) {
				return ref;
			}
		}
		return null;
	}

	/** The eye the player's Susanoo draws on, empty when it has none. */
	public static ItemStack sourceEye(ServerPlayer player, EntitySusanooBase entity) {
		DojutsuSlotInventory.StackRef ref = sourceRef(player);
		return ref == null ? ItemStack.f_41583_ : ref.get();
	}

	/** Experience earned by fighting with the Susanoo, added to its source eye. */
	public static void award(ServerPlayer player, EntitySusanooBase entity, int amount) {
		DojutsuSlotInventory.StackRef ref = sourceRef(player);
		if (ref != null && amount > 0) {
			add(ref, amount);
		}
	}

	/** Adds experience to the given eye as an operator asks; returns the eye's experience afterwards. */
	public static int debugAddXp(ServerPlayer player, DojutsuSlotInventory.StackRef ref, int amount) {
		if (ref == null || ref.isEmpty() || profile(ref.get()) == null) {
			return 0;
		}
		if (amount > 0) {
			add(ref, amount);
		}
		return getXp(ref.get());
	}

	private static void add(DojutsuSlotInventory.StackRef ref, int amount) {
		ItemStack eye = ref.get().m_41777_();
		CompoundTag tag = eye.m_41784_();
		tag.m_128405_(XP_KEY, (int) Math.min(maxXp(eye), (long) getXp(eye) + amount));
		ref.set(eye);
		ref.save();
	}
}
