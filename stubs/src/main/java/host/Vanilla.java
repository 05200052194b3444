// The start (not part of Minecraft): vanilla's registry contents that the parts read back by id.
package host;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;

/**
 * A few of vanilla's mobs (the overworld's usual monsters and farm animals, and the wolf as a plain tamable animal, with
 * vanilla's size, health and speed) and the attributes by their ids, registered as vanilla's bootstrap does.
 */
public final class Vanilla {
    private static boolean done;

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        attribute("generic.max_health", Attributes.f_22276_);
        attribute("generic.follow_range", Attributes.f_22277_);
        attribute("generic.knockback_resistance", Attributes.f_22278_);
        attribute("generic.movement_speed", Attributes.f_22279_);
        attribute("generic.flying_speed", Attributes.f_22280_);
        attribute("generic.attack_damage", Attributes.f_22281_);
        attribute("generic.attack_speed", Attributes.f_22283_);
        attribute("generic.armor", Attributes.f_22284_);

        // Each mob here is an anonymous subclass of the plain Monster or Animal, not vanilla's
        // Zombie, Pig and the rest. Only max health and movement speed are set over the shared
        // attribute defaults, whereas vanilla's zombie, for one, also sets its own armor and
        // attack damage.
        monster("zombie", 0.6F, 1.95F, 20, 0.23);
        monster("skeleton", 0.6F, 1.99F, 20, 0.25);
        monster("creeper", 0.6F, 1.7F, 20, 0.25);
        monster("spider", 1.4F, 0.9F, 16, 0.3);
        animal("pig", 0.9F, 0.9F, 10, 0.25);
        animal("cow", 0.9F, 1.4F, 10, 0.2);
        animal("sheep", 0.9F, 1.3F, 8, 0.23);
        animal("chicken", 0.4F, 0.7F, 4, 0.25);
        EntityType<TamableAnimal> wolf = EntityType.Builder.<TamableAnimal>m_20704_((t, l) -> new TamableAnimal(t, l) { }, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20712_("wolf");
        register("wolf", wolf, Mob.m_21552_(), 8, 0.3);
    }

    private static void attribute(String id, Attribute attribute) {
        if (BuiltInRegistries.f_256951_.m_7981_(attribute) == null) BuiltInRegistries.f_256951_.register(new ResourceLocation(id), attribute);
    }

    private static void monster(String id, float w, float h, double health, double speed) {
        EntityType<Monster> type = EntityType.Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) { }, MobCategory.MONSTER).m_20699_(w, h).m_20712_(id);
        register(id, type, Monster.m_33035_(), health, speed);
    }

    private static void animal(String id, float w, float h, double health, double speed) {
        EntityType<Animal> type = EntityType.Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) { }, MobCategory.CREATURE).m_20699_(w, h).m_20712_(id);
        register(id, type, Mob.m_21552_(), health, speed);
    }

    private static void register(String id, EntityType<?> type, AttributeSupplier.Builder attributes, double health, double speed) {
        BuiltInRegistries.f_256780_.register(new ResourceLocation(id), type);
        DefaultAttributes.FORGE.put(cast(type), attributes.m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed).m_22265_());
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends net.minecraft.world.entity.LivingEntity> cast(EntityType<?> type) {
        return (EntityType<? extends net.minecraft.world.entity.LivingEntity>) type;
    }
}
