package net.quavivel.client.vfx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.quavivel.vfx.nydoraiton.NydoRaitonVfx;

/**
 * The effects the engine knows, by id, and the named materials (presets) they share. 005 ships no VFX definition
 * files, so the effects its code triggers are defined here: False Darkness's charge and strike.
 */
public final class NydoVfxRegistry {
	private static final Map<ResourceLocation, NydoVfxDefinition> DEFINITIONS = new HashMap<>();
	private static final Map<String, NydoVfxDefinition.Material> PRESETS = new HashMap<>();

	static {
		NydoVfxDefinition.Material lightning = preset("lightning", new NydoVfxDefinition.Material(
			new ResourceLocation("quavivel", "textures/vfx/lightning.png"), NydoVfxDefinition.BlendMode.ADDITIVE, false, true));

		// Sparks crackling around the caster while the jutsu charges; it rides on the jutsu entity.
		NydoVfxDefinition.Emitter crackle = new NydoVfxDefinition.Emitter(NydoVfxDefinition.Shape.SPHERE, NydoVfxDefinition.Geometry.SPARK, lightning);
		crackle.directionMode = NydoVfxDefinition.DirectionMode.RANDOM;
		crackle.burst = 12;
		crackle.rate = 6.0F;
		crackle.radius = 0.6F;
		crackle.innerRadius = 0.2F;
		crackle.speedMin = 0.05F;
		crackle.speedMax = 0.15F;
		crackle.lifetimeMin = 4.0F;
		crackle.lifetimeMax = 8.0F;
		crackle.size = 0.12F;
		crackle.sizeVariation = 0.3F;
		crackle.color = 0x9FD8FF;
		crackle.colorVariation = 0.15F;
		crackle.drag = 0.8F;
		register(new NydoVfxDefinition(NydoRaitonVfx.FALSE_DARKNESS_CHARGE, 60, 2, 96.0D, true, crackle));

		// The bolt: its direction reaches the target, and its scale is that length over 20 blocks.
		NydoVfxDefinition.Emitter bolt = new NydoVfxDefinition.Emitter(NydoVfxDefinition.Shape.LINE, NydoVfxDefinition.Geometry.SPARK, lightning);
		bolt.alignToSpawnDirection = true;
		bolt.burst = 60;
		bolt.rate = 20.0F;
		bolt.length = 20.0F;
		bolt.lifetimeMin = 4.0F;
		bolt.lifetimeMax = 7.0F;
		bolt.size = 0.2F;
		bolt.color = 0xB8E4FF;
		NydoVfxDefinition.Emitter impact = new NydoVfxDefinition.Emitter(NydoVfxDefinition.Shape.SPHERE, NydoVfxDefinition.Geometry.SPARK, lightning);
		impact.directionMode = NydoVfxDefinition.DirectionMode.RANDOM;
		impact.offset = new Vec3(0.0D, 0.0D, 20.0D);
		impact.burst = 24;
		impact.radius = 0.8F;
		impact.speedMin = 0.1F;
		impact.speedMax = 0.3F;
		impact.lifetimeMin = 6.0F;
		impact.lifetimeMax = 10.0F;
		impact.size = 0.15F;
		impact.color = 0xDDF2FF;
		impact.gravity = 0.02F;
		impact.drag = 0.9F;
		register(new NydoVfxDefinition(NydoRaitonVfx.FALSE_DARKNESS_STRIKE, 3, 3, 128.0D, false, bolt, impact));
	}

	private NydoVfxRegistry() {
	}

	public static NydoVfxDefinition get(ResourceLocation id) {
		return DEFINITIONS.get(id);
	}

	public static int size() {
		return DEFINITIONS.size();
	}

	public static int presetSize() {
		return PRESETS.size();
	}

	// No definition files are read (the effects are defined above), so none is rejected.
	public static int rejectedResources() {
		return 0;
	}

	private static void register(NydoVfxDefinition definition) {
		DEFINITIONS.put(definition.id, definition);
	}

	private static NydoVfxDefinition.Material preset(String name, NydoVfxDefinition.Material material) {
		PRESETS.put(name, material);
		return material;
	}
}
