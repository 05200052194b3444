// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item implements net.minecraft.world.level.ItemLike {
    private final int maxStackSize;
    final int maxDamage;

    public Item() {
        this(new Properties());
    }

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.foodProperties;
        // Forge: an item made on the client takes its render extensions now
        initializeClient(extensions -> this.renderProperties = extensions);
    }

    private Object renderProperties;

    /** Forge: the render extensions the item took when it was made (IClientItemExtensions.of reads them). */
    public Object getRenderPropertiesInternal() { return renderProperties; }

    final net.minecraft.world.food.FoodProperties foodProperties;

    public int m_41459_() { return maxStackSize; }

    @Override
    public Item m_5456_() { return this; }

    public void m_6883_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
    }

    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_7167_(net.minecraft.world.entity.EquipmentSlot slot) {
        return com.google.common.collect.ImmutableMultimap.of();
    }

    /** Forge: the modifiers of a stack in a slot; by default those of the item. */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> getAttributeModifiers(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Forge: each tick for a piece of armour worn by a player. */
    public void onArmorTick(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player) {
    }

    /** Forge: null keeps the texture the armour material names. */
    public String getArmorTexture(ItemStack stack, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.EquipmentSlot slot, String type) {
        return null;
    }

    /** Forge: the client's render extensions of the item (the armour layer asks them for the model of a worn piece). */
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Item.Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        net.minecraft.world.food.FoodProperties foodProperties;

        public Item.Properties m_41489_(net.minecraft.world.food.FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        /** A damageable item stacks to one. */
        public Item.Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }
    }

    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    public Component getDescription() { return m_41466_(); }

    // What an item does when used; a plain item does nothing (vanilla's defaults)
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public net.minecraft.world.InteractionResult m_6880_(ItemStack stack, net.minecraft.world.entity.player.Player player, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    public ItemStack m_5922_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity living) { return stack; }

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** The enchantment glint; nothing is enchanted in this stand-in. */
    public boolean m_5812_(ItemStack stack) { return false; }

    public int m_8105_(ItemStack stack) { return 0; }

    /** The held use let go before it finished, with the ticks it had left. */
    public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity living, int timeLeft) {
    }

    public void m_5929_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity living, ItemStack stack, int remainingUseDuration) {
    }

    public void m_7373_(ItemStack stack, @javax.annotation.Nullable net.minecraft.world.level.Level level, java.util.List<Component> tooltip, TooltipFlag flag) {
    }
}
