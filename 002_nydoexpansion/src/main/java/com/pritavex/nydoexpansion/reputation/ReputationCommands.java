/*
 * Builds the Brigadier command trees for reputation lookup and pardon, village enrollment and
 * faction binding, and safe-zone management. Each handler reads its arguments and calls into
 * ReputationService, ReputationSavedData or SafeZoneSavedData. It then reports the result with the
 * inspect text or a fixed message. Handlers that change stored data flush the overworld's
 * saved-data storage, the same chain ReputationService.persist uses, so edits reach disk at once.
 * A command returns 0 on refusal and 1 or a count on success.
 */
package com.pritavex.nydoexpansion.reputation;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ReputationCommands {
    /**
     * Bare /reputation shows the caller their own status; the inspect and pardon subcommands need
     * permission level 2.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> reputation() {
        return Commands.m_82127_("reputation")
                .executes(c -> {
                    // The source must be a player here, so running the bare form from the console
                    // fails instead of inspecting anyone.
                    ServerPlayer player = c.getSource().m_81375_();
                    c.getSource().m_288197_(() -> ReputationService.inspect(player), false);
                    return 1;
                })
                .then(Commands.m_82127_("inspect").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                    c.getSource().m_288197_(() -> ReputationService.inspect(p), false);
                                    return 1;
                                })))
                .then(Commands.m_82127_("pardon").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                    // member() can auto-enroll a player from their scoreboard team
                                    // when that option is on, so "no village" here means neither
                                    // stored nor derivable.
                                    if (ReputationService.member(p) == null) {
                                        c.getSource().m_81352_(Component.m_237113_("Jogador sem vila."));
                                        return 0;
                                    }
                                    ReputationService.pardon(p);
                                    // Passing true logs the feedback to other operators as well,
                                    // since a pardon changes state; the read-only inspect passes
                                    // false.
                                    c.getSource().m_288197_(() -> ReputationService.inspect(p), true);
                                    return 1;
                                })));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> village() {
        return Commands.m_82127_("village").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("village", StringArgumentType.word())
                                        .executes(c -> {
                                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                            // enroll returns false only when the player is
                                            // currently exiled, so an exile must be pardoned
                                            // before being moved to another village.
                                            if (!ReputationService.enroll(p, StringArgumentType.getString(c, "village"))) {
                                                c.getSource().m_81352_(Component.m_237113_("Exilado: conceda perdão antes de atribuir vila. Repetir o diálogo do NPC não remove a sanção."));
                                                return 0;
                                            }
                                            c.getSource().m_288197_(() -> ReputationService.inspect(p), true);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("faction")
                        .then(Commands.m_82129_("village", StringArgumentType.word())
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer(0))
                                        .executes(c -> {
                                            int id = IntegerArgumentType.getInteger(c, "id");
                                            // This is false when CustomNPCs is not loaded or its
                                            // bridge throws, so a binding is never stored for an
                                            // id that could not be checked.
                                            if (!ReputationService.factionExists(id)) {
                                                c.getSource().m_81352_(Component.m_237113_("Facção do CustomNPCs não encontrada; verifique seu ID e se o mod está instalado."));
                                                return 0;
                                            }
                                            ReputationSavedData data = ReputationSavedData.get(c.getSource().m_81377_());
                                            // The village name goes through ReputationService.id,
                                            // so "Oakvale" and "oakvale" bind the same key that
                                            // members are stored under.
                                            data.bind(ReputationService.id(StringArgumentType.getString(c, "village")), id);
                                            c.getSource().m_81377_().m_129783_().m_8895_().m_78151_();
                                            // Every online player is realigned without the welcome
                                            // flag, so members of the newly bound village pick up
                                            // the faction straight away.
                                            for (ServerPlayer p : c.getSource().m_81377_().m_6846_().m_11314_()) {
                                                ReputationService.align(p, false);
                                            }
                                            c.getSource().m_288197_(() -> Component.m_237113_("Vila vinculada à facção " + id + "."), true);
                                            return 1;
                                        }))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> safeZones() {
        return Commands.m_82127_("safezone").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("list").executes(c -> {
                    Collection<SafeZoneSavedData.Zone> zones = SafeZoneSavedData.get(c.getSource().m_81377_()).all();
                    c.getSource().m_288197_(() -> Component.m_237113_(zones.isEmpty() ? "Nenhuma região segura definida." : zones.toString()), false);
                    // The zone count is the command result, so an empty list yields 0.
                    return zones.size();
                }))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("name", StringArgumentType.word()).executes(c -> {
                    // The name is normalized the same way as in add, so a zone added as "Spawn" is
                    // removed with "spawn".
                    boolean removed = SafeZoneSavedData.get(c.getSource().m_81377_()).remove(ReputationService.id(StringArgumentType.getString(c, "name")));
                    // The flush runs before the check, even when nothing was removed.
                    c.getSource().m_81377_().m_129783_().m_8895_().m_78151_();
                    if (!removed) {
                        c.getSource().m_81352_(Component.m_237113_("Região não encontrada."));
                        return 0;
                    }
                    c.getSource().m_288197_(() -> Component.m_237113_("Região removida."), true);
                    return 1;
                })))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .then(Commands.m_82129_("pos1", BlockPosArgument.m_118239_())
                                        .then(Commands.m_82129_("pos2", BlockPosArgument.m_118239_())
                                                .executes(c -> {
                                                    // The zone takes the dimension of the level the
                                                    // command runs in. The two corners may be given in
                                                    // any order because add sorts them into min and max.
                                                    SafeZoneSavedData.get(c.getSource().m_81377_()).add(
                                                            ReputationService.id(StringArgumentType.getString(c, "name")),
                                                            c.getSource().m_81372_().m_46472_().m_135782_().toString(),
                                                            BlockPosArgument.m_264582_(c, "pos1"),
                                                            BlockPosArgument.m_264582_(c, "pos2"));
                                                    c.getSource().m_81377_().m_129783_().m_8895_().m_78151_();
                                                    c.getSource().m_288197_(() -> Component.m_237113_("Região segura salva. PvP bloqueado dentro dela e a partir dela."), true);
                                                    return 1;
                                                })))));
    }

    /**
     * Only static command builders; no instances.
     */
    private ReputationCommands() {
    }
}
