package net.quavivel.customnpc;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class NYDOCustomNpcNetwork {
	/** Server to client; no present code sends it, so it carries no payload. */
	public static class OpenClonerMessage {
		public OpenClonerMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class ClonerActionMessage {
		public ClonerActionMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class OpenEditorMessage {
		public OpenEditorMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class SaveEditorMessage {
		public SaveEditorMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class SaveResultMessage {
		public SaveResultMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class PresetActionMessage {
		public PresetActionMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class EditorActionResultMessage {
		public EditorActionResultMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class CloneMessage {
		public CloneMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class DeleteNpcMessage {
		public DeleteNpcMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class DeleteNpcResultMessage {
		public DeleteNpcResultMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class FactionLibraryRequestMessage {
		public FactionLibraryRequestMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class FactionLibraryMessage {
		public FactionLibraryMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class FactionSaveMessage {
		public FactionSaveMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class FactionDeleteMessage {
		public FactionDeleteMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
