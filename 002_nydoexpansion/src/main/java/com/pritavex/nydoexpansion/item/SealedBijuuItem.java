/*
 * Stores one sealed tailed beast on an item stack's NBT and lets the holder either deploy or
 * recall it, or take it into themselves as its vessel. `create` writes the fixed identity keys and
 * then calls `syncState`, which copies the changing fields of a `BijuuSealSavedData.SealRecord`
 * onto the stack. The static readers return defaults when the tag or key is missing. Before
 * acting, each interaction matches the stack's seal id against the saved record for its tail count
 * and checks its auth token with `ensureAuthoritativeToken`. Deploying and recalling are delegated
 * to `BijuuScrollService.deployOrRecall`.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.bijuu.BijuuScrollService;
import com.pritavex.nydoexpansion.bijuu.BijuuSealSavedData;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.registry.ModItems;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.quavivel.biju.NYDOBijuNames;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.entity.EntityTailedBeast;

public final class SealedBijuuItem extends Item {

    /**
     * Tails, seal id, source and beast name are written once by `create`. The other keys (state,
     * token, deployment, entity and dimension) are rewritten by each `syncState` call.
     */
    private static final String TAILS = "Tails";
    private static final String SEAL_ID = "SealId";
    private static final String SOURCE_UUID = "SourceUuid";
    private static final String SOURCE_NAME = "SourceName";
    private static final String BIJUU_NAME = "BijuuName";
    private static final String STATE = "ScrollState";
    private static final String AUTH_TOKEN = "AuthToken";
    private static final String DEPLOYMENT_ID = "DeploymentId";
    private static final String ENTITY_UUID = "SpawnedEntityUuid";
    private static final String SPAWN_DIMENSION = "SpawnDimension";

    public SealedBijuuItem(Properties properties) {
        super(properties);
    }

    /**
     * The beast name falls back to `NYDOBijuNames.fallbackName(tails)` when null or blank, so a
     * name key is always written. For example, tails 9 with a blank name stores the fallback name
     * for 9.
     */
    public static ItemStack create(int tails, String bijuuName, BijuuSealSavedData.SealRecord seal) {
        ItemStack stack = new ItemStack(ModItems.SEALED_BIJUU.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(TAILS, tails);
        tag.m_128362_(SEAL_ID, seal.sealId);
        tag.m_128362_(SOURCE_UUID, seal.sourcePlayer);
        tag.m_128359_(SOURCE_NAME, seal.sourceName);
        tag.m_128359_(BIJUU_NAME, bijuuName == null || bijuuName.isBlank() ? NYDOBijuNames.fallbackName(tails) : bijuuName);
        syncState(stack, seal);
        return stack;
    }

    /**
     * Does nothing for a null or empty stack or a null record. Each optional key is removed when
     * its record field is null, so a stack synced after the record's deployment id is cleared also
     * loses its old `DeploymentId`.
     */
    public static void syncState(ItemStack stack, BijuuSealSavedData.SealRecord seal) {
        if (stack == null || stack.m_41619_() || seal == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(STATE, seal.state);
        // The item carries the record's auth token so copies can be checked against the saved data.
        tag.m_128362_(AUTH_TOKEN, seal.authToken);
        if (seal.deploymentId != null) {
            tag.m_128362_(DEPLOYMENT_ID, seal.deploymentId);
        } else {
            tag.m_128473_(DEPLOYMENT_ID);
        }
        if (seal.entityUuid != null) {
            tag.m_128362_(ENTITY_UUID, seal.entityUuid);
        } else {
            tag.m_128473_(ENTITY_UUID);
        }
        if (seal.dimension != null && !seal.dimension.isBlank()) {
            tag.m_128359_(SPAWN_DIMENSION, seal.dimension);
        } else {
            tag.m_128473_(SPAWN_DIMENSION);
        }
    }

    /**
     * Returns 0 when the stack has no tag, and `m_7203_` treats any value of 0 or less as an
     * invalid seal.
     */
    public static int tails(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(TAILS);
    }

    /**
     * Returns null when either the tag or the key is absent.
     */
    public static UUID sealId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_(SEAL_ID) ? tag.m_128342_(SEAL_ID) : null;
    }

    public static UUID authToken(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_(AUTH_TOKEN) ? tag.m_128342_(AUTH_TOKEN) : null;
    }

    /**
     * Checks this stack's {@link #AUTH_TOKEN} against the live record. A stack without a
     * token tries to claim the record's legacy token through
     * {@link BijuuSealSavedData#claimLegacyToken} and, on success, is synced from the record.
     * Returns {@code true} only when the stack is accepted as the valid source of the seal.
     */
    public static boolean ensureAuthoritativeToken(ItemStack stack, BijuuSealSavedData data,
            BijuuSealSavedData.SealRecord record) {
        if (stack == null || stack.m_41619_() || data == null || record == null) {
            return false;
        }
        // A stack that already holds a token is accepted only on an exact match with the record's
        // token. No claim is tried, so a copy whose token differs from the record is rejected.
        UUID stored = authToken(stack);
        if (stored != null) {
            return stored.equals(record.authToken);
        }
        // The claimed token is not compared with anything. On success `syncState` writes
        // `record.authToken` onto the stack, and later calls then take the stored-token path.
        UUID token = data.claimLegacyToken(record.tails, record.sealId);
        if (token == null) {
            return false;
        }
        syncState(stack, record);
        return true;
    }

    /**
     * A missing state reads as "SEALED", so a stack that was never synced shows the sealed
     * tooltip.
     */
    public static String state(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(STATE) ? tag.m_128461_(STATE) : "SEALED";
    }

    /**
     * The stored name comes first. Without it, the name falls back by tail count, or to "Bijuu"
     * when tails is 0 (no tag).
     */
    public static String bijuuName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        int tails = tails(stack);
        if (tag != null && tag.m_128441_(BIJUU_NAME)) {
            return tag.m_128461_(BIJUU_NAME);
        }
        return tails > 0 ? NYDOBijuNames.fallbackName(tails) : "Bijuu";
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns without doing anything, and the server decides the outcome.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Sneak-use skips every implant check and hands the stack to the scroll service, returning
        // consume when it reports a change and fail otherwise.
        if (player.m_6144_()) {
            boolean changed = BijuuScrollService.deployOrRecall(sp, stack);
            return changed
                    ? InteractionResultHolder.m_19096_(stack)
                    : InteractionResultHolder.m_19100_(stack);
        }

        if (!NydoExpansionConfig.ALLOW_BIJUU_REIMPLANT.get()) {
            sp.m_213846_(Component.m_237113_(
                    "Transferência de Bijuu está desativada neste mundo.").m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }

        if (EntityBijuManager.isJinchuriki(sp)) {
            sp.m_213846_(Component.m_237113_("Você já é Jinchuuriki.").m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }

        int tails = tails(stack);
        UUID sealId = sealId(stack);
        if (tails <= 0 || sealId == null) {
            sp.m_213846_(Component.m_237113_("Este selo de Bijuu está inválido.")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }

        BijuuSealSavedData data = BijuuSealSavedData.get(sp.f_8924_);
        BijuuSealSavedData.SealRecord record = data.getSeal(tails);
        // There is one record per tail count. A stack whose seal id differs from the current
        // record for that tail count is refused.
        if (record == null || !record.sealId.equals(sealId)) {
            sp.m_213846_(Component.m_237113_("Este selo não é mais válido (anti-duplicação).")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!ensureAuthoritativeToken(stack, data, record)) {
            sp.m_213846_(Component.m_237113_("Este selo não é mais válido (anti-duplicação).")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only a record in the "SEALED" state can be implanted, while a beast in any other state
        // (for example "DEPLOYED") must be recalled first.
        if (!"SEALED".equals(record.state)) {
            sp.m_213846_(Component.m_237113_("A Bijuu está liberada no mundo. Recolha-a antes de tentar selá-la em si mesmo.")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }

        // The removed record and the old scroll binding (manager vessel UUID equal to the seal id)
        // are kept so they can be undone if assigning the player fails.
        BijuuSealSavedData.SealRecord removed = data.remove(tails);
        EntityBijuManager<?> current = EntityBijuManager.getManagerByTails(tails);
        boolean boundToScroll = current != null && sealId.equals(current.getVesselUuid());
        if (boundToScroll) {
            current.setVesselUuid(null);
            current.setVesselName("");
            current.markDirty();
        }
        boolean assigned = EntityBijuManager.setVesselByTails(sp, tails);
        if (!assigned) {
            // Roll back the seal record and the scroll binding on the manager.
            data.restore(removed);
            if (boundToScroll) {
                current.setVesselUuid(sealId);
                // The old vessel name is not saved, so the rollback writes this fixed name back.
                current.setVesselName("NydoExpansion Scroll");
                current.markDirty();
            }
            sp.m_213846_(Component.m_237113_("A Bijuu não pôde ser selada em você agora.")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(stack);
        }

        String name = bijuuName(stack);
        // Players with the instant-build ability keep the stack, while all others lose one item.
        if (!sp.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        sp.m_213846_(Component.m_237113_("Você se tornou Jinchuuriki de " + name + ".")
                .m_130940_(ChatFormatting.GOLD));
        AdvancementUtil.award(sp, AdvancementUtil.BECAME_JINCHURIKI);
        AdvancementUtil.award(sp, "bijuu_sealed");
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Shift-use on a deployed tailed beast recalls it, but only when the beast is bound
     * to this scroll's seal and deployment.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                                  InteractionHand hand) {
        if (!player.m_6144_() || !(target instanceof EntityTailedBeast.Base beast)) {
            return InteractionResult.PASS;
        }
        // The client reports success without acting, and the server validates.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        int tails = tails(stack);
        UUID sealId = sealId(stack);
        BijuuSealSavedData data = BijuuSealSavedData.get(sp.f_8924_);
        BijuuSealSavedData.SealRecord record = data.getSeal(tails);
        // The same seal-id and token checks as `m_7203_`, but failures here send no message.
        if (record == null || sealId == null || !sealId.equals(record.sealId)
                || !ensureAuthoritativeToken(stack, data, record)) {
            return InteractionResult.FAIL;
        }
        if (!"DEPLOYED".equals(record.state)
                || !BijuuScrollService.isBoundTo(beast, record.sealId, record.deploymentId)) {
            sp.m_213846_(Component.m_237113_("Esta Bijuu não pertence a este pergaminho.")
                    .m_130940_(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        // Recall goes through the same service as sneak-use. Consume is returned only when the
        // service reports a change.
        boolean changed = BijuuScrollService.deployOrRecall(sp, stack);
        return changed ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("Bijuu Selada — " + bijuuName(stack));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        int tails = tails(stack);
        tooltip.add(Component.m_237113_("Bijuu: " + bijuuName(stack)).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Caudas: " + tails).m_130940_(ChatFormatting.GRAY));
        String state = state(stack);
        // The label follows the ScrollState stored on the item.
        boolean live = "DEPLOYED".equals(state)
                || "RECALLING".equals(state);
        tooltip.add(Component.m_237113_(live ? "Estado: Liberada" : "Estado: Selada")
                .m_130940_(live ? ChatFormatting.RED : ChatFormatting.GREEN));
        CompoundTag tag = stack.m_41783_();
        // The source line appears only when the key exists.
        if (tag != null && tag.m_128441_(SOURCE_NAME)) {
            tooltip.add(Component.m_237113_("Origem do selo: " + tag.m_128461_(SOURCE_NAME))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        if (live) {
            tooltip.add(Component.m_237113_("Shift + clique direito: retornar ao pergaminho")
                    .m_130940_(ChatFormatting.YELLOW));
        } else {
            tooltip.add(Component.m_237113_("Clique direito: selar em si mesmo")
                    .m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237113_("Shift + clique direito: liberar Bijuu")
                    .m_130940_(ChatFormatting.AQUA));
        }
    }
}
