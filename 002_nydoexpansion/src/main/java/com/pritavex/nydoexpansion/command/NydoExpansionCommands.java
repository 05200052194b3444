/*
 * Builds the /nydoexpansion command tree and handles each subcommand with a static method that
 * reads the parsed arguments, calls a service or saved-data store, sends chat feedback and returns
 * an int result where 0 marks failure. Most branches are gated at permission level 2, but the bare
 * knowledge query, train, clan ability and the surgery ems and request commands are open to any
 * player. Region creation is split across calls: pos1 and pos2 store a corner per player UUID in
 * two static maps, and create reads both back, so both must be set in the current dimension first.
 * The public clear methods drop those pending corners.
 */
package com.pritavex.nydoexpansion.command;

import com.pritavex.nydoexpansion.bijuu.BijuuRitualManager;
import com.pritavex.nydoexpansion.bijuu.BijuuSealSavedData;
import com.pritavex.nydoexpansion.clan.ClanAbilityService;
import com.pritavex.nydoexpansion.clan.ClanRouletteService;
import com.pritavex.nydoexpansion.compat.customnpcs.SurgeonAccess;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.corpse.CorpseSavedData;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.dojutsu.EmsService;
import com.pritavex.nydoexpansion.dojutsu.EyeExtractionManager;
import com.pritavex.nydoexpansion.dojutsu.SurgeryManager;
import com.pritavex.nydoexpansion.dojutsu.UniqueDojutsuSavedData;
import com.pritavex.nydoexpansion.event.CommonEvents;
import com.pritavex.nydoexpansion.item.QuestXpScrollItem;
import com.pritavex.nydoexpansion.item.SealedBijuuItem;
import com.pritavex.nydoexpansion.progression.CharacterFullResetService;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.quest.NydoXpService;
import com.pritavex.nydoexpansion.quest.NydoXpType;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.reputation.ReputationCommands;
import com.pritavex.nydoexpansion.training.MeditationManager;
import com.pritavex.nydoexpansion.training.TrainingCloneService;
import com.pritavex.nydoexpansion.training.TrainingDummyService;
import com.pritavex.nydoexpansion.training.TrainingRegionSavedData;
import com.pritavex.nydoexpansion.util.ItemUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.biju.NYDOBijuNames;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.entity.EntityTailedBeast;
import net.quavivel.item.DojutsuSlotInventory;

/**
 * Static-only holder; the two selection maps below live as long as the class and are shared by
 * every caller.
 */
public final class NydoExpansionCommands {
    /**
     * Private so the class cannot be instantiated.
     */
    private NydoExpansionCommands() {}

