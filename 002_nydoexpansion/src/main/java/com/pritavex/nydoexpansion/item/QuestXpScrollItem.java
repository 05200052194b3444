/*
 * Grants XP of one NydoXpType when used. The amount comes from the stack's NBT when set there,
 * otherwise from the default supplier, and is always clamped to the range 1 to the configured
 * maximum; amount() is used both for the grant and for the tooltip. On the server, use is refused
 * while the config toggle is off. Otherwise NydoXpService.grant decides success and provides the
 * action-bar message, and a successful grant removes one scroll, unless the player has the
 * instant-build ability, and awards the advancement for that XP type.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.quest.NydoXpService;
import com.pritavex.nydoexpansion.quest.NydoXpType;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Generic XP reward item. The XP amount is capped by config.
 */
public final class QuestXpScrollItem extends Item {
    /**
     * NBT key holding a per-stack amount; setAmount writes it, and amount() prefers it over the
     * default.
     */
    private static final String AMOUNT_KEY = "NydoExpansionXpAmount";

    private final NydoXpType type;
    /**
     * This is a supplier rather than a fixed int, so the default is read again at each call.
     */
    private final IntSupplier defaultAmount;

    public QuestXpScrollItem(Properties properties, NydoXpType type, IntSupplier defaultAmount) {
        super(properties);
        this.type = type;
        this.defaultAmount = defaultAmount;
    }

    public NydoXpType type() { return type; }

    public int amount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack tagged with 50 uses 50 even if the default is different; an untagged stack uses
        // defaultAmount.
        int raw = tag != null && tag.m_128441_(AMOUNT_KEY) ? tag.m_128451_(AMOUNT_KEY) : defaultAmount.getAsInt();
        int max = NydoExpansionConfig.QUEST_XP_MAX_REWARD.get();
        // With a configured max of 200, a raw value of 500 yields 200 and a raw value of 0 yields
        // 1; if max is below 1, the result is still 1.
        return Math.max(1, Math.min(raw, max));
    }

    public static void setAmount(ItemStack stack, int amount) {
        // Only the lower bound is enforced when writing; the config cap is applied each time
        // amount() reads the value.
        stack.m_41784_().m_128405_(AMOUNT_KEY, Math.max(1, amount));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19098_(stack);
        if (!NydoExpansionConfig.QUEST_XP_ITEMS_ENABLED.get()) {
            // The refusal is shown on the action bar, and the stack is not consumed.
            serverPlayer.m_5661_(Component.m_237113_("Recompensas de XP por item estão desativadas neste servidor.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        int amount = amount(stack);
        // The hand is passed along; for JUTSU the tooltip tells the player to hold the jutsu item
        // in the other hand.
        NydoXpService.GrantResult result = NydoXpService.grant(serverPlayer, type, amount, hand);
        // The message is shown before success is checked, so failure reasons reach the player too.
        serverPlayer.m_5661_(result.message(), true);
        if (!result.success()) return InteractionResultHolder.m_19100_(stack);

        // The stack shrinks only after a successful grant.
        if (!serverPlayer.m_150110_().f_35937_) stack.m_41774_(1);
        AdvancementUtil.award(serverPlayer, AdvancementUtil.xpReward(type));
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whatever its NBT or type.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Recompensa: +" + amount(stack) + " " + type.displayName()).m_130940_(ChatFormatting.GOLD));
        // Only these four types add a requirement hint; other types show just the amount line and
        // the quest-compatibility line.
        if (type == NydoXpType.JUTSU) {
            tooltip.add(Component.m_237113_("Segure o item de Jutsu na outra mão.").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_("O XP vai para o Jutsu atualmente selecionado.").m_130940_(ChatFormatting.DARK_GRAY));
        } else if (type == NydoXpType.BIJUU) {
            tooltip.add(Component.m_237113_("Requer ser Jinchuuriki.").m_130940_(ChatFormatting.GRAY));
        } else if (type == NydoXpType.SUSANOO) {
            tooltip.add(Component.m_237113_("Requer um olho compatível com Susanoo.").m_130940_(ChatFormatting.GRAY));
        } else if (type == NydoXpType.SHARINGAN) {
            tooltip.add(Component.m_237113_("Requer Sharingan natural compatível.").m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237113_("Compatível com recompensas de FTB Quests.").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
