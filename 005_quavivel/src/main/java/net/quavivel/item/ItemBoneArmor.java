/*
 * Defines a bone chestplate that lasts only while a player carries the SHIKOTSUMYAKU item and at
 * least one of two modes, Larch or Willow, is on. Each mode is a boolean tag in the stack, written
 * by the public static setters. Each armor tick checks both conditions: if they hold, it refreshes
 * an effect whose amplifier depends on the mode; if not, it clears the stack. The stack is also
 * cleared when it leaves the chest slot. Willow adds a flat attribute bonus through
 * getAttributeModifiers, while Larch is read by an event handler that sends 70% of direct attacks
 * back to the attacker.
 */
package net.quavivel.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.quavivel.client.model.ModelBoneArmor;
import net.quavivel.init.ModItems;

public class ItemBoneArmor extends ArmorItem {

    private static final ArmorMaterial MATERIAL = new BoneArmorMaterial();

    /**
     * Tag keys shared by the setters and the readers; a stack with no tag counts as both modes
     * off.
     */
    private static final String LARCH_ACTIVE = "LarchActive";

    private static final String WILLOW_ACTIVE = "WillowActive";
    /**
     * Fixed, so the Willow modifier has the same identity on every getAttributeModifiers call.
     */
    private static final UUID WILLOW_DAMAGE_UUID = UUID.fromString("8c2213f1-7d02-46dd-b3bb-f96a4a7385a4");

    public ItemBoneArmor() {
        super(MATERIAL, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41503_(MATERIAL.m_266425_(ArmorItem.Type.CHESTPLATE)));
        // Each constructed instance subscribes its own onDamage to the Forge bus. The handler
        // therefore runs for attacks on every living entity, not only on wearers, so it checks the
        // target's chest slot itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static void setLarchActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(LARCH_ACTIVE, active);
    }

    public static boolean isLarchActive(ItemStack stack) {
        // Empty, tagless or unset stacks all read as inactive, because m_41782_ is checked before
        // m_41783_ is dereferenced.
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(LARCH_ACTIVE);
    }

    public static void setWillowActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(WILLOW_ACTIVE, active);
    }

    public static boolean isWillowActive(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(WILLOW_ACTIVE);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {

        // The parent's modifiers are copied into a new HashMultimap, so the Willow bonus goes into
        // this copy only.
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create(super.getAttributeModifiers(slot, stack));

        if (slot == EquipmentSlot.CHEST && isWillowActive(stack)) {

            // Adds a flat 15 by ADDITION to Attributes.f_22281_, but only while the piece is in
            // CHEST and Willow is on. Once Willow is turned off, the next call leaves the bonus
            // out.
            modifiers.put(Attributes.f_22281_, new AttributeModifier(WILLOW_DAMAGE_UUID, "shikotsumyaku.damage", 15, AttributeModifier.Operation.ADDITION));
        }

        return modifiers;
    }

    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (!level.m_5776_()) {
            // The armor only exists while the ability item is held and a mode is active
            if (hasShikotsumyaku(player) && (isLarchActive(stack) || isWillowActive(stack))) {
                // Runs once every 20 values of f_19797_ (3, 23, 43, ...). The 22-tick duration is
                // 2 longer than that gap, so each refresh lands before the previous effect runs
                // out. Larch is tested first, so with both flags set the amplifier is 3; Willow
                // alone gives 2.
                if (player.f_19797_ % 20 == 3) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 22, isLarchActive(stack) ? 3 : 2, false, false));
                }

            } else {
                // Shrinking by the stack's own m_41613_ count clears it, so losing the ability
                // item or turning off both modes removes the armor.
                stack.m_41774_(stack.m_41613_());
            }
        }
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (!level.m_5776_() && !stack.m_41619_()) {

            // Removed as soon as it is anywhere but the chest slot
            if (entity instanceof LivingEntity) {
                ItemStack chest = ((LivingEntity) entity).m_6844_(EquipmentSlot.CHEST);
                // Compared by identity, so any stack that is not the exact instance in the CHEST
                // slot is cleared, including one lying in the main inventory. Holders that are not
                // a LivingEntity leave the stack alone.
                if (chest != stack) {
                    stack.m_41774_(stack.m_41613_());
                }
            }
        }
    }

    private static boolean hasShikotsumyaku(Player player) {
        // Looks in three places in turn: the f_35974_ list, then m_21206_, then m_21205_. The
        // first match skips the rest.
        return player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.SHIKOTSUMYAKU.get())) || player.m_21206_().m_150930_(ModItems.SHIKOTSUMYAKU.get()) || player.m_21205_().m_150930_(ModItems.SHIKOTSUMYAKU.get());
    }

    @SubscribeEvent
    public void onDamage(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        if (target.m_9236_().m_5776_())
            return;

        ItemStack chest = target.m_6844_(EquipmentSlot.CHEST);
        Entity attacker = source.m_7639_();
        // Larch mode reflects part of direct attacks back at the attacker
        if (isLarchActive(chest) && attacker instanceof LivingEntity && !source.m_269533_(DamageTypeTags.f_268490_) && source.m_7640_() == attacker) {
            // The reflected hit is built from the target's own damage sources, with the target as
            // its cause, and carries 70% of the incoming amount, so 10 becomes 7.0.
            attacker.m_6469_(target.m_269291_().m_269374_(target), event.getAmount() * 0.7F);
        }

    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "quavivel:textures/bonearmor.png";
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            // Created on first use and then reused for every call this extension serves.
            private ModelBoneArmor<LivingEntity> model;

            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
                if (this.model == null) {
                    this.model = new ModelBoneArmor(ModelBoneArmor.createBodyLayer().m_171564_());
                }

                HumanoidModel<LivingEntity> sourceModel = (HumanoidModel<LivingEntity>) defaultModel;

                // The default model is applied to the cached model before prepareForStack sets it
                // up from the slot and stack.
                sourceModel.m_102872_(this.model);
                this.model.prepareForStack(slot, stack);

                return this.model;
            }
        });
    }

    /**
     * Only the chestplate gets defense (8), and m_6646_ is 0. Durability is a per-type base times
     * 50, so the CHESTPLATE this item uses gets 16 × 50 = 800.
     */
    private static class BoneArmorMaterial implements ArmorMaterial {


        public int m_266425_(ArmorItem.Type type) {
            int baseDurability;
            switch (type) {
                case HELMET:
                    baseDurability = 11;
                    break;
                case CHESTPLATE:
                    baseDurability = 16;
                    break;
                case LEGGINGS:
                    baseDurability = 15;
                    break;
                case BOOTS:
                    baseDurability = 13;
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }

            return baseDurability * 50;
        }

        public int m_7366_(ArmorItem.Type type) {
            return type == ArmorItem.Type.CHESTPLATE ? 8 : 0;
        }

        public int m_6646_() {
            return 0;
        }

        public SoundEvent m_7344_() {
            return SoundEvents.f_11678_;
        }

        public Ingredient m_6230_() {
            // The material's ingredient is the single item Items.f_42500_.
            return Ingredient.m_43929_(new ItemLike[]{Items.f_42500_});
        }

        public String m_6082_() {
            return "quavivel:bone_armor";
        }

        public float m_6651_() {
            return 0.0F;
        }

        public float m_6649_() {
            return 0.0F;
        }
    }
}
