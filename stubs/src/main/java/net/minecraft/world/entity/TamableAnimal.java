// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** An animal a player can tame: it remembers its owner by UUID. */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    @Nullable
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** An owner in the data tames the animal: a UUID, or (as old worlds wrote it) a player's name, an offline player's UUID. */
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        String name = tag.m_128425_("Owner", 8) ? tag.m_128461_("Owner") : "";
        UUID id = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : name.isEmpty() ? null
                : name.contains("-") ? UUID.fromString(name) : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (id != null) {
            m_21816_(id);
            m_7105_(true);
        }
    }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) { this.tame = tame; }

    public void m_21816_(@Nullable UUID owner) { this.owner = owner; }

    @Nullable
    @Override
    public UUID m_21805_() { return owner; }

    /** The owner, if it is in this level. */
    @Nullable
    @Override
    public LivingEntity m_269323_() {
        if (owner == null) return null;
        for (Entity e : m_9236_().entities()) {
            if (owner.equals(e.m_20148_()) && e instanceof LivingEntity living) return living;
        }
        return null;
    }
}
