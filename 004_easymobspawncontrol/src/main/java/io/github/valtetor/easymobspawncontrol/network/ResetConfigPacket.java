/*
 * Resets chosen parts of the server's mob spawn configuration at the request of a permitted
 * client. Twenty boolean flags travel in a fixed order, each selecting one part. On the main
 * server thread, handle clears each selected part through Storage or its own storage class, then
 * reloads Storage and confirms to the sender. Flags left false leave their data untouched.
 */
package io.github.valtetor.easymobspawncontrol.network;

import io.github.valtetor.easymobspawncontrol.AttributeStorage;
import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.ServerEventsHandler;
import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.Storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ResetConfigPacket {
    /**
     * There is one flag per resettable area, and true means clear it. The constructor, the buffer
     * constructor and encode all list the flags in the same order, which the wire format depends
     * on.
     */
    private final boolean resetBannedMobs;
    private final boolean resetDimensionBans;
    private final boolean resetDisabledSpawnTypes;
    private final boolean resetBiomeBans;
    private final boolean resetBiomeSpawns;
    private final boolean resetBiomeSpawnAssignments;
    private final boolean resetSpawnRules;
    private final boolean resetSpawnRuleAssignments;
    private final boolean resetSpawnRates;
    private final boolean resetSpawnCaps;
    private final boolean resetStructureSpawns;
    private final boolean resetStructureSpawnAssignments;
    private final boolean resetDiscardChances;
    private final boolean resetAttributes;
    private final boolean resetEquipment;
    private final boolean resetDrops;
    private final boolean resetSpawnData;
    private final boolean resetDimensionSpawnCaps;
    private final boolean resetDespawn;
    private final boolean resetMobCaps;

    /**
     * The arguments are positional and all boolean, so swapping two still compiles but resets the
     * wrong part. The order here is the order written to the buffer.
     */
    public ResetConfigPacket(boolean resetBannedMobs, boolean resetDimensionBans, boolean resetDisabledSpawnTypes,
                             boolean resetBiomeBans, boolean resetBiomeSpawns, boolean resetBiomeSpawnAssignments,
                             boolean resetSpawnRules, boolean resetSpawnRuleAssignments, boolean resetSpawnRates,
                             boolean resetSpawnCaps, boolean resetStructureSpawns, boolean resetStructureSpawnAssignments,
                             boolean resetDiscardChances, boolean resetAttributes, boolean resetEquipment,
                             boolean resetDrops, boolean resetSpawnData, boolean resetDimensionSpawnCaps,
                             boolean resetDespawn, boolean resetMobCaps) {
        this.resetBannedMobs = resetBannedMobs;
        this.resetDimensionBans = resetDimensionBans;
        this.resetDisabledSpawnTypes = resetDisabledSpawnTypes;
        this.resetBiomeBans = resetBiomeBans;
        this.resetBiomeSpawns = resetBiomeSpawns;
        this.resetBiomeSpawnAssignments = resetBiomeSpawnAssignments;
        this.resetSpawnRules = resetSpawnRules;
        this.resetSpawnRuleAssignments = resetSpawnRuleAssignments;
        this.resetSpawnRates = resetSpawnRates;
        this.resetSpawnCaps = resetSpawnCaps;
        this.resetStructureSpawns = resetStructureSpawns;
        this.resetStructureSpawnAssignments = resetStructureSpawnAssignments;
        this.resetDiscardChances = resetDiscardChances;
        this.resetAttributes = resetAttributes;
        this.resetEquipment = resetEquipment;
        this.resetDrops = resetDrops;
        this.resetSpawnData = resetSpawnData;
        this.resetDimensionSpawnCaps = resetDimensionSpawnCaps;
        this.resetDespawn = resetDespawn;
        this.resetMobCaps = resetMobCaps;
    }

    /**
     * Reads the twenty booleans in exactly the order encode writes them. A new flag must be added
     * at the same position in both places, or every later flag shifts into the wrong field.
     */
    public ResetConfigPacket(FriendlyByteBuf buf) {
        this.resetBannedMobs = buf.readBoolean();
        this.resetDimensionBans = buf.readBoolean();
        this.resetDisabledSpawnTypes = buf.readBoolean();
        this.resetBiomeBans = buf.readBoolean();
        this.resetBiomeSpawns = buf.readBoolean();
        this.resetBiomeSpawnAssignments = buf.readBoolean();
        this.resetSpawnRules = buf.readBoolean();
        this.resetSpawnRuleAssignments = buf.readBoolean();
        this.resetSpawnRates = buf.readBoolean();
        this.resetSpawnCaps = buf.readBoolean();
        this.resetStructureSpawns = buf.readBoolean();
        this.resetStructureSpawnAssignments = buf.readBoolean();
        this.resetDiscardChances = buf.readBoolean();
        this.resetAttributes = buf.readBoolean();
        this.resetEquipment = buf.readBoolean();
        this.resetDrops = buf.readBoolean();
        this.resetSpawnData = buf.readBoolean();
        this.resetDimensionSpawnCaps = buf.readBoolean();
        this.resetDespawn = buf.readBoolean();
        this.resetMobCaps = buf.readBoolean();
    }

    /**
     * Writes one boolean per flag, twenty in all, matching the read order above.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.resetBannedMobs);
        buf.writeBoolean(this.resetDimensionBans);
        buf.writeBoolean(this.resetDisabledSpawnTypes);
        buf.writeBoolean(this.resetBiomeBans);
        buf.writeBoolean(this.resetBiomeSpawns);
        buf.writeBoolean(this.resetBiomeSpawnAssignments);
        buf.writeBoolean(this.resetSpawnRules);
        buf.writeBoolean(this.resetSpawnRuleAssignments);
        buf.writeBoolean(this.resetSpawnRates);
        buf.writeBoolean(this.resetSpawnCaps);
        buf.writeBoolean(this.resetStructureSpawns);
        buf.writeBoolean(this.resetStructureSpawnAssignments);
        buf.writeBoolean(this.resetDiscardChances);
        buf.writeBoolean(this.resetAttributes);
        buf.writeBoolean(this.resetEquipment);
        buf.writeBoolean(this.resetDrops);
        buf.writeBoolean(this.resetSpawnData);
        buf.writeBoolean(this.resetDimensionSpawnCaps);
        buf.writeBoolean(this.resetDespawn);
        buf.writeBoolean(this.resetMobCaps);
    }

    /**
     * Only a server-side receipt is accepted. On the client the packet is marked unhandled and
     * nothing is reset.
     */
    public static void handle(ResetConfigPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }

        // The reset runs as queued work so that storage is touched on the main server thread. The
        // packet is marked handled before that work runs.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A missing sender ends the work silently, with no message sent.
            if (sender == null) {
                return;
            }

            // A refused player gets the no_permission message and nothing is reset.
            if (PermissionUtil.hasNoPermissions(sender, sender.f_8924_)) {
                sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.no_permission"));
                return;
            }

            // Each Storage list or map setting is reset by saving an empty collection in its
            // place; for example, a true resetBannedMobs saves an empty list.
            if (msg.resetBannedMobs) {
                Storage.saveBannedMobs(List.of());
            }
            if (msg.resetDimensionBans) {
                Storage.saveDimensionBans(Map.of());
            }
            if (msg.resetDisabledSpawnTypes) {
                Storage.saveDisabledMobSpawnTypes(Map.of());
            }
            if (msg.resetBiomeBans) {
                Storage.saveBannedMobsByBiome(Map.of());
            }
            if (msg.resetBiomeSpawns) {
                Storage.saveBiomeSpawns(Map.of());
            }
            if (msg.resetBiomeSpawnAssignments) {
                Storage.saveBiomeSpawnAssignments(Map.of());
            }
            if (msg.resetSpawnRules) {
                Storage.saveSpawnRules(Map.of());
            }
            if (msg.resetSpawnRuleAssignments) {
                Storage.saveSpawnRuleAssignments(Map.of());
            }
            // Spawn rates use their own reset method instead of an empty save.
            if (msg.resetSpawnRates) {
                Storage.resetSpawnRates();
            }
            // The cap map is replaced with a new HashMap copy of the defaults rather than the
            // defaults map itself. updateSpawnCaps and then resetToDefaultCaps run after it, in
            // that order.
            if (msg.resetSpawnCaps) {
                Storage.spawnCaps = new HashMap<>(Storage.getDefaultCaps());
                ServerEventsHandler.updateSpawnCaps();
                Storage.resetToDefaultCaps();
            }
            if (msg.resetStructureSpawns) {
                Storage.saveStructureSpawns(Map.of());
            }
            if (msg.resetStructureSpawnAssignments) {
                Storage.saveStructureSpawnAssignments(Map.of());
            }
            if (msg.resetDiscardChances) {
                Storage.saveDiscardChances(Map.of());
            }
            // The separate storage classes follow one pattern: clear their in-memory collections,
            // save, then reload.
            if (msg.resetAttributes) {
                AttributeStorage.mobAttributes.clear();
                AttributeStorage.save();
                AttributeStorage.reload();
            }
            if (msg.resetEquipment) {
                EquipmentStorage.mobEquipment.clear();
                EquipmentStorage.save();
                EquipmentStorage.reload();
            }
            // One flag clears both mobDrops and disabledVanillaDrops before a single save and
            // reload.
            if (msg.resetDrops) {
                DropStorage.mobDrops.clear();
                DropStorage.disabledVanillaDrops.clear();
                DropStorage.save();
                DropStorage.reload();
            }
            if (msg.resetSpawnData) {
                SpawnDataStorage.overrides.clear();
                SpawnDataStorage.save();
                SpawnDataStorage.reload();
            }
            // Dimension spawn caps are reset through Storage with an empty save, apart from the
            // MobCapStorage reset below.
            if (msg.resetDimensionSpawnCaps) {
                Storage.saveDimensionSpawnCaps(Map.of());
            }
            if (msg.resetDespawn) {
                DespawnStorage.despawnRules.clear();
                DespawnStorage.save();
                DespawnStorage.reload();
            }
            // Like drops, one flag clears both mobCaps and dimensionMobCaps before a single save
            // and reload.
            if (msg.resetMobCaps) {
                MobCapStorage.mobCaps.clear();
                MobCapStorage.dimensionMobCaps.clear();
                MobCapStorage.save();
                MobCapStorage.reload();
            }

            // Storage.reload runs on every accepted request, even when all flags are false, after
            // any per-part reloads above.
            Storage.reload();

            // The confirmation is sent after the resets and the reload have returned, whichever
            // flags were set.
            sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.server_config_updated"));
        });

        context.setPacketHandled(true);
    }
}
