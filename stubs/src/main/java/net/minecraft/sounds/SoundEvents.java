// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Each sound here is only constructed; Minecraft also registers every one in its sound event
 * registry.
 */
public class SoundEvents {
    public static final SoundEvent f_11677_ = new SoundEvent(new ResourceLocation("item.armor.equip_iron"));
    public static final SoundEvent f_11687_ = new SoundEvent(new ResourceLocation("entity.arrow.shoot"));
    public static final SoundEvent f_12090_ = new SoundEvent(new ResourceLocation("entity.lightning_bolt.thunder"));
    public static final SoundEvent f_11678_ = new SoundEvent(new ResourceLocation("item.armor.equip_leather"));
    public static final SoundEvent f_11852_ = new SoundEvent(new ResourceLocation("entity.enderman.teleport"));
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(new SoundEvent(new ResourceLocation("ui.button.click")));
    public static final SoundEvent f_12496_ = new SoundEvent(new ResourceLocation("ui.toast.challenge_complete"));
}
