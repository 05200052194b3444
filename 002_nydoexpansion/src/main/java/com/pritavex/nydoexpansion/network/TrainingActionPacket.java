/*
 * Carries a named training action from the client, with an integer argument and a UUID token. On
 * the server thread the handler checks the sender again and dispatches the action to the matching
 * service. Any action name it does not recognise produces an error message.
 */
package com.pritavex.nydoexpansion.network;

import com.pritavex.nydoexpansion.clan.ClanAbilityService;
import com.pritavex.nydoexpansion.clan.ClanRouletteService;
import com.pritavex.nydoexpansion.progression.CharacterResetManager;
import com.pritavex.nydoexpansion.training.MeditationManager;
import com.pritavex.nydoexpansion.training.TrainingCloneService;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record TrainingActionPacket(String action, int value, UUID resetToken) {
    /**
     * For actions that need no token; it supplies a constant UUID built from two zero longs.
     */
    public TrainingActionPacket(String action, int value) {
        this(action, value, new UUID(0L, 0L));
    }

    public static void encode(TrainingActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.action, 64);
        buf.m_130130_(msg.value);
        buf.m_130077_(msg.resetToken);
    }

    public static TrainingActionPacket decode(FriendlyByteBuf buf) {
        // Read order must mirror encode: action (at most 64 characters), then value, then token.
        return new TrainingActionPacket(buf.m_130136_(64), buf.m_130242_(), buf.m_130259_());
    }

    public static void handle(TrainingActionPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer player = ctx.getSender();
        // A packet with no sending player is marked handled and dropped, and no work is queued.
        if (player == null) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            // Runs later on the server thread, so the player's state is checked again here; the
            // action is skipped when either check fails.
            if (!player.m_6084_() || player.m_5833_()) return;
            switch (msg.action) {
                case "dummy_spawn", "dummy_remove" ->
                    player.m_213846_(Component.m_237113_("Dummies permanentes são gerenciados apenas por comandos de administrador.").m_130940_(ChatFormatting.RED));
                case "meditation" -> {
                    if (!MeditationManager.start(player)) {
                        player.m_213846_(Component.m_237113_("Não foi possível iniciar a meditação agora.").m_130940_(ChatFormatting.RED));
                    }
                }
                // Roll and accept go ahead only when value is 0; any other value does nothing and
                // sends no message.
                case "clan_roll" -> { if (msg.value == 0) ClanRouletteService.roll(player, msg.resetToken); }
                case "clan_accept" -> { if (msg.value == 0) ClanRouletteService.accept(player, msg.resetToken); }
                case "clan_ability" -> ClanAbilityService.use(player);
                case "clone" -> TrainingCloneService.spawn(player, msg.value);
                case "character_reset" -> CharacterResetManager.handle(player, msg.value, msg.resetToken);
                // An unknown action name sends a red chat message instead of throwing.
                default -> player.m_213846_(Component.m_237113_("Ação de treino desconhecida.").m_130940_(ChatFormatting.RED));
            }
        });
        // Set as soon as the work is queued, before that work runs.
        ctx.setPacketHandled(true);
    }
}
