/*
 * Defines an armor item whose pieces all share one private material. It also checks whether a
 * living entity wears the helmet, body and legs pieces registered in ModItems, and supplies a
 * client-side armor model. The material's per-type values come from switch expressions over the
 * four armor types. The client extension builds its model once and, on each request, hands it to
 * the base model's method before preparing it for the requested slot.
 */
package net.quavivel.item;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.quavivel.client.model.ModelSteamArmor;
import net.quavivel.init.ModItems;

public class ItemSteamArmor extends ArmorItem {
    /**
     * One static instance is shared by every ItemSteamArmor, whatever its type.
     */
    private static final ArmorMaterial MATERIAL = new SteamArmorMaterial();

    public ItemSteamArmor(Type type) {
        // The type given here selects which entry of each per-type switch in the material applies
        // to this item.
        super(MATERIAL, type, new Item.Properties());
    }

    // The full set is helmet, body and legs; the boots slot is not checked.
    public static boolean isWearingFullSet(LivingEntity entity) {
        // A null entity yields false, and the short-circuiting && stops reading slots at the first
        // mismatch.
        return entity != null
                && entity.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STEAM_ARMOR_HELMET.get())
                && entity.m_6844_(EquipmentSlot.CHEST).m_150930_(ModItems.STEAM_ARMOR_BODY.get())
                && entity.m_6844_(EquipmentSlot.LEGS).m_150930_(ModItems.STEAM_ARMOR_LEGS.get());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(
                new IClientItemExtensions() {
                    // Each initializeClient call creates a new extension, so each extension caches
                    // its own model.
                    private ModelSteamArmor<LivingEntity> model;

                    @Override
                    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> base) {
                        // Built lazily on first render and reused afterwards
                        if (model == null) {
                            model = new ModelSteamArmor<>(ModelSteamArmor.createBodyLayer().m_171564_());
                        }

                        // Copy the default model's pose onto the custom model
                        var humanoidBase = (HumanoidModel<LivingEntity>) base;
                        humanoidBase.m_102872_(model);
                        // This runs on every call after the base step, because the one cached
                        // model is returned for every slot.
                        model.prepareForSlot(slot);

                        return model;
                    }
                }
        );
    }

    private static class SteamArmorMaterial implements ArmorMaterial {
        @Override
        public int m_266425_(ArmorItem.Type type) {
            // The switch covers all four types, so no default branch is needed.
            final int d = switch (type) {
                case BOOTS -> 13;
                case LEGGINGS -> 15;
                case CHESTPLATE -> 16;
                case HELMET -> 11;
            };
            // For example, CHESTPLATE gives 16 * 50 = 800 and HELMET gives 11 * 50 = 550.
            return d * 50;
        }

        @Override
        public int m_7366_(ArmorItem.Type type) {
            // The four values sum to 15. The three pieces checked by isWearingFullSet contribute 2
            // + 5 + 6 = 13.
            return switch (type) {
                case BOOTS -> 2;
                case LEGGINGS -> 6;
                case CHESTPLATE -> 5;
                case HELMET -> 2;
            };
        }

        @Override
        public int m_6646_() {
            return 9;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43927_(new ItemStack(Items.f_42416_));
        }

        @Override
        public String m_6082_() {
            // The text before the colon is the namespace and the rest is the path.
            return "quavivel:steam_armor";
        }

        @Override
        public float m_6651_() {
            return 1.5F;
        }

        @Override
        public float m_6649_() {
            return 0;
        }
    }
}
