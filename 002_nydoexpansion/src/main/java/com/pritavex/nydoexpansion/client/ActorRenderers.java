/*
 * Registers the client renderers for the training and corpse entities, drawing each one as a
 * player model dressed in the skin taken from the actor's stored profile tag. Each renderer keeps
 * a per-entity Skin cache that is rebuilt only when the actor hands back a different profile tag
 * object. A rebuilt cache starts on the default skin for the profile or entity UUID, and the
 * skin-load callback later replaces it. Every render picks the wide or slim model before
 * delegating. Corpse renderers lay the body flat, cast no shadow and never show a name.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.entity.ProfiledActor;
import com.pritavex.nydoexpansion.registry.ModEntities;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ActorRenderers {
    private ActorRenderers() {
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers e) {
        // Training actors get the standing renderer and corpses get the lying one; the boolean
        // chooses between the two.
        e.registerEntityRenderer(ModEntities.TRAINING.get(), c -> new ActorRenderer<>(c, false));
        e.registerEntityRenderer(ModEntities.CORPSE.get(), c -> new ActorRenderer<>(c, true));
    }

    private static final class ActorRenderer<T extends LivingEntity & ProfiledActor> extends LivingEntityRenderer<T,
            PlayerModel<T>> {
        private final PlayerModel<T> normal;
        private final PlayerModel<T> slim;
        private final boolean corpse;
        /**
         * Weak keys let an entity's cached skin be collected along with the entity, so the map
         * does not need manual removal.
         */
        private final Map<T, Skin> skins = new WeakHashMap<>();

        ActorRenderer(EntityRendererProvider.Context c, boolean corpse) {
            // The shadow radius is 0 for corpses and 0.4 otherwise; the wide model passed here
            // becomes the default model.
            super(c, new PlayerModel<>(c.m_174023_(ModelLayers.f_171162_), false), corpse ? 0 : .4f);
            // Keeps the same instance given to super, so render can switch back to it after the
            // slim model was swapped in.
            this.normal = (PlayerModel<T>) this.f_115290_;
            this.slim = new PlayerModel<>(c.m_174023_(ModelLayers.f_171166_), true);
            this.corpse = corpse;
        }

        private Skin skin(T actor) {
            Skin state = skins.get(actor);
            // The check is by reference: a new tag object rebuilds the cache even if its contents
            // match, and the same object always reuses it.
            if (state != null && state.source == actor.visualProfile()) return state;
            state = new Skin();
            state.source = actor.visualProfile();
            var profile = NbtUtils.m_129228_(state.source);
            // Without a profile or a profile id, the entity's own UUID picks the default skin, so
            // that skin stays stable for that entity.
            var identity = profile == null || profile.getId() == null
                    ? actor.m_20148_()
                    : profile.getId();
            // A profile that lacks an id is rebuilt with the fallback UUID, keeping its name and
            // properties, before it is used for the skin request.
            if (profile != null && profile.getId() == null) {
                var copy = new GameProfile(identity, profile.getName());
                copy.getProperties().putAll(profile.getProperties());
                profile = copy;
            }
            state.texture = DefaultPlayerSkin.m_118627_(identity);
            state.slim = "slim".equals(DefaultPlayerSkin.m_118629_(identity));
            // The state is stored before the request, so a callback that fires later writes into
            // the cached object that render reads.
            skins.put(actor, state);
            if (profile != null) {
                var request = state;
                // The default skin is shown until the profile's own skin has loaded.
                Minecraft.m_91087_().m_91109_().m_118817_(profile, (type, l, t) -> {
                    if (type == MinecraftProfileTexture.Type.SKIN) {
                        request.texture = l;
                        // The arm model follows the texture's "model" metadata, so a downloaded
                        // skin can switch the actor to slim.
                        request.slim = "slim".equals(t.getMetadata("model"));
                    }
                }, true);
            }
            return state;
        }

        @Override
        public ResourceLocation m_5478_(T actor) {
            return skin(actor).texture;
        }

        @Override
        public void m_7392_(T actor, float yaw, float partial, PoseStack pose,
                            MultiBufferSource buffers, int light) {
            // One renderer serves every entity of its type, so the model field is reset on each
            // frame to match the current actor.
            this.f_115290_ = skin(actor).slim ? slim : normal;
            this.f_115290_.m_8009_(true);
            super.m_7392_(actor, yaw, partial, pose, buffers, light);
        }

        @Override
        protected void m_7523_(T actor, PoseStack pose, float age, float yaw, float partial) {
            if (!corpse) {
                super.m_7523_(actor, pose, age, yaw, partial);
                return;
            }
            // A corpse turns by 180 minus yaw on one axis, shifts by (0, 0.25, -0.9), then tips 90
            // degrees on a second axis to lie flat; a yaw of 90 gives a 90-degree turn.
            pose.m_252781_(Axis.f_252436_.m_252977_(180 - yaw));
            pose.m_85837_(0, .25, -.9);
            pose.m_252781_(Axis.f_252529_.m_252977_(90));
        }

        @Override
        protected boolean m_6512_(T actor) {
            // Corpses never show a name, and other actors show it only when both actor checks
            // pass.
            return !corpse && actor.m_8077_() && actor.m_20151_();
        }
    }

    /**
     * The fields are mutable because the asynchronous skin callback updates texture and slim after
     * the object is cached.
     */
    private static final class Skin {
        CompoundTag source;
        ResourceLocation texture;
        boolean slim;
    }
}
