/*
 * Carries the seal bytes a player entered and hands them, with the sender, to
 * HandSealTrainingManager.input on the server's main thread. The array is sent length-prefixed,
 * and a null sender drops the input.
 */
package net.quavivel.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.quavivel.system.HandSealTrainingManager;

/** Client to server: the seals (indices 0-11) the player made, in order, to repeat the training's sequence. */
public class MsgHandSealInput {
	/**
	 * The constructor keeps the caller's array itself, without copying it.
	 */
	private final byte[] seals;

	public MsgHandSealInput(byte[] seals) {
		this.seals = seals;
	}

	public MsgHandSealInput(FriendlyByteBuf buf) {
		this.seals = buf.m_130052_();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.m_130087_(seals);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> {
			ServerPlayer player = context.get().getSender();
			if (player != null) {
				HandSealTrainingManager.input(player, seals);
			}
		});
		context.get().setPacketHandled(true);
	}
}
