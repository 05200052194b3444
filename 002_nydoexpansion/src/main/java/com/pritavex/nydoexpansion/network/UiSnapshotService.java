/*
 * Builds, on the server, one NBT compound that holds everything a player-facing screen shows:
 * progression trees, clan roulette and wheel, native ninja card stats, vitals, cooldowns, training
 * regions, eye slots, tailed-beast state, the held jutsu, active effects, XP multipliers and
 * completed achievements. capture is the only entry point. It creates the root and passes it to
 * the tree, roulette, reset and surgery services, to clanWheel and nativeDossier, and to eye for
 * each eye slot; each of these writes keys directly into that shared root. Because later writes
 * under the same key replace earlier ones, key names must stay distinct across all contributors.
 */
package com.pritavex.nydoexpansion.network;

import com.pritavex.nydoexpansion.clan.ClanEnhancementService;
import com.pritavex.nydoexpansion.clan.ClanProfileRegistry;
import com.pritavex.nydoexpansion.clan.ClanRouletteDefaults;
import com.pritavex.nydoexpansion.clan.ClanRouletteService;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;
import com.pritavex.nydoexpansion.dojutsu.SurgeryManager;
import com.pritavex.nydoexpansion.progression.AttributeTree;
import com.pritavex.nydoexpansion.progression.CharacterResetManager;
import com.pritavex.nydoexpansion.progression.ShinobiScores;
import com.pritavex.nydoexpansion.progression.SkillTree;
import com.pritavex.nydoexpansion.progression.TreeActions;
import com.pritavex.nydoexpansion.quest.NydoXpType;
import com.pritavex.nydoexpansion.training.TrainingRegionSavedData;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.quavivel.Chakra;
import net.quavivel.PlayerTracker;
import net.quavivel.biju.NYDOBijuNames;
import net.quavivel.combat.progression.NYCombatProgression;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.ninjacard.NinjaCardData;
import net.quavivel.ninjacard.NinjaCardStatsProvider;
import net.quavivel.susanoo.SusanooMastery;
import net.quavivel.system.HandSealTrainingManager;
import net.quavivel.system.SharinganProgression;
import net.quavivel.system.clan.ClanData;
import net.quavivel.system.clan.ClanDefinition;
import net.quavivel.system.clan.ClanRegistry;

/**
 * Static-only holder with a private constructor, reached only through capture.
 */
final class UiSnapshotService {
    private UiSnapshotService() {
    }