    /**
     * Registers one root literal; a requires check on a node hides that node and all its children
     * from sources below permission level 2, so the open branches are exactly the ones with no
     * such check on their path.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Reputation, village, safe-zone and the two tree branches are built elsewhere and
        // attached here under the same root as the local subcommands.
        d.register(Commands.m_82127_("nydoexpansion")
                .then(ReputationCommands.reputation()).then(ReputationCommands.village()).then(ReputationCommands.safeZones())
                .then(TreeCommands.branch(false)).then(TreeCommands.branch(true))
                .then(Commands.m_82127_("character").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("reset").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
                            // The reset service reports success as a boolean, and that single
                            // value drives both the message and the returned result.
                            ServerPlayer target = EntityArgument.m_91474_(c, "player"); boolean ok = CharacterFullResetService.reset(target);
                            // Feedback is passed as a supplier so the text is only built if it is
                            // sent; the true flag also broadcasts it to operators.
                            if (ok) c.getSource().m_288197_(() -> Component.m_237113_("Reset completo de " + target.m_36316_().getName() + " concluído."), true);
                            else c.getSource().m_81352_(Component.m_237113_("Reset não concluído; consulte o log."));
                            // Returning 0 on failure lets callers such as stored command results
                            // tell a failed reset from a completed one.
                            return ok ? 1 : 0;
                        })))
                        .then(Commands.m_82127_("inspect").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
                            // Inspection output is sent with the broadcast flag off, so only the
                            // caller sees it.
                            ServerPlayer target = EntityArgument.m_91474_(c, "player"); c.getSource().m_288197_(() -> CharacterFullResetService.inspect(target), false);
                            // Inspection has no failure path, so it reports 1.
                            return 1;
                        }))))
                .then(Commands.m_82127_("inspect").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> inspect(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("knowledge")
                        .executes(c -> knowledge(c.getSource()))
                        .then(Commands.m_82127_("get").requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(c -> knowledge(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                        .then(Commands.m_82127_("unlock").requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("knowledge", StringArgumentType.word())
                                                .executes(c -> knowledgeUnlock(c.getSource(),
                                                        EntityArgument.m_91474_(c, "player"),
                                                        StringArgumentType.getString(c, "knowledge"))))))
                        .then(Commands.m_82127_("lock").requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("knowledge", StringArgumentType.word())
                                                .executes(c -> knowledgeLock(c.getSource(),
                                                        EntityArgument.m_91474_(c, "player"),
                                                        StringArgumentType.getString(c, "knowledge"))))))
                        .then(Commands.m_82127_("unlockall").requires(s -> s.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(c -> knowledgeUnlockAll(c.getSource(),
                                                EntityArgument.m_91474_(c, "player")))))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_()).requires(s -> s.m_6761_(2))
                                .executes(c -> knowledge(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("corpse").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("list").executes(c -> listCorpses(c.getSource())))
                        .then(Commands.m_82127_("cleanup").executes(c -> cleanupCorpses(c.getSource()))))
                .then(Commands.m_82127_("bijuu").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("clearseal")
                                .then(Commands.m_82129_("tails", IntegerArgumentType.integer(1, 10))
                                        .executes(c -> clearSeal(c.getSource(),
                                                IntegerArgumentType.getInteger(c, "tails")))))
                        .then(Commands.m_82127_("recoverseal")
                                .then(Commands.m_82129_("tails", IntegerArgumentType.integer(1, 10))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(c -> recoverSeal(c.getSource(),
                                                        IntegerArgumentType.getInteger(c, "tails"),
                                                        EntityArgument.m_91474_(c, "player"))))))
                        .then(Commands.m_82127_("scroll")
                                .then(Commands.m_82127_("inspect")
                                        .executes(c -> inspectBijuuScroll(c.getSource()))))
                        .then(Commands.m_82127_("entity")
                                .then(Commands.m_82127_("inspect")
                                        .executes(c -> inspectBijuuEntity(c.getSource()))))
                )
                .then(Commands.m_82127_("dummy").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("spawn").executes(c -> spawnDummy(c.getSource(), ""))
                                .then(dummyDifficulty("easy", 1))
                                .then(dummyDifficulty("medium", 2))
                                .then(dummyDifficulty("elite", 3))
                                .then(Commands.m_82129_("skin", StringArgumentType.word()).executes(c -> spawnDummy(c.getSource(), StringArgumentType.getString(c, "skin")))))
                        .then(Commands.m_82127_("remove").executes(c -> removeNearestDummy(c.getSource())))
                        .then(Commands.m_82127_("removeall").executes(c -> removeAllDummies(c.getSource())))
                        .then(Commands.m_82127_("info").executes(c -> dummyInfo(c.getSource())))
                        .then(Commands.m_82127_("skin")
                                .then(Commands.m_82129_("skin", StringArgumentType.word()).executes(c -> dummySkin(c.getSource(), StringArgumentType.getString(c, "skin"))))))
                .then(Commands.m_82127_("train")
                        .then(Commands.m_82127_("meditate").executes(c -> startMeditation(c.getSource())))
                        .then(Commands.m_82127_("clone").then(Commands.m_82129_("difficulty", IntegerArgumentType.integer(1,3)).executes(c -> spawnClone(c.getSource(), IntegerArgumentType.getInteger(c, "difficulty"))))))
                .then(Commands.m_82127_("clan").then(clanSpinsCommands()).then(clanRouletteCommands())
                        .then(Commands.m_82127_("ability").executes(c -> useClanAbility(c.getSource()))))
                .then(Commands.m_82127_("surgery")
                        .then(Commands.m_82127_("ems").executes(c -> performEms(c.getSource())))
                        .then(Commands.m_82127_("request")
                                .then(Commands.m_82127_("pair").executes(c -> requestSurgeryPair(c.getSource())))
                                .then(Commands.m_82127_("left").executes(c -> requestSurgery(c.getSource(), DojutsuSlotInventory.Eye.LEFT)))
                                .then(Commands.m_82127_("right").executes(c -> requestSurgery(c.getSource(), DojutsuSlotInventory.Eye.RIGHT))))
                        .then(Commands.m_82127_("surgeon").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("info").executes(c -> surgeonLooking(c.getSource(), "info"))
                                .then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                        .executes(c -> surgeonInfo(c.getSource(), EntityArgument.m_91452_(c, "entity")))))
                        .then(Commands.m_82127_("mark").executes(c -> surgeonLooking(c.getSource(), "mark"))
                                .then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                        .executes(c -> markSurgeon(c.getSource(), EntityArgument.m_91452_(c, "entity"), true))))
                        .then(Commands.m_82127_("unmark").executes(c -> surgeonLooking(c.getSource(), "unmark"))
                                .then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                        .executes(c -> markSurgeon(c.getSource(), EntityArgument.m_91452_(c, "entity"), false))))))
                .then(Commands.m_82127_("region").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("pos1").executes(c -> regionPos(c.getSource(), true)))
                        .then(Commands.m_82127_("pos2").executes(c -> regionPos(c.getSource(), false)))
                        .then(Commands.m_82127_("create").then(Commands.m_82129_("name", StringArgumentType.word()).executes(c -> regionCreate(c.getSource(), StringArgumentType.getString(c, "name")))))
                        .then(Commands.m_82127_("delete").then(Commands.m_82129_("name", StringArgumentType.word()).executes(c -> regionDelete(c.getSource(), StringArgumentType.getString(c, "name")))))
                        .then(Commands.m_82127_("multiplier").then(Commands.m_82129_("name", StringArgumentType.word()).then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.1,10)).executes(c -> regionMultiplier(c.getSource(), StringArgumentType.getString(c, "name"), DoubleArgumentType.getDouble(c, "value"))))))
                        .then(Commands.m_82127_("type").then(Commands.m_82129_("name", StringArgumentType.word()).then(Commands.m_82129_("type", StringArgumentType.word()).executes(c -> regionType(c.getSource(), StringArgumentType.getString(c, "name"), StringArgumentType.getString(c, "type"))))))
                        .then(Commands.m_82127_("list").executes(c -> regionList(c.getSource())))
                        .then(Commands.m_82127_("info").then(Commands.m_82129_("name", StringArgumentType.word()).executes(c -> regionInfo(c.getSource(), StringArgumentType.getString(c, "name"))))))
                .then(Commands.m_82127_("xp").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("add").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 100_000_000))
                                                .executes(c -> addXp(c.getSource(), EntityArgument.m_91474_(c, "player"),
                                                        StringArgumentType.getString(c, "type"),
                                                        IntegerArgumentType.getInteger(c, "amount")))))))
                        .then(Commands.m_82127_("scroll").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 100_000_000))
                                                .executes(c -> giveXpScroll(c.getSource(), EntityArgument.m_91474_(c, "player"),
                                                        StringArgumentType.getString(c, "type"),
                                                        IntegerArgumentType.getInteger(c, "amount"))))))))
                .then(Commands.m_82127_("uniqueeyes").requires(s -> s.m_6761_(2)).executes(c -> uniqueEyes(c.getSource())))
                .then(Commands.m_82127_("perf").requires(s -> s.m_6761_(2)).executes(c -> performance(c.getSource())))
                .then(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82127_("kit").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.SURGICAL_KIT.get())))).then(Commands.m_82127_("eyecontainer").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.EYE_CONTAINER.get(), 4)))).then(Commands.m_82127_("bijuuscroll").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.BIJUU_SEALING_SCROLL.get(), 4)))).then(Commands.m_82127_("dummy").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.TRAINING_DUMMY.get())))).then(Commands.m_82127_("ocularbook").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.OCULAR_BOOK.get())))).then(Commands.m_82127_("fuinjutsobook").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.FUINJUTSU_BOOK.get())))).then(Commands.m_82127_("bijuubook").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.BIJUU_BOOK.get())))).then(Commands.m_82127_("medicalbook").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.MEDICAL_BOOK.get())))).then(Commands.m_82127_("chakrabook").executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"), new ItemStack(ModItems.CHAKRA_BOOK.get()))))))
        );
    }

    /**
     * Resolves the source as a player; a non-player source such as the console makes the lookup
     * throw, which is turned into a failure message and a null. Each caller checks for null before
     * use, so services never receive a null player.
     */
    private static ServerPlayer player(CommandSourceStack s) { try { return s.m_81375_(); } catch (Exception e) { s.m_81352_(Component.m_237113_("Execute como jogador.")); return null; } }
    /**
     * Used by bare spawn and by spawn with only a skin, both defaulting to difficulty 2.
     */
    private static int spawnDummy(CommandSourceStack s, String skin) { return spawnDummy(s, skin, 2); }
    /**
     * Builds one difficulty literal that spawns with a blank skin, plus an optional skin word; for
     * example "dummy spawn elite foo" reaches spawnDummy with skin "foo" and difficulty 3.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> dummyDifficulty(String name, int difficulty) {
        return Commands.m_82127_(name).executes(c -> spawnDummy(c.getSource(), "", difficulty))
                .then(Commands.m_82129_("skin", StringArgumentType.word()).executes(c -> spawnDummy(c.getSource(), StringArgumentType.getString(c, "skin"), difficulty)));
    }
    /**
     * A null from the spawn service is the only failure case here; success is broadcast in green.
     */
    private static int spawnDummy(CommandSourceStack s, String skin, int difficulty) { ServerPlayer p = player(s); if (p == null) return 0; Husk h = TrainingDummyService.spawn(p, skin, difficulty); if (h == null) { s.m_81352_(Component.m_237113_("Não foi possível criar o dummy.")); return 0; } s.m_288197_(() -> Component.m_237113_("Training Dummy criado.").m_130940_(ChatFormatting.GREEN), true); return 1; }
    /**
     * Works from the source's level and position, not the player, so it needs no player source;
     * the removed count within 16 blocks is the result, and 0 also triggers the failure message.
     */
    private static int removeNearestDummy(CommandSourceStack s) { int n = TrainingDummyService.removeNearest(s.m_81372_(), s.m_81371_(), 16); if (n == 0) s.m_81352_(Component.m_237113_("Nenhum dummy em 16 blocos.")); return n; }
    /**
     * Reports the server-wide removal count even when it is 0, so this never sends a failure.
     */
    private static int removeAllDummies(CommandSourceStack s) { int n = TrainingDummyService.removeAll(s.m_81377_()); s.m_288197_(() -> Component.m_237113_("Dummies removidos: " + n), true); return n; }
    /**
     * Finds the nearest dummy within 16 blocks of the source position and shows the service's
     * description privately.
     */
    private static int dummyInfo(CommandSourceStack s) { Husk h = TrainingDummyService.findNearest(s.m_81372_(), s.m_81371_(), 16); if (h == null) { s.m_81352_(Component.m_237113_("Nenhum dummy próximo.")); return 0; } s.m_288197_(() -> TrainingDummyService.describe(h), false); return 1; }
    /**
     * Sends no success message itself; only a false from the service produces feedback, as a
     * failure.
     */
    private static int dummySkin(CommandSourceStack s, String skin) { ServerPlayer p = player(s); if (p == null) return 0; if (!TrainingDummyService.setSkinNearest(p, skin)) { s.m_81352_(Component.m_237113_("Nenhum dummy próximo.")); return 0; } return 1; }
    /**
     * Prints a four-line summary of a player's two dojutsu slots and jinchuuriki status.
     */
    private static int inspect(CommandSourceStack s, ServerPlayer p) {
        // All values are read once before the feedback lambdas, so the lines describe the same
        // moment and the lambdas capture plain locals.
        ItemStack l=DojutsuSlotInventory.getLeftDojutsu(p), r=DojutsuSlotInventory.getRightDojutsu(p); boolean j=EntityBijuManager.isJinchuriki(p); int t=EntityBijuManager.getTails(p);
        s.m_288197_(() -> Component.m_237113_("=== " + p.m_36316_().getName() + " ===").m_130940_(ChatFormatting.GOLD), false);
        // An empty stack prints a fixed placeholder; otherwise the item's display name is
        // appended.
        s.m_288197_(() -> Component.m_237113_("Esquerdo: ").m_7220_(l.m_41619_()? Component.m_237113_("vazio") : l.m_41786_()), false);
        s.m_288197_(() -> Component.m_237113_("Direito: ").m_7220_(r.m_41619_()? Component.m_237113_("vazio") : r.m_41786_()), false);
        // The beast name and tail count are shown only when the player is a jinchuuriki; the tail
        // count is read either way but unused otherwise.
        s.m_288197_(() -> Component.m_237113_("Jinchuuriki: " + (j ? NYDOBijuNames.fallbackName(t) + " (" + t + ")" : "não")), false);
        return 1;
    }
    /**
     * Self-query for the calling player; a non-player source yields 0 through player().
     */
    private static int knowledge(CommandSourceStack s) { ServerPlayer p=player(s); return p==null?0:knowledge(s,p); }
    /**
     * Joins the ids with commas; with no knowledge the text simply ends after the colon.
     */
    private static int knowledge(CommandSourceStack s, ServerPlayer p) { s.m_288197_(() -> Component.m_237113_("Conhecimentos de " + p.m_36316_().getName() + ": " + String.join(", ", PlayerProgressData.knowledge(p))).m_130940_(ChatFormatting.AQUA), false); return 1; }
    /**
     * Fixed whitelist of seven ids; the match is exact and case-sensitive, so "Chakra_Control" is
     * rejected.
     */
    private static boolean validKnowledge(String id){return Set.of("ocular_extraction","basic_fuinjutsu","bijuu_extraction","ninja_medicine","advanced_sealing","chakra_control","senjutsu_training").contains(id);}
    /**
     * Validates the id, then rejects a duplicate, then unlocks; the checks run first so an unknown
     * or already-held id never reaches the progress store.
     */
    private static int knowledgeUnlock(CommandSourceStack s, ServerPlayer p, String id) {
        if(!validKnowledge(id)){s.m_81352_(Component.m_237113_("Conhecimento inválido: "+id));return 0;}
        // A duplicate unlock is reported as a failure rather than a silent success.
        if(PlayerProgressData.knows(p,id)){s.m_81352_(Component.m_237113_(p.m_36316_().getName()+" já possui "+id));return 0;}
        PlayerProgressData.unlock(p,id);
        s.m_288197_(()->Component.m_237113_("Conhecimento desbloqueado imediatamente: "+id+" -> "+p.m_36316_().getName()),true);
        return 1;
    }
    /**
     * Validates the id the same way, then relies on lock returning false when the player did not
     * hold it.
     */
    private static int knowledgeLock(CommandSourceStack s, ServerPlayer p, String id) {
        if(!validKnowledge(id)){s.m_81352_(Component.m_237113_("Conhecimento inválido: "+id));return 0;}
        if(!PlayerProgressData.lock(p,id)){s.m_81352_(Component.m_237113_(p.m_36316_().getName()+" não possuía "+id));return 0;}
        s.m_288197_(()->Component.m_237113_("Conhecimento removido: "+id+" -> "+p.m_36316_().getName()),true);
        return 1;
    }
    /**
     * The result is the number of ids newly unlocked, so an operator sees how many were missing.
     */
    private static int knowledgeUnlockAll(CommandSourceStack s, ServerPlayer p) {
        int n=PlayerProgressData.unlockAll(p);
        // A count of 0 means nothing was added and is treated as failure.
        if(n==0){s.m_81352_(Component.m_237113_(p.m_36316_().getName()+" já possui todos os conhecimentos."));return 0;}
        s.m_288197_(()->Component.m_237113_("Conhecimentos desbloqueados: "+n+" -> "+p.m_36316_().getName()),true);
        return n;
    }
    /**
     * Counts stored corpse records without listing them; the count is also the result.
     */
    private static int listCorpses(CommandSourceStack s){int n=CorpseSavedData.get(s.m_81377_()).all().size();s.m_288197_(()->Component.m_237113_("Cadáveres: "+n),false);return n;}
    /**
     * The result is the number of corpses the cleanup reports as removed.
     */
    private static int cleanupCorpses(CommandSourceStack s){int n=CorpseService.cleanupAll(s.m_81377_());s.m_288197_(()->Component.m_237113_("Cadáveres removidos: "+n),true);return n;}
    /**
     * Removes the saved seal record for a tail count and detaches the matching beast manager from
     * it.
     */
    private static int clearSeal(CommandSourceStack s, int tails) {
        BijuuSealSavedData data=BijuuSealSavedData.get(s.m_81377_()); BijuuSealSavedData.SealRecord current=data.getSeal(tails);
        if(current==null){s.m_81352_(Component.m_237113_("Sem selo ativo para "+tails+" cauda(s).")); return 0;}
        // States are compared as strings; while the beast is out (DEPLOYED or RECALLING) the seal
        // is kept, and any other state may be cleared.
        if("DEPLOYED".equals(current.state)||"RECALLING".equals(current.state)){s.m_81352_(Component.m_237113_("A Bijuu está liberada; recolha-a antes de limpar o selo para evitar uma entidade órfã.")); return 0;}
        // The record is removed from saved data before the manager is touched.
        BijuuSealSavedData.SealRecord removed=data.remove(tails); EntityBijuManager<?> manager=EntityBijuManager.getManagerByTails(tails);
        // The vessel is cleared only when the manager's vessel UUID equals this seal's id, so a
        // manager bound to another vessel is left alone; marking it dirty is what lets the cleared
        // vessel persist.
        if(manager!=null&&removed.sealId.equals(manager.getVesselUuid())){manager.setVesselUuid(null); manager.setVesselName(""); manager.markDirty();}
        s.m_288197_(()->Component.m_237113_("Selo de "+tails+" cauda(s) removido."),true); return 1;
    }
    /**
     * Issues a scroll item built from the current saved record for that tail count, leaving the
     * record itself unchanged.
     */
    private static int recoverSeal(CommandSourceStack s, int tails, ServerPlayer target) {
        BijuuSealSavedData.SealRecord record=BijuuSealSavedData.get(s.m_81377_()).getSeal(tails); if(record==null){s.m_81352_(Component.m_237113_("Sem selo ativo.")); return 0;}
        ItemStack stack=SealedBijuuItem.create(tails,NYDOBijuNames.fallbackName(tails),record);
        // Uses a plain inventory add, so a full inventory ends in failure with nothing dropped,
        // unlike give, which uses giveOrDrop.
        if(!target.m_150109_().m_36054_(stack)){s.m_81352_(Component.m_237113_("Inventário de "+target.m_36316_().getName()+" cheio; nenhum pergaminho foi dropado."));return 0;}
        s.m_288197_(()->Component.m_237113_("Pergaminho autoritativo recuperado para "+target.m_36316_().getName()+" (estado "+record.state+")."),true); return 1;
    }
    /**
     * Checks the held scroll against the saved record and prints the record's fields.
     */
    private static int inspectBijuuScroll(CommandSourceStack s) {
        ServerPlayer p=player(s); if(p==null)return 0; ItemStack stack=p.m_21205_();
        // Only the main hand is checked; an off-hand scroll is not seen.
        if(!(stack.m_41720_() instanceof SealedBijuuItem)){s.m_81352_(Component.m_237113_("Segure um Pergaminho de Bijuu Selada na mão principal."));return 0;}
        int tails=SealedBijuuItem.tails(stack); UUID id=SealedBijuuItem.sealId(stack); BijuuSealSavedData.SealRecord record=BijuuSealSavedData.get(s.m_81377_()).getSeal(tails);
        // A scroll counts as authoritative only when its seal id equals the current record's id
        // for its tail count; for example, a nine-tails scroll with id A fails when the record
        // holds id B.
        if(record==null||id==null||!id.equals(record.sealId)){s.m_81352_(Component.m_237113_("Selo inválido ou não autoritativo."));return 0;}
        // Ids are shortened to their first group, and a missing entity UUID prints as "-".
        s.m_288197_(()->Component.m_237113_("BijuuScroll tails="+tails+" state="+record.state+" seal="+shortId(record.sealId)+" deployment="+shortId(record.deploymentId)+" entity="+(record.entityUuid==null?"-":record.entityUuid)+" dim="+record.dimension+" origin="+record.origin),false); return 1;
    }
    /**
     * Reports the beast entity the player is looking at, using the persistent-data keys the
     * expansion writes on the entity.
     */
    private static int inspectBijuuEntity(CommandSourceStack s) {
        ServerPlayer p=player(s); if(p==null)return 0; Entity entity=SurgeonAccess.lookingAt(p);
        // The scroll flag separates scroll-deployed beasts from the others; seal and deployment
        // ids show "-" when their keys are absent.
        if(entity instanceof EntityTailedBeast.Base bijuu){EntityBijuManager<?> manager=bijuu.getBijuManager(); boolean scroll=bijuu.getPersistentData().m_128471_("NydoExpansionScrollBijuu"); String seal=bijuu.getPersistentData().m_128403_("NydoExpansionSealId")?shortId(bijuu.getPersistentData().m_128342_("NydoExpansionSealId")):"-"; String dep=bijuu.getPersistentData().m_128403_("NydoExpansionDeploymentId")?shortId(bijuu.getPersistentData().m_128342_("NydoExpansionDeploymentId")):"-";
            // Manager state is read through the beast's own manager and shown as "-" when it has
            // none.
            s.m_288197_(()->Component.m_237113_("Bijuu tails="+bijuu.getTailNumber()+" origin="+(scroll?"SCROLL":"NATURAL/QUEST")+" seal="+seal+" deployment="+dep+" uuid="+bijuu.m_20148_()+" faceDown="+bijuu.isFaceDown()+" sealed="+bijuu.isSealed()+" managerState="+(manager==null?"-":manager.getWildLifecycleStateName())),false); return 1;}
        // Reached when nothing is targeted or the target is not a tailed beast.
        s.m_81352_(Component.m_237113_("Olhe para uma Bijuu a até 8 blocos.")); return 0;
    }
    /**
     * Keeps the first eight characters of the canonical UUID string, which is its first hex group;
     * null becomes "-".
     */
    private static String shortId(UUID id){return id==null?"-":id.toString().substring(0,8);}
    /**
     * Thin wrapper: any feedback comes from the meditation service, and its boolean becomes 1 or
     * 0.
     */
    private static int startMeditation(CommandSourceStack s){ServerPlayer p=player(s);if(p==null)return 0;return MeditationManager.start(p)?1:0;}
    /**
     * The null check short-circuits, so the ability service never sees a non-player source.
     */
    private static int useClanAbility(CommandSourceStack s){ServerPlayer p=player(s);return p!=null&&ClanAbilityService.use(p)?1:0;}
    /**
     * Difficulty is limited to 1..3 by the argument type; a null clone from the service gives 0.
     */
    private static int spawnClone(CommandSourceStack s, int d){ServerPlayer p=player(s);return p!=null&&TrainingCloneService.spawn(p,d)!=null?1:0;}
    /**
     * The eye side comes from the left or right literal; the surgery manager decides everything
     * else.
     */
    private static int requestSurgery(CommandSourceStack s, DojutsuSlotInventory.Eye side){ServerPlayer p=player(s);return p!=null&&SurgeryManager.request(p,side)?1:0;}
    /**
     * Pair request wraps requestPair with the same 1/0 mapping.
     */
    private static int requestSurgeryPair(CommandSourceStack s){ServerPlayer p=player(s);return p!=null&&SurgeryManager.requestPair(p)?1:0;}
    /**
     * The surgeon-proximity check runs before the EMS service, so the procedure is never attempted
     * away from an authorised surgeon.
     */
    private static int performEms(CommandSourceStack s){ServerPlayer p=player(s);if(p==null)return 0;if(!SurgeryManager.nearSurgeon(p)){s.m_81352_(Component.m_237113_("Fique próximo de um Cientista/Cirurgião autorizado."));return 0;}return EmsService.perform(p)?1:0;}
    /**
     * Handles the info, mark and unmark forms given no entity argument by using the looked-at
     * entity; any action other than "info" marks only when it equals "mark" and unmarks otherwise.
     */
    private static int surgeonLooking(CommandSourceStack s, String action){ServerPlayer p=player(s);if(p==null)return 0;Entity entity=SurgeonAccess.lookingAt(p);if(entity==null){s.m_81352_(Component.m_237113_("Olhe para uma entidade a até 8 blocos."));return 0;}return action.equals("info")?surgeonInfo(s,entity):markSurgeon(s,entity,action.equals("mark"));}
    private static int surgeonInfo(CommandSourceStack s, Entity e){
        // Surgeon status is simply whether the entity carries the nydoexpansion_surgeon tag, the
        // same tag markSurgeon adds and removes.
        s.m_288197_(()->Component.m_237113_("Entidade="+ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())+" | UUID="+e.m_20148_()+" | Nome="+e.m_7755_().getString()+" | Dimensão="+e.m_9236_().m_46472_().m_135782_()+" | surgeon="+e.m_19880_().contains("nydoexpansion_surgeon")),false); return 1;
    }
    private static int markSurgeon(CommandSourceStack s, Entity e, boolean mark){
        // Adding or removing the tag returns whether anything changed, so marking a marked entity
        // or unmarking an unmarked one fails.
        boolean changed=mark?e.m_20049_("nydoexpansion_surgeon"):e.m_20137_("nydoexpansion_surgeon");
        if(!changed){s.m_81352_(Component.m_237113_(mark?"Esta entidade já é cirurgião autorizado.":"Esta entidade não estava marcada como cirurgião."));return 0;}
        s.m_288197_(()->Component.m_237113_((mark?"Cirurgião autorizado: ":"Autorização removida: ")+e.m_7755_().getString()),true);return 1;
    }
    /** Seleções pendentes de pos1/pos2 por jogador. */
    private static final Map<UUID,GlobalPos> REGION_POS1=new HashMap<>(), REGION_POS2=new HashMap<>();
    /**
     * Stores the player's dimension and block position as a GlobalPos under their UUID, replacing
     * any earlier corner; the coordinates are echoed privately.
     */
    private static int regionPos(CommandSourceStack s,boolean first){ServerPlayer p=player(s);if(p==null)return 0;(first?REGION_POS1:REGION_POS2).put(p.m_20148_(),GlobalPos.m_122643_(p.m_284548_().m_46472_(),p.m_20183_()));s.m_288197_(()->Component.m_237113_((first?"Pos1":"Pos2")+" = "+p.m_20183_().m_123344_()),false);return 1;}
    /**
     * Both corners must exist and both must lie in the player's current dimension; for example,
     * pos1 set in the overworld fails once the player is in another dimension. The corners are
     * passed in stored order and are not cleared afterwards, so they can be reused for another
     * region.
     */
    private static int regionCreate(CommandSourceStack s,String name){ServerPlayer p=player(s);if(p==null)return 0;GlobalPos a=REGION_POS1.get(p.m_20148_()),b=REGION_POS2.get(p.m_20148_());if(a==null||b==null){s.m_81352_(Component.m_237113_("Defina pos1 e pos2 primeiro."));return 0;}if(!a.m_122640_().equals(p.m_284548_().m_46472_())||!b.m_122640_().equals(p.m_284548_().m_46472_())){s.m_81352_(Component.m_237113_("As duas posições devem estar na dimensão atual."));return 0;}TrainingRegionSavedData.Region region=new TrainingRegionSavedData.Region(name,p.m_284548_().m_46472_().m_135782_().toString(),a.m_122646_(),b.m_122646_());TrainingRegionSavedData.get(s.m_81377_()).put(region);s.m_288197_(()->Component.m_237113_("Região criada: "+name),true);return 1;}
    /**
     * The store's remove result decides between failure and 1; success sends no message.
     */
    private static int regionDelete(CommandSourceStack s,String n){boolean ok=TrainingRegionSavedData.get(s.m_81377_()).remove(n);if(!ok)s.m_81352_(Component.m_237113_("Região não encontrada."));return ok?1:0;}
    /**
     * The multiplier is limited to 0.1..10 by the argument type; the changed region is handed back
     * to put, the same call used to create regions.
     */
    private static int regionMultiplier(CommandSourceStack s,String n,double v){TrainingRegionSavedData d=TrainingRegionSavedData.get(s.m_81377_());TrainingRegionSavedData.Region r=d.get(n);if(r==null){s.m_81352_(Component.m_237113_("Região não encontrada."));return 0;}r.multiplier=v;d.put(r);s.m_288197_(()->Component.m_237113_(n+" multiplicador = x"+v),true);return 1;}
    /**
     * The type is lowercased with the root locale, so "Ninja" becomes "ninja", then checked
     * against eight allowed types; setting the type a region already has fails.
     */
    private static int regionType(CommandSourceStack s,String n,String t){TrainingRegionSavedData d=TrainingRegionSavedData.get(s.m_81377_());TrainingRegionSavedData.Region r=d.get(n);if(r==null){s.m_81352_(Component.m_237113_("Região não encontrada."));return 0;}String normalized=t.toLowerCase(Locale.ROOT);if(!Set.of("all","ninja","taijutsu","meditation","jutsu","bijuu","sharingan","susanoo").contains(normalized)){s.m_81352_(Component.m_237113_("Tipo de região inválido."));return 0;}if(normalized.equals(r.type)){s.m_81352_(Component.m_237113_("A região "+n+" já usa o tipo "+normalized+"."));return 0;}r.type=normalized;d.put(r);s.m_288197_(()->Component.m_237113_("Região "+n+" tipo = "+normalized),true);return 1;}
    /**
     * Prints a header with the count and one line per region; the count is the result.
     */
    private static int regionList(CommandSourceStack s){var all=TrainingRegionSavedData.get(s.m_81377_()).all();s.m_288197_(()->Component.m_237113_("Regiões de treino: "+all.size()).m_130940_(ChatFormatting.GOLD),false);for(var r:all)s.m_288197_(()->Component.m_237113_("- "+r.name+" ["+r.type+"] x"+r.multiplier),false);return all.size();}
    /**
     * An unknown name fails; otherwise dimension, both corners, type and multiplier are printed.
     */
    private static int regionInfo(CommandSourceStack s,String n){var r=TrainingRegionSavedData.get(s.m_81377_()).get(n);if(r==null){s.m_81352_(Component.m_237113_("Região não encontrada."));return 0;}s.m_288197_(()->Component.m_237113_(r.name+" dim="+r.dimension+" "+r.pos1.m_123344_()+" -> "+r.pos2.m_123344_()+" type="+r.type+" x"+r.multiplier),false);return 1;}
    /**
     * Grants XP directly through the XP service, reading its result for the message and the
     * returned amount.
     */
    private static int addXp(CommandSourceStack s, ServerPlayer target, String type, int amount) {
        NydoXpType parsed = NydoXpType.parse(type);
        if (parsed == null) { s.m_81352_(Component.m_237113_("Tipo inválido.")); return 0; }
        // The argument allows up to 100,000,000 but the configured maximum reward caps it; for
        // example, 5000 with a cap of 1000 grants 1000.
        int capped = Math.min(amount, NydoExpansionConfig.QUEST_XP_MAX_REWARD.get());
        // The main hand is passed as the hand for the grant.
        NydoXpService.GrantResult result = NydoXpService.grant(target, parsed, capped, InteractionHand.MAIN_HAND);
        if (!result.success()) { s.m_81352_(result.message()); return 0; }
        s.m_288197_(() -> Component.m_237113_("XP concedido: ").m_7220_(result.message()), true);
        // The command result is the amount the service reports as granted, which may differ from
        // the capped request.
        return result.granted();
    }
    /**
     * Issues a scroll item carrying a capped XP amount instead of granting XP directly.
     */
    private static int giveXpScroll(CommandSourceStack s, ServerPlayer target, String type, int amount) {
        NydoXpType parsed = NydoXpType.parse(type);
        if (parsed == null) { s.m_81352_(Component.m_237113_("Tipo de XP inválido.")); return 0; }
        // Uses the same config cap as addXp, so a scroll never holds more than a direct grant
        // could give.
        int granted = Math.min(amount, NydoExpansionConfig.QUEST_XP_MAX_REWARD.get());
        ItemStack stack = new ItemStack(xpScrollItem(parsed));
        // The amount is written onto the stack before it is offered to the inventory.
        QuestXpScrollItem.setAmount(stack, granted);
        // As with recoverSeal, a full inventory fails and nothing is dropped.
        if (!target.m_150109_().m_36054_(stack)) { s.m_81352_(Component.m_237113_("Inventário de "+target.m_36316_().getName()+" cheio; item não foi dropado.")); return 0; }
        s.m_288197_(() -> Component.m_237113_("Pergaminho de "+parsed.displayName()+" +"+granted+" entregue para "+target.m_36316_().getName()), true);
        return 1;
    }
    /**
     * Maps each XP type to its scroll item.
     */
    private static Item xpScrollItem(NydoXpType type) {
        // The switch expression has no default, so it compiles only while these six cases cover
        // every XP type constant; a new type needs a case here.
        return switch (type) {
            case NINJA -> ModItems.NINJA_XP_SCROLL.get();
            case TAIJUTSU -> ModItems.TAIJUTSU_XP_SCROLL.get();
            case BIJUU -> ModItems.BIJUU_XP_SCROLL.get();
            case SUSANOO -> ModItems.SUSANOO_XP_SCROLL.get();
            case JUTSU -> ModItems.JUTSU_XP_SCROLL.get();
            case SHARINGAN -> ModItems.SHARINGAN_XP_SCROLL.get();
        };
    }
    /**
     * Lists each reserved unique dojutsu key with its owner UUID from a snapshot; the entry count
     * is the result.
     */
    private static int uniqueEyes(CommandSourceStack s){Map<String,UUID> m=UniqueDojutsuSavedData.get(s.m_81377_()).snapshot();s.m_288197_(()->Component.m_237113_("Dojutsus únicos reservados: "+m.size()).m_130940_(ChatFormatting.GOLD),false);m.forEach((k,v)->s.m_288197_(()->Component.m_237113_("- "+k+" -> "+v),false));return m.size();}
    /**
     * Collects every count before sending, then prints a header and ten lines; it has no failure
     * path and returns 1.
     */
    private static int performance(CommandSourceStack s){int dummies=TrainingDummyService.countLoaded(s.m_81377_()),corpses=CorpseSavedData.get(s.m_81377_()).all().size(),rituals=BijuuRitualManager.activeCount(),seals=BijuuSealSavedData.get(s.m_81377_()).snapshot().size(),nydo=CommonEvents.countNydoEntities(s.m_81377_()),regions=TrainingRegionSavedData.get(s.m_81377_()).all().size();s.m_288197_(()->Component.m_237113_("=== Nydo Expansion / Performance ===").m_130940_(ChatFormatting.GOLD),false);for(String line:new String[]{"Jogadores online: "+s.m_81377_().m_6846_().m_11309_(),"Entidades Nydo: "+nydo,"Dummies: "+dummies,"Cadáveres: "+corpses,"Rituais Bijuu: "+rituals,"Selos Bijuu: "+seals,"Extrações oculares: "+EyeExtractionManager.activeCount(),"Cirurgias: "+SurgeryManager.activeCount(),"Meditações: "+MeditationManager.activeCount(),"Regiões: "+regions})s.m_288197_(()->Component.m_237113_(line),false);return 1;}
    /**
     * giveOrDrop is used, so a full inventory does not fail this command; feedback is private and
     * the result is 1.
     */
    private static int give(CommandSourceStack s, ServerPlayer target, ItemStack stack){ItemUtil.giveOrDrop(target,stack);s.m_288197_(()->Component.m_237113_("Item entregue para "+target.m_36316_().getName()),false);return 1;}

    /**
     * Builds the spins subtree: get shows the roulette state, and add, remove and set share one
     * handler.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> clanSpinsCommands() {
        var spins = Commands.m_82127_("spins").requires(s -> s.m_6761_(2));
        spins.then(Commands.m_82127_("get").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {ServerPlayer p=EntityArgument.m_91474_(c,"player");c.getSource().m_288197_(()->ClanRouletteService.inspect(p),false);return 1;})));
        // The operation name is passed straight to editSpins and its return becomes the result;
        // amount is 0..1,000,000, and the state shown afterwards reflects the edit.
        for (String op : new String[]{"add","remove","set"}) spins.then(Commands.m_82127_(op).then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 1_000_000)).executes(c -> {ServerPlayer p=EntityArgument.m_91474_(c,"player");int result=ClanRouletteService.editSpins(p,op,IntegerArgumentType.getInteger(c,"amount"));c.getSource().m_288197_(()->ClanRouletteService.inspect(p),false);return result;}))));
        return spins;
    }

    /**
     * Builds the roulette subtree for forcing a roll and inspecting a player's roulette state.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> clanRouletteCommands() {
        return Commands.m_82127_("roulette").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("roll").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {ServerPlayer p=EntityArgument.m_91474_(c,"player");return ClanRouletteService.roll(p, ClanRouletteService.state(p).m_128342_("Token"))?1:0;})))
                .then(Commands.m_82127_("inspect").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {ServerPlayer p=EntityArgument.m_91474_(c,"player");c.getSource().m_288197_(()->ClanRouletteService.inspect(p),false);return 1;})));
    }

    /**
     * Drops both pending corners for one player so a stale selection cannot feed a later create.
     */
    public static void clearSelection(UUID id){REGION_POS1.remove(id);REGION_POS2.remove(id);}
    /** Limpa todas as seleções de região. */
    public static void clearSelections(){REGION_POS1.clear();REGION_POS2.clear();}
}
