/*
 * Asks the server for entity counts, either around the sending player or across the sender's whole
 * level. The request holds only a radius. On the server, handle checks the sender's permission and
 * counts entities by registry id on the main thread. It answers with a MobCountListPacket sent to
 * that player alone, echoing the radius so the client knows the scope.
 */
package io.github.valtetor.easymobspawncontrol.network;

import java.util.HashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class MobCountListRequest {
    public final int radius;

    /**
     * A radius of 0 means no area limit, which handle treats as the whole level.
     */
    public MobCountListRequest() {
        this(0);
    }

    public MobCountListRequest(int radius) {
        this.radius = radius;
    }

    public MobCountListRequest(FriendlyByteBuf buf) {
        this.radius = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(radius);
    }

    public static void handle(MobCountListRequest msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (!context.getDirection().getReceptionSide().isServer()) {
            context.setPacketHandled(false);
            return;
        }

        // The work is queued rather than run here so that world access happens on the main server
        // thread. setPacketHandled(true) below runs before this lambda does.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }

            if (PermissionUtil.hasNoPermissions(sender, sender.f_8924_)) {
                sender.m_213846_(Component.m_237115_("easy_mob_spawn_control.sys_msg.no_permission"));
                return;
            }

            try {
                ServerLevel serverLevel = sender.m_284548_();

                HashMap<String, Integer> mobs = new HashMap<>();

                Iterable<Entity> entities;
                // Only a positive radius limits the area. Zero or a negative value, e.g. -5, falls
                // to the whole-level branch.
                if (msg.radius > 0) {
                    AABB area = sender.m_20191_().m_82400_(msg.radius);
                    entities = serverLevel.m_6249_(sender, area, entity -> true);
                } else {
                    // no radius: count every entity in the sender's level
                    entities = serverLevel.m_142646_().m_142273_();
                }

                for (Entity entity : entities) {
                    ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
                    // Entities whose type has no registry id are left out of the counts.
                    if (id == null) continue;

                    String key = id.toString();
                    // Tallies per id: the first minecraft:zombie stores 1 under its key and each
                    // later one adds 1, so three zombies give 3.
                    mobs.merge(key, 1, Integer::sum);
                }

                MobCountListPacket configPacket = new MobCountListPacket(msg.radius, mobs);
                NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> sender), configPacket);
            } catch (Exception e) {
                System.err.println("easy_mob_spawn_control: failed to update mob count list.");
                e.printStackTrace();
            }
        });

        context.setPacketHandled(true);
    }
}
