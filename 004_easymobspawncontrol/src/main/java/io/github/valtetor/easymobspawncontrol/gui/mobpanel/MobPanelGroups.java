/*
 * Builds the reusable pieces of the mob editor panel. Each factory takes the host and a mob's
 * spawn name and returns a SliderGroup or ButtonGroup. Their getters, setters, label suppliers and
 * click handlers are closures over the host's PreviewDataManager, so each group reads the preview
 * state again whenever it is drawn or clicked instead of keeping a copy. Sliders write back
 * through row setters or, for spawn data, through one after-change hook run over all three rows.
 * Buttons either flip state directly and ask the host to refresh the layout, or pass the spawn
 * name to one of the host's open... editors. Several buttons are gated on the mob not being in the
 * bans set.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.gui.MobColors;
import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

// Ready-made panel groups. All state is read and written through the host's previewData().
public final class MobPanelGroups {
    private MobPanelGroups() {
    }

    /** Spawn rate slider with a percentage title. */
    public static MobPanelContent spawnRate(MobPanelHost host, String spawnName) {
        // The manager is fetched once and captured by every lambda below, so this group keeps
        // using this instance for its whole life.
        PreviewDataManager pm = host.previewData();
        // The slider works in whole percent while storage holds a fraction: a stored 0.25 reads as
        // 25, and moving the slider to 40 stores 0.4. The typed field accepts up to 100000, so
        // typing 250 stores 2.5 while the slider stays pinned at its 100 end.
        SliderGroup.Row rate = SliderGroup.row()
                .range(0, 100).defaultValue(100).step(1).precision(0).arrowHint().fieldBeyond(100000)
                .valueMessage(v -> Component.m_237110_("gui.easy_mob_spawn_control.spawn_rate_value", (int) v))
                .getter(() -> pm.getSpawnRate(spawnName) * 100)
                .setter(v -> pm.setSpawnRate(spawnName, v / 100.0))
                .build();
        // The title is rebuilt on each call from the stored rate, rounded to the nearest whole
        // percent: 0.255 gives 25.5, which rounds to 26 and shows as "...26%". The title colour
        // comes from MobColors using the same rounded percent.
        return new SliderGroup(host,
                () -> Component.m_237113_(Component.m_237115_("gui.easy_mob_spawn_control.spawn_rate_slider_text").getString()
                        + (int) Math.round(pm.getSpawnRate(spawnName) * 100) + "%"),
                () -> MobColors.getColorFromPercent((int) Math.round(pm.getSpawnRate(spawnName) * 100)),
                Component.m_237115_("easy_mob_spawn_control.tooltip.spawn_rate_slider_tip"),
                List.of(rate), null);
    }

    /** Discard chance (0% = never discarded). */
    public static MobPanelContent discardChance(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // A default of 0 matches a missing entry, because the getter reads an absent key as 0.0.
        SliderGroup.Row chance = SliderGroup.row()
                .range(0, 100).defaultValue(0).step(1).precision(0)
                .valueMessage(v -> Component.m_237110_("gui.easy_mob_spawn_control.spawn_rate_value", (int) v))
                .getter(() -> pm.discardChances.getOrDefault(spawnName, 0.0) * 100)
                .setter(v -> {
                    // Zero removes the entry instead of storing 0.0, so the map only holds spawn
                    // names with a positive chance; a slider value of 35 stores 0.35.
                    if (v > 0) pm.discardChances.put(spawnName, v / 100.0);
                    else pm.discardChances.remove(spawnName);
                })
                .build();
        // A null title colour leaves the title in SliderGroup's default white.
        return new SliderGroup(host,
                () -> Component.m_237113_(Component.m_237115_("gui.easy_mob_spawn_control.discard_chance_slider_text").getString()
                        + (int) Math.round(pm.discardChances.getOrDefault(spawnName, 0.0) * 100) + "%"),
                null,
                Component.m_237115_("easy_mob_spawn_control.tooltip.discard_chance_slider_tip"),
                List.of(chance), null);
    }

    /**
     * Weight/min/max "spawn data" sliders. Every row label turns red while the combination of the
     * three values is invalid; such an override is dropped instead of stored.
     */
    public static MobPanelContent spawnData(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // The one-slot array lets the colour lambda and the after-change hook reach the group,
        // which cannot be referenced until its constructor has returned.
        final SliderGroup[] holder = new SliderGroup[1];
        // Label colour, re-evaluated each frame from the group's live values (holder is assigned
        // right after the group is built).
        java.util.function.DoubleFunction<Integer> rowColor = v -> {
            // The row's own value v is ignored because validity depends on all three rows
            // together; the null check covers any call made before holder is filled.
            SliderGroup g = holder[0];
            if (g == null) return 0xFFFFFF;
            int w = (int) Math.round(g.value(0));
            int mn = (int) Math.round(g.value(1));
            int mx = (int) Math.round(g.value(2));
            // All three at -1 means no override at all, which is not an error, so the label stays
            // white.
            boolean unset = w == -1 && mn == -1 && mx == -1;
            return unset || isValidSpawnData(w, mn, mx) ? 0xFFFFFF : 0xCF1F2B;
        };

        // -1 is the lowest slider value and stands for "unset": weight runs -1..150, while min and
        // max run -1..64, and the default of -1 makes reset clear the override.
        SliderGroup.Row weight = SliderGroup.row()
                .label(Component.m_237115_("gui.easy_mob_spawn_control.weight_slider_text")).labelColor(rowColor)
                .range(-1, 150).defaultValue(-1).step(1).precision(0).field().arrowHint()
                .getter(() -> {
                    // Storage is read only when the row is created. After that the row keeps its
                    // live value, even when afterChange has dropped the override as invalid.
                    SpawnDataStorage.SpawnDataOverride ov = pm.spawnData.get(spawnName);
                    return ov == null ? -1 : ov.weight();
                })
                .setter(v -> {
                }) // persisted by afterChange so min/max are judged together
                .build();
        SliderGroup.Row min = SliderGroup.row()
                .label(Component.m_237115_("gui.easy_mob_spawn_control.min_slider_text")).labelColor(rowColor)
                .range(-1, 64).defaultValue(-1).step(1).precision(0).field().arrowHint()
                .getter(() -> {
                    SpawnDataStorage.SpawnDataOverride ov = pm.spawnData.get(spawnName);
                    return ov == null ? -1 : ov.min();
                })
                .setter(v -> {
                })
                .build();
        SliderGroup.Row max = SliderGroup.row()
                .label(Component.m_237115_("gui.easy_mob_spawn_control.max_slider_text")).labelColor(rowColor)
                .range(-1, 64).defaultValue(-1).step(1).precision(0).field().arrowHint()
                .getter(() -> {
                    SpawnDataStorage.SpawnDataOverride ov = pm.spawnData.get(spawnName);
                    return ov == null ? -1 : ov.max();
                })
                .setter(v -> {
                })
                .build();

        // Runs after every row change and once after reset, judging the three live values
        // together. For example, 10/2/4 stores an override, while 10/3/-1 or 0/1/1 removes the
        // entry; in those cases the sliders keep showing what was entered and the labels turn red.
        Runnable afterChange = () -> {
            SliderGroup g = holder[0];
            if (g == null) return;
            int w = (int) Math.round(g.value(0));
            int mn = (int) Math.round(g.value(1));
            int mx = (int) Math.round(g.value(2));
            if (w == -1 && mn == -1 && mx == -1) {
                pm.spawnData.remove(spawnName);
            } else if (isValidSpawnData(w, mn, mx)) {
                pm.spawnData.put(spawnName, new SpawnDataStorage.SpawnDataOverride(w, mn, mx));
            } else {
                pm.spawnData.remove(spawnName);
            }
        };

        // With no title, the weight row's label takes the header slot. The tooltip covers all
        // three rows.
        SliderGroup group = new SliderGroup(host, null, null,
                Component.m_237115_("easy_mob_spawn_control.tooltip.weight_slider_tip"),
                List.of(weight, min, max), afterChange);
        // Set only after construction; until then, both lambdas return early through their null
        // checks.
        holder[0] = group;
        return group;
    }

    /**
     * Weight must be positive or -1. Min and max are judged as a pair: once either is above -1,
     * both must be set and positive, with max >= min. So (-1,2,4) and (5,-1,-1) pass, while
     * (0,1,2), (5,3,-1), (5,0,3) and (5,4,2) fail.
     */
    private static boolean isValidSpawnData(int w, int min, int max) {
        boolean weightOk = w > 0 || w == -1;
        boolean minSet = min > -1, maxSet = max > -1;
        boolean pairOk = true;
        if (minSet || maxSet) pairOk = minSet && maxSet && min > 0 && max > 0 && max >= min;
        return weightOk && pairOk;
    }

    /** Ban toggle. */
    public static MobPanelContent banToggle(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        return new ButtonGroup(host, null, () -> true, null,
                () -> {
                    // The ban state is read each time the label is asked for, so the text and its
                    // red colour follow the current bans set.
                    boolean banned = pm.bans.contains(spawnName);
                    return Component.m_237115_(banned
                                    ? "gui.easy_mob_spawn_control.ban_checkbox_checked"
                                    : "gui.easy_mob_spawn_control.ban_checkbox_unchecked")
                            .m_130940_(banned ? ChatFormatting.RED : ChatFormatting.WHITE);
                },
                b -> {
                    // Flips the ban, then refreshes the panel because other groups' availability
                    // conditions read the same bans set.
                    pm.setBanned(spawnName, !pm.bans.contains(spawnName));
                    host.refreshPanel();
                });
    }

    /** Dimension bans; opens the host's dimension ban editor. */
    public static MobPanelContent dimensionBans(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // The last condition is false while the mob is in the bans set, so, as documented on
        // biomeSpawns, this editor is only available while the mob isn't banned outright.
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> {
                    // Turns red and switches text when any per-dimension ban exists for this mob,
                    // even though the button opens the same editor either way.
                    boolean banned = pm.isBannedInAnyDimension(spawnName);
                    return Component.m_237115_(banned
                                    ? "gui.easy_mob_spawn_control.dim_ban_button_banned"
                                    : "gui.easy_mob_spawn_control.dim_ban_button_unbanned")
                            .m_130940_(banned ? ChatFormatting.RED : ChatFormatting.WHITE);
                },
                b -> host.openDimensionBans(spawnName));
    }

    /** Biome bans; opens the host's biome ban editor. */
    public static MobPanelContent biomeBans(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> {
                    // Same pattern as dimension bans, driven by whether any biome ban exists.
                    boolean banned = pm.isBannedInAnyBiome(spawnName);
                    return Component.m_237115_(banned
                                    ? "gui.easy_mob_spawn_control.biome_ban_button_banned"
                                    : "gui.easy_mob_spawn_control.biome_ban_button_unbanned")
                            .m_130940_(banned ? ChatFormatting.RED : ChatFormatting.WHITE);
                },
                b -> host.openBiomeBans(spawnName));
    }

    /** Disable spawn types (button label reflects whether any type is disabled). */
    public static MobPanelContent spawnTypeDisable(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> {
                    // Shows the red "disabled" text once at least one spawn type is disabled for
                    // this mob.
                    boolean disabled = pm.hasDisabledSpawnType(spawnName);
                    return Component.m_237115_(disabled
                                    ? "gui.easy_mob_spawn_control.disabled_spawn_types"
                                    : "gui.easy_mob_spawn_control.disable_spawn_types")
                            .m_130940_(disabled ? ChatFormatting.RED : ChatFormatting.WHITE);
                },
                b -> host.openSpawnTypeDisable(spawnName));
    }

    /** Biome / spawn-rule / structure assignments, labelled with their count; available while the mob isn't banned. */
    public static MobPanelContent biomeSpawns(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // The label is the styled text plus the number of assigned entries, so three assigned
        // biomes show "... (3)"; a mob with no entry counts as 0.
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> Component.m_237113_(styledLabel("gui.easy_mob_spawn_control.select_biome_spawns",
                        pm.isBannedInAnyDimension(spawnName))
                        + " (" + pm.biomeSpawnAssignments.getOrDefault(spawnName, java.util.Set.of()).size() + ")"),
                b -> host.openBiomeSpawns(spawnName));
    }

    public static MobPanelContent spawnRules(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // Same pattern as biomeSpawns, counting spawn-rule assignments; its red flag also comes
        // from isBannedInAnyDimension.
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> Component.m_237113_(styledLabel("gui.easy_mob_spawn_control.select_spawn_rules",
                        pm.isBannedInAnyDimension(spawnName))
                        + " (" + pm.spawnRuleAssignments.getOrDefault(spawnName, java.util.Set.of()).size() + ")"),
                b -> host.openSpawnRules(spawnName));
    }

    public static MobPanelContent structureSpawns(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        // Same pattern again, counting structure assignments.
        return new ButtonGroup(host, null, () -> true, () -> !pm.bans.contains(spawnName),
                () -> Component.m_237113_(styledLabel("gui.easy_mob_spawn_control.select_structure_spawns",
                        pm.isBannedInAnyDimension(spawnName))
                        + " (" + pm.structureSpawnAssignments.getOrDefault(spawnName, java.util.Set.of()).size() + ")"),
                b -> host.openStructureSpawns(spawnName));
    }

    // ----- editors -------------------------------------------------------------

    public static MobPanelContent attributes(MobPanelHost host, String spawnName) {
        // The editor buttons in this section pass no availability condition, so they open their
        // editor whatever the ban state.
        return new ButtonGroup(host, null, () -> true, null,
                () -> Component.m_237115_("gui.easy_mob_spawn_control.edit_attributes"),
                b -> host.openAttributes(spawnName));
    }

    public static MobPanelContent equipment(MobPanelHost host, String spawnName) {
        return new ButtonGroup(host, null, () -> true, null,
                () -> Component.m_237115_("gui.easy_mob_spawn_control.edit_equipment"),
                b -> host.openEquipment(spawnName));
    }

    public static MobPanelContent drops(MobPanelHost host, String spawnName) {
        return new ButtonGroup(host, null, () -> true, null,
                () -> Component.m_237115_("gui.easy_mob_spawn_control.edit_drops"),
                b -> host.openDrops(spawnName));
    }

    public static MobPanelContent despawn(MobPanelHost host, String spawnName) {
        return new ButtonGroup(host, null, () -> true, null,
                () -> {
                    // The label turns green once the despawn map has an entry for this mob,
                    // marking a custom setting.
                    boolean set = host.previewData().despawn.containsKey(spawnName);
                    return Component.m_237115_("gui.easy_mob_spawn_control.edit_despawn")
                            .m_130940_(set ? ChatFormatting.GREEN : ChatFormatting.WHITE);
                },
                b -> host.openDespawn(spawnName));
    }

    public static MobPanelContent mobCap(MobPanelHost host, String spawnName) {
        PreviewDataManager pm = host.previewData();
        return new ButtonGroup(host, null, () -> true, null,
                () -> {
                    // Green once a custom mob cap is stored for this mob.
                    boolean set = pm.customMobCaps.containsKey(spawnName);
                    return Component.m_237115_("gui.easy_mob_spawn_control.edit_mob_cap")
                            .m_130940_(set ? ChatFormatting.GREEN : ChatFormatting.WHITE);
                },
                b -> host.openMobCap(spawnName));
    }

    /** Instant action, only available while in a world; marked with a check once done. */
    public static MobPanelContent removeFromWorld(MobPanelHost host, String spawnName) {
        // The one-slot array is shared by the lambdas below and lasts as long as this group
        // instance.
        final boolean[] removed = {false};
        // Available only while the host is in a world and the removal has not yet been done from
        // this group.
        return new ButtonGroup(host, null, () -> host.inWorld(), () -> !removed[0],
                () -> removed[0]
                        ? Component.m_237113_("✓ ").m_7220_(Component.m_237115_("gui.easy_mob_spawn_control.remove_from_world").m_130940_(ChatFormatting.RED))
                        : Component.m_237115_("gui.easy_mob_spawn_control.remove_from_world").m_130940_(ChatFormatting.RED),
                b -> {
                    // Both conditions are checked again at click time, so a repeated click or a
                    // click outside a world does nothing.
                    if (!removed[0] && host.inWorld()) {
                        host.removeMobFromWorld(spawnName);
                        removed[0] = true;
                        // Refreshes so the check-mark label and the now-false availability
                        // condition are picked up.
                        host.refreshPanel();
                    }
                });
    }

    /** Translated label text, styled red when flagged. */
    private static String styledLabel(String translationKey, boolean grouped) {
        // The grouped flag only chooses red or white. Callers pass isBannedInAnyDimension and
        // append a count to the returned string.
        net.minecraft.network.chat.MutableComponent base = Component.m_237115_(translationKey);
        return base.m_130940_(grouped ? ChatFormatting.RED : ChatFormatting.WHITE).getString();
    }
}
