/*
 * Registers two entity types through a deferred register and, on the mod event bus, gives each a
 * default attribute set borrowed from an existing vanilla class. The RegistryObject fields stay
 * empty until TYPES is attached to a mod event bus and the entity type registry fires, so
 * attributes() can only resolve them after that point.
 */
package com.pritavex.nydoexpansion.registry;

import com.pritavex.nydoexpansion.entity.PlayerCorpse;
import com.pritavex.nydoexpansion.entity.TrainingActor;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    /**
     * Entries added here are built only when the entity type registry fires, because the builder
     * lambdas below are suppliers and create no instances when the class loads.
     */
    public static final DeferredRegister<EntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nydoexpansion");

    public static final RegistryObject<EntityType<TrainingActor>> TRAINING = TYPES.register(
            "training_actor",
            () -> EntityType.Builder.<TrainingActor>m_20704_(TrainingActor::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(10)
                    .m_20712_("nydoexpansion:training_actor"));

    public static final RegistryObject<EntityType<PlayerCorpse>> CORPSE = TYPES.register(
            "player_corpse",
            () -> EntityType.Builder.<PlayerCorpse>m_20704_(PlayerCorpse::new, MobCategory.MISC)
                    .m_20699_(1.8F, 0.4F)
                    .m_20702_(10)
                    .m_20712_("nydoexpansion:player_corpse"));

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // The training actor takes the attribute builder that Husk's static method returns, and
        // the corpse takes ArmorStand's. Both results pass through m_22265_ before they are handed
        // to the event.
        event.put(TRAINING.get(), Husk.m_34328_().m_22265_());
        event.put(CORPSE.get(), ArmorStand.m_21183_().m_22265_());
    }

    private ModEntities() {
    }
}
