/*
 * Defines a chestplate armor item whose texture depends on a material type kept in the stack's
 * tag: setMaterial writes it, and getMaterial reads it back, falling back to IRON. On the server,
 * while ItemJiton.hasJiton reports true for the wearer, each armor tick calls m_20095_ on the
 * player and now and then lowers the stack's m_41773_ value. A private, stateless GourdMaterial
 * supplies fixed material figures. The client hook renders through a ModelGourd built on first
 * use.
 */
package net.quavivel.item;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemGourd extends ArmorItem {
   
    
    /**
     * Shared by every ItemGourd instance; GourdMaterial holds no fields, so one instance is
     * enough.
     */
    private static final ArmorMaterial MATERIAL = new GourdMaterial();
    /**
     * Tag key used by both setMaterial and getMaterial, so a stored type only reads back if both
     * use this same string.
     */
    private static final String MATERIAL_TYPE = "MaterialType";
    public ItemGourd() {
        // Always a chestplate, and 320 matches GourdMaterial's chestplate figure of 16 * 20.
        super(MATERIAL, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41503_(320));
        
    }
    public static void setMaterial(ItemStack stack, ItemJiton.Type type){
    	// Stores the type's numeric ID, which getMaterial turns back into a type through
    	// getTypeFromId.
    	stack.m_41784_().m_128405_(MATERIAL_TYPE, type.getID());
    }
    public static ItemJiton.Type getMaterial(ItemStack stack){
    	// A stack without a tag (m_41782_ false) counts as IRON, so a fresh gourd renders with the
    	// iron texture.
    	return stack.m_41782_() ? ItemJiton.Type.getTypeFromId(stack.m_41783_().m_128451_(MATERIAL_TYPE)):ItemJiton.Type.IRON;
    }

    // Offset is rotated by the body yaw (degrees to radians) around the entity position
    public static Vec3 getMouthPos(LivingEntity player){
        // Worked example at f = 0: sin(90°) = 1 and cos(90°) = 0, so the result is (x - 0.4, y +
        // 1.75, z - 0.4); the Y offset is never rotated.
        Vec3 offset = new Vec3(0.4D, 1.75D, -0.4D);
        
        float f = player.f_20883_;
        return new Vec3(player.m_20185_() - Math.sin((f + 90.0F) * 0.0174533D) * offset.f_82479_ - Math.sin(f * 0.0174533D) * offset.f_82481_, player.m_20186_() + offset.f_82480_, player.m_20189_() + Math.cos((f + 90.0F) * 0.0174533D) * offset.f_82479_ + Math.cos(f * 0.0174533D) * offset.f_82481_);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level world, Player player) {
        // Returns early on the client side, so the effects below only touch the server's copy of
        // the stack.
        if (world.m_5776_()) return;

        if (ItemJiton.hasJiton(player)) {
            player.m_20095_();
            // f_19797_ % 20 == 3 holds for one tick in every 20, so the value drops by at most one
            // per 20 ticks, and the > 0 check stops it at zero.
            if(player.f_19797_ % 20 == 3 && stack.m_41773_() > 0){
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, world, entity, slot, selected);
        
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Any type other than SAND, including the IRON default, uses the iron texture.
        return getMaterial(stack).equals(ItemJiton.Type.SAND) ? "quavivel:textures/gourd_sand.png":"quavivel:textures/gourd_iron.png";
    }

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions(){
            // Built on the first render call and then reused for every entity wearing this item.
            private net.quavivel.client.model.ModelGourd<LivingEntity> model;
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entityLiving, ItemStack itemStack,
                    EquipmentSlot armorSlot, HumanoidModel<?> _default) {
                
                if(model == null)
                    model = new net.quavivel.client.model.ModelGourd<>(net.quavivel.client.model.ModelGourd.createBodyLayer().m_171564_());

                HumanoidModel<LivingEntity> vanillaModel = (HumanoidModel<LivingEntity>) _default;
                // The default model gets m_102872_ with our model as the argument before the slot
                // is prepared, and this happens on every call.
                vanillaModel.m_102872_(this.model);

                model.prepareForSlot(armorSlot);

                return this.model;
            }
        });
    }
    
    private static class GourdMaterial implements ArmorMaterial {

        @Override
        public int m_266425_(ArmorItem.Type type) {
            // Indexed by type.ordinal(), so the entry order follows ArmorItem.Type's declaration
            // order; for CHESTPLATE, ordinal 1, this gives 16 * 20 = 320.
            final int[] MAX_DAMAGE_ARRAY = new int[]{11, 16, 15, 13};
            return MAX_DAMAGE_ARRAY[type.ordinal()] * 20;
        }

        @Override
        @SuppressWarnings("deprecation")
        public int m_7366_(ArmorItem.Type type) {
            // Same ordinal indexing; the chestplate entry the gourd uses is 20.
            final int[] DEFENCE_ARRAY = new int[]{2, 20, 5, 2};
            return DEFENCE_ARRAY[type.ordinal()];
        }

        @Override
        public int m_6646_() {
            return 0;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11678_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(new ItemLike[]{Items.f_41830_});
        }
        
        public String m_6082_() {
            return "quavivel:gourd";
        }
        
        public float m_6651_() {
            return 5.0F;
        }
        
        public float m_6649_() {
            return 0.0F;
        }
    }
}
