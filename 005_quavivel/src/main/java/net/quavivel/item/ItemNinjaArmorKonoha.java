/*
 * Defines a ninja armor piece for any ArmorItem.Type. Its figures come from a private, stateless
 * NinjaArmorMaterial, and it uses one texture for every slot. The constructor takes the item's
 * m_41503_ value directly from the material for the given type. The client hook renders through a
 * single ModelNinjaArmorKonoha that is created the first time it is needed.
 */
package net.quavivel.item;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemNinjaArmorKonoha extends ArmorItem {

    private static final ArmorMaterial MATERIAL = new NinjaArmorMaterial();

    public ItemNinjaArmorKonoha(ArmorItem.Type type) {
        // Reading MATERIAL here keeps the item's figure equal to the material's per-type figure; a
        // CHESTPLATE, ordinal 1, gets 3200.
        super(MATERIAL, type, new Item.Properties().m_41503_(MATERIAL.m_266425_(type)));
    }
    
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
         // Returns the same texture whatever the slot, stack or wearer.
         return "quavivel:textures/konohaarmor.png";
    }


    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions(){
            private net.quavivel.client.model.ModelNinjaArmorKonoha<LivingEntity> model;
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entityLiving, ItemStack itemStack,
                    EquipmentSlot armorSlot, HumanoidModel<?> _default) {
                
                // Lazy creation waits to build the layer until the first render request, and later
                // calls reuse the same model.
                if(model == null)
                    model = new net.quavivel.client.model.ModelNinjaArmorKonoha<>(net.quavivel.client.model.ModelNinjaArmorKonoha.createBodyLayer().m_171564_());

                HumanoidModel<LivingEntity> vanillaModel = (HumanoidModel<LivingEntity>) _default;
                vanillaModel.m_102872_(this.model);

                // Runs on every call because one shared model serves whichever slot is being
                // rendered.
                model.prepareForSlot(armorSlot);

                return this.model;
            }
        });
    }

    private static class NinjaArmorMaterial implements ArmorMaterial {

        @Override
        public int m_266425_(ArmorItem.Type type) {
            // Indexed by ordinal like the defence array below; unlike the gourd there is no
            // multiplier, so these are the final values.
            final int[] MAX_DAMAGE_ARRAY = new int[]{2200, 3200, 3000, 2600};
            return MAX_DAMAGE_ARRAY[type.ordinal()];
        }

        @Override
        @SuppressWarnings("deprecation")
        public int m_7366_(ArmorItem.Type type) {
            final int[] DEFENCE_ARRAY = new int[]{2, 6, 5, 2};
            return DEFENCE_ARRAY[type.ordinal()];
        }

        @Override
        public int m_6646_() {
            return 0;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11677_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.f_43901_;
        }
        
        public String m_6082_() {
            return "quavivel:ninja_armor";
        }
        
        public float m_6651_() {
            return 1.0F;
        }
        
        public float m_6649_() {
            return 0.0F;
        }
    }
}
