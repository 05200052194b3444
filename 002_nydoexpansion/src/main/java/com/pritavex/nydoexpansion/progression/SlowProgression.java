/*
 * Scales experience gains by the configured global factor. The integer path keeps each key's
 * fractional remainder in a ledger tag, so small gains add up across calls. A thread-local
 * GainScope records whether a scaled gain yielded zero whole points; scopes nest by restoring the
 * previous one on close, so they must close in reverse order.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class SlowProgression {
    private static final ThreadLocal<GainScope> ACTIVE = new ThreadLocal<>();

    public static double factor() {
        return NydoExpansionConfig.GLOBAL_XP_SPEED.get();
    }

    /** Aplica a escala sem arredondamento. */
    public static double scale(double gain) {
        // Non-finite gains become 0; zero and negative gains pass through unscaled.
        if (!Double.isFinite(gain)) return 0.0D;
        if (gain <= 0.0D) return gain;
        return gain * factor();
    }

    public static int scale(Player player, String key, int gain) {
        return scale(TreeProgress.data(player, "NydoExpansionSlowProgression"), key, gain);
    }

    /**
     * With factor 0.3, gain 2 and a stored carry of 0.5 the total is 1.1, so 1 is granted and 0.1
     * is stored; gain 1 with no carry grants 0 and marks the scope deferred.
     */
    public static int scale(CompoundTag ledger, String key, int gain) {
        if (gain <= 0) return gain;
        String field = "NydoExpansionXpCarry_" + key;
        double carry = ledger.getDouble(field);
        if (!Double.isFinite(carry) || carry < 0.0D || carry >= 1.0D) carry = 0.0D;
        // Capped at Integer.MAX_VALUE so the cast cannot overflow.
        double total = Math.min(Integer.MAX_VALUE, gain * factor() + carry);
        int granted = (int) Math.floor(total);
        ledger.putDouble(field, total - granted);
        if (granted == 0) deferred();
        return granted;
    }

    /** Marca o escopo ativo como adiado quando nenhum ponto inteiro foi concedido. */
    private static void deferred() {
        GainScope scope = ACTIVE.get();
        if (scope != null) scope.deferred = true;
    }

    public static GainScope begin() {
        return new GainScope();
    }

    public static final class GainScope implements AutoCloseable {
        /**
         * The field initializer runs before the constructor body, so this captures the outer scope
         * before this one replaces it.
         */
        private final GainScope previous = ACTIVE.get();
        private boolean deferred;
        private GainScope() { ACTIVE.set(this); }
        public boolean deferred() { return deferred; }
        @Override public void close() { if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous); }
    }

    private SlowProgression() { }
}
