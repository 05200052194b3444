// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = inventoryMenu;
    public final InventoryMenu f_36095_ = inventoryMenu;
    /** Forge: the compound of the persistent data copied to the respawned player. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public int f_36078_;
    public int totalExperience;
    public float experienceProgress;

    public com.mojang.authlib.GameProfile m_36316_() { return new com.mojang.authlib.GameProfile(m_20148_(), m_7755_().getString()); }

    /** A player's attributes: a living entity's, with attack damage 1, attack speed 4 and armour toughness. */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 1.0D)
                .m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22283_).m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_);
    }

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, m_36340_().m_22265_());
        this.type = net.minecraft.world.entity.EntityType.PLAYER;
        this.name = name;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public Inventory m_150109_() { return inventory; }

    /** A player's equipment is its inventory: the selected hotbar slot, the offhand (40), the armour (36 boots to 39 helmet). */
    @Override
    public net.minecraft.world.item.ItemStack m_6844_(net.minecraft.world.entity.EquipmentSlot slot) { return inventory.m_8020_(inventorySlot(slot)); }

    @Override
    public void m_8061_(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) { inventory.m_6836_(inventorySlot(slot), stack); }

    private int inventorySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    /** The inventory's tick: each stack's inventory tick, then (Forge) each worn armour piece's. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The items it touches (its box grown by 1 across and 0.5 up and down) are picked up
        if (!m_9236_().m_5776_() && m_6084_()) {
            for (net.minecraft.world.entity.Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> e instanceof net.minecraft.world.entity.item.ItemEntity)) ((net.minecraft.world.entity.item.ItemEntity) e).m_6123_(this);
        }
        for (int i = 0; i < inventory.m_6643_(); i++) {
            net.minecraft.world.item.ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, i, i == inventory.selected);
        }
        for (int i = 36; i < 40; i++) {
            net.minecraft.world.item.ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) stack.m_41720_().onArmorTick(stack, m_9236_(), this);
        }
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    /** A player's own saved fields: its inventory (each stack with its slot), the selected hotbar slot and its experience. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) continue;
            net.minecraft.nbt.CompoundTag item = inventory.m_8020_(i).m_41739_(new net.minecraft.nbt.CompoundTag());
            item.m_128405_("Slot", i);
            items.add(item);
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", totalExperience);
        tag.m_128350_("XpP", experienceProgress);
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        net.minecraft.nbt.ListTag items = tag.m_128437_("Inventory", 10);
        for (int i = 0; i < items.size(); i++) inventory.m_6836_(items.m_128728_(i).m_128451_("Slot"), net.minecraft.world.item.ItemStack.m_41712_(items.m_128728_(i)));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        totalExperience = tag.m_128451_("XpTotal");
        experienceProgress = tag.m_128457_("XpP");
    }

    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6756_(int points) {
        experienceProgress += (float) points / m_36323_();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                experienceProgress = 1.0F + f / m_36323_();
            } else {
                m_6749_(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * m_36323_();
            m_6749_(1);
            experienceProgress /= m_36323_();
        }
    }

    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    private final Abilities abilities = new Abilities();

    public Abilities m_150110_() { return abilities; }

    /** In creative mode (instant building). */
    public boolean m_7500_() { return abilities.f_35937_; }

    // Mojang's names, as a few files of the project write them: each hands on to the SRG member
    public Inventory getInventory() { return m_150109_(); }

    public net.minecraft.world.item.ItemStack getOffhandItem() { return m_21206_(); }

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns(this);

    public net.minecraft.world.item.ItemCooldowns m_36335_() { return cooldowns; }

    @Override
    public String m_6302_() { return name; }

    private final net.minecraft.world.inventory.PlayerEnderChestContainer enderChest = new net.minecraft.world.inventory.PlayerEnderChestContainer();

    public net.minecraft.world.inventory.PlayerEnderChestContainer m_36327_() { return enderChest; }

    public net.minecraft.world.scores.Scoreboard m_36329_() { return m_9236_().m_6188_(); }

    /** Throws the stack on the ground in front of the player (at its feet when dropAround); null for an empty stack. */
    @javax.annotation.Nullable
    public net.minecraft.world.entity.item.ItemEntity m_36176_(net.minecraft.world.item.ItemStack stack, boolean dropAround) {
        if (stack.m_41619_()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        // Forge: the toss is an event; cancelled, the item is not thrown
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.item.ItemTossEvent(item, this))) return null;
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }
}
