/*
 * Defines a general armor item driven by a Profile enum that also serves as its ArmorMaterial,
 * plus a texture path that is returned unchanged. The constructor resolves a ModelPortedArmor.Kind
 * once from the profile and texture, and the client hook builds normal and slim models lazily,
 * picking one for each wearer. On the server, armor ticks dispatch to ItemRinnegan and
 * ItemTenseiganChakraMode handlers for particular profile and type pairs. ASURA also adds a fixed
 * 40-point attribute modifier for the chest slot.
 */
package net.quavivel.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.quavivel.client.model.ModelPortedArmor;

public class ItemPortedArmor extends ArmorItem {

	/**
	 * Each constant holds its own name, durability multiplier, four defense values in helmet,
	 * chestplate, leggings, boots order, enchantment value, equip sound and toughness. SAMURAI and
	 * SAMURAI_LIGHT share one name string and differ only in their defense values.
	 */
	public enum Profile implements ArmorMaterial {
		NINJA("quavivel:ninja_armor", 200, new int[] { 2, 6, 5, 2 }, 0, SoundEvents.f_11677_, 1.0F),
		ROBE("quavivel:ninja_robe", 100, new int[] { 1, 3, 2, 1 }, 9, SoundEvents.f_11678_, 0.0F),
		MASK("quavivel:ninja_mask", 25, new int[] { 2, 0, 0, 0 }, 0, SoundEvents.f_11678_, 0.0F),
		SAMURAI("quavivel:samurai_armor", 30, new int[] { 3, 8, 5, 2 }, 9, SoundEvents.f_11677_, 1.0F),
		SAMURAI_LIGHT("quavivel:samurai_armor", 30, new int[] { 2, 7, 5, 2 }, 9, SoundEvents.f_11677_, 1.0F),
		RINNEGAN("quavivel:rinnegan", 25, new int[] { 15, 6, 5, 2 }, 0, SoundEvents.f_11678_, 0.0F),
		TENSEIGAN("quavivel:tenseigan", 5, new int[] { 15, 100, 75, 2 }, 0, SoundEvents.f_11678_, 0.0F),
		ASURA("quavivel:asura_path", 1024, new int[] { 2, 1024, 5, 2 }, 0, SoundEvents.f_11677_, 0.0F),
		;

		private final String name;
		private final int durabilityMultiplier;
		/**
		 * Stored as passed, not copied; m_7366_ reads indexes 0 to 3, so every array needs four
		 * entries.
		 */
		private final int[] defense;
		private final int enchantment;
		private final SoundEvent equipSound;
		private final float toughness;

		Profile(String name, int durabilityMultiplier, int[] defense, int enchantment, SoundEvent equipSound,
				float toughness) {
			this.name = name;
			this.durabilityMultiplier = durabilityMultiplier;
			this.defense = defense;
			this.enchantment = enchantment;
			this.equipSound = equipSound;
			this.toughness = toughness;
		}

		@Override
		public int m_266425_(ArmorItem.Type type) {
			// Durability is a per-type factor times the multiplier, e.g. NINJA chestplate 16 * 200
			// = 3200 and ASURA boots 13 * 1024 = 13312.
			switch (type) {
			case BOOTS:
				return 13 * durabilityMultiplier;
			case CHESTPLATE:
				return 16 * durabilityMultiplier;
			case LEGGINGS:
				return 15 * durabilityMultiplier;
			case HELMET:
				return 11 * durabilityMultiplier;
			}
			// Reached only if a Type outside the four listed cases is passed in.
			throw new IncompatibleClassChangeError();
		}

		@Override
		@SuppressWarnings("deprecation")
		public int m_7366_(ArmorItem.Type type) {
			// Maps each type to its index in the defense array, e.g. TENSEIGAN leggings read
			// defense[2] = 75.
			switch (type) {
			case BOOTS:
				return defense[3];
			case CHESTPLATE:
				return defense[1];
			case LEGGINGS:
				return defense[2];
			case HELMET:
				return defense[0];
			}
			throw new IncompatibleClassChangeError();
		}

