package net.quavivel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.quavivel.network.QuavivelNetwork;

/**
 * Forwards a player's movement and mouse input to another entity (a remote-controlled
 * familiar): the client sends its input while the server has asked it to, the server
 * hands each packet to the entity the player drives.
 */
public class PlayerInput {
	public static class Hook {
		// Server side: who drives what, and whose own body is held still.
		private static final Map<UUID, Entity> TARGETS = new HashMap<>();
		private static final Set<UUID> HALTED = new HashSet<>();

		// Client side: what the server last asked of this client.
		public static boolean copyingInput;
		public static boolean inputHalted;

		/** Starts or stops sending this player's input to the target entity. */
		public static void copyInputFrom(ServerPlayer player, Entity target, boolean start) {
			if (start)
				TARGETS.put(player.m_20148_(), target);
			else if (TARGETS.get(player.m_20148_()) == target)
				TARGETS.remove(player.m_20148_());
			sync(player);
		}

		/** Holds the player's own body still (its input moves only the target) or lets it go. */
		public static void haltTargetInput(ServerPlayer player, boolean halt) {
			if (halt)
				HALTED.add(player.m_20148_());
			else
				HALTED.remove(player.m_20148_());
			sync(player);
		}

		private static void sync(ServerPlayer player) {
			QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new CopyInput(TARGETS.containsKey(player.m_20148_()), HALTED.contains(player.m_20148_())));
		}

		@Nullable
		private static IHandler handlerOf(@Nullable ServerPlayer sender) {
			if (sender == null)
				return null;
			Entity target = TARGETS.get(sender.m_20148_());
			if (target == null || target.m_213877_()) {
				TARGETS.remove(sender.m_20148_());
				return null;
			}
			return target instanceof IHandler handler ? handler : null;
		}

		/** An entity that can be driven by a player's input. */
		public interface IHandler {
			void handlePacket(@Nullable MovementPacket movement, @Nullable MousePacket mouse);
		}

		/** Client to server: the movement keys of one client tick. */
		public static class MovementPacket {
			private final float moveForward;
			private final float moveStrafe;
			private final boolean jump;
			private final boolean sneak;
			private final boolean leftKeyDown;
			private final boolean rightKeyDown;

			public MovementPacket(float moveForward, float moveStrafe, boolean jump, boolean sneak, boolean leftKeyDown, boolean rightKeyDown) {
				this.moveForward = moveForward;
				this.moveStrafe = moveStrafe;
				this.jump = jump;
				this.sneak = sneak;
				this.leftKeyDown = leftKeyDown;
				this.rightKeyDown = rightKeyDown;
			}

			public MovementPacket(FriendlyByteBuf buf) {
				this(buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
			}

			public void toBytes(FriendlyByteBuf buf) {
				buf.writeFloat(moveForward);
				buf.writeFloat(moveStrafe);
				buf.writeBoolean(jump);
				buf.writeBoolean(sneak);
				buf.writeBoolean(leftKeyDown);
				buf.writeBoolean(rightKeyDown);
			}

			public void handle(Supplier<NetworkEvent.Context> context) {
				NetworkEvent.Context ctx = context.get();
				ctx.enqueueWork(() -> {
					IHandler handler = handlerOf(ctx.getSender());
					if (handler != null)
						handler.handlePacket(this, null);
				});
				ctx.setPacketHandled(true);
			}

			public float moveForward() {
				return moveForward;
			}

			public float moveStrafe() {
				return moveStrafe;
			}

			public boolean jump() {
				return jump;
			}

			public boolean sneak() {
				return sneak;
			}

			public boolean leftKeyDown() {
				return leftKeyDown;
			}

			public boolean rightKeyDown() {
				return rightKeyDown;
			}
		}

		/** Client to server: the mouse movement of one client tick, in degrees. */
		public static class MousePacket {
			private final double dx;
			private final double dy;

			public MousePacket(double dx, double dy) {
				this.dx = dx;
				this.dy = dy;
			}

			public MousePacket(FriendlyByteBuf buf) {
				this(buf.readDouble(), buf.readDouble());
			}

			public void toBytes(FriendlyByteBuf buf) {
				buf.writeDouble(dx);
				buf.writeDouble(dy);
			}

			public void handle(Supplier<NetworkEvent.Context> context) {
				NetworkEvent.Context ctx = context.get();
				ctx.enqueueWork(() -> {
					IHandler handler = handlerOf(ctx.getSender());
					if (handler != null)
						handler.handlePacket(null, this);
				});
				ctx.setPacketHandled(true);
			}

			public double dx() {
				return dx;
			}

			public double dy() {
				return dy;
			}
		}

		/** Server to client: whether to send input now, and whether the player's own body is held. */
		public static class CopyInput {
			private final boolean copy;
			private final boolean halt;

			public CopyInput(boolean copy, boolean halt) {
				this.copy = copy;
				this.halt = halt;
			}

			public CopyInput(FriendlyByteBuf buf) {
				this(buf.readBoolean(), buf.readBoolean());
			}

			public void toBytes(FriendlyByteBuf buf) {
				buf.writeBoolean(copy);
				buf.writeBoolean(halt);
			}

			public void handle(Supplier<NetworkEvent.Context> context) {
				NetworkEvent.Context ctx = context.get();
				ctx.enqueueWork(() -> {
					copyingInput = copy;
					inputHalted = halt;
				});
				ctx.setPacketHandled(true);
			}
		}
	}
}