    /**
     * Returns a new root on every call, so snapshots share no state. Several key groups (clan
     * bonuses, tails, jutsu, susanooXp) are written only when their condition holds, so readers
     * must accept missing keys.
     */
    static CompoundTag capture(ServerPlayer player) {
        CompoundTag root = new CompoundTag();
        AttributeTree.snapshot(player, root);
        SkillTree.snapshot(player, root);
        root.m_128362_("treeNonce", TreeActions.nonce(player));
        ClanRouletteService.snapshot(player, root);
        // clanWheel reads pendingClanId back from this same root, so it only sees a value written
        // by a call placed before it here.
        clanWheel(player, root);
        nativeDossier(player, root);
        CharacterResetManager.snapshot(player, root);
        root.m_128359_("name", player.m_36316_().getName());
        // Falls back to "—" when no mod container with this id is loaded.
        root.m_128359_("version", ModList.get().getModContainerById("nydoexpansion").map(container -> container.getModInfo().getVersion().toString()).orElse("—"));
        root.m_128347_("health", player.m_21223_());
        root.m_128347_("healthMax", player.m_21233_());
        root.m_128347_("chakra", Chakra.pathway(player).getAmount());
        root.m_128347_("chakraMax", Chakra.pathway(player).getMax());
        root.m_128347_("level", PlayerTracker.getNinjaLevel(player));
        root.m_128347_("ninjaXp", PlayerTracker.getBattleXp(player));
        root.m_128347_("taijutsuXp", NYCombatProgression.getCombatXp(player));
        root.m_128347_("sharinganXp", SharinganProgression.getXp(player));
        root.m_128347_("damage", player.m_21133_(Attributes.f_22281_));
        root.m_128347_("armor", player.m_21230_());
        root.m_128347_("speed", player.m_21133_(Attributes.f_22279_));
        String clan = ClanData.getClanId(player);
        // A null or blank clan id is shown as "Sem clã". The raw id, possibly null, is still used
        // for the profile lookup below.
        root.m_128359_("clan", clan == null || clan.isBlank() ? "Sem clã" : clan);
        ClanProfileRegistry.Profile profile = ClanProfileRegistry.get(clan);
        // Without a profile, clanName, ability and all bonus keys are omitted rather than zeroed.
        if (profile != null) {
            root.m_128359_("clanName", profile.displayName());
            root.m_128359_("ability", profile.ability());
            root.m_128347_("bonusHealth", profile.health());
            root.m_128347_("bonusArmor", profile.armor());
            root.m_128347_("bonusDamage", profile.damage());
            root.m_128347_("bonusSpeed", profile.speed());
            root.m_128347_("bonusAttackSpeed", profile.attackSpeed());
        }
        root.m_128379_("clanEnabled", NydoExpansionConfig.CLAN_ENHANCEMENTS_ENABLED.get());
        // Game time in ticks; the stored cooldowns are absolute tick deadlines compared against
        // it.
        long now = player.m_284548_().m_46467_();
        // Remaining seconds are the deadline minus now, floored at zero and divided by 20 ticks
        // per second. For example, a deadline of 1200 at time 1000 gives 200 ticks, or 10.0
        // seconds; a past deadline gives 0.
        root.m_128347_("cloneCooldown", Math.max(0L, player.getPersistentData().m_128454_("NydoExpansionCloneCooldown") - now) / 20.0D);
        root.m_128347_("clanCooldown", Math.max(0L, player.getPersistentData().m_128454_("NydoExpansionClanAbilityCooldown") - now) / 20.0D);
        // Full durations come from config in seconds, so the client can relate remaining time to
        // the total.
        root.m_128347_("cloneDuration", NydoExpansionConfig.CLONE_COOLDOWN_SECONDS.get());
        root.m_128347_("clanDuration", NydoExpansionConfig.CLAN_ABILITY_COOLDOWN_SECONDS.get());
        root.m_128379_("sealSession", HandSealTrainingManager.hasSession(player));
        CompoundTag progress = player.getPersistentData().m_128469_("PlayerPersisted").m_128469_("NydoExpansionProgress");
        root.m_128405_("training", progress.m_128451_("Training"));
        root.m_128405_("medicalLevel", progress.m_128451_("MedicalLevel"));
        // Type 8 is the NBT string tag id, so only string entries of Knowledge are read.
        root.m_128365_("knowledge", progress.m_128437_("Knowledge", 8).m_6426_());
        ListTag regions = new ListTag();
        for (var region : TrainingRegionSavedData.get(player.f_8924_).all()) {
            // At most 16 matching region labels are sent; later matches are dropped.
            if (regions.size() >= 16) {
                break;
            }
            // A region matches only when both the player's dimension id and block position fall
            // inside it.
            if (region.contains(player.m_284548_().m_46472_().m_135782_().toString(), player.m_20183_())) {
                regions.add(StringTag.m_129297_(region.name + " • " + region.type + " • x" + region.multiplier));
            }
        }
        root.m_128365_("regions", regions);
        SurgeryManager.snapshot(player, root);
        root.m_128365_("leftEye", eye(DojutsuSlotInventory.getLeftDojutsu(player)));
        root.m_128365_("rightEye", eye(DojutsuSlotInventory.getRightDojutsu(player)));
        root.m_128347_("transplantDrain", NydoExpansionConfig.TRANSPLANTED_EYE_CHAKRA_DRAIN_PER_SECOND.get());
        // tails, bijuu, bijuuXp and cloakLevel are written only for a jinchuriki.
        boolean isJinchuriki = EntityBijuManager.isJinchuriki(player);
        root.m_128379_("jinchuriki", isJinchuriki);
        if (isJinchuriki) {
            int tails = EntityBijuManager.getTails(player);
            root.m_128405_("tails", tails);
            root.m_128359_("bijuu", NYDOBijuNames.fallbackName(tails));
            root.m_128347_("bijuuXp", EntityBijuManager.getTotalCloakXp(player));
            root.m_128405_("cloakLevel", EntityBijuManager.getCloakLevel(player));
        }
        // Prefers the main hand when it holds a jutsu item; otherwise it takes the off hand,
        // whatever it holds.
        ItemStack held = player.m_21205_().m_41720_() instanceof ItemJutsu.Base ? player.m_21205_() : player.m_21206_();
        // Repeats the type check because the off-hand stack chosen above may not be a jutsu item.
        if (held.m_41720_() instanceof ItemJutsu.Base base) {
            var jutsu = ItemJutsu.getCurrentJutsu(held);
            // With no selected jutsu, the jutsu keys are left out entirely.
            if (jutsu != null) {
                root.m_128359_("jutsu", jutsu.getName().getString());
                root.m_128347_("jutsuXp", base.getJutsuXpExternal(held, jutsu));
                root.m_128347_("jutsuRequired", base.getJutsuRequiredXpExternal(held, jutsu));
            }
        }
        // Cada efecto activo se envía como "id|nivel", con un máximo de 32.
        ListTag effects = new ListTag();
        // The amplifier is zero-based, so one is added: amplifier 0 is sent as level 1.
        player.m_21220_().stream().limit(32).forEach(effect -> effects.add(StringTag.m_129297_(effect.m_19544_().m_19481_() + "|" + (effect.m_19564_() + 1))));
        root.m_128365_("effects", effects);
        // The entries here must stay in the same order as types below, because index i pairs a
        // config multiplier with the clan multiplier for the same XP type.
        double[] multipliers = new double[] {
                NydoExpansionConfig.NINJA_XP_MULTIPLIER.get(), NydoExpansionConfig.TAIJUTSU_XP_MULTIPLIER.get(),
                NydoExpansionConfig.JUTSU_XP_MULTIPLIER.get(), NydoExpansionConfig.BIJUU_XP_MULTIPLIER.get(),
                NydoExpansionConfig.SHARINGAN_XP_MULTIPLIER.get(), NydoExpansionConfig.SUSANOO_XP_MULTIPLIER.get()
        };
        var types = new NydoXpType[] {NydoXpType.NINJA, NydoXpType.TAIJUTSU, NydoXpType.JUTSU, NydoXpType.BIJUU, NydoXpType.SHARINGAN, NydoXpType.SUSANOO};
        // Produces config0 to config5 and clan0 to clan5. For example, i = 3 pairs
        // BIJUU_XP_MULTIPLIER with the clan multiplier for NydoXpType.BIJUU.
        for (int i = 0; i < types.length; i++) {
            root.m_128347_("globalXpSpeed", NydoExpansionConfig.GLOBAL_XP_SPEED.get());
            root.m_128347_("config" + i, multipliers[i]);
            root.m_128347_("clan" + i, ClanEnhancementService.xpMultiplier(player, types[i]));
        }
        // Logros completados del propio mod, como máximo 64.
        ListTag achievements = new ListTag();
        player.f_8924_.m_129889_().m_136028_().forEach(advancement -> {
            // Keeps only this mod's namespace and only completed advancements, stopping at 64
            // entries.
            if (advancement.m_138327_().m_135827_().equals("nydoexpansion") && achievements.size() < 64
                    && player.m_8960_().m_135996_(advancement).m_8193_()) {
                // Uses the display title when the advancement has one; otherwise it uses the path
                // part of its id.
                achievements.add(StringTag.m_129297_(advancement.m_138320_() == null
                        ? advancement.m_138327_().m_135815_() : advancement.m_138320_().m_14977_().getString()));
            }
        });
        root.m_128365_("achievements", achievements);
        return root;
    }