		@Override
		public int m_6646_() {
			return enchantment;
		}

		@Override
		public SoundEvent m_7344_() {
			return equipSound;
		}

		@Override
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		public String m_6082_() {
			return name;
		}

		public float m_6651_() {
			return toughness;
		}

		public float m_6649_() {
			return 0.0F;
		}
	}

	/**
	 * A fixed UUID gives the modifier added in m_7167_ the same identity on every call instead of
	 * a new one each time.
	 */
	private static final UUID ASURA_HEALTH_MODIFIER = UUID.fromString("92f6ba90-c2b1-460d-a88e-5dd725be3c17");

	private final String armorTexture;
	private final Profile profile;
	private final ModelPortedArmor.Kind renderKind;

	public ItemPortedArmor(ArmorItem.Type type, Profile profile, String armorTexture) {
		// The durability handed to Item.Properties comes from the same profile calculation, so the
		// two figures stay equal.
		super(profile, type, new Item.Properties().m_41503_(profile.m_266425_(type)));
		this.profile = profile;
		this.armorTexture = armorTexture;
		// Resolved once per item instance; both client models are built with this kind.
		this.renderKind = resolveRenderKind(profile, armorTexture);
	}

	@Override
	public void onArmorTick(ItemStack stack, Level world, Player player) {
		super.onArmorTick(stack, world, player);
		// Each of the three checks repeats the m_5776_ test so the handlers run only on the
		// server. A TENSEIGAN helmet also needs ItemRinnegan.isRinnesharinganActivated to report
		// true for the stack.
		if (!world.m_5776_() && profile == Profile.TENSEIGAN && m_266204_() == ArmorItem.Type.HELMET && ItemRinnegan.isRinnesharinganActivated(stack)) {
			ItemRinnegan.Base.applyRinnesharinganLoadoutTick(stack, player);
		}
		if (!world.m_5776_() && profile == Profile.ASURA && m_266204_() == ArmorItem.Type.CHESTPLATE) {
			ItemRinnegan.Base.handleAsuraPathArmorTick(stack, world, player);
		}
		if (!world.m_5776_()
				&& profile == Profile.TENSEIGAN
				&& (m_266204_() == ArmorItem.Type.CHESTPLATE || m_266204_() == ArmorItem.Type.LEGGINGS)) {
			// Shared by the TENSEIGAN chestplate and leggings; the helmet goes through the first
			// branch instead.
			net.quavivel.item.ItemTenseiganChakraMode.RangedItem.tickModeArmor(stack, world, player);
		}
	}

