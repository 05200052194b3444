package net.quavivel.vfx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.quavivel.client.vfx.NydoVfxEngine;

/**
 * Server to client: play an effect of the NYDO VFX engine. {@code sourceEntityId} is the
 * entity the effect follows (or -1), {@code targetEntityId} the one it aims at (or -1).
 */
public record NydoVfxTriggerMessage(ResourceLocation effect, int sourceEntityId, int targetEntityId, Vec3 origin, Vec3 direction, float scale, int variant) {
	public NydoVfxTriggerMessage(FriendlyByteBuf buf) {
		this(buf.m_130281_(), buf.readInt(), buf.readInt(), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
				new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(), buf.readInt());
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.m_130085_(effect);
		buf.writeInt(sourceEntityId);
		buf.writeInt(targetEntityId);
		buf.writeDouble(origin.f_82479_);
		buf.writeDouble(origin.f_82480_);
		buf.writeDouble(origin.f_82481_);
		buf.writeDouble(direction.f_82479_);
		buf.writeDouble(direction.f_82480_);
		buf.writeDouble(direction.f_82481_);
		buf.writeFloat(scale);
		buf.writeInt(variant);
	}

	// The client's VFX engine takes the effect.
	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NydoVfxEngine.get().enqueue(this)));
		context.get().setPacketHandled(true);
	}
}