    /**
     * Lists every registered clan for the wheel, marks which ones can be rolled, and reports the
     * pending and current clan.
     */
    private static void clanWheel(ServerPlayer player, CompoundTag root) {
        ClanRegistry clans = ClanRegistry.get();
        ArrayList<String> order = new ArrayList<>(ClanRouletteDefaults.WEIGHTS.keySet());
        ArrayList<ClanDefinition> all = new ArrayList<>(clans.all());
        // Clans are ordered by their position in the default roulette weight keys; any clan
        // missing there gets order.size() and sorts after all of them. For example, with order [a,
        // b], clan c gets 2. Ties are broken by id, which keeps the result stable.
        all.sort(Comparator.comparingInt((ClanDefinition clan) -> {
            int index = order.indexOf(clan.id());
            return index < 0 ? order.size() : index;
        }).thenComparing(ClanDefinition::id));
        ListTag entries = new ListTag();
        boolean usable = false;
        for (ClanDefinition clan : all) {
            ForgeConfigSpec.IntValue configured = NydoExpansionConfig.CLAN_WEIGHTS.get(clan.id());
            // A configured weight overrides the clan's own rarity weight, which is floored at 0. A
            // clan is available only when the chosen weight is positive.
            boolean available = (configured == null ? Math.max(0, clan.rarezaPeso()) : configured.get()) > 0;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", clan.id());
            entry.m_128359_("name", clan.nombre());
            entry.m_128379_("available", available);
            entries.add(entry);
            // The wheel is usable once at least one clan is available, and false for an empty
            // registry.
            usable |= available;
        }
        root.m_128365_("clanWheelEntries", entries);
        root.m_128379_("clanWheelUsable", usable);
        root.m_128379_("clanPendingValid", clans.byId(root.m_128461_("pendingClanId")) != null);
        ClanDefinition current = clans.byId(ClanData.getClanId(player));
        // An unknown or missing current clan id is shown as "Sem clã".
        root.m_128359_("clanCurrentName", current == null ? "Sem clã" : current.nombre());
    }

