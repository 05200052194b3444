/*
 * Assembles a NinjaCardData snapshot of a server player from several sources: ninja level and
 * rank, the chakra pathway, a record of counters in the persisted data, jutsu counts from every
 * carried jutsu stack, nature affinities, clan, attributes and active effects. Nothing is written
 * back; each call rebuilds the card.
 */
package net.quavivel.ninjacard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.quavivel.Chakra;
import net.quavivel.PlayerTracker;
import net.quavivel.SageModeState;
import net.quavivel.combat.progression.NYCombatProgression;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuPouchInventory;
import net.quavivel.progression.nature.BaseNatureProgression;
import net.quavivel.progression.nature.NatureDefinition;
import net.quavivel.progression.nature.NatureItems;
import net.quavivel.progression.nature.NatureRegistry;
import net.quavivel.system.clan.ClanData;
import net.quavivel.system.clan.ClanDefinition;
import net.quavivel.system.clan.ClanRegistry;

/** Builds a player's ninja card from its current state. */
public final class NinjaCardStatsProvider {
	/**
	 * Key of the persisted compound inside the player's persistent data; the card's record sits
	 * under it.
	 */
	private static final String PERSISTED = "PlayerPersisted";
	// The card's record of the ninja's life, kept with the persisted data
	private static final String RECORD = "quavivel:ninjaCard";

	private NinjaCardStatsProvider() {
	}

	public static NinjaCardData build(ServerPlayer player) {
		double level = PlayerTracker.getNinjaLevel(player);
		Chakra.PathwayPlayer chakra = Chakra.pathway(player);
		// A missing compound reads as empty, so a player with no record yet gets zero for every
		// counter.
		CompoundTag record = player.getPersistentData().m_128469_(PERSISTED).m_128469_(RECORD);
		int learned = 0;
		int mastered = 0;
		// A jutsu counts as learned when enabled on its stack and mastered once its XP reaches the
		// required XP; the same jutsu on two stacks counts twice.
		for (JutsuPouchInventory.StackRef ref : JutsuPouchInventory.allRefs(player)) {
			if (ref.get().m_41720_() instanceof ItemJutsu.Base base) {
				for (ItemJutsu.JutsuEnum jutsu : base.getJutsuList()) {
					if (base.isJutsuEnabled(ref.get(), jutsu)) {
						learned++;
						if (base.getJutsuXpExternal(ref.get(), jutsu) >= base.getJutsuRequiredXpExternal(ref.get(), jutsu)) {
							mastered++;
						}
					}
				}
			}
		}
		List<String> natures = new ArrayList<>();
		String kekkei = "";
		// natures lists every nature with an item entry the player has affinity for, in registry
		// order; kekkei takes the first such nature that has parents, or stays empty.
		for (NatureDefinition nature : NatureRegistry.all()) {
			NatureItems.Entry entry = NatureItems.of(nature.id());
			if (entry != null && BaseNatureProgression.hasAffinity(player, entry.item().get())) {
				natures.add(nature.id());
				if (kekkei.isEmpty() && !nature.parents().isEmpty()) {
					kekkei = nature.id();
				}
			}
		}
		ClanDefinition clan = ClanRegistry.get().byId(ClanData.getClanId(player));
		int taijutsuLevel = NYCombatProgression.getCombatLevel(player);
		double baseAttack = base(player, Attributes.f_22281_);
		// Bonus attack is the current attack value minus its base, never below zero: base 1.0 and
		// value 4.0 give 3.0. The last two values are combat level times 2 and learned times 5
		// plus mastered times 10, each capped at 100: 6 learned and 3 mastered give 60.
		return new NinjaCardData(rank(level), SageModeState.isActive(player) ? "sage" : "none", "basic_taijutsu", chakra.getAmount(),
				chakra.getMax(), record.m_128459_("senjutsu"), record.m_128459_("maxSenjutsu"), level, taijutsuLevel, learned, mastered,
				record.m_128451_("mobKills"), record.m_128451_("deaths"), record.m_128451_("playTimeTicks"), clan == null ? "" : clan.nombre(),
				kekkei, natures, baseAttack, Math.max(0.0D, value(player, Attributes.f_22281_) - baseAttack), amplifier(player, MobEffects.f_19600_),
				record.m_128459_("damageDealt"), value(player, Attributes.f_22284_), value(player, Attributes.f_22285_),
				amplifier(player, MobEffects.f_19606_), record.m_128459_("damageTaken"), value(player, Attributes.f_22279_),
				amplifier(player, MobEffects.f_19596_), record.m_128459_("distanceCm"), Math.min(100, taijutsuLevel * 2),
				Math.min(100, learned * 5 + mastered * 10));
	}

	/**
	 * Each threshold is an exclusive upper bound: 29.9 gives genin, 30 gives chunin, and 100 or
	 * more gives kage.
	 */
	private static String rank(double level) {
		return level < 10 ? "ninjacard.rank.academy" : level < 30 ? "ninjacard.rank.genin" : level < 60 ? "ninjacard.rank.chunin"
				: level < 100 ? "ninjacard.rank.jonin" : "ninjacard.rank.kage";
	}

	/**
	 * Both attribute helpers return 0 when the player has no instance of the attribute.
	 */
	private static double base(ServerPlayer player, Attribute attribute) {
		AttributeInstance instance = player.m_21051_(attribute);
		return instance == null ? 0.0D : instance.m_22115_();
	}

	private static double value(ServerPlayer player, Attribute attribute) {
		AttributeInstance instance = player.m_21051_(attribute);
		return instance == null ? 0.0D : instance.m_22135_();
	}

	/**
	 * -1 marks an absent effect, keeping it apart from amplifier 0, the first level of an active
	 * effect.
	 */
	private static int amplifier(ServerPlayer player, MobEffect effect) {
		MobEffectInstance instance = player.m_21124_(effect);
		return instance == null ? -1 : instance.m_19564_();
	}
}
