/*
 * Sent to a client to open HandSealTrainingScreen with a title, seal sequence, memorize time and
 * lives. The int sequence is narrowed to bytes on construction, then all four values are written
 * in one order and read back in the same order, so toBytes and the buffer constructor must change
 * together.
 */
package net.quavivel.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.quavivel.client.gui.HandSealTrainingScreen;

/** Server to client: opens the hand-seal training with its sequence (seal indices 0-11), memorizing time and lives. */
public class MsgOpenHandSealTraining {
	private final String title;
	private final byte[] sequence;
	private final int memorizeSeconds;
	private final int lives;

	public MsgOpenHandSealTraining(String title, int[] sequence, int memorizeSeconds, int lives) {
		this.title = title;
		this.sequence = new byte[sequence.length];
		for (int i = 0; i < sequence.length; i++) {
			// The cast keeps only the low 8 bits: an index of 300 would arrive as 44, while
			// indices 0 to 11 pass unchanged.
			this.sequence[i] = (byte) sequence[i];
		}
		this.memorizeSeconds = memorizeSeconds;
		this.lives = lives;
	}

	public MsgOpenHandSealTraining(FriendlyByteBuf buf) {
		// The title is capped at 64 characters on both sides; writing a longer title fails.
		this.title = buf.m_130136_(64);
		this.sequence = buf.m_130052_();
		this.memorizeSeconds = buf.readVarInt();
		this.lives = buf.readVarInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.m_130072_(title, 64);
		buf.m_130087_(sequence);
		buf.writeVarInt(memorizeSeconds);
		buf.writeVarInt(lives);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new HandSealTrainingScreen(title, sequence, memorizeSeconds, lives)));
		context.get().setPacketHandled(true);
	}
}
