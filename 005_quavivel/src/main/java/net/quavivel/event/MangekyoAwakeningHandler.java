/*
 * Listens for living-entity deaths and, when the dead entity is a TamableAnimal that passes the
 * m_21824_ and m_8077_ checks and whose m_269323_ result is a ServerPlayer, hands that player to
 * the pet-death Mangekyo procedure.
 */
package net.quavivel.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.procedure.ProcedureKGDistribution;

/**
 * Gives the owner of a tamed, named pet that dies a chance at the Mangekyo awakening.
 */
@Mod.EventBusSubscriber(modid = "quavivel")
public final class MangekyoAwakeningHandler {
    private MangekyoAwakeningHandler() {}

    @SubscribeEvent
    public static void onPetDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Any death whose level reports m_5776_ true ends here, before the other checks run.
        if (dead.m_9236_().m_5776_()) return;
        if (!(dead instanceof TamableAnimal pet)) return;
        if (!pet.m_21824_() || !pet.m_8077_()) return;
        // A null or non-ServerPlayer result fails the pattern match, so no player is passed on.
        if (!(pet.m_269323_() instanceof ServerPlayer owner)) return;
        ProcedureKGDistribution.tryAwakenMangekyoFromPetDeath(owner);
    }
}
