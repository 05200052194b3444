/*
 * Forge event handlers keep a player's attribute-tree effects and cached tree actions in step with
 * logins, respawns, death clones, per-second ticks, incoming damage and config reloads. Most
 * handlers finish by calling AttributeTree.apply and then TreeActions.invalidate on the server
 * player, so effects are rebuilt from the stored tree levels. The clone handler first copies the
 * two TreeProgress keys from the old entity's PlayerPersisted data. The hurt handler adds the
 * attacker's damage bonus before it scales by the victim's resistance, so resistance also shrinks
 * that bonus. ConfigEvents sits on the mod bus and reapplies the tree for every online player.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.quavivel.combat.action.CombatDamageContext;
import net.quavivel.combat.action.CombatDamageContextStack;

/** Reapplies tree attributes and carries tree data across life-cycle and config changes. */
@Mod.EventBusSubscriber(modid = "nydoexpansion")
public final class TreeEvents {

    /** Runs at lowest priority so the other login handlers have already processed the player. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        // Only server-side players are handled, so client player entities pass through untouched.
        if (e.getEntity() instanceof ServerPlayer p) {
            AttributeTree.apply(p); LevelKnowledgeRewards.initialize(p); TreeActions.invalidate(p);
            // Migration runs after the tree has been applied and the knowledge rewards
            // initialized.
            ImplantGuard.migrate(p);
        }
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
        // The stored tree tags are not touched here; copying them across death is the clone
        // handler's job.
        if (e.getEntity() instanceof ServerPlayer p) { AttributeTree.apply(p); TreeActions.invalidate(p); }
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void clone(PlayerEvent.Clone e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        CompoundTag old = e.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        // Only the attribute and skill keys are copied, and each one only when the old tag holds
        // it with type id 10. A missing key leaves the new player's value as it was, and the root
        // is fetched and written back again for each key.
        for (String key : new String[]{TreeProgress.ATTRIBUTES, TreeProgress.SKILLS})
            if (old.m_128425_(key, 10)) { CompoundTag root = p.getPersistentData().m_128469_("PlayerPersisted"); root.m_128365_(key, old.m_128469_(key).m_6426_()); p.getPersistentData().m_128365_("PlayerPersisted", root); }
        // Reapplying after the copy makes the new player's attributes reflect the restored tree
        // levels.
        AttributeTree.apply(p); TreeActions.invalidate(p);
    }

    /** Checks level knowledge rewards once per second. */
    @SubscribeEvent
    public static void knowledgeBooks(TickEvent.PlayerTickEvent e) {
        // END phase keeps this to one run per tick, and the f_19797_ counter modulo 20 allows only
        // one tick in twenty.
        if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p && p.f_19797_ % 20 == 0)
            LevelKnowledgeRewards.tick(p);
    }

    /** Passive regeneration once per second, capped at the missing health. */
    @SubscribeEvent
    public static void regenerate(TickEvent.PlayerTickEvent e) {
        // Returns early on the wrong phase, off-cycle ticks or disabled attributes, or when any of
        // the three player checks fails. It also returns when m_21223_ already reaches m_21233_.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 20 != 0
                || !TreeConfig.attributesEnabled.get() || !p.m_6084_() || p.m_5833_() || p.m_21223_() >= p.m_21233_()) return;
        double amount = AttributeTree.bonus(AttributeTree.Kind.HEALTH_REGEN, AttributeTree.level(p, AttributeTree.Kind.HEALTH_REGEN));
        // Healing is capped at the gap between m_21233_ and m_21223_. For example, a bonus of 3
        // with values 20 and 18 heals 2.
        if (amount > 0) p.m_5634_((float) Math.min(amount, p.m_21233_() - p.m_21223_()));
    }

    /** Adds the attacker's damage bonus inside a combat damage context, then applies the victim's resistance. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingHurtEvent e) {
        // Zero or negative damage and sources in either of the two damage-type tags get no bonus
        // and no resistance.
        if (!TreeConfig.attributesEnabled.get() || e.getAmount() <= 0 || e.getSource().m_269533_(DamageTypeTags.f_268738_)
                || e.getSource().m_269533_(DamageTypeTags.f_268630_)) return;
        Optional<CombatDamageContext> context = CombatDamageContextStack.current();
        if (context.isPresent()) {
            CombatDamageContext c = context.get();
            // The bonus is added only when the current context's targetId matches this entity's
            // m_20148_ id, so a context for another target adds nothing.
            if (c.targetId().equals(e.getEntity().m_20148_()) && e.getEntity().m_20194_() != null) {
                // The attacker is looked up by id among online players, and no bonus is added if
                // that lookup returns null.
                ServerPlayer attacker = e.getEntity().m_20194_().m_6846_().m_11259_(c.attackerId());
                if (attacker != null) e.setAmount(e.getAmount() + (float) AttributeTree.bonus(AttributeTree.Kind.DAMAGE, AttributeTree.level(attacker, AttributeTree.Kind.DAMAGE)));
            }
        }
        if (e.getEntity() instanceof ServerPlayer p) {
            double reduction = AttributeTree.bonus(AttributeTree.Kind.RESISTANCE, AttributeTree.level(p, AttributeTree.Kind.RESISTANCE));
            // Resistance scales the total, including the attacker bonus. For example, 10 damage
            // plus a bonus of 2 with a reduction of 0.25 gives 9.
            e.setAmount((float) (e.getAmount() * (1D - reduction)));
        }
    }

    /**
     * Registered on the mod bus because ModConfigEvent is delivered there, not on the game event
     * bus.
     */
    @Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ConfigEvents {
        @SubscribeEvent
        public static void reload(ModConfigEvent.Reloading e) {
            // Reload events for other mods' configs are ignored.
            if (!e.getConfig().getModId().equals("nydoexpansion")) return;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // The work is queued with server.execute so apply and invalidate run on the server
            // thread. With no running server there is nothing to update.
            if (server != null) server.execute(() -> server.m_6846_().m_11314_().forEach(p -> { AttributeTree.apply(p); TreeActions.invalidate(p); }));
        }
    }

    private TreeEvents() { }
}
