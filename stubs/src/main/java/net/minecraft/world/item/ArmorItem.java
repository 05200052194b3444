// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private static final UUID[] ARMOR_MODIFIER_UUIDS = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    /** In Minecraft's order: the armour arrays of the parts are indexed by ordinal. */
    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }

    private final ArmorItem.Type type;
    private final int defense;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.type = type;
        this.defense = material.m_7366_(type);
    }

    public ArmorItem.Type m_266204_() { return type; }

    public EquipmentSlot m_40402_() { return type.slot; }

    /** The armour points of the piece, on the slot it is worn in. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != type.slot) return super.m_7167_(slot);
        return ImmutableMultimap.of(Attributes.f_22284_,
                new AttributeModifier(ARMOR_MODIFIER_UUIDS[type.ordinal()], "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
    }
}
