/*
 * Builds one Forge SimpleChannel and binds each message class to a numeric id, along with an
 * encoder, a decoder and a handler. The channel is named with namespace "nydomod" and path "a". It
 * advertises the string held in PROTOCOL, and both the client and server predicates accept a peer
 * only when its string equals that value exactly. registerMessages walks a fixed list and takes
 * each id from the shared static counter through nextId, so an id is its position in that list
 * counting from zero. Both ends must register the same list in the same order, and the method ends
 * by logging the count.
 */
package net.quavivel.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.quavivel.Chakra;
import net.quavivel.NinjaDoubleJump;
import net.quavivel.Quavivel;
import net.quavivel.Particles;
import net.quavivel.PlayerInput;
import net.quavivel.PlayerTracker;
import net.quavivel.cinematic.NydoCinematicMessage;
import net.quavivel.combat.network.NYCombatAnimationMessage;
import net.quavivel.combat.network.NYCombatBlockTrainingMessage;
import net.quavivel.combat.network.NYCombatDashMessage;
import net.quavivel.combat.network.NYCombatGrappleSyncMessage;
import net.quavivel.combat.network.NYCombatGuardMessage;
import net.quavivel.combat.network.NYCombatInputMessage;
import net.quavivel.combat.network.NYCombatIntentAckMessage;
import net.quavivel.combat.network.NYCombatIntentMessage;
import net.quavivel.combat.network.NYCombatLockOnMessage;
import net.quavivel.combat.network.NYCombatLockOnSyncMessage;
import net.quavivel.combat.network.NYCombatProgressionActionMessage;
import net.quavivel.combat.network.NYCombatProgressionSyncMessage;
import net.quavivel.combat.network.NYCombatPunchShakeMessage;
import net.quavivel.combat.network.NYCombatStateSyncMessage;
import net.quavivel.combat.network.NYCombatToggleMessage;
import net.quavivel.combat.network.NYCombatVisualStateMessage;
import net.quavivel.core.QuavivelVariables;
import net.quavivel.customnpc.NYDOContentAdminNetwork;
import net.quavivel.customnpc.NYDOCustomNpcNetwork;
import net.quavivel.dialogue.NYDODialogueNetwork;
import net.quavivel.entity.EntityBuddha1000;
import net.quavivel.entity.EntityChidori;
import net.quavivel.entity.EntityGamarinsho;
import net.quavivel.entity.EntityHiraishin;
import net.quavivel.entity.EntityLightningArc;
import net.quavivel.entity.EntityNinjaMob;
import net.quavivel.entity.EntityPuppetHiruko;
import net.quavivel.entity.EntitySandBind;
import net.quavivel.entity.EntitySharinganCrow;
import net.quavivel.entity.EntitySnake8Heads;
import net.quavivel.entity.EntityWoodGolem;
import net.quavivel.gui.GuiNinjaScroll;
import net.quavivel.item.ItemBakuton;
import net.quavivel.item.ItemDoton;
import net.quavivel.item.ItemFlyingThunderGodKunai;
import net.quavivel.item.ItemOnBody;
import net.quavivel.procedure.ProcedureCameraShake;
import net.quavivel.procedure.ProcedureOnLeftClickEmpty;
import net.quavivel.procedure.ProcedureRenderView;
import net.quavivel.procedure.ProcedureSync;
import net.quavivel.shop.NYDOShopAdminNetwork;
import net.quavivel.vfx.NydoVfxTriggerMessage;

/**
 * Holds the mod's packet channel {@code "quavivel:a"} and registers every
 * message on it.
 *
 * <p>The protocol version lives in the {@link #PROTOCOL} constant; clients
 * and servers only accept a matching version.
 *
 * <p>{@link #registerMessages()} is the single registration entry point.
 * Message ids are handed out in registration order.
 */
public class QuavivelNetwork {
    /** Wire-format version. */
    private static final String PROTOCOL = "12";

