// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** What the effect does to the entity on the ticks isDurationEffectTick picks. */
    public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) {
    }

    public boolean m_6584_(int duration, int amplifier) { return false; }

    @Override
    public String toString() {
        net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this);
        return key != null ? key.toString() : m_19481_();
    }

    // Vanilla's effects carry their id from MobEffects; a part's effect gets it from its registry name
    private String descriptionId;

    MobEffect named(String descriptionId) {
        this.descriptionId = descriptionId;
        return this;
    }

    public String m_19481_() {
        if (descriptionId == null) {
            net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this);
            if (key != null) descriptionId = "effect." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }
}
