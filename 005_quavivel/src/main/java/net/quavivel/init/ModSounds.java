/*
 * Registers five sound events under "quavivel", each created lazily through one helper.
 */
package net.quavivel.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
	/**
	 * Must stay above the sound fields. Static initialisers run in order and register uses
	 * REGISTRY, so moving it lower would hit null.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "quavivel");

	public static final RegistryObject<SoundEvent> DINGDING = register("dingding");
	public static final RegistryObject<SoundEvent> POOF = register("poof");
	public static final RegistryObject<SoundEvent> ELECTRICITY = register("electricity");
	public static final RegistryObject<SoundEvent> MANGEKYOU_ACTIVATE = register("mangekyou_activate");
	public static final RegistryObject<SoundEvent> KAMUI_MS_TYPE2 = register("kamui_ms_type2");

	private static RegistryObject<SoundEvent> register(String name) {
		// The registry name and the resource path are the same string; for example, "poof" gives
		// quavivel:poof.
		return REGISTRY.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("quavivel", name)));
	}
}
