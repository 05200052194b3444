/*
 * Builds one command branch, named skilltree or attributes by the skill flag, with inspect, reset
 * and points subcommands that each act on a chosen player. The same builder serves both trees,
 * choosing the data key and reset routine from the flag. Queries read TreeProgress and
 * AttributeTree; reset and the points edits change progression and then call
 * UiSnapshotRequest.refresh for that player.
 */
package com.pritavex.nydoexpansion.command;

import com.pritavex.nydoexpansion.network.UiSnapshotRequest;
import com.pritavex.nydoexpansion.progression.AttributeTree;
import com.pritavex.nydoexpansion.progression.SkillTree;
import com.pritavex.nydoexpansion.progression.TreeProgress;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;

public final class TreeCommands {
    public static LiteralArgumentBuilder<CommandSourceStack> branch(boolean skill) {
        // The requires check with 2 covers every subcommand attached below.
        var branch = Commands.m_82127_(skill ? "skilltree" : "attributes").requires(s -> s.m_6761_(2));
        branch.then(Commands.m_82127_("inspect").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
            var p = EntityArgument.m_91474_(c, "player");
            var d = TreeProgress.data(p, skill ? "NydoExpansionSkillTree" : "NydoExpansionAttributes");
            String text = "Nível=" + TreeProgress.level(p) + " earned=" + TreeProgress.earned(p, skill)
                    + " available=" + TreeProgress.available(p, skill) + " data=" + d;
            c.getSource().m_288197_(() -> Component.m_237113_(text), false);
            // The attributes branch adds one line per AttributeTree.Kind, showing its level and
            // the bonus at that level.
            if (!skill) for (var k : AttributeTree.Kind.values())
                c.getSource().m_288197_(() -> Component.m_237113_(k.label + "=" + AttributeTree.level(p, k) + " bônus=" + AttributeTree.bonus(k, AttributeTree.level(p, k))), false);
            return 1;
        })));
        branch.then(Commands.m_82127_("reset").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
            var p = EntityArgument.m_91474_(c, "player");
            if (skill) SkillTree.reset(p); else AttributeTree.reset(p, false);
            p.f_8924_.m_6846_().m_11302_();
            UiSnapshotRequest.refresh(p);
            c.getSource().m_288197_(() -> Component.m_237113_("Pontos gastos devolvidos."), true);
            return 1;
        })));
        // points has no executor of its own; only get, add and set run.
        var points = Commands.m_82127_("points");
        points.then(Commands.m_82127_("get").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(c -> {
            var p = EntityArgument.m_91474_(c, "player");
            c.getSource().m_288197_(() -> Component.m_237113_("Disponíveis: " + TreeProgress.available(p, skill)), false);
            return 1;
        })));
        // add and set share one shape, and the op string is passed through to
        // TreeProgress.editBonus, which decides how it applies.
        for (String op : new String[]{"add", "set"}) points.then(Commands.m_82127_(op).then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 100_000_000)).executes(c -> {
                    var p = EntityArgument.m_91474_(c, "player");
                    TreeProgress.editBonus(p, skill, op, IntegerArgumentType.getInteger(c, "amount"));
                    // add and set send no feedback message; only the refresh follows the edit.
                    UiSnapshotRequest.refresh(p);
                    return 1;
                }))));
        branch.then(points);
        return branch;
    }

    private TreeCommands() {}
}
