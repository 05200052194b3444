package com.pritavex.nydoexpansion.compat;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.corpse.CorpseService;
import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.quavivel.item.DojutsuSlotInventory;

/**
 * Continuidade duravel de uma morte com olhos: entre a morte e o renascimento o registro fica em
 * PlayerPersisted.NydoExpansionEyeDeath, para que cadaver e aba de dojutsu nunca divirjam (nem com queda do servidor).
 * reserve -> commit (cria o cadaver) -> reconcile/retry (aplica a aba ao novo corpo e encerra o registro).
 */
public final class DeathContinuity {
    private static final String KEY = "NydoExpansionEyeDeath";

    private DeathContinuity() {}

    /** Guarda, uma vez por morte, o que deve acontecer com os olhos da vitima. */
    public static void reserve(ServerPlayer victim, CorpseService.PendingEyeDeath death, CompoundTag tab,
                               List<ItemStack> signatures, List<String> sides, boolean allowLoss) {
        CompoundTag persisted = persisted(victim);
        CompoundTag existing = persisted.m_128469_(KEY);
        if (existing.m_128403_("DeathId") && existing.m_128342_("DeathId").equals(death.deathId())) return;
        CompoundTag record = new CompoundTag();
        record.m_128362_("DeathId", death.deathId());
        record.m_128362_("Victim", death.victimUuid());
        record.m_128359_("VictimName", death.victimName());
        if (death.killerUuid() != null) record.m_128362_("Killer", death.killerUuid());
        record.m_128359_("Dimension", death.dimension().toString());
        record.m_128356_("Pos", death.pos().m_121878_());
        record.m_128356_("Created", death.createdGameTime());
        record.m_128365_("Tab", tab == null ? new CompoundTag() : tab.m_6426_());
        ListTag eyes = new ListTag();
        for (ItemStack stack : signatures) eyes.add(stack.m_41739_(new CompoundTag()));
        record.m_128365_("Eyes", eyes);
        ListTag sideList = new ListTag();
        for (String side : sides) sideList.add(StringTag.m_129297_(side));
        record.m_128365_("Sides", sideList);
        record.m_128379_("AllowLoss", allowLoss);
        record.m_128379_("Committed", false);
        persisted.m_128365_(KEY, record);
        NydoExpansion.LOGGER.info("EYE_DEATH_RESERVED deathId={} victim={} allowLoss={}",
                death.deathId(), death.victimName(), allowLoss);
    }

    /** Torna a morte duravel: cria o cadaver quando os olhos se perdem. False = tentar de novo no proximo tick. */
    public static boolean commit(ServerPlayer victim) {
        CompoundTag record = persisted(victim).m_128469_(KEY);
        if (!record.m_128403_("DeathId")) return true;
        if (!record.m_128471_("Committed")) {
            MinecraftServer server = victim.f_8924_;
            if (server == null) return false;
            if (record.m_128471_("AllowLoss")) {
                List<ItemStack> eyes = new ArrayList<>();
                ListTag list = record.m_128437_("Eyes", 10);
                for (int i = 0; i < list.size(); i++) eyes.add(ItemStack.m_41712_(list.m_128728_(i)));
                List<String> sides = new ArrayList<>();
                ListTag sideList = record.m_128437_("Sides", 8);
                for (int i = 0; i < sideList.size(); i++) sides.add(sideList.m_128778_(i));
                try {
                    CorpseService.captureDeathEyes(server, death(record), eyes, sides);
                } catch (RuntimeException e) {
                    NydoExpansion.LOGGER.error("EYE_DEATH_COMMIT_FAILED deathId={}", record.m_128342_("DeathId"), e);
                    return false;
                }
            }
            record.m_128379_("Committed", true);
            server.m_129783_().m_8895_().m_78151_();
        }
        // A clone that died leaves its summoner alive: the tab goes back at once.
        if (victim.m_6084_()) settle(victim, record);
        return true;
    }

    /** Verdadeiro enquanto a morte do dono ainda nao foi encerrada no corpo renascido. */
    public static boolean inTransit(MinecraftServer server, UUID owner) {
        if (server == null || owner == null) return false;
        ServerPlayer player = server.m_6846_().m_11259_(owner);
        return player != null && persisted(player).m_128469_(KEY).m_128403_("DeathId");
    }

    /** Reexecutado periodicamente para jogadores online (relog, queda entre a morte e o renascimento). */
    public static void retry(ServerPlayer player) {
        CompoundTag record = persisted(player).m_128469_(KEY);
        if (!record.m_128403_("DeathId") || !player.m_6084_()) return;
        if (!record.m_128471_("Committed")) {
            commit(player);
            return;
        }
        settle(player, record);
    }

    /** Depois do clone nativo: aplica ao novo corpo a aba reservada e encerra o registro. */
    public static void reconcile(PlayerEvent.Clone event) {
        if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag record = persisted(player).m_128469_(KEY);
        if (!record.m_128403_("DeathId")) {
            if (!(event.getOriginal() instanceof ServerPlayer original)) return;
            record = persisted(original).m_128469_(KEY);
            if (!record.m_128403_("DeathId")) return;
            persisted(player).m_128365_(KEY, record.m_6426_());
            record = persisted(player).m_128469_(KEY);
        }
        if (!record.m_128471_("Committed") && !commit(player)) return;
        settle(player, record);
    }

    /** Descarta qualquer registro (reset completo do personagem). */
    public static void cancel(ServerPlayer player) {
        persisted(player).m_128473_(KEY);
    }

    private static void settle(ServerPlayer player, CompoundTag record) {
        CompoundTag tab = record.m_128469_("Tab");
        try (ImplantGuard.Scope ignored = ImplantGuard.trusted(player)) {
            DojutsuSlotInventory.replaceData(player, tab.m_6426_());
        }
        DojutsuSlotInventory.markDirty(player);
        DojutsuSlotInventory.syncToClient(player);
        persisted(player).m_128473_(KEY);
        NydoExpansion.LOGGER.info("EYE_DEATH_SETTLED deathId={} player={}", record.m_128342_("DeathId"),
                player.m_36316_().getName());
    }

    private static CorpseService.PendingEyeDeath death(CompoundTag record) {
        return new CorpseService.PendingEyeDeath(record.m_128342_("DeathId"), record.m_128342_("Victim"),
                record.m_128461_("VictimName"), record.m_128403_("Killer") ? record.m_128342_("Killer") : null,
                new ResourceLocation(record.m_128461_("Dimension")), BlockPos.m_122022_(record.m_128454_("Pos")),
                record.m_128454_("Created"));
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_("PlayerPersisted")) data.m_128365_("PlayerPersisted", new CompoundTag());
        return data.m_128469_("PlayerPersisted");
    }
}
