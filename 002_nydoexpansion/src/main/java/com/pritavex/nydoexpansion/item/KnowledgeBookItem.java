/*
 * Teaches one piece of knowledge through timed study: the player holds the book in use, and each
 * server tick adds one read tick to progress stored in PlayerProgressData under knowledgeId. When
 * the stored total reaches requiredTicks, the knowledge is unlocked and the use ends. Starting use
 * is refused on the server once the knowledge is known. The use duration equals requiredTicks, and
 * a finished use returns the stack unchanged. Progress lives in the player data rather than on the
 * stack, so a broken-off session resumes from the stored total, and one book serves any number of
 * players.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class KnowledgeBookItem extends Item {
    private final String knowledgeId;
    private final int requiredTicks;
    private final String title;

    public KnowledgeBookItem(Properties props, String knowledgeId, int requiredTicks, String title) {
        super(props);
        this.knowledgeId = knowledgeId;
        this.requiredTicks = requiredTicks;
        this.title = title;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The known check runs only on the server, so the client always starts the use animation
        // and the server's FAIL stops it.
        if (!level.f_46443_ && PlayerProgressData.knows(player, knowledgeId)) {
            player.m_213846_(Component.m_237113_("Você já domina: " + title).m_130940_(ChatFormatting.GRAY));
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Progress can resume from a stored total, so unlocking may happen before this duration
        // runs out; otherwise the use simply ends at zero.
        return requiredTicks;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remaining) {
        if (level.f_46443_ || !(living instanceof ServerPlayer player)) return;
        if (remaining <= 0) return;

        // One call per use tick adds exactly one read tick.
        addProgress(player, 1);
        // The same tick that unlocks also ends the use, so the player is not held in the animation
        // afterwards.
        if (PlayerProgressData.knows(player, knowledgeId)) {
            player.m_5810_();
            return;
        }

        // The percentage is shown on the action bar once per 20 remaining ticks, roughly once a
        // second.
        if (remaining % 20 == 0) {
            int total = PlayerProgressData.readTicks(player, knowledgeId);
            // With requiredTicks 6000 and a stored total of 1500, this gives floor(150000 / 6000)
            // = 25%.
            int pct = Math.min(100, (int) Math.floor((total * 100.0) / requiredTicks));
            player.m_5661_(Component.m_237113_("Estudando " + title + " — " + pct + "%").m_130940_(ChatFormatting.AQUA), true);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        // Returning the same stack means a completed use consumes nothing.
        return stack;
    }

    private void addProgress(ServerPlayer player, int ticks) {
        // Already-known knowledge is never written again, so the stored ticks stay frozen at
        // unlock.
        if (PlayerProgressData.knows(player, knowledgeId)) return;
        // saturatedAdd keeps a huge stored value from wrapping, and the clamp stops the total at
        // requiredTicks; for example, 5999 + 1 with requiredTicks 6000 gives 6000, which unlocks.
        int value = Math.min(requiredTicks, PlayerProgressData.saturatedAdd(PlayerProgressData.readTicks(player, knowledgeId), ticks));
        PlayerProgressData.setReadTicks(player, knowledgeId, value);

        if (value >= requiredTicks) {
            PlayerProgressData.unlock(player, knowledgeId);
            player.m_213846_(Component.m_237113_("Conhecimento aprendido: " + title).m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.BOLD}));
            // Only the "ocular_extraction" knowledge also awards an advancement.
            if ("ocular_extraction".equals(knowledgeId)) {
                AdvancementUtil.award(player, "dojutsu_book_read");
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Integer division rounds down: 6000 ticks shows "5 min", and anything under 1200 ticks
        // shows "0 min".
        tooltip.add(Component.m_237113_("Tempo de estudo: " + (requiredTicks / 20 / 60) + " min").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("O progresso de leitura é salvo.").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
