package net.quavivel.procedure;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.quavivel.init.ModItems;

/** Kekkei genkai handed to players: here the awakening of the Mangekyo Sharingan. */
public final class ProcedureKGDistribution {
	private ProcedureKGDistribution() {
	}

	/**
	 * A player who loses a beloved pet while the Sharingan is active awakens the Mangekyo
	 * Sharingan: the Sharingan worn on the head becomes the Mangekyo, keeping its data.
	 */
	public static void tryAwakenMangekyoFromPetDeath(ServerPlayer owner) {
		ItemStack eyes = owner.m_6844_(EquipmentSlot.HEAD);
		if (eyes.m_41619_() || !eyes.m_150930_(ModItems.SHARINGAN_HELMET.get()))
			return;
		ItemStack mangekyo = new ItemStack(ModItems.MANGEKYO_SHARINGAN_HELMET.get());
		if (eyes.m_41782_())
			mangekyo.m_41751_(eyes.m_41783_().m_6426_());
		owner.m_8061_(EquipmentSlot.HEAD, mangekyo);
		owner.m_5661_(Component.m_237113_("The grief of your loss awakens your Mangekyo Sharingan."), false);
	}
}