	@Override
	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
		// Copies the parent's modifiers into a new HashMultimap so an entry can be added without
		// changing the parent's result.
		Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create(super.m_7167_(slot));
		// The test is on the queried slot, not the item's type, and the 40.0 is added with
		// ADDITION on top of the attribute's base.
		if (profile == Profile.ASURA && slot == EquipmentSlot.CHEST) {
			modifiers.put(Attributes.f_22276_, new AttributeModifier(ASURA_HEALTH_MODIFIER, "Asura bonus",
					40.0D, AttributeModifier.Operation.ADDITION));
		}
		return modifiers;
	}

	@Override
	public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			private net.quavivel.client.model.ModelPortedArmor<LivingEntity> normalModel;
			private net.quavivel.client.model.ModelPortedArmor<LivingEntity> slimModel;

			@Override
			public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entityLiving, ItemStack itemStack,
					EquipmentSlot armorSlot, HumanoidModel<?> _default) {
				// Slim and normal wearers each get their own lazily built model, because the layer
				// is created with the slim flag set or cleared.
				boolean slim = isSlimPlayer(entityLiving);
				net.quavivel.client.model.ModelPortedArmor<LivingEntity> model = slim ? getSlim() : getNormal();
				HumanoidModel<LivingEntity> vanillaModel = (HumanoidModel<LivingEntity>) _default;
				vanillaModel.m_102872_(model);
				model.prepareForSlot(armorSlot);
				return model;
			}

			private net.quavivel.client.model.ModelPortedArmor<LivingEntity> getNormal() {
				if (normalModel == null) {
					normalModel = new net.quavivel.client.model.ModelPortedArmor<>(
							net.quavivel.client.model.ModelPortedArmor.createBodyLayer(false, renderKind).m_171564_(),
							renderKind);
				}
				return normalModel;
			}

			private net.quavivel.client.model.ModelPortedArmor<LivingEntity> getSlim() {
				if (slimModel == null) {
					slimModel = new net.quavivel.client.model.ModelPortedArmor<>(
							net.quavivel.client.model.ModelPortedArmor.createBodyLayer(true, renderKind).m_171564_(),
							renderKind);
				}
				return slimModel;
			}
		});
	}

	private static net.quavivel.client.model.ModelPortedArmor.Kind resolveRenderKind(Profile profile, String texture) {
		// A null texture becomes an empty string, which matches none of the substring checks and
		// falls through to the profile switch; lowercasing makes the checks case-insensitive.
		String tex = texture == null ? "" : texture.toLowerCase(java.util.Locale.ROOT);
		// Checks run in order and the first match wins: any path containing mask_ yields ANBU_MASK
		// whatever the profile, and a ROBE texture containing robe_hood yields HOODED_ROBE rather
		// than ROBE.
		if (tex.contains("mask_")) {
			return net.quavivel.client.model.ModelPortedArmor.Kind.ANBU_MASK;
		}
		if (tex.contains("byakurinnesharingan_helmet")) {
			return net.quavivel.client.model.ModelPortedArmor.Kind.SNUG_HELMET;
		}
		if (tex.contains("robe_hokage")
				|| tex.contains("robe_kazekage")
				|| tex.contains("robe_mizukage")
				|| tex.contains("robe_raikage")
				|| tex.contains("robe_tsuchikage")) {
			return net.quavivel.client.model.ModelPortedArmor.Kind.KAGE_ROBE;
		}
		if (tex.contains("robe_hood")) {
			return net.quavivel.client.model.ModelPortedArmor.Kind.HOODED_ROBE;
		}
		// The only texture check that also depends on the profile; a TENSEIGAN item without this
		// substring falls through to PLAIN.
		if (profile == Profile.TENSEIGAN && tex.contains("tenseigan_chakramode")) {
			return net.quavivel.client.model.ModelPortedArmor.Kind.TENSEIGAN_CHAKRA_MODE;
		}
		// Covers all eight profiles, so a new Profile constant needs a case here.
		return switch (profile) {
		case ASURA -> net.quavivel.client.model.ModelPortedArmor.Kind.ASURA;
		case ROBE -> net.quavivel.client.model.ModelPortedArmor.Kind.ROBE;
		case SAMURAI, SAMURAI_LIGHT -> net.quavivel.client.model.ModelPortedArmor.Kind.SAMURAI;
		case NINJA -> net.quavivel.client.model.ModelPortedArmor.Kind.NINJA;
		case MASK -> net.quavivel.client.model.ModelPortedArmor.Kind.SNUG_HELMET;
		case RINNEGAN, TENSEIGAN -> net.quavivel.client.model.ModelPortedArmor.Kind.PLAIN;
		};
	}

	// Looked up reflectively since getModelName only exists on client player entities
	private static boolean isSlimPlayer(LivingEntity entity) {
		try {
			// getMethod finds only public methods, and any reflective failure, such as the method
			// being absent, counts as not slim; any result other than the string slim also gives
			// false.
			Object modelName = entity.getClass().getMethod("getModelName").invoke(entity);
			return "slim".equals(modelName);
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		return armorTexture;
	}
}