    // Datos de solo lectura tomados de la ficha ninja nativa.
    private static void nativeDossier(ServerPlayer player, CompoundTag root) {
        // The card data is built once and shared by every field below and by ShinobiScores.
        NinjaCardData data = NinjaCardStatsProvider.build(player);
        root.m_128347_("attackSpeed", player.m_21133_(Attributes.f_22283_));
        root.m_128359_("rankKey", data.rankKey());
        root.m_128359_("modeKey", data.activeModeKey());
        root.m_128359_("combatStyle", data.combatStyleId());
        root.m_128347_("senjutsu", data.senjutsu());
        root.m_128347_("senjutsuMax", data.maxSenjutsu());
        // The radar scores come from ShinobiScores as an int array derived from the same card
        // data.
        root.m_128385_("radarScores", ShinobiScores.build(player, data));
        root.m_128405_("learnedJutsus", data.learnedJutsus());
        root.m_128405_("masteredJutsus", data.masteredJutsus());
        root.m_128405_("mobKills", data.mobKills());
        root.m_128405_("deaths", data.deaths());
        root.m_128405_("playTimeTicks", data.playTimeTicks());
        root.m_128359_("subClan", data.subClanName());
        root.m_128359_("kekkei", data.kekkeiGenkai());
        ListTag natures = new ListTag();
        data.chakraNatures().forEach(nature -> natures.add(StringTag.m_129297_(nature)));
        root.m_128365_("natures", natures);
        CompoundTag pack = new CompoundTag();
        pack.m_128405_("quickCapacity", JutsuScrollInventory.quickCapacity(player));
        pack.m_128405_("storageCapacity", JutsuScrollInventory.storageCapacity(player));
        ListTag slots = new ListTag();
        // Always sends 21 slots, regardless of the quick and storage capacities sent beside them;
        // enabled tells the client which slots are usable.
        for (int slot = 0; slot < 21; slot++) {
            CompoundTag entry = new CompoundTag();
            // Each stack is saved into its own new compound, so every slot entry carries its item
            // data.
            entry.m_128365_("stack", JutsuScrollInventory.getStack(player, slot).m_41739_(new CompoundTag()));
            entry.m_128379_("enabled", JutsuScrollInventory.isSlotEnabled(player, slot));
            slots.add(entry);
        }
        pack.m_128365_("slots", slots);
        root.m_128365_("jutsuPack", pack);
    }

    /**
     * Describes one dojutsu slot; an empty stack yields an empty compound with no keys.
     */
    private static CompoundTag eye(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (stack.m_41619_()) {
            return tag;
        }
        tag.m_128359_("name", stack.m_41786_().getString());
        CompoundTag data = stack.m_41783_();
        tag.m_128379_("transplanted", ImplantGuard.marked(stack));
        // False when the stack has no tag at all.
        tag.m_128379_("ems", data != null && data.m_128471_("NydoExpansionValidatedEms"));
        // A runtime exception from the Susanoo lookups is ignored, so the eye entry is still
        // returned, only without susanooXp.
        try {
            if (SusanooMastery.profile(stack) != null) {
                tag.m_128405_("susanooXp", SusanooMastery.getXp(stack));
            }
        } catch (RuntimeException ignored) {
        }
        return tag;
    }
}
