// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

/**
 * An item, a count and an optional tag; unlike Minecraft's stack it keeps no pop time or Forge
 * capabilities.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(net.minecraft.world.level.ItemLike item) {
        this(item == null ? null : item.m_5456_(), 1);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_150930_(Item item) { return m_41720_() == item; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41751_(@javax.annotation.Nullable net.minecraft.nbt.CompoundTag tag) { this.tag = tag; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public void m_41774_(int amount) { count -= amount; }

    public void grow(int amount) { count += amount; }

    public int getMaxStackSize() { return m_41720_().m_41459_(); }

    private net.minecraft.nbt.CompoundTag tag;

    /** Same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_() || a.m_41720_() != b.m_41720_() || a.m_41613_() != b.m_41613_()) return false;
        return java.util.Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    public net.minecraft.nbt.CompoundTag m_41783_() { return tag; }

    public net.minecraft.nbt.CompoundTag m_41784_() {
        if (tag == null) tag = new net.minecraft.nbt.CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /** Damage is kept in the tag under "Damage", as Minecraft does. */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /**
     * Minecraft also counts a stack tagged Unbreakable as undamageable; this stub ignores that
     * tag.
     */
    public boolean m_41763_() { return !m_41619_() && m_41720_().maxDamage > 0; }

    public int m_41776_() { return m_41720_().maxDamage; }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public net.minecraft.nbt.CompoundTag m_41739_(net.minecraft.nbt.CompoundTag out) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128365_("Count", net.minecraft.nbt.ByteTag.valueOf((byte) m_41613_()));
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(net.minecraft.nbt.CompoundTag in) {
        Item item = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    @Override
    public String toString() { return m_41613_() + " " + net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(m_41720_()); }

    // Mojang's names, as the project writes them in a few files: each hands on to the SRG member
    public static final ItemStack EMPTY = f_41583_;

    public net.minecraft.nbt.CompoundTag getOrCreateTag() { return m_41784_(); }

    public boolean is(Item item) { return m_150930_(item); }

    public int getCount() { return m_41613_(); }

    public void shrink(int amount) { m_41774_(amount); }

    public ItemStack copy() { return m_41777_(); }

    public net.minecraft.nbt.CompoundTag save(net.minecraft.nbt.CompoundTag out) { return m_41739_(out); }

    /**
     * An empty tag matches a missing one here, unlike Minecraft, which compares the tags as they
     * stand.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    /**
     * A custom name in the tag is ignored here; Minecraft shows it instead.
     */
    public net.minecraft.network.chat.Component m_41786_() { return m_41720_().m_7626_(this); }

    /** Wears the item by amount; when it breaks it is used up and onBroken runs. Creative players wear nothing. */
    public <T extends net.minecraft.world.entity.LivingEntity> void m_41622_(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        // Unlike Minecraft, this also wears items on the client and ignores Unbreaking.
        if (!m_41763_() || (entity instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_)) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
}
