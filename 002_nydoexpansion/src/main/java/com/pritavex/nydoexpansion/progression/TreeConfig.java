/*
 * Declares the tree's Forge config values. `configure` must run on the builder first, because
 * every field is null until then. The base, growth and cap arrays are indexed as health,
 * resistance, damage and attack speed, and perPoint follows the order of linearNames.
 */
package com.pritavex.nydoexpansion.progression;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TreeConfig {
    public static ForgeConfigSpec.BooleanValue attributesEnabled, skillEnabled,
            removeTreeJutsus, requirePlayerKill, lockImplants, allowToggle;
    public static ForgeConfigSpec.IntValue attributeRate, skillRate, maxAttribute, intelligenceMax;
    public static final ForgeConfigSpec.DoubleValue[] base = new ForgeConfigSpec.DoubleValue[4],
            growth = new ForgeConfigSpec.DoubleValue[4], cap = new ForgeConfigSpec.DoubleValue[4];
    public static ForgeConfigSpec.DoubleValue resistanceCap;
    public static final ForgeConfigSpec.DoubleValue[] perPoint = new ForgeConfigSpec.DoubleValue[6];
    public static void configure(ForgeConfigSpec.Builder b) {
        b.push("attributes");
        attributesEnabled = b.define("enabled", true);
        attributeRate = b.defineInRange("pointsPerLevel", 1, 0, 1000);
        maxAttribute = b.defineInRange("maxAttributeLevel", 100, 1, 1000);
        String[] names = {"health","resistance","damage","attackSpeed"};
        double[] bases = {.25,.002,.025,.005}; double[] caps = {40,.4,4,1.5};
        // Each stat gets its own sub-section; maxBonus upper bounds are 200, 0.75, 20 and 4 by
        // index, and only resistance gets maxDamageReduction.
        for (int i=0;i<4;i++){b.push(names[i]);base[i]=b.defineInRange("baseEffect",bases[i],0D,100D);growth[i]=b.defineInRange("growthFactor",1.025D,1.0001D,2D);cap[i]=b.defineInRange("maxBonus",caps[i],0D,i==0?200D:i==1?.75D:i==2?20D:4D);if(i==1)resistanceCap=b.defineInRange("maxDamageReduction",.4D,0D,.75D);b.pop();}
        b.push("linearProgression");
        String[] linearNames = {"healthPerPoint","resistancePerPoint","damagePerPoint","attackSpeedPerPoint","chakraPerPoint","healthRegenPerPoint"};
        double[] amounts = {2D,.01D,.15D,.01D,5D,.02D};
        // The 1.0e-6 minimum keeps every per-point amount above zero.
        for (int i=0;i<amounts.length;i++) perPoint[i]=b.defineInRange(linearNames[i],amounts[i],1.0e-6D,1_000D);
        b.pop();
        b.push("intelligence"); intelligenceMax=b.defineInRange("maxLevel",100,1,1000); b.pop();
        // Closes "attributes", which also contains the linear-progression and intelligence
        // sections.
        b.pop();
        b.push("skillTree"); skillEnabled = b.define("enabled", true);
        skillRate = b.defineInRange("skillPointsPerLevel", 1, 0, 1000);
        removeTreeJutsus = b.define("skillTreeResetRemovesUnlockedJutsus", true); b.pop();
        b.push("corpse"); requirePlayerKill = b.define("requirePlayerKill", true); b.pop();
        b.push("dojutsu"); lockImplants = b.define("lockImplantedDojutsu", true);
        allowToggle = b.define("allowImplantedToggle", true); b.pop();
    }
    private TreeConfig() { }
}
