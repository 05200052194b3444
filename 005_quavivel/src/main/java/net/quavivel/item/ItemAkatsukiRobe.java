/*
 * Defines robe armor pieces that share one RobeMaterial, whose per-type table sets both each
 * item's durability in the constructor and its defense. When the level's m_5776_ is false, a worn
 * helmet may play the DINGDING sound at its wearer on a tick. For the chestplate, a boolean
 * halfOff tag in the stack decides the texture path, and the same flag is passed to the client
 * model.
 */
package net.quavivel.item;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.quavivel.client.model.ModelAkatsukiRobe;
import net.quavivel.init.ModSounds;

public class ItemAkatsukiRobe extends ArmorItem {
    /**
     * Shared by every robe piece, so the constructor can read its durability table inside the
     * super call.
     */
    private static final ArmorMaterial MATERIAL = new RobeMaterial();

    public ItemAkatsukiRobe(ArmorItem.Type type) {
        // Durability comes from the material for the given type: CHESTPLATE gets 600, LEGGINGS
        // 400, HELMET or BOOTS 200.
        super(MATERIAL, type, new Item.Properties().m_41503_(MATERIAL.m_266425_(type)));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int itemSlot, boolean selected) {
        super.m_6883_(stack, level, entity, itemSlot, selected);
        // Worn hat occasionally plays its bell sound
        if (!level.m_5776_() && this.m_266204_() == ArmorItem.Type.HELMET && entity instanceof LivingEntity && stack == ((LivingEntity)entity).m_6844_(EquipmentSlot.HEAD) && ((LivingEntity)entity).m_217043_().m_188503_(200) == 0) {
            // The stack == check compares identity, so a hat carried elsewhere in the inventory
            // stays silent. The pitch adds a tenth of m_188501_ to 0.95, so a value of 0.5 gives a
            // pitch of 1.0.
            level.m_6263_(null, ((LivingEntity)entity).m_20185_(), ((LivingEntity)entity).m_20186_(), ((LivingEntity)entity).m_20189_(), (SoundEvent)ModSounds.DINGDING.get(), SoundSource.AMBIENT, 0.8F, ((LivingEntity)entity).m_217043_().m_188501_() * 0.1F + 0.95F);
        }

    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Only a CHESTPLATE whose stack passes m_41782_ and has halfOff set gets the half texture.
        // A tagless stack, or any other piece, uses the full robe texture. Testing m_41782_ first
        // keeps m_41783_ from being read on a stack without a tag.
        return this.m_266204_() == ArmorItem.Type.CHESTPLATE && stack.m_41782_() && stack.m_41783_().m_128471_("halfOff") ? "quavivel:textures/robe_akatsuki_half.png" : "quavivel:textures/robe_akatsuki.png";
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {


            // Built on first use, then reused for every slot and wearer this extension serves.
            private ModelAkatsukiRobe<LivingEntity> model;

            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
                if (this.model == null) {
                    this.model = new ModelAkatsukiRobe(ModelAkatsukiRobe.createBodyLayer().m_171564_());
                }

                HumanoidModel<LivingEntity> sourceModel = (HumanoidModel<LivingEntity>) defaultModel;



                // The default model is applied to the cached model before prepareForSlot runs. The
                // same halfOff test as getArmorTexture is passed on, so the texture and the model
                // agree.
                sourceModel.m_102872_(this.model);
                this.model.prepareForSlot(slot, stack.m_41782_() && stack.m_41783_().m_128471_("halfOff"));
                return this.model;
            }
        });
    }

    /**
     * Only durability and defense vary by type; the other getters return constants, such as an
     * m_6646_ of 9 and zero for both float stats.
     */
    private static class RobeMaterial implements ArmorMaterial {


        public int m_266425_(ArmorItem.Type type) {
            int durability;
            switch (type) {
                case HELMET:
                case BOOTS:
                    durability = 200;
                    break;
                case CHESTPLATE:
                    durability = 600;
                    break;
                case LEGGINGS:
                    durability = 400;
                    break;
                default:
                    // Reached only for an ArmorItem.Type constant other than these four.
                    throw new IncompatibleClassChangeError();
            }

            return durability;
        }

        public int m_7366_(ArmorItem.Type type) {
            int defense;
            switch (type) {
                case HELMET:
                case BOOTS:
                    // Defense per piece is 1 for HELMET and BOOTS, 2 for LEGGINGS and 3 for
                    // CHESTPLATE, which adds up to 7 across a full set.
                    defense = 1;
                    break;
                case CHESTPLATE:
                    defense = 3;
                    break;
                case LEGGINGS:
                    defense = 2;
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }

            return defense;
        }

        public int m_6646_() {
            return 9;
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11678_;
        }

        public Ingredient m_6230_() {
            return Ingredient.f_43901_;
        }

        public String m_6082_() {
            return "quavivel:ninja_robe";
        }

        public float m_6651_() {
            return 0.0F;
        }

        public float m_6649_() {
            return 0.0F;
        }
    }
}
