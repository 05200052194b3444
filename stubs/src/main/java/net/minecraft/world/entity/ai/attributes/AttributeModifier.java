// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Modifiers here are equal only if they are the same object, whereas the game's class compares
 * them by UUID.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final AttributeModifier.Operation operation;

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID m_22209_() { return id; }

    public String m_22214_() { return name; }

    public AttributeModifier.Operation m_22217_() { return operation; }

    public double m_22218_() { return amount; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
