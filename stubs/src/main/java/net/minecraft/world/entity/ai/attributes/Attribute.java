// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() { return defaultValue; }

    /** Keeps a value within the attribute's range, as a RangedAttribute does. */
    public double m_6740_(double value) { return Double.isNaN(value) ? min : Mth.m_14008_(value, min, max); }

    public String m_22087_() { return descriptionId; }

    @Override
    public String toString() { return descriptionId; }
}
