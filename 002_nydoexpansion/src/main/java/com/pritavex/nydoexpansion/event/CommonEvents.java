/*
 * Keeps stored-eye items from ever leaving a player as loose drops, and routes Forge game events
 * to the mod's surgery, corpse, training, meditation, ritual and reset services. Eye stacks that
 * are tossed and can't be put back, or that drop on death, are saved as tags in a list under the
 * PlayerPersisted compound. That list is copied to the new player entity on respawn, and
 * restoreRetainedEyes reinserts the stacks every 20 player ticks. Combat, hurt, death and logout
 * events cancel in-progress surgery, extraction, meditation and ritual work. The server tick runs
 * the managers every tick and a heavier pass on a configurable interval counted by the shared
 * maintenanceTicker; server start swaps the ninja XP multiplier and server stop restores it and
 * clears manager state.
 */
package com.pritavex.nydoexpansion.event;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.bijuu.BijuuRitualManager;
import com.pritavex.nydoexpansion.bijuu.BijuuScrollService;
import com.pritavex.nydoexpansion.clan.ClanEnhancementService;
import com.pritavex.nydoexpansion.clan.ClanProfileRegistry;
import com.pritavex.nydoexpansion.command.NydoExpansionCommands;
import com.pritavex.nydoexpansion.compat.DeathContinuity;
import com.pritavex.nydoexpansion.compat.NydoEyeDropInterceptor;
import com.pritavex.nydoexpansion.compat.customnpcs.SurgeonAccess;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.dojutsu.EmsService;
import com.pritavex.nydoexpansion.dojutsu.EyeExtractionManager;
import com.pritavex.nydoexpansion.dojutsu.SurgeryManager;
import com.pritavex.nydoexpansion.dojutsu.TransplantedEyeService;
import com.pritavex.nydoexpansion.entity.LegacyActorMigration;
import com.pritavex.nydoexpansion.entity.TrainingActor;
import com.pritavex.nydoexpansion.item.StoredEyeItem;
import com.pritavex.nydoexpansion.progression.CharacterFullResetService;
import com.pritavex.nydoexpansion.progression.CharacterResetManager;
import com.pritavex.nydoexpansion.progression.SkillNodeRegistry;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.training.MeditationLegacyTuning;
import com.pritavex.nydoexpansion.training.MeditationManager;
import com.pritavex.nydoexpansion.training.TrainingCloneService;
import com.pritavex.nydoexpansion.training.TrainingDummyService;
import com.pritavex.nydoexpansion.training.TrainingRegionService;

import java.util.Iterator;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.ModConfig;
import net.quavivel.ai.NYDOAIThreatSources;

/**
 * Every member is static and the constructor is private; Forge finds the handlers through this
 * annotation on the game event bus.
 */
@Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {
    /**
     * Key of a list of compound tags inside the PlayerPersisted compound; the toss, drops,
     * respawn-copy and restore paths all read or write it.
     */
    private static final String RETAINED_EYES = "NydoExpansionRetainedEyeContainers";

    /**
     * Server ticks since the last background pass; it goes back to 0 when the interval is reached
     * and when the server stops.
     */
    private static int maintenanceTicker;
    /**
     * Multiplier value saved before the server-start swap; null means there is nothing to restore
     * on stop.
     */
    private static Double originalNinjaMultiplier;

    /**
     * Highest priority so the toss is cancelled before later listeners act on the dropped entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onItemToss(ItemTossEvent event) {
        if (event.getPlayer().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity().m_32055_().m_41720_() instanceof StoredEyeItem) {
            // Cancelling keeps the item entity from spawning, so the stack has to be put back into
            // the inventory here.
            event.setCanceled(true);
            // If m_36054_ returns false, the stack is serialized into the retained list and
            // restoreRetainedEyes retries on a later tick instead of losing it.
            if (!event.getPlayer().m_150109_().m_36054_(event.getEntity().m_32055_())) {
                CompoundTag root = event.getPlayer().getPersistentData().m_128469_("PlayerPersisted");
                ListTag retained = root.m_128437_(RETAINED_EYES, 10);
                retained.add(event.getEntity().m_32055_().m_41739_(new CompoundTag()));
                // The list and compound are written back explicitly, which also covers the case
                // where the lookup created them fresh because the keys were absent.
                root.m_128365_(RETAINED_EYES, retained);
                event.getPlayer().getPersistentData().m_128365_("PlayerPersisted", root);
            }
            event.getPlayer().m_150109_().m_6596_();
            event.getPlayer().m_213846_(Component.m_237113_("Recipientes oculares não podem ser dropados; use o sistema de cirurgia."));
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (SurgeonAccess.inRange(player, event.getTarget())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                SurgeryManager.offer(player, event.getTarget());
            }
            return;
        }
        if (event.getTarget() instanceof ArmorStand stand && stand.m_19880_().contains("nydoexpansion_corpse")) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                interactWithCorpse(player, stand);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (SurgeonAccess.inRange(player, event.getTarget())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                SurgeryManager.offer(player, event.getTarget());
            }
            return;
        }
        if (event.getTarget() instanceof ArmorStand stand && stand.m_19880_().contains("nydoexpansion_corpse")) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                interactWithCorpse(player, stand);
            }
        }
    }

    /**
     * Recovering one's own corpse takes precedence. Otherwise the player extracts when holding the
     * surgical kit or when the config drops the kit requirement; for example, with
     * REQUIRE_SURGICAL_KIT false an empty hand still extracts, and only with it true and no kit
     * does the player merely inspect.
     */
    private static void interactWithCorpse(ServerPlayer player, ArmorStand stand) {
        if (CorpseService.recoverOwn(player, stand)) {
            return;
        }
        if (player.m_21205_().m_150930_((Item) ModItems.SURGICAL_KIT.get()) || !NydoExpansionConfig.REQUIRE_SURGICAL_KIT.get()) {
            CorpseService.extractOne(player, stand, InteractionHand.MAIN_HAND);
        } else {
            CorpseService.inspect(player, stand);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // When TrainingCloneService.mayDamage rejects the source, the attack on a clone is
        // cancelled.
        if (event.getEntity() instanceof Husk clone && !TrainingCloneService.mayDamage(clone, event.getSource())) {
            event.setCanceled(true);
            // If the config lets players other than the owner damage clones and the source
            // resolves to a player, the damage is reapplied through a new DamageSource built from
            // the original source's parts.
            if (!clone.m_9236_().f_46443_
                    && !NydoExpansionConfig.CLONE_ONLY_OWNER_DAMAGE.get()
                    && TrainingCloneService.isClone(clone)
                    && NYDOAIThreatSources.resolve(event.getSource()) instanceof ServerPlayer) {
                clone.m_6469_(new DamageSource(
                        event.getSource().m_269150_(),
                        event.getSource().m_7270_()
                ), event.getAmount());
            }
            return;
        }
        // A player who attacks anything has their own surgery and eye extraction interrupted.
        LivingEntity attacker = NYDOAIThreatSources.resolve(event.getSource());
        if (attacker instanceof ServerPlayer p) {
            SurgeryManager.cancelDamaged(p);
            EyeExtractionManager.cancelCombat(p);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // A hurt player gets the current game time stored under NydoExpansionLastHurt, and their
        // surgery and extraction are interrupted.
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getPersistentData().m_128356_("NydoExpansionLastHurt", player.m_284548_().m_46467_());
            SurgeryManager.cancelDamaged(player);
            EyeExtractionManager.cancelCombat(player);
        }

        // Only training dummies continue past this point; other entities take damage unchanged.
        if (!(event.getEntity() instanceof Husk dummy) || !TrainingDummyService.isTrainingDummy(dummy)) {
            return;
        }

        LivingEntity attacker = NYDOAIThreatSources.resolve(event.getSource());
        // The reward profile is prepared before the damage is clamped, so it is set up even when
        // the clamp lowers the hit.
        if (attacker instanceof ServerPlayer playerAttacker) {
            TrainingDummyService.prepareRewardProfile(dummy, playerAttacker);
        }

        event.setAmount(TrainingDummyService.clampIncomingDamage(dummy, event.getAmount()));
    }

    /**
     * Training dummies never die: the death is cancelled and the dummy revived. A dying player has
     * extraction, surgery, meditation and ritual participation cancelled.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Husk dummy && TrainingDummyService.isTrainingDummy(dummy)) {
            event.setCanceled(true);
            TrainingDummyService.reviveFallback(dummy);
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            EyeExtractionManager.cancel(player.m_20148_());
            SurgeryManager.cancel(player.m_20148_());
            MeditationManager.cancel(player);
            BijuuRitualManager.cancelParticipant(player);
        }
    }

    /**
     * receiveCanceled lets this run even when another listener cancelled the drops, so eye stacks
     * are still moved into the retained list.
     */
    @SubscribeEvent(receiveCanceled = true)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
            ListTag retained = root.m_128437_(RETAINED_EYES, 10);
            // The iterator is used so that matching drops can be removed while walking the list
            // without a concurrent-modification error.
            Iterator<ItemEntity> iterator = event.getDrops().iterator();
            while (iterator.hasNext()) {
                ItemStack stack = iterator.next().m_32055_();
                if (!(stack.m_41720_() instanceof StoredEyeItem)) {
                    continue;
                }
                retained.add(stack.m_41739_(new CompoundTag()));
                iterator.remove();
            }
            // The compound is written back only when there is something to keep, which avoids
            // adding an empty list to every dying player.
            if (!retained.isEmpty()) {
                root.m_128365_(RETAINED_EYES, retained);
                player.getPersistentData().m_128365_("PlayerPersisted", root);
            }
        }

        // A training clone killed by a resolvable player rewards that player.
        if (event.getEntity() instanceof Husk clone
                && !clone.m_9236_().f_46443_
                && TrainingCloneService.isClone(clone)) {
            LivingEntity attacker = NYDOAIThreatSources.resolve(event.getSource());
            if (attacker instanceof ServerPlayer killer) {
                TrainingCloneService.reward(killer, clone);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Husk dummy)) {
            return;
        }
        // Older dummy or clone husks that aren't TrainingActor instances have their AI switched
        // off and their target cleared, then are handed to LegacyActorMigration.convert. The early
        // return skips maintenance for that tick.
        if (!dummy.m_9236_().f_46443_
                && !(dummy instanceof TrainingActor)
                && (TrainingDummyService.isTrainingDummy(dummy)
                || dummy.m_19880_().contains("nydoexpansion_training_clone"))) {
            dummy.m_21557_(true);
            dummy.m_6710_(null);
            LegacyActorMigration.convert(dummy);
            return;
        }
        if (!TrainingDummyService.isTrainingDummy(dummy)) {
            return;
        }
        if (dummy.m_9236_().f_46443_) {
            return;
        }
        // The interval is held at 1 or more so the modulo never divides by zero; with 20,
        // maintenance runs at tick counts 0, 20, 40 and so on.
        int interval = Math.max(1, NydoExpansionConfig.PERFORMANCE_DUMMY_MAINTENANCE_INTERVAL_TICKS.get());
        if (dummy.f_19797_ % interval == 0) {
            TrainingDummyService.maintain(dummy);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for server players, so each player is handled once
        // per tick on the server.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Restoring retained eyes and retrying death continuity run every 20 ticks. The EMS audit
        // and the region check run every 40, while transplanted-eye and clan ticks run every tick.
        if (player.f_19797_ % 20 == 0) {
            restoreRetainedEyes(player);
            DeathContinuity.retry(player);
        }
        TransplantedEyeService.tick(player);
        if (player.f_19797_ % 40 == 0) {
            EmsService.audit(player);
        }
        ClanEnhancementService.tick(player);
        if (player.f_19797_ % 40 == 0) {
            TrainingRegionService.current(player, "all");
        }
    }

    /**
     * Lowest priority lets other clone handlers run first. When the old PlayerPersisted compound
     * holds a list (NBT type 9) under the key, a copy of it is placed on the new player so
     * retained eyes survive respawn.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEyeContainerRespawn(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag old = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        if (old.m_128425_(RETAINED_EYES, 9)) {
            CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
            root.m_128365_(RETAINED_EYES, old.m_128437_(RETAINED_EYES, 10).m_6426_());
            player.getPersistentData().m_128365_("PlayerPersisted", root);
        }
    }

    /**
     * Players that aren't alive or are spectators are skipped, so stacks wait until the player can
     * hold them.
     */
    private static void restoreRetainedEyes(ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_()) {
            return;
        }
        CompoundTag root = player.getPersistentData().m_128469_("PlayerPersisted");
        ListTag retained = root.m_128437_(RETAINED_EYES, 10);
        // The loop walks backwards so that removing index i doesn't shift entries not yet visited.
        for (int i = retained.size() - 1; i >= 0; i--) {
            ItemStack stack = ItemStack.m_41712_(retained.m_128728_(i));
            // Entries that decode to an empty stack are discarded instead of retried forever.
            if (stack.m_41619_()) {
                retained.remove(i);
                continue;
            }
            // A matching stack already in any slot counts as restored. For example, with three
            // entries where index 1 is already held, that entry is dropped without inserting a
            // second copy.
            boolean present = IntStream.range(0, player.m_150109_().m_6643_())
                    .anyMatch(slot -> ItemStack.m_150942_(player.m_150109_().m_8020_(slot), stack));
            if (present || player.m_150109_().m_36054_(stack)) {
                retained.remove(i);
            }
        }
        // An empty list removes the key entirely, so later checks find no leftover entry.
        if (retained.isEmpty()) {
            root.m_128473_(RETAINED_EYES);
        } else {
            root.m_128365_(RETAINED_EYES, retained);
        }
        player.getPersistentData().m_128365_("PlayerPersisted", root);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout clears the same per-player work as death, plus the command selection and any
        // pending character reset.
        if (event.getEntity() instanceof ServerPlayer player) {
            EyeExtractionManager.cancel(player.m_20148_());
            SurgeryManager.cancel(player.m_20148_());
            MeditationManager.cancel(player);
            BijuuRitualManager.cancelParticipant(player);
            NydoExpansionCommands.clearSelection(player.m_20148_());
            CharacterResetManager.clear(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The eye-drop interceptor, ritual, extraction, surgery and meditation managers advance
        // every server tick.
        MinecraftServer server = event.getServer();
        NydoEyeDropInterceptor.commitDeaths(server);
        BijuuRitualManager.tick(server);
        EyeExtractionManager.tick(server);
        SurgeryManager.tick(server);
        MeditationManager.tick(server);
        maintenanceTicker++;
        // The background interval is at least 5 ticks; a configured 3 becomes 5, so the ticker
        // counts 1 to 5 before the pass runs and is reset.
        int interval = Math.max(5, NydoExpansionConfig.PERFORMANCE_BACKGROUND_INTERVAL_TICKS.get());
        if (maintenanceTicker < interval) {
            return;
        }
        maintenanceTicker = 0;
        // Interceptor cleanup receives the overworld game time, then the corpse tick and seal
        // maintenance follow in the same pass.
        NydoEyeDropInterceptor.cleanup(server.m_129783_().m_46467_());

        CorpseService.tick(server);
        enforceBijuuSealExclusivity(server);
    }

    /**
     * Delegates to BijuuScrollService.maintainSealSentinels once per background pass.
     */
    private static void enforceBijuuSealExclusivity(MinecraftServer server) {
        BijuuScrollService.maintainSealSentinels(server);
    }

    /**
     * Lowest priority makes full-reset recovery run after the other login handlers.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onResetRecoveryLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            CharacterFullResetService.recover(p);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The previous multiplier is saved before the config value replaces it, so server stop can
        // put it back.
        originalNinjaMultiplier = ModConfig.NINJAXP_MULTIPLIER;
        ModConfig.NINJAXP_MULTIPLIER = NydoExpansionConfig.NINJA_XP_MULTIPLIER.get();
        NydoExpansion.LOGGER.info("Nydo NINJAXP_MULTIPLIER integrado: {}", ModConfig.NINJAXP_MULTIPLIER);
        MeditationLegacyTuning.apply();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Stopping resets the ticker, clears every manager's state and undoes the meditation
        // tuning. It puts back the saved multiplier only if one was captured, then drops the saved
        // value.
        maintenanceTicker = 0;
        MeditationManager.clear();
        SurgeryManager.clear();
        EyeExtractionManager.clear();
        BijuuRitualManager.clear();
        NydoEyeDropInterceptor.clear();
        NydoExpansionCommands.clearSelections();
        CharacterResetManager.clearAll();
        MeditationLegacyTuning.restore();
        if (originalNinjaMultiplier != null) {
            ModConfig.NINJAXP_MULTIPLIER = originalNinjaMultiplier;
        }
        originalNinjaMultiplier = null;
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Both registries are added as reload listeners, so they load with the server's data and
        // reload with it.
        event.addListener(new ClanProfileRegistry());
        event.addListener(new SkillNodeRegistry());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        NydoExpansionCommands.register(event.getDispatcher());
    }

    /**
     * Counts entities in every server level whose entity-type registry key has the namespace
     * quavivel. Types with no registry key are skipped, so the result is 0 when none match.
     */
    public static int countNydoEntities(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                if (id != null && "quavivel".equals(id.m_135827_())) {
                    count++;
                }
            }
        }
        return count;
    }

    private CommonEvents() {
    }
}
