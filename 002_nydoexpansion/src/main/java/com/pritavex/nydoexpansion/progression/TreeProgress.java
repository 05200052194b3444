/*
 * Tree progress lives in sub-compounds of the player's PlayerPersisted data, and point counts are
 * derived from the ninja level. data and nodes write the fetched compound straight back, so the
 * tag they return is the stored one and later edits to it persist. Earned points are the level
 * times a config rate. available adds bonus points and subtracts spent points, clamped to the int
 * range and never below zero. curve turns a level into a capped geometric sum.
 */
package com.pritavex.nydoexpansion.progression;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.quavivel.PlayerTracker;

/**
 * Centralizes persistent tree data, point accounting and node unlocks.
 */
public final class TreeProgress {
    public static final String ATTRIBUTES = "NydoExpansionAttributes";
    public static final String SKILLS = "NydoExpansionSkillTree";

    public static CompoundTag data(Player p, String key) {
        CompoundTag root = p.getPersistentData().m_128469_("PlayerPersisted");
        // Putting both the sub-compound and the root back means edits to the returned tag are kept
        // even when the key was absent before.
        CompoundTag d = root.m_128469_(key); root.m_128365_(key, d);
        p.getPersistentData().m_128365_("PlayerPersisted", root); return d;
    }
    /**
     * A non-finite ninja level counts as 0. Otherwise it is floored and clamped to 0..1,000,000,
     * so 12.9 gives 12.
     */
    public static int level(Player p) { double n = PlayerTracker.getNinjaLevel(p); return Double.isFinite(n) ? (int) Math.max(0, Math.min(1E06, Math.floor(n))) : 0; }
    /**
     * The long multiply stops overflow before the cap: level 1,000,000 at rate 5,000 gives 5e9,
     * which clamps to Integer.MAX_VALUE.
     */
    public static int earned(Player p, boolean skill) { return (int) Math.min(Integer.MAX_VALUE, (long) level(p) * (skill ? TreeConfig.skillRate.get() : TreeConfig.attributeRate.get())); }
    /** Earned points plus non-negative bonus points minus spent points. */
    public static int available(Player p, boolean skill) {
        CompoundTag d = data(p, skill ? SKILLS : ATTRIBUTES);
        // Negative stored bonus or spent values count as 0. With earned 30, bonus 5 and spent 40
        // the result is 0, not -5.
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) earned(p, skill)
            + Math.max(0, d.m_128451_(skill ? "BonusSkillPoints" : "BonusAttributePoints"))
            - Math.max(0, d.m_128454_(skill ? "SpentSkillPoints" : "SpentAttributePoints"))));
    }
    public static void editBonus(ServerPlayer p, boolean skill, String op, int amount) {
        CompoundTag d = data(p, skill ? SKILLS : ATTRIBUTES); String k = skill ? "BonusSkillPoints" : "BonusAttributePoints";
        // "add" adds saturatingly to the current bonus, while any other op sets the bonus to
        // amount floored at 0.
        d.m_128405_(k, op.equals("add") ? PlayerProgressData.saturatedAdd(d.m_128451_(k), amount) : Math.max(0, amount));
        TreeActions.invalidate(p);
        p.f_8924_.m_6846_().m_11302_();
    }
    public static double curve(int level, double base, double growth, double cap) {
        // A non-positive level or any non-finite or non-positive base or cap yields 0.
        if (level <= 0 || !Double.isFinite(base) || !Double.isFinite(growth) || !Double.isFinite(cap) || base <= 0 || cap <= 0) return 0;
        // Clamping growth just above 1 keeps g - 1 from being zero in the divisions below.
        double g = Math.max(1.0000001D, growth);
        // Overflow-resistant by comparing in log space before exponentiation.
        double exponent = level * Math.log(g), threshold = Math.log1p(cap * (g - 1D) / base);
        // The sum base*(g^level - 1)/(g - 1) reaches cap exactly when level*ln g reaches ln(1 +
        // cap(g - 1)/base). With base 1, growth 2 and cap 10 the threshold is about 2.398, so
        // level 3 (about 2.079) gives 7 and level 4 (about 2.773) gives 10.
        if (exponent >= threshold) return cap;
        return Math.min(cap, Math.max(0D, base * Math.expm1(exponent) / (g - 1D)));
    }
    public static CompoundTag nodes(Player p) { CompoundTag d = data(p, SKILLS); CompoundTag n = d.m_128469_("UnlockedNodes"); d.m_128365_("UnlockedNodes", n); return n; }
    private TreeProgress() { }
}
