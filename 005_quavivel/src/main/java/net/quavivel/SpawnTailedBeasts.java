package net.quavivel;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.entity.EntityTailedBeast;

/** Registered on the Forge event bus when the mod is constructed: the tailed beasts roaming the world. */
public class SpawnTailedBeasts {
	// A tailed beast that joins a server level is followed by its manager as the wild beast (unless it has a vessel or another beast).
	@SubscribeEvent
	public void onJoin(EntityJoinLevelEvent event) {
		Entity entity = event.getEntity();
		if (!event.getLevel().m_5776_() && entity instanceof EntityTailedBeast.Base beast) {
			EntityBijuManager<?> manager = beast.getBijuManager();
			if (manager != null)
				manager.trackWild(beast);
		}
	}

	// A beast is not killed at once: the blow that would end it leaves it face down at one health point, where it can be sealed.
	@SubscribeEvent
	public void onDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof EntityTailedBeast.Base beast && !beast.isFaceDown()) {
			event.setCanceled(true);
			beast.m_21153_(1.0F);
			beast.setFaceDown(true);
		}
	}
}
