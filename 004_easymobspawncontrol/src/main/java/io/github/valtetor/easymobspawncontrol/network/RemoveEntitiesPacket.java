/*
 * Removes non-player entities whose type id is in a requested list, across each ServerLevel
 * returned by the server's m_129785_(), for a permitted sender. handle checks the reception side,
 * then checks permission inside enqueued work. It then hands the removal to the server's executor
 * and finally tells the sender how many entities were removed.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class RemoveEntitiesPacket {
    private final List<String> mobTypeIds;

    public RemoveEntitiesPacket(List<String> mobTypeIds) {
        // The list is copied, so the caller can change its own list afterwards without affecting
        // the packet.
        this.mobTypeIds = new ArrayList<>(mobTypeIds);
    }

    public RemoveEntitiesPacket(FriendlyByteBuf buf) {
        this.mobTypeIds = buf.m_236845_(FriendlyByteBuf::m_130277_);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_236828_(this.mobTypeIds, FriendlyByteBuf::m_130070_);
    }

    public static void handle(RemoveEntitiesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }

        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }

            if (PermissionUtil.hasNoPermissions(sender, sender.f_8924_)) {
                sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.no_permission"));
                return;
            }

            sender.f_8924_.execute(() -> {
                int removedCount = 0;
                for (ServerLevel serverLevel : sender.f_8924_.m_129785_()) {
                    // The entities are first copied into a list so that discarding them does not
                    // alter the collection being walked.
                    List<Entity> entities = new ArrayList<>();
                    for (Entity entity : serverLevel.m_8583_()) {
                        entities.add(entity);
                    }

                    // The outer loop runs over ids, so the entity list is walked once per id. A
                    // duplicate id matches the same entities again and adds them to removedCount a
                    // second time.
                    for (String mobTypeId : msg.mobTypeIds) {
                        for (Entity entity : entities) {
                            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                            if (key == null) continue;

                            String entityMobId = key.toString();
                            // Players are never removed, even if their type id is listed.
                            if (entityMobId.equals(mobTypeId) && !(entity instanceof Player)) {
                                entity.m_142687_(Entity.RemovalReason.DISCARDED);
                                removedCount++;
                            }
                        }
                    }
                }

                // With exactly one id, the id is appended to the message: 7 removed for
                // minecraft:zombie gives the count text followed by " (minecraft:zombie)". An
                // empty or longer list gets the count text alone.
                if (msg.mobTypeIds.size() == 1) {
                    sender.m_213846_(Component.m_237113_(
                            Component.m_237110_("easy_mob_spawn_control.sys_msg.entities_removed", removedCount).getString()
                            + " (" + msg.mobTypeIds.get(0) + ")"));
                } else {
                    sender.m_213846_(Component.m_237110_("easy_mob_spawn_control.sys_msg.entities_removed", removedCount));
                }
            });
        });

        context.setPacketHandled(true);
    }
}