    /** The mod's networking channel. */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("nydo" + "mod", "a"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(s -> PROTOCOL.equals(s))
            .serverAcceptedVersions(s -> PROTOCOL.equals(s))
            .simpleChannel();
    /**
     * Shared counter that only nextId reads and advances. It is zero before registerMessages runs;
     * once all registrations below have run it holds 132, the number of ids handed out, which the
     * closing log line prints.
     */
    private static int id = 0;

    /**
     * Post-increment returns the current value and then advances it, so the first call yields 0,
     * the second 1, and so on. Each message's id therefore equals the number of registrations made
     * before it.
     */
    private static int nextId() {
        return id++;
    }

    /**
     * Private constructor so the class cannot be instantiated; callers use the static channel and
     * registerMessages directly.
     */
    private QuavivelNetwork() {
        // static-only utility class
    }

    /**
     * Registers all messages in a fixed order. Each call takes the next
     * message id, so reordering or removing a registration shifts the ids
     * of every message after it.
     */
    public static void registerMessages() {
        // Takes id 0 as the first nextId call. Calls without the trailing Optional leave the
        // direction empty, so the channel accepts this message travelling either way.
        PACKET_HANDLER.registerMessage(nextId(), Particles.ParticleRenderer.Message.class, Particles.ParticleRenderer.Message::toBytes, Particles.ParticleRenderer.Message::new, Particles.ParticleRenderer.Message::handle);
        // Takes id 1. The references are the encoder, a constructor that rebuilds the message from
        // the incoming buffer, and the handler. The constructor must read fields in exactly the
        // order toBytes writes them, or later fields decode from the wrong bytes.
        PACKET_HANDLER.registerMessage(nextId(), QuavivelVariables.WorldSavedDataSyncMessage.class, QuavivelVariables.WorldSavedDataSyncMessage::toBytes, QuavivelVariables.WorldSavedDataSyncMessage::new, QuavivelVariables.WorldSavedDataSyncMessage::handle);
        // Chakra: server-to-client sync and client-to-server consume request.
        PACKET_HANDLER.registerMessage(nextId(), Chakra.ServerMessage.class, Chakra.ServerMessage::toBytes, Chakra.ServerMessage::new, Chakra.ServerMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 3 and is pinned to PLAY_TO_SERVER, so Forge accepts it only on the server. The
        // registration just above, id 2, is pinned the opposite way, so the pair covers both
        // directions under separate ids.
        PACKET_HANDLER.registerMessage(nextId(), Chakra.ConsumeMessage.class, Chakra.ConsumeMessage::toBytes, Chakra.ConsumeMessage::new, Chakra.ConsumeMessage::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 4 and is unpinned. Inserting a registration anywhere above this call would
        // shift this id and every id below it, which breaks any peer still running the old order.
        PACKET_HANDLER.registerMessage(nextId(), ChakraHudSyncMessage.WarningMessage.class, ChakraHudSyncMessage.WarningMessage::toBytes, ChakraHudSyncMessage.WarningMessage::new, ChakraHudSyncMessage.WarningMessage::handle);
        // Takes id 5. Each nested message class is registered separately, so siblings inside one
        // outer class still get distinct ids.
        PACKET_HANDLER.registerMessage(nextId(), ChakraHudSyncMessage.ShowFlamesMessage.class, ChakraHudSyncMessage.ShowFlamesMessage::toBytes, ChakraHudSyncMessage.ShowFlamesMessage::new, ChakraHudSyncMessage.ShowFlamesMessage::handle);
        // Senjutsu HUD sync.
        PACKET_HANDLER.registerMessage(nextId(), ChakraHudSyncMessage.SenjutsuHudMessage.class, ChakraHudSyncMessage.SenjutsuHudMessage::toBytes, ChakraHudSyncMessage.SenjutsuHudMessage::new, ChakraHudSyncMessage.SenjutsuHudMessage::handle);
        // Byakugan view state sync.
        PACKET_HANDLER.registerMessage(nextId(), ByakuganViewSyncMessage.class, ByakuganViewSyncMessage::toBytes, ByakuganViewSyncMessage::new, ByakuganViewSyncMessage::handle);
        // Takes id 8, closing the opening block; the jutsu and input block below starts at id 9
        // with the server-pinned key message.
        PACKET_HANDLER.registerMessage(nextId(), PlayerTracker.BattleXpMessage.class, PlayerTracker.BattleXpMessage::toBytes, PlayerTracker.BattleXpMessage::new, PlayerTracker.BattleXpMessage::handle);

        // ============================================================
        // Jutsu / input / battle messages.
        // ============================================================
        PACKET_HANDLER.registerMessage(nextId(), JutsuKeyMessage.class, JutsuKeyMessage::toBytes, JutsuKeyMessage::new, JutsuKeyMessage::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 10. From here down to the wheel message every registration is unpinned, and
        // that run of unpinned entries sits between two server-pinned ones.
        PACKET_HANDLER.registerMessage(nextId(), ParticleActionMessages.BurningAshMessage.class, ParticleActionMessages.BurningAshMessage::toBytes, ParticleActionMessages.BurningAshMessage::new, ParticleActionMessages.BurningAshMessage::handle);
        // Takes id 11. The number has no meaning beyond matching on both ends; only the shared
        // registration order keeps it consistent.
        PACKET_HANDLER.registerMessage(nextId(), ParticleActionMessages.AcidSpitMessage.class, ParticleActionMessages.AcidSpitMessage::toBytes, ParticleActionMessages.AcidSpitMessage::new, ParticleActionMessages.AcidSpitMessage::handle);
        // Takes id 12. When sending, Forge looks up the id from the message's class, writes it,
        // and then calls toBytes, so the class literal here is the lookup key.
        PACKET_HANDLER.registerMessage(nextId(), EntityHiraishin.TeleportMessage.class, EntityHiraishin.TeleportMessage::toBytes, EntityHiraishin.TeleportMessage::new, EntityHiraishin.TeleportMessage::handle);
        // Takes id 13. Forge calls handle with the decoded message and a supplier of the network
        // context, and it does so on the network thread.
        PACKET_HANDLER.registerMessage(nextId(), GuiNinjaScroll.GUIButtonPressedMessage.class, GuiNinjaScroll.GUIButtonPressedMessage::toBytes, GuiNinjaScroll.GUIButtonPressedMessage::new, GuiNinjaScroll.GUIButtonPressedMessage::handle);
        // Takes id 14. Unpinned, so the same class could be sent from either side and reach its
        // handle.
        PACKET_HANDLER.registerMessage(nextId(), ItemDoton.NoClipSyncMessage.class, ItemDoton.NoClipSyncMessage::toBytes, ItemDoton.NoClipSyncMessage::new, ItemDoton.NoClipSyncMessage::handle);
        // Takes id 15. Because the encoder and decoder come as a pair, changing a field in one of
        // them without the other corrupts every packet of this type.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureRenderView.Message.class, ProcedureRenderView.Message::toBytes, ProcedureRenderView.Message::new, ProcedureRenderView.Message::handle);
        // Takes id 16, registered in the same shape as its neighbours: class, toBytes, buffer
        // constructor, handle.
        PACKET_HANDLER.registerMessage(nextId(), EntityLightningArc.SpawnLightningMessage.class, EntityLightningArc.SpawnLightningMessage::toBytes, EntityLightningArc.SpawnLightningMessage::new, EntityLightningArc.SpawnLightningMessage::handle);
        // Takes id 17. The reference goes through two nested levels, and only that innermost class
        // is bound to the id.
        PACKET_HANDLER.registerMessage(nextId(), EntityChidori.EC.HandPositionMessage.class, EntityChidori.EC.HandPositionMessage::toBytes, EntityChidori.EC.HandPositionMessage::new, EntityChidori.EC.HandPositionMessage::handle);
        // Takes id 18. Its registration shares the two-level nested shape of the entry above but
        // is a separate class, so it gets its own id.
        PACKET_HANDLER.registerMessage(nextId(), EntityWoodGolem.EC.ExtendedAttackMessage.class, EntityWoodGolem.EC.ExtendedAttackMessage::toBytes, EntityWoodGolem.EC.ExtendedAttackMessage::new, EntityWoodGolem.EC.ExtendedAttackMessage::handle);
        // Takes id 19. Unpinned like the entity messages around it.
        PACKET_HANDLER.registerMessage(nextId(), EntityBuddha1000.EC.WoodBuddhaAttackMessage.class, EntityBuddha1000.EC.WoodBuddhaAttackMessage::toBytes, EntityBuddha1000.EC.WoodBuddhaAttackMessage::new, EntityBuddha1000.EC.WoodBuddhaAttackMessage::handle);
        // Takes id 20. The class named Message inside a nested type is distinct from other classes
        // called Message in this list, because each registration names a fully qualified class.
        PACKET_HANDLER.registerMessage(nextId(), EntityGamarinsho.Genjutsu.Message.class, EntityGamarinsho.Genjutsu.Message::toBytes, EntityGamarinsho.Genjutsu.Message::new, EntityGamarinsho.Genjutsu.Message::handle);
        // Takes id 21, ending the entity-specific run before the three sync messages that share
        // one outer class.
        PACKET_HANDLER.registerMessage(nextId(), EntitySnake8Heads.SnakeHeadAttackMessage.class, EntitySnake8Heads.SnakeHeadAttackMessage::toBytes, EntitySnake8Heads.SnakeHeadAttackMessage::new, EntitySnake8Heads.SnakeHeadAttackMessage::handle);
        // Takes id 22, the first of three consecutive ids, 22 to 24, bound to nested classes of
        // the same outer class.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureSync.SetGlowing.class, ProcedureSync.SetGlowing::toBytes, ProcedureSync.SetGlowing::new, ProcedureSync.SetGlowing::handle);
        // Takes id 23. Reordering these three siblings would swap their ids and send each to the
        // wrong decoder on a peer with the old order.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureSync.MobAppearanceParticle.class, ProcedureSync.MobAppearanceParticle::toBytes, ProcedureSync.MobAppearanceParticle::new, ProcedureSync.MobAppearanceParticle::handle);
        // Takes id 24, the last of the three sibling sync classes.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureSync.EntityNBTTag.class, ProcedureSync.EntityNBTTag::toBytes, ProcedureSync.EntityNBTTag::new, ProcedureSync.EntityNBTTag::handle);
        // Takes id 25. Unpinned, so it is registered in both directions.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureCameraShake.Message.class, ProcedureCameraShake.Message::toBytes, ProcedureCameraShake.Message::new, ProcedureCameraShake.Message::handle);
        // Takes id 26. As with every entry, the id is fixed only by its position in this method.
        PACKET_HANDLER.registerMessage(nextId(), ItemBakuton.C1MarkTargetMessage.class, ItemBakuton.C1MarkTargetMessage::toBytes, ItemBakuton.C1MarkTargetMessage::new, ItemBakuton.C1MarkTargetMessage::handle);
        // Takes id 27.
        PACKET_HANDLER.registerMessage(nextId(), EntitySandBind.FuneralMessage.class, EntitySandBind.FuneralMessage::toBytes, EntitySandBind.FuneralMessage::new, EntitySandBind.FuneralMessage::handle);
        // Takes id 28, first of four key messages that occupy ids 28 through 31 in order.
        PACKET_HANDLER.registerMessage(nextId(), SpecialJutsu1KeyMessage.class, SpecialJutsu1KeyMessage::toBytes, SpecialJutsu1KeyMessage::new, SpecialJutsu1KeyMessage::handle);
        // Takes id 29. These key messages are unpinned, unlike the pinned key message at id 9.
        PACKET_HANDLER.registerMessage(nextId(), SpecialJutsu2KeyMessage.class, SpecialJutsu2KeyMessage::toBytes, SpecialJutsu2KeyMessage::new, SpecialJutsu2KeyMessage::handle);
        // Takes id 30.
        PACKET_HANDLER.registerMessage(nextId(), SpecialJutsu3KeyMessage.class, SpecialJutsu3KeyMessage::toBytes, SpecialJutsu3KeyMessage::new, SpecialJutsu3KeyMessage::handle);
        // Takes id 31, closing the four consecutive key messages.
        PACKET_HANDLER.registerMessage(nextId(), PowerIncreaseKeyMessage.class, PowerIncreaseKeyMessage::toBytes, PowerIncreaseKeyMessage::new, PowerIncreaseKeyMessage::handle);
        // Takes id 32, the first of three nested input classes, ids 32 to 34, that share one outer
        // class.
        PACKET_HANDLER.registerMessage(nextId(), PlayerInput.Hook.MovementPacket.class, PlayerInput.Hook.MovementPacket::toBytes, PlayerInput.Hook.MovementPacket::new, PlayerInput.Hook.MovementPacket::handle);
        // Takes id 33. It follows the movement entry directly, so adding a fourth sibling between
        // them would renumber this one.
        PACKET_HANDLER.registerMessage(nextId(), PlayerInput.Hook.MousePacket.class, PlayerInput.Hook.MousePacket::toBytes, PlayerInput.Hook.MousePacket::new, PlayerInput.Hook.MousePacket::handle);
        // Takes id 34, the last of the three input sibling classes.
        PACKET_HANDLER.registerMessage(nextId(), PlayerInput.Hook.CopyInput.class, PlayerInput.Hook.CopyInput::toBytes, PlayerInput.Hook.CopyInput::new, PlayerInput.Hook.CopyInput::handle);
        // Takes id 35, first of two nested classes of the same entity type.
        PACKET_HANDLER.registerMessage(nextId(), EntitySharinganCrow.ControlLookMessage.class, EntitySharinganCrow.ControlLookMessage::toBytes, EntitySharinganCrow.ControlLookMessage::new, EntitySharinganCrow.ControlLookMessage::handle);
        // Takes id 36.
        PACKET_HANDLER.registerMessage(nextId(), EntitySharinganCrow.OpenInventoryMessage.class, EntitySharinganCrow.OpenInventoryMessage::toBytes, EntitySharinganCrow.OpenInventoryMessage::new, EntitySharinganCrow.OpenInventoryMessage::handle);
        // Takes id 37. A class named Message here is still distinct from the other Message classes
        // in this list, because registration keys on the full class.
        PACKET_HANDLER.registerMessage(nextId(), ProcedureOnLeftClickEmpty.Message.class, ProcedureOnLeftClickEmpty.Message::toBytes, ProcedureOnLeftClickEmpty.Message::new, ProcedureOnLeftClickEmpty.Message::handle);
        // Takes id 38. Its class sits two levels of nesting deep.
        PACKET_HANDLER.registerMessage(nextId(), ItemOnBody.InventoryTracker.Message.class, ItemOnBody.InventoryTracker.Message::toBytes, ItemOnBody.InventoryTracker.Message::new, ItemOnBody.InventoryTracker.Message::handle);
        // Takes id 39 and is pinned to PLAY_TO_SERVER, the second pinned entry in this block after
        // the key message at id 9.
        PACKET_HANDLER.registerMessage(nextId(), JutsuWheelMessage.class, JutsuWheelMessage::toBytes, JutsuWheelMessage::new, JutsuWheelMessage::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 40 and is unpinned, so it closes the block without a direction restriction.
        PACKET_HANDLER.registerMessage(nextId(), JutsuPouchSwapMessage.class, JutsuPouchSwapMessage::toBytes, JutsuPouchSwapMessage::new, JutsuPouchSwapMessage::handle);

        // Hydrification key.
        PACKET_HANDLER.registerMessage(nextId(), HydrificationKeyMessage.class, HydrificationKeyMessage::toBytes, HydrificationKeyMessage::new, HydrificationKeyMessage::handle);

        // Ninja double jump: request, learn and accepted messages.
        PACKET_HANDLER.registerMessage(nextId(), NinjaDoubleJump.RequestMessage.class,
                NinjaDoubleJump.RequestMessage::toBytes,
                NinjaDoubleJump.RequestMessage::new,
                NinjaDoubleJump.RequestMessage::handle);
        // Takes id 43. It sits between the request at id 42 and the accepted message at id 44, and
        // none of the three is pinned.
        PACKET_HANDLER.registerMessage(nextId(), NinjaDoubleJump.LearnMessage.class,
                NinjaDoubleJump.LearnMessage::toBytes,
                NinjaDoubleJump.LearnMessage::new,
                NinjaDoubleJump.LearnMessage::handle);
        // Takes id 44, ending the three double-jump messages.
        PACKET_HANDLER.registerMessage(nextId(), NinjaDoubleJump.AcceptedMessage.class,
                NinjaDoubleJump.AcceptedMessage::toBytes,
                NinjaDoubleJump.AcceptedMessage::new,
                NinjaDoubleJump.AcceptedMessage::handle);

        // Puppet Hiruko tail block.
        PACKET_HANDLER.registerMessage(nextId(), EntityPuppetHiruko.TailBlockMessage.class, EntityPuppetHiruko.TailBlockMessage::toBytes, EntityPuppetHiruko.TailBlockMessage::new, EntityPuppetHiruko.TailBlockMessage::handle);

        // Flying Thunder God kunai mark cycling.
        PACKET_HANDLER.registerMessage(nextId(), ItemFlyingThunderGodKunai.CycleMarkMessage.class,
                ItemFlyingThunderGodKunai.CycleMarkMessage::toBytes,
                ItemFlyingThunderGodKunai.CycleMarkMessage::new,
                ItemFlyingThunderGodKunai.CycleMarkMessage::handle);

        // Ninja mob chakra, inventory and stand-still messages.
        PACKET_HANDLER.registerMessage(nextId(), EntityNinjaMob.ChakraMessage.class, EntityNinjaMob.ChakraMessage::toBytes, EntityNinjaMob.ChakraMessage::new, EntityNinjaMob.ChakraMessage::handle);
        // Takes id 48, the middle of three nested ninja-mob messages that run from id 47 to id 49.
        PACKET_HANDLER.registerMessage(nextId(), EntityNinjaMob.InventoryMessage.class, EntityNinjaMob.InventoryMessage::toBytes, EntityNinjaMob.InventoryMessage::new, EntityNinjaMob.InventoryMessage::handle);
        // Takes id 49, the last of the three ninja-mob messages.
        PACKET_HANDLER.registerMessage(nextId(), EntityNinjaMob.StandStillMessage.class, EntityNinjaMob.StandStillMessage::toBytes, EntityNinjaMob.StandStillMessage::new, EntityNinjaMob.StandStillMessage::handle);
        // Dojutsu eye calibration.
        PACKET_HANDLER.registerMessage(nextId(), DojutsuEyeCalibrationMessage.class, DojutsuEyeCalibrationMessage::toBytes, DojutsuEyeCalibrationMessage::new, DojutsuEyeCalibrationMessage::handle);
        // Sage Mode calibration and visual sync.
        PACKET_HANDLER.registerMessage(nextId(), SageModeCalibrationMessage.class, SageModeCalibrationMessage::toBytes, SageModeCalibrationMessage::new, SageModeCalibrationMessage::handle);
        // Takes id 52, following the calibration message at id 51.
        PACKET_HANDLER.registerMessage(nextId(), SageModeVisualSyncMessage.class, SageModeVisualSyncMessage::toBytes, SageModeVisualSyncMessage::new, SageModeVisualSyncMessage::handle);
        // Kage Bunshin mode.
        PACKET_HANDLER.registerMessage(nextId(), KageBunshinModeMessage.class, KageBunshinModeMessage::toBytes, KageBunshinModeMessage::new, KageBunshinModeMessage::handle);
        // Dojutsu visual and slot messages.
        PACKET_HANDLER.registerMessage(nextId(), DojutsuVisualSyncMessage.class, DojutsuVisualSyncMessage::toBytes, DojutsuVisualSyncMessage::new, DojutsuVisualSyncMessage::handle);
        // Takes id 55. With the slot action below at id 56 and the visual sync above at id 54,
        // these three dojutsu messages are consecutive.
        PACKET_HANDLER.registerMessage(nextId(), DojutsuSlotSyncMessage.class, DojutsuSlotSyncMessage::toBytes, DojutsuSlotSyncMessage::new, DojutsuSlotSyncMessage::handle);
        // Takes id 56. Unpinned, whereas the state sync that follows, at id 57, is pinned to
        // clients.
        PACKET_HANDLER.registerMessage(nextId(), DojutsuSlotActionMessage.class, DojutsuSlotActionMessage::toBytes, DojutsuSlotActionMessage::new, DojutsuSlotActionMessage::handle);
        // Senninka Mode state sync.
        PACKET_HANDLER.registerMessage(nextId(), SenninkaStateSyncMessage.class, SenninkaStateSyncMessage::toBytes, SenninkaStateSyncMessage::new, SenninkaStateSyncMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Hand-seal training.
        PACKET_HANDLER.registerMessage(nextId(), MsgOpenHandSealTraining.class, MsgOpenHandSealTraining::toBytes, MsgOpenHandSealTraining::new, MsgOpenHandSealTraining::handle);
        // Takes id 59, between the open message at id 58 and the update at id 60.
        PACKET_HANDLER.registerMessage(nextId(), MsgHandSealInput.class, MsgHandSealInput::toBytes, MsgHandSealInput::new, MsgHandSealInput::handle);
        // Takes id 60, closing the hand-seal trio.
        PACKET_HANDLER.registerMessage(nextId(), MsgHandSealUpdate.class, MsgHandSealUpdate::toBytes, MsgHandSealUpdate::new, MsgHandSealUpdate::handle);
        // Player animation messages.
        PACKET_HANDLER.registerMessage(nextId(), PlayerAnimationMessage.class, PlayerAnimationMessage::toBytes, PlayerAnimationMessage::new, PlayerAnimationMessage::handle);
        // Takes id 62, right after the player animation message at id 61.
        PACKET_HANDLER.registerMessage(nextId(), JutsuCastAnimationMessage.class, JutsuCastAnimationMessage::toBytes, JutsuCastAnimationMessage::new, JutsuCastAnimationMessage::handle);

        // Wallet messages.
        PACKET_HANDLER.registerMessage(nextId(), WalletActionMessage.class, WalletActionMessage::toBytes, WalletActionMessage::new, WalletActionMessage::handle);
        // Takes id 64. Unpinned, unlike the server-pinned shop purchase that follows at id 65.
        PACKET_HANDLER.registerMessage(nextId(), WalletSnapshotMessage.class, WalletSnapshotMessage::toBytes, WalletSnapshotMessage::new, WalletSnapshotMessage::handle);

        // Ninja shop purchase, client to server.
        PACKET_HANDLER.registerMessage(nextId(), NinjaShopPurchaseMessage.class, NinjaShopPurchaseMessage::toBytes, NinjaShopPurchaseMessage::new, NinjaShopPurchaseMessage::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // NY combat messages.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatToggleMessage.class, NYCombatToggleMessage::toBytes, NYCombatToggleMessage::new, NYCombatToggleMessage::handle);
        // Takes id 67. The combat block runs from the toggle at id 66 through the punch shake at
        // id 74 without directions, except for that last entry.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatInputMessage.class, NYCombatInputMessage::toBytes, NYCombatInputMessage::new, NYCombatInputMessage::handle);
        // Takes id 68.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatBlockTrainingMessage.class, NYCombatBlockTrainingMessage::toBytes, NYCombatBlockTrainingMessage::new, NYCombatBlockTrainingMessage::handle);
        // Takes id 69.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatGuardMessage.class, NYCombatGuardMessage::toBytes, NYCombatGuardMessage::new, NYCombatGuardMessage::handle);
        // Takes id 70.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatDashMessage.class, NYCombatDashMessage::toBytes, NYCombatDashMessage::new, NYCombatDashMessage::handle);
        // Takes id 71. Unpinned, so the channel does not limit which side sends it.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatStateSyncMessage.class, NYCombatStateSyncMessage::toBytes, NYCombatStateSyncMessage::new, NYCombatStateSyncMessage::handle);
        // Takes id 72.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatVisualStateMessage.class, NYCombatVisualStateMessage::toBytes, NYCombatVisualStateMessage::new, NYCombatVisualStateMessage::handle);
        // Takes id 73.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatAnimationMessage.class, NYCombatAnimationMessage::toBytes, NYCombatAnimationMessage::new, NYCombatAnimationMessage::handle);
        // Takes id 74. Its decoder is a static decode method rather than a constructor; any
        // function that reads the buffer and returns the message fits that slot. It is pinned to
        // PLAY_TO_CLIENT.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatPunchShakeMessage.class, NYCombatPunchShakeMessage::toBytes, NYCombatPunchShakeMessage::decode, NYCombatPunchShakeMessage::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Lock-on toggle and lock-on sync.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatLockOnMessage.class, NYCombatLockOnMessage::toBytes, NYCombatLockOnMessage::new,
                NYCombatLockOnMessage::handle);
        // Takes id 76, directly after the lock-on toggle at id 75; neither is pinned.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatLockOnSyncMessage.class, NYCombatLockOnSyncMessage::toBytes, NYCombatLockOnSyncMessage::new, NYCombatLockOnSyncMessage::handle);

        // Combat progression action.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatProgressionActionMessage.class,
                NYCombatProgressionActionMessage::toBytes,
                NYCombatProgressionActionMessage::new,
                NYCombatProgressionActionMessage::handle);
        // Combat progression sync.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatProgressionSyncMessage.class,
                NYCombatProgressionSyncMessage::toBytes,
                NYCombatProgressionSyncMessage::new,
                NYCombatProgressionSyncMessage::handle);

        // Biju bond, dialogue and HUD messages.
        PACKET_HANDLER.registerMessage(nextId(), BijuBondVisualSyncMessage.class,
                BijuBondVisualSyncMessage::toBytes,
                BijuBondVisualSyncMessage::new,
                BijuBondVisualSyncMessage::handle);
        // Takes id 80. The six Biju messages take ids 79 through 84, and all of them are unpinned.
        PACKET_HANDLER.registerMessage(nextId(), BijuBondOpenAspectScreenMessage.class,
                BijuBondOpenAspectScreenMessage::toBytes,
                BijuBondOpenAspectScreenMessage::new,
                BijuBondOpenAspectScreenMessage::handle);
        // Takes id 81.
        PACKET_HANDLER.registerMessage(nextId(), BijuBondAspectChoiceMessage.class,
                BijuBondAspectChoiceMessage::toBytes,
                BijuBondAspectChoiceMessage::new,
                BijuBondAspectChoiceMessage::handle);
        // Takes id 82.
        PACKET_HANDLER.registerMessage(nextId(), BijuDialogueMessage.class,
                BijuDialogueMessage::toBytes,
                BijuDialogueMessage::new,
                BijuDialogueMessage::handle);
        // Takes id 83.
        PACKET_HANDLER.registerMessage(nextId(), BijuTradeHudMessage.class,
                BijuTradeHudMessage::toBytes,
                BijuTradeHudMessage::new,
                BijuTradeHudMessage::handle);
        // Takes id 84, the last of the unpinned Biju messages before the pinned card messages.
        PACKET_HANDLER.registerMessage(nextId(), BijuFinalBondHudMessage.class,
                BijuFinalBondHudMessage::toBytes,
                BijuFinalBondHudMessage::new,
                BijuFinalBondHudMessage::handle);

        // Ninja card: request is client to server, sync is server to client.
        PACKET_HANDLER.registerMessage(nextId(), NinjaCardRequestPacket.class,
                NinjaCardRequestPacket::toBytes,
                NinjaCardRequestPacket::new,
                NinjaCardRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 86, pinned to PLAY_TO_CLIENT, the reverse of the request at id 85.
        PACKET_HANDLER.registerMessage(nextId(), NinjaCardSyncPacket.class,
                NinjaCardSyncPacket::toBytes,
                NinjaCardSyncPacket::new,
                NinjaCardSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 87 and is pinned to PLAY_TO_SERVER, so Forge accepts it only on the server.
        PACKET_HANDLER.registerMessage(nextId(), NinjaMissionActionMessage.class,
                NinjaMissionActionMessage::toBytes,
                NinjaMissionActionMessage::new,
                NinjaMissionActionMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Custom NPC cloner and editor messages, each with an explicit
        // {@link NetworkDirection}.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.OpenClonerMessage.class,
                NYDOCustomNpcNetwork.OpenClonerMessage::toBytes,
                NYDOCustomNpcNetwork.OpenClonerMessage::new,
                NYDOCustomNpcNetwork.OpenClonerMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 89 and is server-bound. The custom NPC block, ids 88 to 101, alternates pinned
        // directions between client-bound and server-bound entries.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.ClonerActionMessage.class,
                NYDOCustomNpcNetwork.ClonerActionMessage::toBytes,
                NYDOCustomNpcNetwork.ClonerActionMessage::new,
                NYDOCustomNpcNetwork.ClonerActionMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 90, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.OpenEditorMessage.class,
                NYDOCustomNpcNetwork.OpenEditorMessage::toBytes,
                NYDOCustomNpcNetwork.OpenEditorMessage::new,
                NYDOCustomNpcNetwork.OpenEditorMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 91, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.SaveEditorMessage.class,
                NYDOCustomNpcNetwork.SaveEditorMessage::toBytes,
                NYDOCustomNpcNetwork.SaveEditorMessage::new,
                NYDOCustomNpcNetwork.SaveEditorMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 92, client-bound, directly after the server-bound message at id 91.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.SaveResultMessage.class,
                NYDOCustomNpcNetwork.SaveResultMessage::toBytes,
                NYDOCustomNpcNetwork.SaveResultMessage::new,
                NYDOCustomNpcNetwork.SaveResultMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 93, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.PresetActionMessage.class,
                NYDOCustomNpcNetwork.PresetActionMessage::toBytes,
                NYDOCustomNpcNetwork.PresetActionMessage::new,
                NYDOCustomNpcNetwork.PresetActionMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 94, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.EditorActionResultMessage.class,
                NYDOCustomNpcNetwork.EditorActionResultMessage::toBytes,
                NYDOCustomNpcNetwork.EditorActionResultMessage::new,
                NYDOCustomNpcNetwork.EditorActionResultMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 95, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.CloneMessage.class,
                NYDOCustomNpcNetwork.CloneMessage::toBytes,
                NYDOCustomNpcNetwork.CloneMessage::new,
                NYDOCustomNpcNetwork.CloneMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 96, server-bound; it pairs with the client-bound message registered next at id
        // 97.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.DeleteNpcMessage.class,
                NYDOCustomNpcNetwork.DeleteNpcMessage::toBytes,
                NYDOCustomNpcNetwork.DeleteNpcMessage::new,
                NYDOCustomNpcNetwork.DeleteNpcMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 97, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.DeleteNpcResultMessage.class,
                NYDOCustomNpcNetwork.DeleteNpcResultMessage::toBytes,
                NYDOCustomNpcNetwork.DeleteNpcResultMessage::new,
                NYDOCustomNpcNetwork.DeleteNpcResultMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 98, server-bound; the client-bound counterpart follows at id 99.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.FactionLibraryRequestMessage.class,
                NYDOCustomNpcNetwork.FactionLibraryRequestMessage::toBytes,
                NYDOCustomNpcNetwork.FactionLibraryRequestMessage::new,
                NYDOCustomNpcNetwork.FactionLibraryRequestMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 99, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.FactionLibraryMessage.class,
                NYDOCustomNpcNetwork.FactionLibraryMessage::toBytes,
                NYDOCustomNpcNetwork.FactionLibraryMessage::new,
                NYDOCustomNpcNetwork.FactionLibraryMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 100, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.FactionSaveMessage.class,
                NYDOCustomNpcNetwork.FactionSaveMessage::toBytes,
                NYDOCustomNpcNetwork.FactionSaveMessage::new,
                NYDOCustomNpcNetwork.FactionSaveMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 101, server-bound, closing the custom NPC block.
        PACKET_HANDLER.registerMessage(nextId(), NYDOCustomNpcNetwork.FactionDeleteMessage.class,
                NYDOCustomNpcNetwork.FactionDeleteMessage::toBytes,
                NYDOCustomNpcNetwork.FactionDeleteMessage::new,
                NYDOCustomNpcNetwork.FactionDeleteMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Dialogue: open and close are server to client, choice is client to server.
        PACKET_HANDLER.registerMessage(nextId(), NYDODialogueNetwork.OpenMessage.class,
                NYDODialogueNetwork.OpenMessage::toBytes,
                NYDODialogueNetwork.OpenMessage::new,
                NYDODialogueNetwork.OpenMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 103, server-bound, between the client-bound open message at id 102 and close
        // message at id 104.
        PACKET_HANDLER.registerMessage(nextId(), NYDODialogueNetwork.ChoiceMessage.class,
                NYDODialogueNetwork.ChoiceMessage::toBytes,
                NYDODialogueNetwork.ChoiceMessage::new,
                NYDODialogueNetwork.ChoiceMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 104, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDODialogueNetwork.CloseMessage.class,
                NYDODialogueNetwork.CloseMessage::toBytes,
                NYDODialogueNetwork.CloseMessage::new,
                NYDODialogueNetwork.CloseMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Content admin: request/snapshot, then save/delete and result.
        PACKET_HANDLER.registerMessage(nextId(), NYDOContentAdminNetwork.RequestMessage.class,
                NYDOContentAdminNetwork.RequestMessage::toBytes,
                NYDOContentAdminNetwork.RequestMessage::new,
                NYDOContentAdminNetwork.RequestMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 106, client-bound, after the server-bound request at id 105.
        PACKET_HANDLER.registerMessage(nextId(), NYDOContentAdminNetwork.SnapshotMessage.class,
                NYDOContentAdminNetwork.SnapshotMessage::toBytes,
                NYDOContentAdminNetwork.SnapshotMessage::new,
                NYDOContentAdminNetwork.SnapshotMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 107, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOContentAdminNetwork.SaveMessage.class,
                NYDOContentAdminNetwork.SaveMessage::toBytes,
                NYDOContentAdminNetwork.SaveMessage::new,
                NYDOContentAdminNetwork.SaveMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 108, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOContentAdminNetwork.DeleteMessage.class,
                NYDOContentAdminNetwork.DeleteMessage::toBytes,
                NYDOContentAdminNetwork.DeleteMessage::new,
                NYDOContentAdminNetwork.DeleteMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 109, client-bound, closing the content admin group.
        PACKET_HANDLER.registerMessage(nextId(), NYDOContentAdminNetwork.ResultMessage.class,
                NYDOContentAdminNetwork.ResultMessage::toBytes,
                NYDOContentAdminNetwork.ResultMessage::new,
                NYDOContentAdminNetwork.ResultMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Shop admin: request/snapshot, then save/delete.
        PACKET_HANDLER.registerMessage(nextId(), NYDOShopAdminNetwork.RequestMessage.class,
                NYDOShopAdminNetwork.RequestMessage::toBytes,
                NYDOShopAdminNetwork.RequestMessage::new,
                NYDOShopAdminNetwork.RequestMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 111, client-bound, after the server-bound request at id 110.
        PACKET_HANDLER.registerMessage(nextId(), NYDOShopAdminNetwork.SnapshotMessage.class,
                NYDOShopAdminNetwork.SnapshotMessage::toBytes,
                NYDOShopAdminNetwork.SnapshotMessage::new,
                NYDOShopAdminNetwork.SnapshotMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 112, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYDOShopAdminNetwork.SaveMessage.class,
                NYDOShopAdminNetwork.SaveMessage::toBytes,
                NYDOShopAdminNetwork.SaveMessage::new,
                NYDOShopAdminNetwork.SaveMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 113, server-bound. The shop admin group registers no client-bound message after
        // this one.
        PACKET_HANDLER.registerMessage(nextId(), NYDOShopAdminNetwork.DeleteMessage.class,
                NYDOShopAdminNetwork.DeleteMessage::toBytes,
                NYDOShopAdminNetwork.DeleteMessage::new,
                NYDOShopAdminNetwork.DeleteMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Takes id 114, server-bound; the client-bound snapshot follows at id 115.
        PACKET_HANDLER.registerMessage(nextId(), InspectMessages.Request.class,
                InspectMessages.Request::toBytes,
                InspectMessages.Request::new,
                InspectMessages.Request::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 115, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), InspectMessages.Snapshot.class,
                InspectMessages.Snapshot::toBytes,
                InspectMessages.Snapshot::new,
                InspectMessages.Snapshot::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Jutsu VFX trigger, server to client.
        PACKET_HANDLER.registerMessage(nextId(), NydoVfxTriggerMessage.class,
                NydoVfxTriggerMessage::toBytes,
                NydoVfxTriggerMessage::new,
                NydoVfxTriggerMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 117, client-bound like the trigger message at id 116.
        PACKET_HANDLER.registerMessage(nextId(), NydoCinematicMessage.class,
                NydoCinematicMessage::toBytes,
                NydoCinematicMessage::new,
                NydoCinematicMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 118, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatIntentMessage.class,
                NYCombatIntentMessage::toBytes,
                NYCombatIntentMessage::new,
                NYCombatIntentMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 119, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatGrappleSyncMessage.class,
                NYCombatGrappleSyncMessage::toBytes,
                NYCombatGrappleSyncMessage::new,
                NYCombatGrappleSyncMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 120, client-bound.
        PACKET_HANDLER.registerMessage(nextId(), NYCombatIntentAckMessage.class,
                NYCombatIntentAckMessage::toBytes,
                NYCombatIntentAckMessage::new,
                NYCombatIntentAckMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 121, client-bound. The four jutsu messages after it, ids 122 to 125, are all
        // server-bound.
        PACKET_HANDLER.registerMessage(nextId(), JutsuPackSyncMessage.class,
                JutsuPackSyncMessage::toBytes,
                JutsuPackSyncMessage::new,
                JutsuPackSyncMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 122, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), JutsuScrollCycleMessage.class,
                JutsuScrollCycleMessage::toBytes,
                JutsuScrollCycleMessage::new,
                JutsuScrollCycleMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 123, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), JutsuBarSelectMessage.class,
                JutsuBarSelectMessage::toBytes,
                JutsuBarSelectMessage::new,
                JutsuBarSelectMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 124, server-bound.
        PACKET_HANDLER.registerMessage(nextId(), JutsuPackOpenMessage.class,
                JutsuPackOpenMessage::toBytes,
                JutsuPackOpenMessage::new,
                JutsuPackOpenMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Takes id 125, server-bound. The two Susano'o messages follow at ids 126 and 127.
        PACKET_HANDLER.registerMessage(nextId(), JutsuHeldUseCancelMessage.class,
                JutsuHeldUseCancelMessage::toBytes,
                JutsuHeldUseCancelMessage::new,
                JutsuHeldUseCancelMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Susano'o mode toggle, client to server.
        PACKET_HANDLER.registerMessage(nextId(), SusanooModeToggleMessage.class,
                SusanooModeToggleMessage::toBytes,
                SusanooModeToggleMessage::new,
                SusanooModeToggleMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Susano'o ability key, client to server.
        PACKET_HANDLER.registerMessage(nextId(), SusanooAbilityKeyMessage.class,
                SusanooAbilityKeyMessage::toBytes,
                SusanooAbilityKeyMessage::new,
                SusanooAbilityKeyMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Screen VFX, server to client only.
        PACKET_HANDLER.registerMessage(nextId(), NydoScreenVfxMessage.class,
                NydoScreenVfxMessage::toBytes,
                NydoScreenVfxMessage::new,
                NydoScreenVfxMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Stable spawn, server to client only.
        PACKET_HANDLER.registerMessage(nextId(), NydoStableSpawnMessage.class,
                NydoStableSpawnMessage::toBytes,
                NydoStableSpawnMessage::new,
                NydoStableSpawnMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Tutorial progress: sync is server to client, jutsu-pack-viewed is
        // client to server.
        PACKET_HANDLER.registerMessage(nextId(), NydoTutorialSyncMessage.class,
                NydoTutorialSyncMessage::toBytes,
                NydoTutorialSyncMessage::new,
                NydoTutorialSyncMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Takes id 131, the last registration, pinned to PLAY_TO_SERVER. Any new message should be
        // appended after it, so that existing ids stay the same.
        PACKET_HANDLER.registerMessage(nextId(), NydoTutorialJutsuPackViewedMessage.class,
                NydoTutorialJutsuPackViewedMessage::toBytes,
                NydoTutorialJutsuPackViewedMessage::new,
                NydoTutorialJutsuPackViewedMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Prints the counter after the final nextId call. With ids 0 through 131 handed out, it
        // logs 132, which is the count of registrations rather than the highest id.
        Quavivel.LOGGER.info("Registered {} network messages on quavivel:a", id);
    }
}
