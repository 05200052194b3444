// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** A channel of indexed messages between the client and the server of this one process: each is encoded, its bytes carried, then decoded and handled on the other side. */
public class SimpleChannel {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private final ResourceLocation name;
    private final String version;
    private final List<Message<?>> byIndex = new ArrayList<>();
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
        CHANNELS.add(this);
    }

    /** Every channel made so far, for the start's log. */
    public static List<SimpleChannel> channels() { return Collections.unmodifiableList(CHANNELS); }

    public ResourceLocation name() { return name; }

    public String version() { return version; }

    /** The message classes in index order. */
    public List<Class<?>> messageTypes() {
        List<Class<?>> out = new ArrayList<>();
        for (Message<?> m : byIndex) out.add(m.type);
        return out;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (index != byIndex.size() || byClass.containsKey(type)) throw new IllegalStateException("message " + type.getName() + " registered with index " + index + " on " + name + " which has " + byIndex.size());
        Message<M> m = new Message<>(index, type, encoder, decoder, handler, direction);
        byIndex.add(m);
        byClass.put(type, m);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = host.Host.serverPlayer();
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_SERVER);
        // Forge sends the bytes over the client's network connection. Here they go through the
        // in-process loopback, and the sender is always the host's server player.
        host.Loopback.toServer(() -> receive(bytes, NetworkDirection.PLAY_TO_SERVER, sender, sender.f_8924_));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // A packet aimed at a ServerPlayer other than the host's own is dropped here without
        // error, unlike Forge, which delivers it to that player. Any other target, such as all
        // players, reaches the single local client.
        if (target.target() instanceof ServerPlayer p && p != host.Host.serverPlayer()) return;
        byte[] bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        host.Loopback.toClient(() -> receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null, Minecraft.m_91087_()));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message, NetworkDirection direction) {
        Message<M> m = (Message<M>) byClass.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction.isPresent() && m.direction.get() != direction) throw new IllegalStateException(message.getClass().getName() + " may only go " + m.direction.get());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender, java.util.concurrent.Executor thread) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Message<Object> m = (Message<Object>) byIndex.get(buf.readUnsignedByte());
        Object message = m.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, thread);
        m.handler.accept(message, () -> context);
        if (!context.getPacketHandled()) System.out.println("[Network] " + name + " message " + m.type.getSimpleName() + " was not marked handled");
    }
}
