/*
 * Declares the mod's entity types on one Forge DeferredRegister tied to the entity-type registry
 * under the "quavivel" namespace. Each public static final field pairs a registry path with a
 * lambda that runs an EntityType.Builder chain. The chain runs only when Forge fires registration
 * for this register, and other code then reaches the built type through the field's
 * RegistryObject. The built classes are either top-level entity classes or classes nested inside
 * other entity or item classes, and several fields build different nested classes of one outer
 * class. Loading ModEntities queues every entry in source order, and none of them resolve until
 * REGISTRY has been attached to the mod event bus and registration has run.
 */
package net.quavivel.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.quavivel.entity.EntityAcidScattering;
import net.quavivel.entity.EntityAdamantinePrison;
import net.quavivel.entity.EntityBigFireball;
import net.quavivel.entity.EntityBigbang;
import net.quavivel.entity.EntityBloodDragon;
import net.quavivel.entity.EntityBloodExplode;
import net.quavivel.entity.EntityBloodGenjutsu;
import net.quavivel.entity.EntityBuddha1000;
import net.quavivel.entity.EntityC1;
import net.quavivel.entity.EntityC2;
import net.quavivel.entity.EntityC3;
import net.quavivel.entity.EntityC4;
import net.quavivel.entity.EntityChibakuTenseiBall;
import net.quavivel.entity.EntityChidori;
import net.quavivel.entity.EntityChojuro;
import net.quavivel.entity.EntityCrow;
import net.quavivel.entity.EntityCrystalArmor;
import net.quavivel.entity.EntityCrystalPrison;
import net.quavivel.entity.EntityCrystalRay;
import net.quavivel.entity.EntityCrystalThorns;
import net.quavivel.entity.EntityDarui;
import net.quavivel.entity.EntityDeidara;
import net.quavivel.entity.EntityEarthBlocks;
import net.quavivel.entity.EntityEarthDragon;
import net.quavivel.entity.EntityEarthGolem;
import net.quavivel.entity.EntityEarthSandwich;
import net.quavivel.entity.EntityEarthSpears;
import net.quavivel.entity.EntityEightGates;
import net.quavivel.entity.EntityEightTails;
import net.quavivel.entity.EntityEightTrigrams;
import net.quavivel.entity.EntityElementalMaster;
import net.quavivel.entity.EntityEnma;
import net.quavivel.entity.EntityExplosiveClone;
import net.quavivel.entity.EntityFalseDarkness;
import net.quavivel.entity.EntityFingerBone;
import net.quavivel.entity.EntityFirestream;
import net.quavivel.entity.EntityFiveTails;
import net.quavivel.entity.EntityFlameFormation;
import net.quavivel.entity.EntityFlameSlice;
import net.quavivel.entity.EntityFlyingThunderGodKunai;
import net.quavivel.entity.EntityFlyingThunderGodMark;
import net.quavivel.entity.EntityFourTails;
import net.quavivel.entity.EntityFury;
import net.quavivel.entity.EntityFutonChakraFlow;
import net.quavivel.entity.EntityFutonGreatBreakthrough;
import net.quavivel.entity.EntityFutonVacuum;
import net.quavivel.entity.EntityGaara;
import net.quavivel.entity.EntityGamabunta;
import net.quavivel.entity.EntityGamarinsho;
import net.quavivel.entity.EntityGedoStatue;
import net.quavivel.entity.EntityGiantBird;
import net.quavivel.entity.EntityGiantChameleon;
import net.quavivel.entity.EntityGiantDog2h;
import net.quavivel.entity.EntityGunbai;
import net.quavivel.entity.EntityGuren;
import net.quavivel.entity.EntityHakkeshoKeiten;
import net.quavivel.entity.EntityHaku;
import net.quavivel.entity.EntityHidan;
import net.quavivel.entity.EntityHidingInAsh;
import net.quavivel.entity.EntityHiraishin;
import net.quavivel.entity.EntityHydrification;
import net.quavivel.entity.EntityIceDome;
import net.quavivel.entity.EntityIcePrison;
import net.quavivel.entity.EntityIceSpear;
import net.quavivel.entity.EntityIceSpike;
import net.quavivel.entity.EntityIntonRaiha;
import net.quavivel.entity.EntityItachi;
import net.quavivel.entity.EntityJinchurikiClone;
import net.quavivel.entity.EntityJintonBeam;
import net.quavivel.entity.EntityJintonCube;
import net.quavivel.entity.EntityJutsuMaster;
import net.quavivel.entity.EntityKageBunshin;
import net.quavivel.entity.EntityKakashi;
import net.quavivel.entity.EntityKikaichu;
import net.quavivel.entity.EntityKingOfHell;
import net.quavivel.entity.EntityKirin;
import net.quavivel.entity.EntityKisameHoshigaki;
import net.quavivel.entity.EntityKonan;
import net.quavivel.entity.EntityKunaiExplosive;
import net.quavivel.entity.EntityKunaiShuriken;
import net.quavivel.entity.EntityLaserCircus;
import net.quavivel.entity.EntityLavaChakraMode;
import net.quavivel.entity.EntityLiftedBlock;
import net.quavivel.entity.EntityLightningArc;
import net.quavivel.entity.EntityLightningBeast;
import net.quavivel.entity.EntityLightningPanther;
import net.quavivel.entity.EntityLightningRatTremor;
import net.quavivel.entity.EntityLimboClone;
import net.quavivel.entity.EntityLionfists;
import net.quavivel.entity.EntityManda;
import net.quavivel.entity.EntityMechWalker;
import net.quavivel.entity.EntityMeltingJutsu;
import net.quavivel.entity.EntityMindTransfer;
import net.quavivel.entity.EntityNYDOCustomNpc;
import net.quavivel.entity.EntityNagato;
import net.quavivel.entity.EntityNineTails;
import net.quavivel.entity.EntityNinjaKonoha;
import net.quavivel.entity.EntityNinjaShopkeeper;
import net.quavivel.entity.EntityNydoPhoenixFlower;
import net.quavivel.entity.EntityObito;
import net.quavivel.entity.EntityOneTail;
import net.quavivel.entity.EntityPainAnimal;
import net.quavivel.entity.EntityPainAsura;
import net.quavivel.entity.EntityPainDeva;
import net.quavivel.entity.EntityPainHuman;
import net.quavivel.entity.EntityPainNaraka;
import net.quavivel.entity.EntityPainPreta;
import net.quavivel.entity.EntityPaperBind;
import net.quavivel.entity.EntityPoisonMist;
import net.quavivel.entity.EntityPretaShield;
import net.quavivel.entity.EntityPuppet3rdKazekage;
import net.quavivel.entity.EntityPuppetHiruko;
import net.quavivel.entity.EntityPuppetHundred;
import net.quavivel.entity.EntityPuppetKarasu;
import net.quavivel.entity.EntityQuicklime;
import net.quavivel.entity.EntityRaitonChakraMode;
import net.quavivel.entity.EntityRaitonWolf;
import net.quavivel.entity.EntityRantonKoga;
import net.quavivel.entity.EntityRasengan;
import net.quavivel.entity.EntityRasenshuriken;
import net.quavivel.entity.EntitySandBind;
import net.quavivel.entity.EntitySandBullet;
import net.quavivel.entity.EntitySandGathering;
import net.quavivel.entity.EntitySandLevitation;
import net.quavivel.entity.EntitySandShield;
import net.quavivel.entity.EntitySasori;
import net.quavivel.entity.EntitySealing;
import net.quavivel.entity.EntitySealingChains;
import net.quavivel.entity.EntitySenninkaClone;
import net.quavivel.entity.EntitySevenTails;
import net.quavivel.entity.EntityShadowImitation;
import net.quavivel.entity.EntitySharinganCrow;
import net.quavivel.entity.EntityShikigami;
import net.quavivel.entity.EntitySitPlatform;
import net.quavivel.entity.EntitySixTails;
import net.quavivel.entity.EntitySlug;
import net.quavivel.entity.EntitySnake8Heads;
import net.quavivel.entity.EntitySnakeSummon;
import net.quavivel.entity.EntitySpecialEffect;
import net.quavivel.entity.EntitySuitonShark;
import net.quavivel.entity.EntitySusanooClothed;
import net.quavivel.entity.EntitySusanooPerfectSlice;
import net.quavivel.entity.EntitySusanooSkeleton;
import net.quavivel.entity.EntitySusanooWinged;
import net.quavivel.entity.EntitySwampPit;
import net.quavivel.entity.EntitySweep;
import net.quavivel.entity.EntityTailedBeast;
import net.quavivel.entity.EntityTenTails;
import net.quavivel.entity.EntityTenseiBakuGold;
import net.quavivel.entity.EntityTenseiBakuSilver;
import net.quavivel.entity.EntityTenseiganOrbs;
import net.quavivel.entity.EntityTenten;
import net.quavivel.entity.EntityThreeTails;
import net.quavivel.entity.EntityToadFukasaku;
import net.quavivel.entity.EntityToadShima;
import net.quavivel.entity.EntityToadSummon;
import net.quavivel.entity.EntityTransformationJutsu;
import net.quavivel.entity.EntityTruthSeekerBall;
import net.quavivel.entity.EntityTwoTails;
import net.quavivel.entity.EntityUnrivaledStrength;
import net.quavivel.entity.EntityVacuumWave;
import net.quavivel.entity.EntityWaterCanonball;
import net.quavivel.entity.EntityWaterDragon;
import net.quavivel.entity.EntityWaterGun;
import net.quavivel.entity.EntityWaterPrison;
import net.quavivel.entity.EntityWaterShockwave;
import net.quavivel.entity.EntityWaterStream;
import net.quavivel.entity.EntityWhiteZetsu;
import net.quavivel.entity.EntityWindBlade;
import net.quavivel.entity.EntityWoodArm;
import net.quavivel.entity.EntityWoodBurial;
import net.quavivel.entity.EntityWoodCutting;
import net.quavivel.entity.EntityWoodGolem;
import net.quavivel.entity.EntityWoodPrison;
import net.quavivel.entity.EntityZabuzaMomochi;
import net.quavivel.item.ItemAdamantineNyoi;
import net.quavivel.item.ItemAshBones;
import net.quavivel.item.ItemAsuraCanon;
import net.quavivel.item.ItemBlackReceiver;
import net.quavivel.item.ItemDoton;
import net.quavivel.item.ItemFumaShuriken;
import net.quavivel.item.ItemFutton;
import net.quavivel.item.ItemJiton;
import net.quavivel.item.ItemKekkeiMora;
import net.quavivel.item.ItemNinjutsu;
import net.quavivel.item.ItemRanton;
import net.quavivel.item.ItemScroll3rdKazekage;
import net.quavivel.item.ItemScrollHiruko;
import net.quavivel.item.ItemScrollKarasu;
import net.quavivel.item.ItemScytheMadara;
import net.quavivel.item.ItemSenbon;
import net.quavivel.item.ItemSenbonArm;
import net.quavivel.item.ItemSenninka;
import net.quavivel.item.ItemShakuton;
import net.quavivel.item.ItemShikotsumyaku;
import net.quavivel.item.ItemSmokeBomb;
import net.quavivel.item.ItemSuiton;
import net.quavivel.item.ItemYooton;
import net.quavivel.item.ItemYoton;

/**
 * Holds only static state. The first access to the class runs all the field initializers below,
 * and those initializers queue the entries on REGISTRY; nothing here builds an EntityType
 * directly.
 */
public class ModEntities
{
	/**
	 * The namespace becomes the left half of every ID, so KUNAI_PROJECTILE is stored as
	 * quavivel:entitybulletkunai. Static fields initialize in textual order, so this declaration
	 * must stay above every field that calls REGISTRY.register. Below them, the simple-name
	 * references would be illegal forward references and would not compile. Registering the same
	 * path twice on one DeferredRegister throws when the class loads, so a copied line needs its
	 * path changed before anything else.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "quavivel");
	
	/**
	 * The supplier lambda is lazy: the builder chain runs only during registration, and calling
	 * get() on the RegistryObject before that throws. Entries here pass the same string to
	 * register and to m_20712_, so keep the two equal when adding or renaming a type. The explicit
	 * type witness after Builder fixes the generic type, so the built EntityType matches the
	 * field's declared type.
	 */
	public static final RegistryObject<EntityType<EntityKunaiShuriken>> KUNAI_PROJECTILE = REGISTRY.register("entitybulletkunai", () -> EntityType.Builder.<EntityKunaiShuriken>m_20704_(EntityKunaiShuriken::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletkunai"));
	/**
	 * Uses the same class and the same builder arguments as KUNAI_PROJECTILE; only the path
	 * differs. Because two EntityType objects share one class, instanceof cannot tell a kunai
	 * entity from a shuriken entity, so code that must separate them has to compare the entity's
	 * EntityType against the two RegistryObjects' values.
	 */
	public static final RegistryObject<EntityType<EntityKunaiShuriken>> SHURIKEN_PROJECTILE = REGISTRY.register("entitybulletshuriken", () -> EntityType.Builder.<EntityKunaiShuriken>m_20704_(EntityKunaiShuriken::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletshuriken"));

	/**
	 * Registered as entitybulletkunai_hiraishin, a path that does not follow the field name, so
	 * lookups by ID must use the path. Unlike the plain kunai entries, it passes 0.35F to m_20699_
	 * and 96 instead of 64 to m_20702_, so copying a kunai line as a template would silently
	 * change these values.
	 */
	public static final RegistryObject<EntityType<EntityFlyingThunderGodKunai>> FLYING_THUNDER_GOD_KUNAI_PROJECTILE = REGISTRY.register("entitybulletkunai_hiraishin", () -> EntityType.Builder.<EntityFlyingThunderGodKunai>m_20704_(EntityFlyingThunderGodKunai::new, MobCategory.MISC).m_20699_(0.35F, 0.35F).m_20702_(96).m_20717_(1).m_20712_("entitybulletkunai_hiraishin"));

	/**
	 * The path hiraishin_kunai_mark is what saved entities carry, not the field name. Changing the
	 * path gives the type a new ID, and entities already saved under the old ID then match no
	 * registered type. It passes 3 to m_20717_ where the hiraishin kunai above passes 1.
	 */
	public static final RegistryObject<EntityType<EntityFlyingThunderGodMark>> FLYING_THUNDER_GOD_MARK = REGISTRY.register("hiraishin_kunai_mark", () -> EntityType.Builder.<EntityFlyingThunderGodMark>m_20704_(EntityFlyingThunderGodMark::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20702_(96).m_20717_(3).m_20712_("hiraishin_kunai_mark"));

	/**
	 * Same builder arguments as KUNAI_PROJECTILE (0.5f, 64, 1) but its own class,
	 * EntityKunaiExplosive, so instances of this type can be told from plain kunai by class as
	 * well as by type.
	 */
	public static final RegistryObject<EntityType<EntityKunaiExplosive>> KUNAI_EXPLOSIVE_PROJECTILE = REGISTRY.register("entitybulletkunai_explosive", () -> EntityType.Builder.<EntityKunaiExplosive>m_20704_(EntityKunaiExplosive::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletkunai_explosive"));

	/**
	 * Top-level EntityGunbai class with the plain projectile settings. Its path, entitygunbai,
	 * lacks the entitybullet prefix that most of the neighbouring *_PROJECTILE fields use.
	 */
	public static final RegistryObject<EntityType<EntityGunbai>> GUNBAI_PROJECTILE = REGISTRY.register("entitygunbai", () -> EntityType.Builder.<EntityGunbai>m_20704_(EntityGunbai::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitygunbai"));

	/**
	 * The entity class is nested inside an item class, so the constructor reference and the type
	 * witness must both name it as ItemFumaShuriken.EntityFumaProjectile; the outer import is what
	 * makes it resolvable.
	 */
	public static final RegistryObject<EntityType<ItemFumaShuriken.EntityFumaProjectile>> FUMA_SHURIKEN_PROJECTILE = REGISTRY.register("entitybulletfuma_shuriken", () -> EntityType.Builder.<ItemFumaShuriken.EntityFumaProjectile>m_20704_(ItemFumaShuriken.EntityFumaProjectile::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletfuma_shuriken"));
	
	/**
	 * Passes 0.35f to m_20699_, like the hiraishin kunai, instead of the 0.5f used by most nearby
	 * entries; the rest of the chain (64, 1) matches the plain kunai.
	 */
	public static final RegistryObject<EntityType<ItemSmokeBomb.EntitySmokeBombProjectile>> SMOKE_BOMB_PROJECTILE = REGISTRY.register("entitybulletsmoke_bomb", () -> EntityType.Builder.<ItemSmokeBomb.EntitySmokeBombProjectile>m_20704_(ItemSmokeBomb.EntitySmokeBombProjectile::new, MobCategory.MISC).m_20699_(0.35f, 0.35f).m_20702_(64).m_20717_(1).m_20712_("entitybulletsmoke_bomb"));
	
	/**
	 * Another entity class nested in an item class. Apart from the class and the path, its
	 * arguments are identical to KUNAI_PROJECTILE's.
	 */
	public static final RegistryObject<EntityType<ItemScytheMadara.EntityScytheProjectile>> MADARA_SCYTHE_PROJECTILE = REGISTRY.register("entitybulletscythe_madara", () -> EntityType.Builder.<ItemScytheMadara.EntityScytheProjectile>m_20704_(ItemScytheMadara.EntityScytheProjectile::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletscythe_madara"));

	/**
	 * Builds EntityWoodCutting.EC. Many outer classes in this file each declare a nested class
	 * named EC, so the outer name is what keeps these constructor references distinct. This entry
	 * passes 3 to m_20717_, where the projectile entries above pass 1.
	 */
	public static final RegistryObject<EntityType<EntityWoodCutting.EC>> WOOD_CUTTING = REGISTRY.register("wood_cutting", () -> EntityType.Builder.<EntityWoodCutting.EC>m_20704_(EntityWoodCutting.EC::new, MobCategory.MISC).m_20699_(0.25f, 1.825f).m_20702_(64).m_20717_(3).m_20712_("wood_cutting"));

	/**
	 * Both the field and the path spell the word as "canon". The path is the stored ID, so
	 * correcting its spelling would orphan entities already saved with it.
	 */
	public static final RegistryObject<EntityType<ItemAsuraCanon.EntityMissile>> ASURA_CANON_MISSILE = REGISTRY.register("entitybulletasuracanon", () -> EntityType.Builder.<ItemAsuraCanon.EntityMissile>m_20704_(ItemAsuraCanon.EntityMissile::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(1).m_20712_("entitybulletasuracanon"));

	/**
	 * ItemBlackReceiver, ItemAshBones, ItemSenbon and ItemSenbonArm each nest a class named
	 * EntityArrowCustom. Only the outer qualifier distinguishes them, and swapping it builds a
	 * different class under this path.
	 */
	public static final RegistryObject<EntityType<ItemBlackReceiver.EntityArrowCustom>> BLACK_RECEIVER_PROJECTILE = REGISTRY.register("entitybulletblack_receiver", () -> EntityType.Builder.<ItemBlackReceiver.EntityArrowCustom>m_20704_(ItemBlackReceiver.EntityArrowCustom::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(1).m_20712_("entitybulletblack_receiver"));
	
	/**
	 * 0.01f is the smallest value passed to m_20699_ in this class. Many of the mist, stream,
	 * prison and mode entries share it, so this line is a closer template for them than the
	 * projectile entries are.
	 */
	public static final RegistryObject<EntityType<EntityPoisonMist>> POISON_MIST = REGISTRY.register("poison_mist", () -> EntityType.Builder.<EntityPoisonMist>m_20704_(EntityPoisonMist::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("poison_mist"));
	
	/**
	 * Top-level EntityFury with 0.1f for both m_20699_ arguments and 3 for m_20717_.
	 */
	public static final RegistryObject<EntityType<EntityFury>> FURY = REGISTRY.register("fury", () -> EntityType.Builder.<EntityFury>m_20704_(EntityFury::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(3).m_20712_("fury"));

	/**
	 * One of the few entries whose first m_20699_ argument (7f) is much larger than its second
	 * (0.5f); SEALING, RASENSHURIKEN and SAND_LEVITATION follow the same shape.
	 */
	public static final RegistryObject<EntityType<EntityBigbang>> BIGBANG = REGISTRY.register("bigbang", () -> EntityType.Builder.<EntityBigbang>m_20704_(EntityBigbang::new, MobCategory.MISC).m_20699_(7f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("bigbang"));
	
	/**
	 * The path tenseigangun differs from the field name TENSEIGAN_ORBS. Code or data that refers
	 * to this type by ID must use tenseigangun.
	 */
	public static final RegistryObject<EntityType<EntityTenseiganOrbs>> TENSEIGAN_ORBS = REGISTRY.register("tenseigangun", () -> EntityType.Builder.<EntityTenseiganOrbs>m_20704_(EntityTenseiganOrbs::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("tenseigangun"));

	/**
	 * The silver and gold variants are not symmetric: silver passes 2f, 2f and 64 here, while gold
	 * below passes 0.1f, 0.1f and 128. Editing one does not update the other.
	 */
	public static final RegistryObject<EntityType<EntityTenseiBakuSilver>> TENSEI_BAKU_SILVER = REGISTRY.register("tensei_baku_silver", () -> EntityType.Builder.<EntityTenseiBakuSilver>m_20704_(EntityTenseiBakuSilver::new, MobCategory.MISC).m_20699_(2f, 2f).m_20702_(64).m_20717_(3).m_20712_("tensei_baku_silver"));

	/**
	 * Passes 128 to m_20702_, twice the 64 used by TENSEI_BAKU_SILVER, with the same 3 for
	 * m_20717_.
	 */
	public static final RegistryObject<EntityType<EntityTenseiBakuGold>> TENSEI_BAKU_GOLD = REGISTRY.register("tensei_baku_gold", () -> EntityType.Builder.<EntityTenseiBakuGold>m_20704_(EntityTenseiBakuGold::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(128).m_20717_(3).m_20712_("tensei_baku_gold"));
	
	/**
	 * The first entry in the file that adds m_20719_() to the chain. That call is optional and
	 * appears only on a subset of entries, so adding or removing it changes the built type for
	 * this path alone.
	 */
	public static final RegistryObject<EntityType<EntityBigFireball>> KATON_FIREBALL = REGISTRY.register("katonfireball", () -> EntityType.Builder.<EntityBigFireball>m_20704_(EntityBigFireball::new, MobCategory.MISC).m_20699_(0.8f, 0.8f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("katonfireball"));
	
	/**
	 * Same builder arguments as the kunai projectiles plus m_20719_(). The path nydophoenixflower
	 * is the field name lower-cased without underscores.
	 */
	public static final RegistryObject<EntityType<EntityNydoPhoenixFlower>> NYDO_PHOENIX_FLOWER = REGISTRY.register("nydophoenixflower", () -> EntityType.Builder.<EntityNydoPhoenixFlower>m_20704_(EntityNydoPhoenixFlower::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("nydophoenixflower"));
	
	/**
	 * Pairs with FIREPARTICLE below: the outer EntityFirestream class is built here, and its
	 * nested FlameParticle class is built as a separate type. Both include m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityFirestream>> FIRESTREAM = REGISTRY.register("firestream", () -> EntityType.Builder.<EntityFirestream>m_20704_(EntityFirestream::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("firestream"));
	
	/**
	 * A second registered type from inside EntityFirestream. The nested class needs its own
	 * EntityType and path even though it lives in the same outer class, and it uses 0.25f where
	 * the outer entry uses 0.01f.
	 */
	public static final RegistryObject<EntityType<EntityFirestream.FlameParticle>> FIREPARTICLE = REGISTRY.register("fireparticle", () -> EntityType.Builder.<EntityFirestream.FlameParticle>m_20704_(EntityFirestream.FlameParticle::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("fireparticle"));

	/**
	 * Shares the 0.01f, 64, 3 and m_20719_() settings with FIRESTREAM, under the path
	 * hiding_in_ash.
	 */
	public static final RegistryObject<EntityType<EntityHidingInAsh>> HIDING_IN_ASH = REGISTRY.register("hiding_in_ash", () -> EntityType.Builder.<EntityHidingInAsh>m_20704_(EntityHidingInAsh::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("hiding_in_ash"));

	/**
	 * Nested in ItemDoton, which also supplies EARTH_WALL below. The path entityhidinginrock
	 * follows neither the field name nor the snake_case of HIDING_IN_ASH, and it passes 1 to
	 * m_20717_ with no m_20719_().
	 */
	public static final RegistryObject<EntityType<ItemDoton.EntityHidingInRock>> HIDING_IN_ROCK = REGISTRY.register("entityhidinginrock", () -> EntityType.Builder.<ItemDoton.EntityHidingInRock>m_20704_(ItemDoton.EntityHidingInRock::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("entityhidinginrock"));
	
	/**
	 * Passes 96 to m_20702_ rather than the common 64, alongside 0.1f values and 3 for m_20717_.
	 */
	public static final RegistryObject<EntityType<EntityLightningArc>> LIGHTNING_ARC = REGISTRY.register("lightning_arc", () -> EntityType.Builder.<EntityLightningArc>m_20704_(EntityLightningArc::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(96).m_20717_(3).m_20712_("lightning_arc"));
	
	/**
	 * The path specialeffectentity adds a suffix the field lacks. With 128 for m_20702_ and 1 for
	 * m_20717_, its settings are closer to the larger entries than to the other effect-like types.
	 */
	public static final RegistryObject<EntityType<EntitySpecialEffect.EC>> SPECIAL_EFFECT = REGISTRY.register("specialeffectentity", () -> EntityType.Builder.<EntitySpecialEffect.EC>m_20704_(EntitySpecialEffect.EC::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(128).m_20717_(1).m_20712_("specialeffectentity"));

	/**
	 * 13f against 0.01f is the widest gap between the two m_20699_ arguments in this class. It
	 * also passes 96 and 3.
	 */
	public static final RegistryObject<EntityType<EntitySealing.EC>> SEALING = REGISTRY.register("sealing", () -> EntityType.Builder.<EntitySealing.EC>m_20704_(EntitySealing.EC::new, MobCategory.MISC).m_20699_(13f, 0.01f).m_20702_(96).m_20717_(3).m_20712_("sealing"));

	/**
	 * A separate top-level EntitySealingChains.EC, not a nested class of EntitySealing, so the two
	 * register independently. It passes 1 to m_20717_ where SEALING passes 3.
	 */
	public static final RegistryObject<EntityType<EntitySealingChains.EC>> SEALING_CHAINS = REGISTRY.register("sealing_chains", () -> EntityType.Builder.<EntitySealingChains.EC>m_20704_(EntitySealingChains.EC::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(96).m_20717_(1).m_20712_("sealing_chains"));

	/**
	 * Passes 1f, 1f to m_20699_ and 1 to m_20717_. The path lifted_block matches the field name in
	 * snake case.
	 */
	public static final RegistryObject<EntityType<EntityLiftedBlock>> LIFTED_BLOCK = REGISTRY.register("lifted_block", () -> EntityType.Builder.<EntityLiftedBlock>m_20704_(EntityLiftedBlock::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(1).m_20712_("lifted_block"));
	
	/**
	 * Builds a nested class named Base. EntitySweep also nests a Base (see SWEEP), so the outer
	 * class name must stay attached to the constructor reference.
	 */
	public static final RegistryObject<EntityType<EntityEarthBlocks.Base>> EARTH_BLOCKS = REGISTRY.register("earth_blocks", () -> EntityType.Builder.<EntityEarthBlocks.Base>m_20704_(EntityEarthBlocks.Base::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(3).m_20712_("earth_blocks"));

	/**
	 * Builds EntityTruthSeekerBall.EntityCustom. EntityCustom is the nested class name used by
	 * many outer classes in this file, so the qualifier alone picks which one is built.
	 */
	public static final RegistryObject<EntityType<EntityTruthSeekerBall.EntityCustom>> TRUTH_SEEKER_BALL = REGISTRY.register("truthseekerball", () -> EntityType.Builder.<EntityTruthSeekerBall.EntityCustom>m_20704_(EntityTruthSeekerBall.EntityCustom::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(96).m_20717_(3).m_20719_().m_20712_("truthseekerball"));

	/**
	 * A Java identifier cannot begin with a digit, which is why the field name spells out the
	 * number while the path entity80gods keeps it. Lookups by ID use the path.
	 */
	public static final RegistryObject<EntityType<ItemKekkeiMora.Entity80Gods>> EIGHTY_GODS = REGISTRY.register("entity80gods", () -> EntityType.Builder.<ItemKekkeiMora.Entity80Gods>m_20704_(ItemKekkeiMora.Entity80Gods::new, MobCategory.MISC).m_20699_(0.5f, 0.25f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("entity80gods"));

	/**
	 * Another EntityArrowCustom, this time from ItemAshBones, with the same 0.5f, 64 and 1 as the
	 * plain kunai.
	 */
	public static final RegistryObject<EntityType<ItemAshBones.EntityArrowCustom>> ASH_BONES_PROJECTILE = REGISTRY.register("entitybulletashbones", () -> EntityType.Builder.<ItemAshBones.EntityArrowCustom>m_20704_(ItemAshBones.EntityArrowCustom::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletashbones"));

	/**
	 * INTON_RAIHA and RANTON_KOGA below pass identical arguments (0.01f, 64, 3, m_20719_()); only
	 * the class and the path differ.
	 */
	public static final RegistryObject<EntityType<EntityIntonRaiha.EC>> INTON_RAIHA = REGISTRY.register("inton_raiha", () -> EntityType.Builder.<EntityIntonRaiha.EC>m_20704_(EntityIntonRaiha.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("inton_raiha"));

	/**
	 * Mirrors INTON_RAIHA argument for argument, under its own path ranton_koga.
	 */
	public static final RegistryObject<EntityType<EntityRantonKoga.EC>> RANTON_KOGA = REGISTRY.register("ranton_koga", () -> EntityType.Builder.<EntityRantonKoga.EC>m_20704_(EntityRantonKoga.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("ranton_koga"));

	/**
	 * The first of two types built from EntityChibakuTenseiBall. The ball passes 0.25f to m_20699_
	 * and the Satellite below passes 1f; both pass 64 and 3 and include m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityChibakuTenseiBall.EntityCustom>> CHIBAKU_TENSEI_BALL = REGISTRY.register("chibaku_tensei_ball", () -> EntityType.Builder.<EntityChibakuTenseiBall.EntityCustom>m_20704_(EntityChibakuTenseiBall.EntityCustom::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("chibaku_tensei_ball"));

	/**
	 * The nested Satellite class is registered separately from the ball, so spawning it needs
	 * CHIBAKU_SATELLITE, not CHIBAKU_TENSEI_BALL.
	 */
	public static final RegistryObject<EntityType<EntityChibakuTenseiBall.Satellite>> CHIBAKU_SATELLITE = REGISTRY.register("chibaku_satellite", () -> EntityType.Builder.<EntityChibakuTenseiBall.Satellite>m_20704_(EntityChibakuTenseiBall.Satellite::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("chibaku_satellite"));

	/**
	 * The path pretashield drops the underscore the field name has. It passes 3.2f for both
	 * m_20699_ arguments, 1 to m_20717_, and includes m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityPretaShield.EntityCustom>> PRETA_SHIELD = REGISTRY.register("pretashield", () -> EntityType.Builder.<EntityPretaShield.EntityCustom>m_20704_(EntityPretaShield.EntityCustom::new, MobCategory.MISC).m_20699_(3.2f, 3.2f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("pretashield"));

	/**
	 * The first entry that uses MobCategory.CREATURE instead of MISC. The category decides which
	 * vanilla natural-spawn cap an entity of this type counts against; MISC entries are not
	 * counted by natural spawning at all.
	 */
	public static final RegistryObject<EntityType<EntityKingOfHell.EntityCustom>> KING_OF_HELL = REGISTRY.register("kingofhellentity", () -> EntityType.Builder.<EntityKingOfHell.EntityCustom>m_20704_(EntityKingOfHell.EntityCustom::new, MobCategory.CREATURE).m_20699_(5f, 4.8f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("kingofhellentity"));

	/**
	 * The first MobCategory.MONSTER entry. Moving a type between MONSTER and CREATURE moves it
	 * into another spawn cap, without touching its class.
	 */
	public static final RegistryObject<EntityType<EntityGiantDog2h.EntityCustom>> GIANT_DOG_2H = REGISTRY.register("giant_dog_2h", () -> EntityType.Builder.<EntityGiantDog2h.EntityCustom>m_20704_(EntityGiantDog2h.EntityCustom::new, MobCategory.MONSTER).m_20699_(4.8f, 6.8f).m_20702_(64).m_20717_(3).m_20712_("giant_dog_2h"));

	/**
	 * MONSTER like the giant dog, with the same 64 and 3. Its m_20699_ arguments are 8.4f and
	 * 6.6f.
	 */
	public static final RegistryObject<EntityType<EntityGiantChameleon.EntityCustom>> GIANT_CHAMELEON = REGISTRY.register("giant_chameleon", () -> EntityType.Builder.<EntityGiantChameleon.EntityCustom>m_20704_(EntityGiantChameleon.EntityCustom::new, MobCategory.MONSTER).m_20699_(8.4f, 6.6f).m_20702_(64).m_20717_(3).m_20712_("giant_chameleon"));

	/**
	 * The only entry in this class that passes 80 to m_20702_; every other entry uses 64, 96, 128,
	 * 160 or 192.
	 */
	public static final RegistryObject<EntityType<EntityGiantBird.EntityCustom>> GIANT_BIRD = REGISTRY.register("giant_bird", () -> EntityType.Builder.<EntityGiantBird.EntityCustom>m_20704_(EntityGiantBird.EntityCustom::new, MobCategory.MONSTER).m_20699_(7.2f, 4.4f).m_20702_(80).m_20717_(3).m_20712_("giant_bird"));
	
	/**
	 * Starts a group of six pain_* entries. All of them use MONSTER, 64 and 3 and differ only in
	 * class, path and m_20699_ arguments, so a shared change has to be repeated on each line.
	 */
	public static final RegistryObject<EntityType<EntityPainDeva.EntityCustom>> PAIN_DEVA = REGISTRY.register("pain_deva", () -> EntityType.Builder.<EntityPainDeva.EntityCustom>m_20704_(EntityPainDeva.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("pain_deva"));

	/**
	 * Asura and Preta both pass 0.6125f and 2f to m_20699_; the other four pain entries each use
	 * their own pair.
	 */
	public static final RegistryObject<EntityType<EntityPainAsura.EntityCustom>> PAIN_ASURA = REGISTRY.register("pain_asura", () -> EntityType.Builder.<EntityPainAsura.EntityCustom>m_20704_(EntityPainAsura.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6125f, 2f).m_20702_(64).m_20717_(3).m_20712_("pain_asura"));

	/**
	 * Passes 0.525f and 1.75f, a pair also used by several named characters below (CHOJURO, HAKU,
	 * SASORI, KONAN, TENTEN).
	 */
	public static final RegistryObject<EntityType<EntityPainAnimal.EntityCustom>> PAIN_ANIMAL = REGISTRY.register("pain_animal", () -> EntityType.Builder.<EntityPainAnimal.EntityCustom>m_20704_(EntityPainAnimal.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("pain_animal"));

	/**
	 * Same m_20699_ pair as PAIN_ASURA, under the path pain_preta.
	 */
	public static final RegistryObject<EntityType<EntityPainPreta.EntityCustom>> PAIN_PRETA = REGISTRY.register("pain_preta", () -> EntityType.Builder.<EntityPainPreta.EntityCustom>m_20704_(EntityPainPreta.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6125f, 2f).m_20702_(64).m_20717_(3).m_20712_("pain_preta"));

	/**
	 * 0.6f with 2f, the same pair as the Kazekage and Hundred puppets and Karasu further down.
	 */
	public static final RegistryObject<EntityType<EntityPainNaraka.EntityCustom>> PAIN_NARAKA = REGISTRY.register("pain_naraka", () -> EntityType.Builder.<EntityPainNaraka.EntityCustom>m_20704_(EntityPainNaraka.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 2f).m_20702_(64).m_20717_(3).m_20712_("pain_naraka"));

	/**
	 * Ends the pain group with 0.6f and 2.125f. Like the other five, it is registered
	 * independently, and nothing here ties the six together.
	 */
	public static final RegistryObject<EntityType<EntityPainHuman.EntityCustom>> PAIN_HUMAN = REGISTRY.register("pain_human", () -> EntityType.Builder.<EntityPainHuman.EntityCustom>m_20704_(EntityPainHuman.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 2.125f).m_20702_(64).m_20717_(3).m_20712_("pain_human"));

	/**
	 * MONSTER with 1.5f and 2.4375f. The path mech_walker matches the field name in snake case.
	 */
	public static final RegistryObject<EntityType<EntityMechWalker.EntityCustom>> MECH_WALKER = REGISTRY.register("mech_walker", () -> EntityType.Builder.<EntityMechWalker.EntityCustom>m_20704_(EntityMechWalker.EntityCustom::new, MobCategory.MONSTER).m_20699_(1.5f, 2.4375f).m_20702_(64).m_20717_(3).m_20712_("mech_walker"));
	
	/**
	 * From here on many character entries repeat MONSTER, 64 and 3; only the m_20699_ pair varies,
	 * 0.525f/1.8f here.
	 */
	public static final RegistryObject<EntityType<EntityNagato.EntityCustom>> NAGATO = REGISTRY.register("nagato", () -> EntityType.Builder.<EntityNagato.EntityCustom>m_20704_(EntityNagato.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("nagato"));

	/**
	 * Uses 0.6f and 1.8f, the most common m_20699_ pair in this class.
	 */
	public static final RegistryObject<EntityType<EntityObito.EntityCustom>> OBITO = REGISTRY.register("obito", () -> EntityType.Builder.<EntityObito.EntityCustom>m_20704_(EntityObito.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("obito"));
	
	/**
	 * 0.525f and 1.75f under MONSTER, like PAIN_ANIMAL.
	 */
	public static final RegistryObject<EntityType<EntityChojuro.EntityCustom>> CHOJURO = REGISTRY.register("chojuro", () -> EntityType.Builder.<EntityChojuro.EntityCustom>m_20704_(EntityChojuro.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("chojuro"));

	/**
	 * Same builder arguments as OBITO under its own path.
	 */
	public static final RegistryObject<EntityType<EntityGuren.EntityCustom>> GUREN = REGISTRY.register("guren", () -> EntityType.Builder.<EntityGuren.EntityCustom>m_20704_(EntityGuren.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("guren"));

	/**
	 * Same builder arguments as OBITO and GUREN.
	 */
	public static final RegistryObject<EntityType<EntityHidan.EntityCustom>> HIDAN = REGISTRY.register("hidan", () -> EntityType.Builder.<EntityHidan.EntityCustom>m_20704_(EntityHidan.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("hidan"));

	/**
	 * Same builder arguments as OBITO, GUREN and HIDAN.
	 */
	public static final RegistryObject<EntityType<EntityDarui.EntityCustom>> DARUI = REGISTRY.register("darui", () -> EntityType.Builder.<EntityDarui.EntityCustom>m_20704_(EntityDarui.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("darui"));

	/**
	 * MONSTER with 0.6f, 1.8f, 64, 3. The path is ninja_konoha.
	 */
	public static final RegistryObject<EntityType<EntityNinjaKonoha.EntityCustom>> NINJA_KONOHA = REGISTRY.register("ninja_konoha", () -> EntityType.Builder.<EntityNinjaKonoha.EntityCustom>m_20704_(EntityNinjaKonoha.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("ninja_konoha"));

	/**
	 * Same sizes as the ninja entries but MobCategory.CREATURE instead of MONSTER, so it counts
	 * against a different spawn cap.
	 */
	public static final RegistryObject<EntityType<EntityJutsuMaster.EntityCustom>> JUTSU_MASTER = REGISTRY.register("jutsu_master", () -> EntityType.Builder.<EntityJutsuMaster.EntityCustom>m_20704_(EntityJutsuMaster.EntityCustom::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("jutsu_master"));
	
	/**
	 * Begins six entries built from nested classes of EntityElementalMaster. All six share
	 * CREATURE, 0.6f, 1.8f, 64 and 3 and differ only in the nested class and the path.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.KatonMaster>> KATON_MASTER = REGISTRY.register("katon_master", () -> EntityType.Builder.<EntityElementalMaster.KatonMaster>m_20704_(EntityElementalMaster.KatonMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("katon_master"));

	/**
	 * Second elemental-master type; nothing but the nested class and the path separates it from
	 * KATON_MASTER.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.SuitonMaster>> SUITON_MASTER = REGISTRY.register("suiton_master", () -> EntityType.Builder.<EntityElementalMaster.SuitonMaster>m_20704_(EntityElementalMaster.SuitonMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("suiton_master"));

	/**
	 * Third of the six identical elemental-master lines.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.DotonMaster>> DOTON_MASTER = REGISTRY.register("doton_master", () -> EntityType.Builder.<EntityElementalMaster.DotonMaster>m_20704_(EntityElementalMaster.DotonMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("doton_master"));

	/**
	 * Fourth of the six; the path raiton_master is the field name in lower case.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.RaitonMaster>> RAITON_MASTER = REGISTRY.register("raiton_master", () -> EntityType.Builder.<EntityElementalMaster.RaitonMaster>m_20704_(EntityElementalMaster.RaitonMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("raiton_master"));

	/**
	 * Fifth elemental-master entry, with the same arguments as the others.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.FutonMaster>> FUTON_MASTER = REGISTRY.register("futon_master", () -> EntityType.Builder.<EntityElementalMaster.FutonMaster>m_20704_(EntityElementalMaster.FutonMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("futon_master"));

	/**
	 * Last of the six elemental-master types; adding a seventh needs a new nested class in
	 * EntityElementalMaster and a matching line here.
	 */
	public static final RegistryObject<EntityType<EntityElementalMaster.NinjutsuMaster>> NINJUTSU_MASTER = REGISTRY.register("ninjutsu_master", () -> EntityType.Builder.<EntityElementalMaster.NinjutsuMaster>m_20704_(EntityElementalMaster.NinjutsuMaster::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("ninjutsu_master"));
	
	/**
	 * The path whitezetsu drops the underscore in the field name WHITE_ZETSU; MONSTER with the
	 * common 0.6f, 1.8f pair.
	 */
	public static final RegistryObject<EntityType<EntityWhiteZetsu.EntityCustom>> WHITE_ZETSU = REGISTRY.register("whitezetsu", () -> EntityType.Builder.<EntityWhiteZetsu.EntityCustom>m_20704_(EntityWhiteZetsu.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("whitezetsu"));
	
	/**
	 * Uses MobCategory.AMBIENT, unlike the other named characters, which use MONSTER. It counts
	 * against the ambient spawn cap instead of the monster cap.
	 */
	public static final RegistryObject<EntityType<EntityTenten.EntityCustom>> TENTEN = REGISTRY.register("tenten", () -> EntityType.Builder.<EntityTenten.EntityCustom>m_20704_(EntityTenten.EntityCustom::new, MobCategory.AMBIENT).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("tenten"));

	/**
	 * Begins four merchants built from nested classes of EntityNinjaShopkeeper, each with AMBIENT,
	 * 0.6f, 1.8f, 64 and 3.
	 */
	public static final RegistryObject<EntityType<EntityNinjaShopkeeper.Medical>> MEDICAL_NINJA_MERCHANT = REGISTRY.register("medical_ninja_merchant", () -> EntityType.Builder.<EntityNinjaShopkeeper.Medical>m_20704_(EntityNinjaShopkeeper.Medical::new, MobCategory.AMBIENT).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("medical_ninja_merchant"));

	/**
	 * Second shopkeeper type; only the nested class and the path differ from
	 * MEDICAL_NINJA_MERCHANT.
	 */
	public static final RegistryObject<EntityType<EntityNinjaShopkeeper.Clothes>> CLOTHES_NINJA_MERCHANT = REGISTRY.register("clothes_ninja_merchant", () -> EntityType.Builder.<EntityNinjaShopkeeper.Clothes>m_20704_(EntityNinjaShopkeeper.Clothes::new, MobCategory.AMBIENT).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("clothes_ninja_merchant"));

	/**
	 * The field says SCROLL while the nested class is named Scrolls; the path
	 * scroll_ninja_merchant follows the field.
	 */
	public static final RegistryObject<EntityType<EntityNinjaShopkeeper.Scrolls>> SCROLL_NINJA_MERCHANT = REGISTRY.register("scroll_ninja_merchant", () -> EntityType.Builder.<EntityNinjaShopkeeper.Scrolls>m_20704_(EntityNinjaShopkeeper.Scrolls::new, MobCategory.AMBIENT).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("scroll_ninja_merchant"));

	/**
	 * Last of the four merchant entries, sharing their settings exactly.
	 */
	public static final RegistryObject<EntityType<EntityNinjaShopkeeper.Rare>> RARE_NINJA_MERCHANT = REGISTRY.register("rare_ninja_merchant", () -> EntityType.Builder.<EntityNinjaShopkeeper.Rare>m_20704_(EntityNinjaShopkeeper.Rare::new, MobCategory.AMBIENT).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("rare_ninja_merchant"));

	/**
	 * MONSTER with 0.6f, 1.8f, 64, 3, the same line shape as GAARA, DEIDARA and ITACHI.
	 */
	public static final RegistryObject<EntityType<EntityKakashi.EntityCustom>> KAKASHI = REGISTRY.register("kakashi", () -> EntityType.Builder.<EntityKakashi.EntityCustom>m_20704_(EntityKakashi.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("kakashi"));

	/**
	 * Same arguments as KAKASHI under the path gaara.
	 */
	public static final RegistryObject<EntityType<EntityGaara.EntityCustom>> GAARA = REGISTRY.register("gaara", () -> EntityType.Builder.<EntityGaara.EntityCustom>m_20704_(EntityGaara.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("gaara"));

	/**
	 * 0.525f and 1.75f under MONSTER, matching SASORI and KONAN.
	 */
	public static final RegistryObject<EntityType<EntityHaku.EntityCustom>> HAKU = REGISTRY.register("haku", () -> EntityType.Builder.<EntityHaku.EntityCustom>m_20704_(EntityHaku.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("haku"));

	/**
	 * The second m_20699_ argument 1.9375f is unique to this entry.
	 */
	public static final RegistryObject<EntityType<EntityZabuzaMomochi.EntityCustom>> ZABUZA_MOMOCHI = REGISTRY.register("zabuza_momochi", () -> EntityType.Builder.<EntityZabuzaMomochi.EntityCustom>m_20704_(EntityZabuzaMomochi.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.9375f).m_20702_(64).m_20717_(3).m_20712_("zabuza_momochi"));

	/**
	 * The int literal 2 in m_20699_ widens to the float 2.0f, so it builds the same value as
	 * writing 2f.
	 */
	public static final RegistryObject<EntityType<EntityKisameHoshigaki.EntityCustom>> KISAME_HOSHIGAKI = REGISTRY.register("kisame_hoshigaki", () -> EntityType.Builder.<EntityKisameHoshigaki.EntityCustom>m_20704_(EntityKisameHoshigaki.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 2).m_20702_(64).m_20717_(3).m_20712_("kisame_hoshigaki"));

	/**
	 * EntitySasori supplies two registered types, this one and SASORI_CORE below, each needing its
	 * own path.
	 */
	public static final RegistryObject<EntityType<EntitySasori.EntityCustom>> SASORI = REGISTRY.register("sasori", () -> EntityType.Builder.<EntitySasori.EntityCustom>m_20704_(EntitySasori.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("sasori"));

	/**
	 * MONSTER with 0.6f, 1.8f, 64, 3.
	 */
	public static final RegistryObject<EntityType<EntityDeidara.EntityCustom>> DEIDARA = REGISTRY.register("deidara", () -> EntityType.Builder.<EntityDeidara.EntityCustom>m_20704_(EntityDeidara.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("deidara"));

	/**
	 * EntityKonan also supplies KONAN_REPLACEMENT_CLONE below; the two share the 0.525f, 1.75f
	 * pair but not the category.
	 */
	public static final RegistryObject<EntityType<EntityKonan.EntityCustom>> KONAN = REGISTRY.register("konan", () -> EntityType.Builder.<EntityKonan.EntityCustom>m_20704_(EntityKonan.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("konan"));
	
	/**
	 * Same m_20699_ arguments as KONAN but MobCategory.MISC, so natural spawning ignores this
	 * type. ItemNinjutsu also nests a class called EntityReplacementClone, so the outer qualifier
	 * here matters.
	 */
	public static final RegistryObject<EntityType<EntityKonan.EntityReplacementClone>> KONAN_REPLACEMENT_CLONE = REGISTRY.register("konan_replacement_clone", () -> EntityType.Builder.<EntityKonan.EntityReplacementClone>m_20704_(EntityKonan.EntityReplacementClone::new, MobCategory.MISC).m_20699_(0.525f, 1.75f).m_20702_(64).m_20717_(3).m_20712_("konan_replacement_clone"));

	/**
	 * The nested core from EntitySasori is MISC with 0.25f and 0.15f and its own path sasori_core.
	 */
	public static final RegistryObject<EntityType<EntitySasori.EntityCore>> SASORI_CORE = REGISTRY.register("sasori_core", () -> EntityType.Builder.<EntitySasori.EntityCore>m_20704_(EntitySasori.EntityCore::new, MobCategory.MISC).m_20699_(0.25f, 0.15f).m_20702_(64).m_20717_(3).m_20712_("sasori_core"));
	
	/**
	 * The Hiruko puppet is CREATURE while Sasori is MONSTER. Its m_20699_ arguments are 1.4f and
	 * 1.7f.
	 */
	public static final RegistryObject<EntityType<EntityPuppetHiruko.EntityCustom>> PUPPET_HIRUKO = REGISTRY.register("puppet_hiruko", () -> EntityType.Builder.<EntityPuppetHiruko.EntityCustom>m_20704_(EntityPuppetHiruko.EntityCustom::new, MobCategory.CREATURE).m_20699_(1.4f, 1.7f).m_20702_(64).m_20717_(3).m_20712_("puppet_hiruko"));

	/**
	 * The path puppet_3rd_kazekage begins the word with a digit, which a path allows but a Java
	 * identifier does not, hence the field's PUPPET_3RD spelling only after the underscore.
	 */
	public static final RegistryObject<EntityType<EntityPuppet3rdKazekage.EntityCustom>> PUPPET_3RD_KAZEKAGE = REGISTRY.register("puppet_3rd_kazekage", () -> EntityType.Builder.<EntityPuppet3rdKazekage.EntityCustom>m_20704_(EntityPuppet3rdKazekage.EntityCustom::new, MobCategory.CREATURE).m_20699_(0.6f, 2f).m_20702_(64).m_20717_(3).m_20712_("puppet_3rd_kazekage"));

	/**
	 * EntityPuppetHundred supplies this CREATURE type and the MISC scroll below.
	 */
	public static final RegistryObject<EntityType<EntityPuppetHundred.EntityCustom>> PUPPET_HUNDRED = REGISTRY.register("puppet_hundred", () -> EntityType.Builder.<EntityPuppetHundred.EntityCustom>m_20704_(EntityPuppetHundred.EntityCustom::new, MobCategory.CREATURE).m_20699_(0.6f, 2f).m_20702_(64).m_20717_(3).m_20712_("puppet_hundred"));

	/**
	 * Passes 1f and 0.2f, the same pair used by the three scroll entries built from item classes.
	 */
	public static final RegistryObject<EntityType<EntityPuppetHundred.EntityScroll>> PUPPET_HUNDRED_SCROLL = REGISTRY.register("puppet_hundred_scroll", () -> EntityType.Builder.<EntityPuppetHundred.EntityScroll>m_20704_(EntityPuppetHundred.EntityScroll::new, MobCategory.MISC).m_20699_(1f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("puppet_hundred_scroll"));
	
	/**
	 * The ItemSenbon arrow passes 0.2f, smaller than the 0.5f of the ItemSenbonArm arrow below,
	 * though both are named EntityArrowCustom.
	 */
	public static final RegistryObject<EntityType<ItemSenbon.EntityArrowCustom>> SENBON_PROJECTILE = REGISTRY.register("entitybulletsenbon", () -> EntityType.Builder.<ItemSenbon.EntityArrowCustom>m_20704_(ItemSenbon.EntityArrowCustom::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(1).m_20712_("entitybulletsenbon"));

	/**
	 * Same simple class name as SENBON_PROJECTILE but nested in ItemSenbonArm, so it is a distinct
	 * class and a distinct type.
	 */
	public static final RegistryObject<EntityType<ItemSenbonArm.EntityArrowCustom>> SENBON_ARM_PROJECTILE = REGISTRY.register("entitybulletsenbon_arm", () -> EntityType.Builder.<ItemSenbonArm.EntityArrowCustom>m_20704_(ItemSenbonArm.EntityArrowCustom::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("entitybulletsenbon_arm"));

	/**
	 * The scroll from ItemScrollHiruko uses 1f, 0.2f and 1. Its path has the entitybullet prefix,
	 * while the puppet it sits beside does not.
	 */
	public static final RegistryObject<EntityType<ItemScrollHiruko.EntityScroll>> SCROLL_HIRUKO_PROJECTILE = REGISTRY.register("entitybulletscroll_hiruko", () -> EntityType.Builder.<ItemScrollHiruko.EntityScroll>m_20704_(ItemScrollHiruko.EntityScroll::new, MobCategory.MISC).m_20699_(1f, 0.2f).m_20702_(64).m_20717_(1).m_20712_("entitybulletscroll_hiruko"));

	/**
	 * The item-class scroll for the third Kazekage, with the same settings as
	 * SCROLL_HIRUKO_PROJECTILE.
	 */
	public static final RegistryObject<EntityType<ItemScroll3rdKazekage.EntityScroll>> SCROLL_3RD_KAZEKAGE_PROJECTILE = REGISTRY.register("entitybulletscroll_3rd_kazekage", () -> EntityType.Builder.<ItemScroll3rdKazekage.EntityScroll>m_20704_(ItemScroll3rdKazekage.EntityScroll::new, MobCategory.MISC).m_20699_(1f, 0.2f).m_20702_(64).m_20717_(1).m_20712_("entitybulletscroll_3rd_kazekage"));

	/**
	 * MONSTER with 64 and 3; ITACHI_MOB_APPEARANCE below shares the class's outer name but is a
	 * separate nested type.
	 */
	public static final RegistryObject<EntityType<EntityItachi.EntityCustom>> ITACHI = REGISTRY.register("itachi", () -> EntityType.Builder.<EntityItachi.EntityCustom>m_20704_(EntityItachi.EntityCustom::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("itachi"));
	/**
	 * Also MONSTER and the same size as ITACHI, but passes 1 to m_20717_ instead of 3. Natural
	 * spawning counts it against the monster cap like any other MONSTER type.
	 */
	public static final RegistryObject<EntityType<EntityItachi.Entity4MobAppearance>> ITACHI_MOB_APPEARANCE = REGISTRY.register("itachi_mob_appearance", () -> EntityType.Builder.<EntityItachi.Entity4MobAppearance>m_20704_(EntityItachi.Entity4MobAppearance::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(1).m_20712_("itachi_mob_appearance"));
	/**
	 * AMBIENT with 0.5f and 0.9f; unrelated in code to SHARINGAN_CROW further down, which is
	 * CREATURE and its own class.
	 */
	public static final RegistryObject<EntityType<EntityCrow.EntityCustom>> CROW = REGISTRY.register("crow", () -> EntityType.Builder.<EntityCrow.EntityCustom>m_20704_(EntityCrow.EntityCustom::new, MobCategory.AMBIENT).m_20699_(0.5f, 0.9f).m_20702_(64).m_20717_(3).m_20712_("crow"));

	/**
	 * EntityChidori supplies two MISC types, the EC here and Spear below, both with 0.1f, 64 and
	 * 3.
	 */
	public static final RegistryObject<EntityType<EntityChidori.EC>> CHIDORI = REGISTRY.register("chidori", () -> EntityType.Builder.<EntityChidori.EC>m_20704_(EntityChidori.EC::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(3).m_20712_("chidori"));
	/**
	 * Uses 0.1F with an upper-case suffix, which is the same float literal as 0.1f.
	 */
	public static final RegistryObject<EntityType<EntityChidori.Spear>> CHIDORI_SPEAR = REGISTRY.register("chidori_spear", () -> EntityType.Builder.<EntityChidori.Spear>m_20704_(EntityChidori.Spear::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(64).m_20717_(3).m_20712_("chidori_spear"));
	/**
	 * A top-level class with 0.01f, 64 and 1. The path raitonchakramode joins the words that the
	 * field separates.
	 */
	public static final RegistryObject<EntityType<EntityRaitonChakraMode>> RAITON_CHAKRA_MODE = REGISTRY.register("raitonchakramode", () -> EntityType.Builder.<EntityRaitonChakraMode>m_20704_(EntityRaitonChakraMode::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("raitonchakramode"));

	/**
	 * CREATURE with m_20719_(); the lightning-shaped entries in this stretch differ in category,
	 * so they count against different caps.
	 */
	public static final RegistryObject<EntityType<EntityLightningBeast.EC>> LIGHTNING_BEAST = REGISTRY.register("lightning_beast", () -> EntityType.Builder.<EntityLightningBeast.EC>m_20704_(EntityLightningBeast.EC::new, MobCategory.CREATURE).m_20699_(1.2f, 1.7f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("lightning_beast"));

	/**
	 * The only entry in this class that passes 2 to m_20717_, and the only one that calls
	 * m_20698_(). Copying it as a template carries both over.
	 */
	public static final RegistryObject<EntityType<EntityRaitonWolf.EC>> RAITON_WOLF = REGISTRY.register("raiton_wolf", () -> EntityType.Builder.<EntityRaitonWolf.EC>m_20704_(EntityRaitonWolf.EC::new, MobCategory.MISC).m_20699_(1.2f, 1.15f).m_20702_(96).m_20717_(2).m_20719_().m_20698_().m_20712_("raiton_wolf"));

	/**
	 * MISC, 0.01f, 64, 3 and m_20719_(), under the path false_darkness.
	 */
	public static final RegistryObject<EntityType<EntityFalseDarkness.EC>> FALSE_DARKNESS = REGISTRY.register("false_darkness", () -> EntityType.Builder.<EntityFalseDarkness.EC>m_20704_(EntityFalseDarkness.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("false_darkness"));

	/**
	 * Passes 128 to m_20702_ with 1f sizes and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityKirin.EC>> KIRIN = REGISTRY.register("kirin", () -> EntityType.Builder.<EntityKirin.EC>m_20704_(EntityKirin.EC::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(128).m_20717_(3).m_20719_().m_20712_("kirin"));

	/**
	 * Nearly the same as LIGHTNING_BEAST (CREATURE, 64, 3, m_20719_()); only the second m_20699_
	 * argument differs, 1.75f against 1.7f.
	 */
	public static final RegistryObject<EntityType<EntityLightningPanther.EC>> LIGHTNING_PANTHER = REGISTRY.register("lightning_panther", () -> EntityType.Builder.<EntityLightningPanther.EC>m_20704_(EntityLightningPanther.EC::new, MobCategory.CREATURE).m_20699_(1.2f, 1.75f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("lightning_panther"));
	
	/**
	 * 0.6f against 0.1f makes this one of the flat-shaped entries, like WIND_BLADE.
	 */
	public static final RegistryObject<EntityType<EntityLightningRatTremor>> LIGHTNING_RAT_TREMOR = REGISTRY.register("lightning_rat_tremor", () -> EntityType.Builder.<EntityLightningRatTremor>m_20704_(EntityLightningRatTremor::new, MobCategory.MISC).m_20699_(0.6f, 0.1f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("lightning_rat_tremor"));

	/**
	 * The second type nested in ItemDoton. Its path entityearthwall has no underscores, unlike the
	 * field name.
	 */
	public static final RegistryObject<EntityType<ItemDoton.EntityEarthWall>> EARTH_WALL = REGISTRY.register("entityearthwall", () -> EntityType.Builder.<ItemDoton.EntityEarthWall>m_20704_(ItemDoton.EntityEarthWall::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("entityearthwall"));
	
	/**
	 * The top-level class is built here and its nested EntitySpit below; each needs its own path.
	 */
	public static final RegistryObject<EntityType<EntityEarthDragon>> EARTH_DRAGON = REGISTRY.register("earth_dragon", () -> EntityType.Builder.<EntityEarthDragon>m_20704_(EntityEarthDragon::new, MobCategory.MISC).m_20699_(2f, 2f).m_20702_(64).m_20717_(3).m_20712_("earth_dragon"));

	/**
	 * The nested spit from EntityEarthDragon uses the plain projectile settings 0.5f, 64 and 1.
	 */
	public static final RegistryObject<EntityType<EntityEarthDragon.EntitySpit>> EARTH_DRAGON_SPIT = REGISTRY.register("earth_dragon_spit", () -> EntityType.Builder.<EntityEarthDragon.EntitySpit>m_20704_(EntityEarthDragon.EntitySpit::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("earth_dragon_spit"));

	/**
	 * 0.875f and 0.375f with 64 and 3 under earth_sandwich.
	 */
	public static final RegistryObject<EntityType<EntityEarthSandwich.EC>> EARTH_SANDWICH = REGISTRY.register("earth_sandwich", () -> EntityType.Builder.<EntityEarthSandwich.EC>m_20704_(EntityEarthSandwich.EC::new, MobCategory.MISC).m_20699_(0.875f, 0.375f).m_20702_(64).m_20717_(3).m_20712_("earth_sandwich"));

	/**
	 * 0.01f sizes under MISC, matching the mist and prison entries.
	 */
	public static final RegistryObject<EntityType<EntitySwampPit.EC>> SWAMP_PIT = REGISTRY.register("swamp_pit", () -> EntityType.Builder.<EntitySwampPit.EC>m_20704_(EntitySwampPit.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("swamp_pit"));
	
	/**
	 * EARTH_SPEARS, ICE_SPEAR, ICE_SPIKE, CRYSTAL_PRISON and CRYSTAL_THORN_SPIKE all pass 0.5f and
	 * 1.82f, though in separate classes.
	 */
	public static final RegistryObject<EntityType<EntityEarthSpears.EC>> EARTH_SPEARS = REGISTRY.register("earth_spears", () -> EntityType.Builder.<EntityEarthSpears.EC>m_20704_(EntityEarthSpears.EC::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(64).m_20717_(3).m_20712_("earth_spears"));
	
	/**
	 * Same m_20699_ pair as EARTH_SPEARS and the same 3 for m_20717_.
	 */
	public static final RegistryObject<EntityType<EntityIceSpear.EC>> ICE_SPEAR = REGISTRY.register("ice_spear", () -> EntityType.Builder.<EntityIceSpear.EC>m_20704_(EntityIceSpear.EC::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(64).m_20717_(3).m_20712_("ice_spear"));
	
	/**
	 * Same pair as ICE_SPEAR but passes 1 to m_20717_ rather than 3.
	 */
	public static final RegistryObject<EntityType<EntityIceSpike.EC>> ICE_SPIKE = REGISTRY.register("ice_spike", () -> EntityType.Builder.<EntityIceSpike.EC>m_20704_(EntityIceSpike.EC::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(64).m_20717_(1).m_20712_("ice_spike"));
	
	/**
	 * 0.01f sizes and 3 for m_20717_.
	 */
	public static final RegistryObject<EntityType<EntityIcePrison.EC>> ICE_PRISON = REGISTRY.register("ice_prison", () -> EntityType.Builder.<EntityIcePrison.EC>m_20704_(EntityIcePrison.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("ice_prison"));
	
	/**
	 * 9.6f and 6.4f, much larger than the other ice entries.
	 */
	public static final RegistryObject<EntityType<EntityIceDome.EC>> ICE_DOME = REGISTRY.register("ice_dome", () -> EntityType.Builder.<EntityIceDome.EC>m_20704_(EntityIceDome.EC::new, MobCategory.MISC).m_20699_(9.6f, 6.4f).m_20702_(64).m_20717_(3).m_20712_("ice_dome"));
	
	/**
	 * Starts C1 to C4, all CREATURE with nested EC classes. The paths add an underscore (c_1) that
	 * the field names lack.
	 */
	public static final RegistryObject<EntityType<EntityC1.EC>> C1 = REGISTRY.register("c_1", () -> EntityType.Builder.<EntityC1.EC>m_20704_(EntityC1.EC::new, MobCategory.CREATURE).m_20699_(0.4f, 0.8f).m_20702_(64).m_20717_(3).m_20712_("c_1"));
	
	/**
	 * 3f and 1.6f under CREATURE.
	 */
	public static final RegistryObject<EntityType<EntityC2.EC>> C2 = REGISTRY.register("c_2", () -> EntityType.Builder.<EntityC2.EC>m_20704_(EntityC2.EC::new, MobCategory.CREATURE).m_20699_(3f, 1.6f).m_20702_(64).m_20717_(3).m_20712_("c_2"));

	/**
	 * 0.6f and 1.8f, the common humanoid pair, under CREATURE.
	 */
	public static final RegistryObject<EntityType<EntityC3.EC>> C3 = REGISTRY.register("c_3", () -> EntityType.Builder.<EntityC3.EC>m_20704_(EntityC3.EC::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("c_3"));
	
	/**
	 * The largest of the four: 3.6f and 10.8f, with 192 for m_20702_ and 1 for m_20717_, where C1
	 * to C3 pass 64 and 3.
	 */
	public static final RegistryObject<EntityType<EntityC4.EC>> C4 = REGISTRY.register("c_4", () -> EntityType.Builder.<EntityC4.EC>m_20704_(EntityC4.EC::new, MobCategory.CREATURE).m_20699_(3.6f, 10.8f).m_20702_(192).m_20717_(1).m_20712_("c_4"));

	/**
	 * Top-level class with 0.125f sizes, 1 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityJintonBeam>> JINTON_BEAM = REGISTRY.register("jintonbeam", () -> EntityType.Builder.<EntityJintonBeam>m_20704_(EntityJintonBeam::new, MobCategory.MISC).m_20699_(0.125f, 0.125f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("jintonbeam"));

	/**
	 * Same chain as JINTON_BEAM except 0.5f sizes.
	 */
	public static final RegistryObject<EntityType<EntityJintonCube>> JINTON_CUBE = REGISTRY.register("jintoncube", () -> EntityType.Builder.<EntityJintonCube>m_20704_(EntityJintonCube::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("jintoncube"));

	/**
	 * CREATURE with 1f and 2.875f, 3 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityEarthGolem.EC>> EARTH_GOLEM = REGISTRY.register("earth_golem", () -> EntityType.Builder.<EntityEarthGolem.EC>m_20704_(EntityEarthGolem.EC::new, MobCategory.CREATURE).m_20699_(1f, 2.875f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("earth_golem"));

	/**
	 * Wood entries are MISC; WOOD_BURIAL uses 0.5f sizes and 3.
	 */
	public static final RegistryObject<EntityType<EntityWoodBurial.EC>> WOOD_BURIAL = REGISTRY.register("wood_burial", () -> EntityType.Builder.<EntityWoodBurial.EC>m_20704_(EntityWoodBurial.EC::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("wood_burial"));
	
	/**
	 * 0.01f sizes under MISC, like the other prison entries.
	 */
	public static final RegistryObject<EntityType<EntityWoodPrison.EC>> WOOD_PRISON = REGISTRY.register("wood_prison", () -> EntityType.Builder.<EntityWoodPrison.EC>m_20704_(EntityWoodPrison.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("wood_prison"));

	/**
	 * Same chain as WOOD_BURIAL under its own class and path.
	 */
	public static final RegistryObject<EntityType<EntityWoodArm.EC>> WOOD_ARM = REGISTRY.register("wood_arm", () -> EntityType.Builder.<EntityWoodArm.EC>m_20704_(EntityWoodArm.EC::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("wood_arm"));

	/**
	 * 4.8f and 16f with 96 for m_20702_, yet still MISC, so natural spawning ignores it despite
	 * its size.
	 */
	public static final RegistryObject<EntityType<EntityWoodGolem.EC>> WOOD_GOLEM = REGISTRY.register("wood_golem", () -> EntityType.Builder.<EntityWoodGolem.EC>m_20704_(EntityWoodGolem.EC::new, MobCategory.MISC).m_20699_(4.8f, 16f).m_20702_(96).m_20717_(3).m_20712_("wood_golem"));

	/**
	 * The nested Base from EntitySweep, distinct from EntityEarthBlocks.Base despite the shared
	 * simple name.
	 */
	public static final RegistryObject<EntityType<EntitySweep.Base>> SWEEP = REGISTRY.register("sweep", () -> EntityType.Builder.<EntitySweep.Base>m_20704_(EntitySweep.Base::new, MobCategory.MISC).m_20699_(1f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("sweep"));

	/**
	 * EntityFlameSlice supplies this EC and FLAME_SLICE_PARTICLE further down; both include
	 * m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityFlameSlice.EC>> FLAME_SLICE = REGISTRY.register("flame_slice", () -> EntityType.Builder.<EntityFlameSlice.EC>m_20704_(EntityFlameSlice.EC::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("flame_slice"));
	
	/**
	 * Begins four nested types from EntityEightGates, all MISC with 1 for m_20717_ and m_20719_().
	 * The paths use an entity prefix rather than the field names.
	 */
	public static final RegistryObject<EntityType<EntityEightGates.EntitySekizo>> EIGHT_GATES_SEKIZO = REGISTRY.register("entitysekizo", () -> EntityType.Builder.<EntityEightGates.EntitySekizo>m_20704_(EntityEightGates.EntitySekizo::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("entitysekizo"));
	/**
	 * 1f and 0.5f for m_20699_, wider than tall like the sweep entries.
	 */
	public static final RegistryObject<EntityType<EntityEightGates.EntityHirudora>> EIGHT_GATES_HIRUDORA = REGISTRY.register("entityhirudora", () -> EntityType.Builder.<EntityEightGates.EntityHirudora>m_20704_(EntityEightGates.EntityHirudora::new, MobCategory.MISC).m_20699_(1f, 0.5f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("entityhirudora"));
	/**
	 * The only one of the four eight-gates entries that passes 96 to m_20702_; the rest pass 64.
	 */
	public static final RegistryObject<EntityType<EntityEightGates.EntityNGDragon>> EIGHT_GATES_NG_DRAGON = REGISTRY.register("entityngdragon", () -> EntityType.Builder.<EntityEightGates.EntityNGDragon>m_20704_(EntityEightGates.EntityNGDragon::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(96).m_20717_(1).m_20719_().m_20712_("entityngdragon"));
	/**
	 * 0.4f sizes, the last of the four eight-gates types.
	 */
	public static final RegistryObject<EntityType<EntityEightGates.EntityAsakujaku>> EIGHT_GATES_ASAKUJAKU = REGISTRY.register("entityasakujaku", () -> EntityType.Builder.<EntityEightGates.EntityAsakujaku>m_20704_(EntityEightGates.EntityAsakujaku::new, MobCategory.MISC).m_20699_(0.4f, 0.4f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("entityasakujaku"));

	/**
	 * 0.1f, 64 and 1; the path futonchakraflow joins the words that the field separates.
	 */
	public static final RegistryObject<EntityType<EntityFutonChakraFlow>> FUTON_CHAKRA_FLOW = REGISTRY.register("futonchakraflow", () -> EntityType.Builder.<EntityFutonChakraFlow>m_20704_(EntityFutonChakraFlow::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1).m_20712_("futonchakraflow"));
	
	/**
	 * 2.5f against 0.5f with 96 for m_20702_.
	 */
	public static final RegistryObject<EntityType<EntityRasenshuriken.EC>> RASENSHURIKEN = REGISTRY.register("rasenshuriken", () -> EntityType.Builder.<EntityRasenshuriken.EC>m_20704_(EntityRasenshuriken.EC::new, MobCategory.MISC).m_20699_(2.5f, 0.5f).m_20702_(96).m_20717_(3).m_20712_("rasenshuriken"));

	/**
	 * 0.01f sizes, shared with FUTON_GREAT_BREAKTHROUGH below.
	 */
	public static final RegistryObject<EntityType<EntityFutonVacuum.EC>> FUTON_VACUUM = REGISTRY.register("futon_vacuum", () -> EntityType.Builder.<EntityFutonVacuum.EC>m_20704_(EntityFutonVacuum.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("futon_vacuum"));

	/**
	 * EntityFutonGreatBreakthrough supplies this EC and the wind particle below as two separate
	 * types.
	 */
	public static final RegistryObject<EntityType<EntityFutonGreatBreakthrough.EC>> FUTON_GREAT_BREAKTHROUGH = REGISTRY.register("futon_great_breakthrough", () -> EntityType.Builder.<EntityFutonGreatBreakthrough.EC>m_20704_(EntityFutonGreatBreakthrough.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("futon_great_breakthrough"));

	/**
	 * The nested EntityWindParticle gets its own path, futon_great_breakthrough_particle, which
	 * must stay unique in the register.
	 */
	public static final RegistryObject<EntityType<EntityFutonGreatBreakthrough.EntityWindParticle>> FUTON_GREAT_BREAKTHROUGH_PARTICLE = REGISTRY.register("futon_great_breakthrough_particle", () -> EntityType.Builder.<EntityFutonGreatBreakthrough.EntityWindParticle>m_20704_(EntityFutonGreatBreakthrough.EntityWindParticle::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(3).m_20712_("futon_great_breakthrough_particle"));

	/**
	 * 0.6f and 0.1f, the same pair as LIGHTNING_RAT_TREMOR.
	 */
	public static final RegistryObject<EntityType<EntityWindBlade.EC>> WIND_BLADE = REGISTRY.register("wind_blade", () -> EntityType.Builder.<EntityWindBlade.EC>m_20704_(EntityWindBlade.EC::new, MobCategory.MISC).m_20699_(0.6f, 0.1f).m_20702_(64).m_20717_(3).m_20712_("wind_blade"));

	/**
	 * 1f and 0.5f, the same pair as SWEEP and SUITON_SHARK.
	 */
	public static final RegistryObject<EntityType<EntityVacuumWave.EC>> VACUUM_WAVE = REGISTRY.register("vacuum_wave", () -> EntityType.Builder.<EntityVacuumWave.EC>m_20704_(EntityVacuumWave.EC::new, MobCategory.MISC).m_20699_(1f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("vacuum_wave"));

	/**
	 * Starts the water entries; several of them share 0.01f sizes, 64 and 3.
	 */
	public static final RegistryObject<EntityType<EntityWaterStream.EC>> WATER_STREAM = REGISTRY.register("water_stream", () -> EntityType.Builder.<EntityWaterStream.EC>m_20704_(EntityWaterStream.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("water_stream"));
	
	/**
	 * Nested in ItemSuiton and passes 1 to m_20717_, unlike the EC-based water entries, which pass
	 * 3.
	 */
	public static final RegistryObject<EntityType<ItemSuiton.EntityMist>> SUITON_MIST = REGISTRY.register("suitonmist", () -> EntityType.Builder.<ItemSuiton.EntityMist>m_20704_(ItemSuiton.EntityMist::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("suitonmist"));

	/**
	 * 1f sizes with 64 and 3.
	 */
	public static final RegistryObject<EntityType<EntityWaterDragon.EC>> WATER_DRAGON = REGISTRY.register("water_dragon", () -> EntityType.Builder.<EntityWaterDragon.EC>m_20704_(EntityWaterDragon.EC::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(3).m_20712_("water_dragon"));

	/**
	 * WATER_CANONBALL and WATER_GUN pass the same 0.3125f pair, and both keep the "canon" spelling
	 * in the path.
	 */
	public static final RegistryObject<EntityType<EntityWaterCanonball.EC>> WATER_CANONBALL = REGISTRY.register("water_canonball", () -> EntityType.Builder.<EntityWaterCanonball.EC>m_20704_(EntityWaterCanonball.EC::new, MobCategory.MISC).m_20699_(0.3125f, 0.3125f).m_20702_(64).m_20717_(3).m_20712_("water_canonball"));

	/**
	 * Same chain as WATER_CANONBALL under its own class and path.
	 */
	public static final RegistryObject<EntityType<EntityWaterGun.EC>> WATER_GUN = REGISTRY.register("water_gun", () -> EntityType.Builder.<EntityWaterGun.EC>m_20704_(EntityWaterGun.EC::new, MobCategory.MISC).m_20699_(0.3125f, 0.3125f).m_20702_(64).m_20717_(3).m_20712_("water_gun"));

	/**
	 * 0.01f sizes, like the other water-mode entries.
	 */
	public static final RegistryObject<EntityType<EntityHydrification.EC>> HYDRIFICATION = REGISTRY.register("hydrification", () -> EntityType.Builder.<EntityHydrification.EC>m_20704_(EntityHydrification.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("hydrification"));

	/**
	 * Same chain as HYDRIFICATION.
	 */
	public static final RegistryObject<EntityType<EntityWaterShockwave.EC>> WATER_SHOCKWAVE = REGISTRY.register("water_shockwave", () -> EntityType.Builder.<EntityWaterShockwave.EC>m_20704_(EntityWaterShockwave.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("water_shockwave"));

	/**
	 * Same chain as HYDRIFICATION and WATER_SHOCKWAVE.
	 */
	public static final RegistryObject<EntityType<EntityWaterPrison.EC>> WATER_PRISON = REGISTRY.register("water_prison", () -> EntityType.Builder.<EntityWaterPrison.EC>m_20704_(EntityWaterPrison.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("water_prison"));
	
	/**
	 * 1f and 0.5f with 3.
	 */
	public static final RegistryObject<EntityType<EntitySuitonShark.EC>> SUITON_SHARK = REGISTRY.register("suiton_shark", () -> EntityType.Builder.<EntitySuitonShark.EC>m_20704_(EntitySuitonShark.EC::new, MobCategory.MISC).m_20699_(1f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("suiton_shark"));
	
	/**
	 * EntityAcidScattering supplies this EC and the nested particle below, each with its own path.
	 */
	public static final RegistryObject<EntityType<EntityAcidScattering.EC>> ACID_SCATTERING = REGISTRY.register("acid_scattering", () -> EntityType.Builder.<EntityAcidScattering.EC>m_20704_(EntityAcidScattering.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("acid_scattering"));
	/**
	 * The particle type passes 0.2f where the EC above passes 0.01f.
	 */
	public static final RegistryObject<EntityType<EntityAcidScattering.EntityAcidParticle>> ACID_PARTICLE = REGISTRY.register("acid_particle", () -> EntityType.Builder.<EntityAcidScattering.EntityAcidParticle>m_20704_(EntityAcidScattering.EntityAcidParticle::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("acid_particle"));

	/**
	 * The field is spelled FUTTON and so is the path futton_mist; it passes 1 to m_20717_.
	 */
	public static final RegistryObject<EntityType<ItemFutton.EntityBoilingMist>> FUTTON_MIST = REGISTRY.register("futton_mist", () -> EntityType.Builder.<ItemFutton.EntityBoilingMist>m_20704_(ItemFutton.EntityBoilingMist::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("futton_mist"));

	/**
	 * 0.2f sizes with 3, the same as SAND_BIND.
	 */
	public static final RegistryObject<EntityType<EntitySandBullet.EC>> SAND_BULLET = REGISTRY.register("sand_bullet", () -> EntityType.Builder.<EntitySandBullet.EC>m_20704_(EntitySandBullet.EC::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("sand_bullet"));
	
	/**
	 * Registered as entityjitonshield, a path that does not match the field name SAND_SHIELD;
	 * saved entities carry the path. It passes 3f sizes and 1.
	 */
	public static final RegistryObject<EntityType<EntitySandShield.EC>> SAND_SHIELD = REGISTRY.register("entityjitonshield", () -> EntityType.Builder.<EntitySandShield.EC>m_20704_(EntitySandShield.EC::new, MobCategory.MISC).m_20699_(3f, 3f).m_20702_(64).m_20717_(1).m_20712_("entityjitonshield"));

	/**
	 * Same chain as SAND_BULLET under its own class and path.
	 */
	public static final RegistryObject<EntityType<EntitySandBind.EC>> SAND_BIND = REGISTRY.register("sand_bind", () -> EntityType.Builder.<EntitySandBind.EC>m_20704_(EntitySandBind.EC::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("sand_bind"));

	/**
	 * 2f against 0.5f with 3.
	 */
	public static final RegistryObject<EntityType<EntitySandLevitation.EC>> SAND_LEVITATION = REGISTRY.register("sand_levitation", () -> EntityType.Builder.<EntitySandLevitation.EC>m_20704_(EntitySandLevitation.EC::new, MobCategory.MISC).m_20699_(2f, 0.5f).m_20702_(64).m_20717_(3).m_20712_("sand_levitation"));
	
	/**
	 * 3f and 3.5f with 3.
	 */
	public static final RegistryObject<EntityType<EntitySandGathering.EC>> SAND_GATHERING = REGISTRY.register("sand_gathering", () -> EntityType.Builder.<EntitySandGathering.EC>m_20704_(EntitySandGathering.EC::new, MobCategory.MISC).m_20699_(3f, 3.5f).m_20702_(64).m_20717_(3).m_20712_("sand_gathering"));
	
	/**
	 * Nested EntityRaiunkuha from ItemRanton under the path rantoncloud, which matches neither the
	 * class nor the field name.
	 */
	public static final RegistryObject<EntityType<ItemRanton.EntityRaiunkuha>> RANTON_CLOUD = REGISTRY.register("rantoncloud", () -> EntityType.Builder.<ItemRanton.EntityRaiunkuha>m_20704_(ItemRanton.EntityRaiunkuha::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("rantoncloud"));

	/**
	 * EntityLaserCircus supplies this EC (0.01f) and the nested ring below (1f).
	 */
	public static final RegistryObject<EntityType<EntityLaserCircus.EC>> LASER_CIRCUS = REGISTRY.register("laser_circus", () -> EntityType.Builder.<EntityLaserCircus.EC>m_20704_(EntityLaserCircus.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("laser_circus"));

	/**
	 * The ring type is registered apart from the circus and needs LASER_RING to spawn.
	 */
	public static final RegistryObject<EntityType<EntityLaserCircus.EntityRing>> LASER_RING = REGISTRY.register("laser_ring", () -> EntityType.Builder.<EntityLaserCircus.EntityRing>m_20704_(EntityLaserCircus.EntityRing::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(3).m_20712_("laser_ring"));

	/**
	 * Nested in ItemShakuton with 1f sizes, 1 and m_20719_(). The path scorchorb follows the field
	 * name, not the class name EntityScorchBall.
	 */
	public static final RegistryObject<EntityType<ItemShakuton.EntityScorchBall>> SCORCH_ORB = REGISTRY.register("scorchorb", () -> EntityType.Builder.<ItemShakuton.EntityScorchBall>m_20704_(ItemShakuton.EntityScorchBall::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("scorchorb"));

	/**
	 * Same chain as SCORCH_ORB, built from ItemYooton.EntityMagmaBall.
	 */
	public static final RegistryObject<EntityType<ItemYooton.EntityMagmaBall>> MAGMABALL = REGISTRY.register("magmaball", () -> EntityType.Builder.<ItemYooton.EntityMagmaBall>m_20704_(ItemYooton.EntityMagmaBall::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("magmaball"));
	
	/**
	 * 0.25f sizes, 3 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityMeltingJutsu.EC>> MELTING_JUTSU = REGISTRY.register("melting_jutsu", () -> EntityType.Builder.<EntityMeltingJutsu.EC>m_20704_(EntityMeltingJutsu.EC::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("melting_jutsu"));
	
	/**
	 * 0.01f sizes with m_20719_(), like FIRESTREAM.
	 */
	public static final RegistryObject<EntityType<EntityLavaChakraMode.EC>> LAVA_CHAKRA_MODE = REGISTRY.register("lava_chakra_mode", () -> EntityType.Builder.<EntityLavaChakraMode.EC>m_20704_(EntityLavaChakraMode.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("lava_chakra_mode"));
	
	/**
	 * 0.2f sizes with m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityQuicklime.EC>> QUICKLIME = REGISTRY.register("quicklime", () -> EntityType.Builder.<EntityQuicklime.EC>m_20704_(EntityQuicklime.EC::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("quicklime"));
	
	/**
	 * 0.2f sizes with 3 and no m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityFingerBone.EC>> FINGER_BONE = REGISTRY.register("finger_bone", () -> EntityType.Builder.<EntityFingerBone.EC>m_20704_(EntityFingerBone.EC::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("finger_bone"));

	/**
	 * Nested in ItemShikotsumyaku with 0.5f and 1.82f, the pair used by the spear and spike
	 * entries, but 1 for m_20717_.
	 */
	public static final RegistryObject<EntityType<ItemShikotsumyaku.EntityBrackenDance>> BRACKEN_DANCE = REGISTRY.register("entitybrackendance", () -> EntityType.Builder.<ItemShikotsumyaku.EntityBrackenDance>m_20704_(ItemShikotsumyaku.EntityBrackenDance::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(64).m_20717_(1).m_20712_("entitybrackendance"));

	/**
	 * The path is spelled entitysennikacannon, unlike the field and the class, and it must stay
	 * spelled this way for saved entities of this type to keep matching.
	 */
	public static final RegistryObject<EntityType<ItemSenninka.EntityMultiCannon>> SENNINKA_CANNON = REGISTRY.register("entitysennikacannon", () -> EntityType.Builder.<ItemSenninka.EntityMultiCannon>m_20704_(ItemSenninka.EntityMultiCannon::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("entitysennikacannon"));
	/**
	 * A top-level class registered as MONSTER, while the cannon above from the same item family is
	 * MISC.
	 */
	public static final RegistryObject<EntityType<EntitySenninkaClone>> SENNINKA_CLONE = REGISTRY.register("senninka_clone", () -> EntityType.Builder.<EntitySenninkaClone>m_20704_(EntitySenninkaClone::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("senninka_clone"));

	/**
	 * The nested SandParticle from ItemJiton with 0.1f sizes and 1.
	 */
	public static final RegistryObject<EntityType<ItemJiton.SandParticle>> JITON_PARTICLE = REGISTRY.register("jitonparticle", () -> EntityType.Builder.<ItemJiton.SandParticle>m_20704_(ItemJiton.SandParticle::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1).m_20712_("jitonparticle"));
	
	/**
	 * 0.01f sizes with 3 under unrivaled_strength.
	 */
	public static final RegistryObject<EntityType<EntityUnrivaledStrength.EC>> UNRIVALED_STRENGTH = REGISTRY.register("unrivaled_strength", () -> EntityType.Builder.<EntityUnrivaledStrength.EC>m_20704_(EntityUnrivaledStrength.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("unrivaled_strength"));
	
	/**
	 * Nested in ItemYoton and registered as CREATURE with 0.6f, 1.8f and 1. The path biggerme
	 * drops the underscore in the field name.
	 */
	public static final RegistryObject<EntityType<ItemYoton.EntityBiggerMe>> BIGGER_ME = REGISTRY.register("biggerme", () -> EntityType.Builder.<ItemYoton.EntityBiggerMe>m_20704_(ItemYoton.EntityBiggerMe::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(1).m_20712_("biggerme"));

	/**
	 * 0.01f sizes with 3.
	 */
	public static final RegistryObject<EntityType<EntityShadowImitation.EC>> SHADOW_IMITATION = REGISTRY.register("shadow_imitation", () -> EntityType.Builder.<EntityShadowImitation.EC>m_20704_(EntityShadowImitation.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("shadow_imitation"));
	
	/**
	 * EntityMindTransfer supplies this EC and the EntityDuplicate below; the two differ in
	 * m_20699_ arguments only.
	 */
	public static final RegistryObject<EntityType<EntityMindTransfer.EC>> MIND_TRANSFER = REGISTRY.register("mind_transfer", () -> EntityType.Builder.<EntityMindTransfer.EC>m_20704_(EntityMindTransfer.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("mind_transfer"));
	/**
	 * The field is named MIND_TRANSFER_SELF while the path is mind_transfer_self and the class is
	 * EntityDuplicate; lookups by ID go through the path.
	 */
	public static final RegistryObject<EntityType<EntityMindTransfer.EntityDuplicate>> MIND_TRANSFER_SELF = REGISTRY.register("mind_transfer_self", () -> EntityType.Builder.<EntityMindTransfer.EntityDuplicate>m_20704_(EntityMindTransfer.EntityDuplicate::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("mind_transfer_self"));
	
	/**
	 * The second type from EntityFlameSlice, with 1f and 0.5f and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityFlameSlice.EntitySweepParticle>> FLAME_SLICE_PARTICLE = REGISTRY.register("flame_slice_particle", () -> EntityType.Builder.<EntityFlameSlice.EntitySweepParticle>m_20704_(EntityFlameSlice.EntitySweepParticle::new, MobCategory.MISC).m_20699_(1f, 0.5f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("flame_slice_particle"));
	
	/**
	 * 1f and 2.5f with 96 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityFlameFormation.EC>> FLAME_FORMATION = REGISTRY.register("flame_formation", () -> EntityType.Builder.<EntityFlameFormation.EC>m_20704_(EntityFlameFormation.EC::new, MobCategory.MISC).m_20699_(1f, 2.5f).m_20702_(96).m_20717_(3).m_20719_().m_20712_("flame_formation"));
	
	/**
	 * ItemNinjutsu.EntityReplacementClone is a different class from
	 * EntityKonan.EntityReplacementClone despite the shared simple name. This one passes 1 to
	 * m_20717_; Konan's passes 3.
	 */
	public static final RegistryObject<EntityType<ItemNinjutsu.EntityReplacementClone>> REPLACEMENT_CLONE = REGISTRY.register("replacementclone", () -> EntityType.Builder.<ItemNinjutsu.EntityReplacementClone>m_20704_(ItemNinjutsu.EntityReplacementClone::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(1).m_20712_("replacementclone"));

	/**
	 * Clone entries here are MISC with 0.6f, 1.8f, 64 and 3, so they never count against a
	 * natural-spawn cap.
	 */
	public static final RegistryObject<EntityType<EntityKageBunshin.EC>> KAGE_BUNSHIN = REGISTRY.register("kage_bunshin", () -> EntityType.Builder.<EntityKageBunshin.EC>m_20704_(EntityKageBunshin.EC::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("kage_bunshin"));

	/**
	 * Same chain as KAGE_BUNSHIN.
	 */
	public static final RegistryObject<EntityType<EntityLimboClone.EC>> LIMBO_CLONE = REGISTRY.register("limbo_clone", () -> EntityType.Builder.<EntityLimboClone.EC>m_20704_(EntityLimboClone.EC::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("limbo_clone"));
	
	/**
	 * Same chain as KAGE_BUNSHIN and LIMBO_CLONE.
	 */
	public static final RegistryObject<EntityType<EntityExplosiveClone.EC>> EXPLOSIVE_CLONE = REGISTRY.register("explosive_clone", () -> EntityType.Builder.<EntityExplosiveClone.EC>m_20704_(EntityExplosiveClone.EC::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("explosive_clone"));

	/**
	 * Same chain as the other clones, built from a nested EntityCustom.
	 */
	public static final RegistryObject<EntityType<EntityJinchurikiClone.EntityCustom>> JINCHURIKI_CLONE = REGISTRY.register("jinchuriki_clone", () -> EntityType.Builder.<EntityJinchurikiClone.EntityCustom>m_20704_(EntityJinchurikiClone.EntityCustom::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("jinchuriki_clone"));
	
	/**
	 * EntityKikaichu supplies EntityCustom here and EC below, under unrelated paths kikaichu and
	 * bugball.
	 */
	public static final RegistryObject<EntityType<EntityKikaichu.EntityCustom>> KIKAICHU = REGISTRY.register("kikaichu", () -> EntityType.Builder.<EntityKikaichu.EntityCustom>m_20704_(EntityKikaichu.EntityCustom::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(3).m_20712_("kikaichu"));
	/**
	 * The field and path say bugball while the class is EntityKikaichu.EC; only the path is
	 * stored.
	 */
	public static final RegistryObject<EntityType<EntityKikaichu.EC>> BUGBALL = REGISTRY.register("bugball", () -> EntityType.Builder.<EntityKikaichu.EC>m_20704_(EntityKikaichu.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("bugball"));

	/**
	 * 0.6f and 1.8f under MISC, like the clone entries.
	 */
	public static final RegistryObject<EntityType<EntityTransformationJutsu.EC>> TRANSFORMATION_JUTSU = REGISTRY.register("transformation_jutsu", () -> EntityType.Builder.<EntityTransformationJutsu.EC>m_20704_(EntityTransformationJutsu.EC::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("transformation_jutsu"));
	
	/**
	 * 0.35f sizes with 3.
	 */
	public static final RegistryObject<EntityType<EntityRasengan.EC>> RASENGAN = REGISTRY.register("rasengan", () -> EntityType.Builder.<EntityRasengan.EC>m_20704_(EntityRasengan.EC::new, MobCategory.MISC).m_20699_(0.35f, 0.35f).m_20702_(64).m_20717_(3).m_20712_("rasengan"));

	/**
	 * 0.6f against 0.05f, the flattest pair among the entries with a second argument above 0.01f.
	 */
	public static final RegistryObject<EntityType<EntityHiraishin.EC>> HIRAISHIN = REGISTRY.register("hiraishin", () -> EntityType.Builder.<EntityHiraishin.EC>m_20704_(EntityHiraishin.EC::new, MobCategory.MISC).m_20699_(0.6f, 0.05f).m_20702_(64).m_20717_(3).m_20712_("hiraishin"));

	/**
	 * EntityShikigami supplies this EC and the paper arrow below.
	 */
	public static final RegistryObject<EntityType<EntityShikigami.EC>> SHIKIGAMI = REGISTRY.register("shikigami", () -> EntityType.Builder.<EntityShikigami.EC>m_20704_(EntityShikigami.EC::new, MobCategory.MISC).m_20699_(0.5f, 1.7f).m_20702_(64).m_20717_(3).m_20712_("shikigami"));
	/**
	 * The field is PAPER_ARROW but the path is shikigami_bullet, so lookups by ID must use
	 * shikigami_bullet.
	 */
	public static final RegistryObject<EntityType<EntityShikigami.EntityPaperArrow>> PAPER_ARROW = REGISTRY.register("shikigami_bullet", () -> EntityType.Builder.<EntityShikigami.EntityPaperArrow>m_20704_(EntityShikigami.EntityPaperArrow::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("shikigami_bullet"));
	/**
	 * The top-level EntityPaperBind is built here and its nested EntityPaper below, under
	 * paper_bind and paper_tag.
	 */
	public static final RegistryObject<EntityType<EntityPaperBind>> PAPER_BIND = REGISTRY.register("paper_bind", () -> EntityType.Builder.<EntityPaperBind>m_20704_(EntityPaperBind::new, MobCategory.MISC).m_20699_(0.2f, 0.2f).m_20702_(64).m_20717_(3).m_20712_("paper_bind"));
	/**
	 * The field and path say tag while the nested class is EntityPaper.
	 */
	public static final RegistryObject<EntityType<EntityPaperBind.EntityPaper>> PAPER_TAG = REGISTRY.register("paper_tag", () -> EntityType.Builder.<EntityPaperBind.EntityPaper>m_20704_(EntityPaperBind.EntityPaper::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(64).m_20717_(3).m_20712_("paper_tag"));
	
	/**
	 * CREATURE under puppet_karasu; its scroll below comes from an item class, not from
	 * EntityPuppetKarasu.
	 */
	public static final RegistryObject<EntityType<EntityPuppetKarasu>> PUPPET_KARASU = REGISTRY.register("puppet_karasu", () -> EntityType.Builder.<EntityPuppetKarasu>m_20704_(EntityPuppetKarasu::new, MobCategory.CREATURE).m_20699_(0.6f, 2f).m_20702_(64).m_20717_(3).m_20712_("puppet_karasu"));
	/**
	 * Same 1f, 0.2f and 1 as the other item scrolls. The field ends in _ENTITY rather than
	 * _PROJECTILE, but the path keeps the entitybullet prefix.
	 */
	public static final RegistryObject<EntityType<ItemScrollKarasu.EntityScroll>> SCROLL_KARASU_ENTITY = REGISTRY.register("entitybulletscroll_karasu", () -> EntityType.Builder.<ItemScrollKarasu.EntityScroll>m_20704_(ItemScrollKarasu.EntityScroll::new, MobCategory.MISC).m_20699_(1f, 0.2f).m_20702_(64).m_20717_(1).m_20712_("entitybulletscroll_karasu"));
	
	/**
	 * CREATURE with 2.4f sizes, 1 and m_20719_(); the path susanooskeleton drops the underscore.
	 */
	public static final RegistryObject<EntityType<EntitySusanooSkeleton.EntityCustom>> SUSANOO_SKELETON = REGISTRY.register("susanooskeleton", () -> EntityType.Builder.<EntitySusanooSkeleton.EntityCustom>m_20704_(EntitySusanooSkeleton.EntityCustom::new, MobCategory.CREATURE).m_20699_(2.4f, 2.4f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("susanooskeleton"));

	/**
	 * The path eighttrigramsentity adds an entity suffix the field lacks; MISC with 0.1f and 1.
	 */
	public static final RegistryObject<EntityType<EntityEightTrigrams.EC>> EIGHT_TRIGRAMS = REGISTRY.register("eighttrigramsentity", () -> EntityType.Builder.<EntityEightTrigrams.EC>m_20704_(EntityEightTrigrams.EC::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(64).m_20717_(1).m_20712_("eighttrigramsentity"));

	/**
	 * Registered as CREATURE although it is built from an EC class, with 3f and 2f and 1.
	 */
	public static final RegistryObject<EntityType<EntityHakkeshoKeiten.EC>> HAKKESHO_KEITEN = REGISTRY.register("hakkeshokeitenentity", () -> EntityType.Builder.<EntityHakkeshoKeiten.EC>m_20704_(EntityHakkeshoKeiten.EC::new, MobCategory.CREATURE).m_20699_(3f, 2f).m_20702_(64).m_20717_(1).m_20712_("hakkeshokeitenentity"));

	/**
	 * 0.01f sizes with 3.
	 */
	public static final RegistryObject<EntityType<EntityLionfists.EC>> LIONFISTS = REGISTRY.register("lionfists", () -> EntityType.Builder.<EntityLionfists.EC>m_20704_(EntityLionfists.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("lionfists"));

	/**
	 * EntitySusanooClothed supplies this CREATURE and the MISC magatama below, both with
	 * m_20719_().
	 */
	public static final RegistryObject<EntityType<EntitySusanooClothed.EntityCustom>> SUSANOO_CLOTHED = REGISTRY.register("susanooclothed", () -> EntityType.Builder.<EntitySusanooClothed.EntityCustom>m_20704_(EntitySusanooClothed.EntityCustom::new, MobCategory.CREATURE).m_20699_(3.2f, 5f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("susanooclothed"));
	/**
	 * Field and path name the magatama yasaka_magatama while the class is EntityMagatama.
	 */
	public static final RegistryObject<EntityType<EntitySusanooClothed.EntityMagatama>> YASAKA_MAGATAMA = REGISTRY.register("yasaka_magatama", () -> EntityType.Builder.<EntitySusanooClothed.EntityMagatama>m_20704_(EntitySusanooClothed.EntityMagatama::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("yasaka_magatama"));
	/**
	 * 6.4f and 16f with 96 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntitySusanooWinged.EntityCustom>> SUSANOO_WINGED = REGISTRY.register("susanoowinged", () -> EntityType.Builder.<EntitySusanooWinged.EntityCustom>m_20704_(EntitySusanooWinged.EntityCustom::new, MobCategory.CREATURE).m_20699_(6.4f, 16f).m_20702_(96).m_20717_(1).m_20719_().m_20712_("susanoowinged"));
	/**
	 * The only entry that passes 160 to m_20702_ apart from TEN_TAILS_SPLIT.
	 */
	public static final RegistryObject<EntityType<EntitySusanooPerfectSlice>> SUSANOO_PERFECT_SLICE = REGISTRY.register("susanoo_perfect_slice", () -> EntityType.Builder.<EntitySusanooPerfectSlice>m_20704_(EntitySusanooPerfectSlice::new, MobCategory.MISC).m_20699_(1f, 1f).m_20702_(160).m_20717_(1).m_20719_().m_20712_("susanoo_perfect_slice"));

	/**
	 * Begins the tailed-beast group: each is CREATURE with 192 for m_20702_, 1 for m_20717_ and
	 * m_20719_(), differing in class and m_20699_ arguments.
	 */
	public static final RegistryObject<EntityType<EntityOneTail.EntityCustom>> ONE_TAIL = REGISTRY.register("one_tail", () -> EntityType.Builder.<EntityOneTail.EntityCustom>m_20704_(EntityOneTail.EntityCustom::new, MobCategory.CREATURE).m_20699_(7.6f, 20.1875f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("one_tail"));
	/**
	 * 10f and 16f in the shared tailed-beast chain.
	 */
	public static final RegistryObject<EntityType<EntityTwoTails.EntityCustom>> TWO_TAILS = REGISTRY.register("two_tails", () -> EntityType.Builder.<EntityTwoTails.EntityCustom>m_20704_(EntityTwoTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(10f, 16f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("two_tails"));
	/**
	 * 10f and 14f, the same pair as FIVE_TAILS.
	 */
	public static final RegistryObject<EntityType<EntityThreeTails.EntityCustom>> THREE_TAILS = REGISTRY.register("three_tails", () -> EntityType.Builder.<EntityThreeTails.EntityCustom>m_20704_(EntityThreeTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(10f, 14f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("three_tails"));
	/**
	 * 8.325f and 20.234375f in the shared chain.
	 */
	public static final RegistryObject<EntityType<EntityFourTails.EntityCustom>> FOUR_TAILS = REGISTRY.register("four_tails", () -> EntityType.Builder.<EntityFourTails.EntityCustom>m_20704_(EntityFourTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(8.325f, 20.234375f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("four_tails"));
	/**
	 * Same m_20699_ pair as THREE_TAILS.
	 */
	public static final RegistryObject<EntityType<EntityFiveTails.EntityCustom>> FIVE_TAILS = REGISTRY.register("five_tails", () -> EntityType.Builder.<EntityFiveTails.EntityCustom>m_20704_(EntityFiveTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(10f, 14f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("five_tails"));
	/**
	 * 6.6000004f is one float step above 6.6f, so rewriting it as 6.6f would build a slightly
	 * different first m_20699_ argument.
	 */
	public static final RegistryObject<EntityType<EntitySixTails.EntityCustom>> SIX_TAILS = REGISTRY.register("six_tails", () -> EntityType.Builder.<EntitySixTails.EntityCustom>m_20704_(EntitySixTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(6.6000004f, 19.8f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("six_tails"));
	/**
	 * 3.5f and 18.375f in the shared chain.
	 */
	public static final RegistryObject<EntityType<EntitySevenTails.EntityCustom>> SEVEN_TAILS = REGISTRY.register("seven_tails", () -> EntityType.Builder.<EntitySevenTails.EntityCustom>m_20704_(EntitySevenTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(3.5f, 18.375f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("seven_tails"));
	/**
	 * 6f and 17f; EntityEightTails also supplies SMALL_BIJUDAMA below.
	 */
	public static final RegistryObject<EntityType<EntityEightTails.EntityCustom>> EIGHT_TAILS = REGISTRY.register("eight_tails", () -> EntityType.Builder.<EntityEightTails.EntityCustom>m_20704_(EntityEightTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(6f, 17f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("eight_tails"));
	/**
	 * A MISC type nested in EntityEightTails with 0.8f sizes and 64, not the group's 192.
	 */
	public static final RegistryObject<EntityType<EntityEightTails.EntitySmallBijudama>> SMALL_BIJUDAMA = REGISTRY.register("small_bijudama", () -> EntityType.Builder.<EntityEightTails.EntitySmallBijudama>m_20704_(EntityEightTails.EntitySmallBijudama::new, MobCategory.MISC).m_20699_(0.8f, 0.8f).m_20702_(64).m_20717_(1).m_20719_().m_20712_("small_bijudama"));
	/**
	 * 6f and 20.625f; EntityNineTails also supplies NINE_TAILS_BEAM below.
	 */
	public static final RegistryObject<EntityType<EntityNineTails.EntityCustom>> NINE_TAILS = REGISTRY.register("nine_tails", () -> EntityType.Builder.<EntityNineTails.EntityCustom>m_20704_(EntityNineTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(6f, 20.625f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("nine_tails"));
	/**
	 * MISC with 0.5f sizes and 96.
	 */
	public static final RegistryObject<EntityType<EntityNineTails.EntityBeam>> NINE_TAILS_BEAM = REGISTRY.register("nine_tails_beam", () -> EntityType.Builder.<EntityNineTails.EntityBeam>m_20704_(EntityNineTails.EntityBeam::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(96).m_20717_(1).m_20719_().m_20712_("nine_tails_beam"));
	/**
	 * Nested in EntityTailedBeast rather than in any numbered beast class, with 0.3125f sizes and
	 * 128.
	 */
	public static final RegistryObject<EntityType<EntityTailedBeast.EntityTailBeastBall>> TAIL_BEAST_BALL = REGISTRY.register("tailbeastball", () -> EntityType.Builder.<EntityTailedBeast.EntityTailBeastBall>m_20704_(EntityTailedBeast.EntityTailBeastBall::new, MobCategory.MISC).m_20699_(0.3125f, 0.3125f).m_20702_(128).m_20717_(1).m_20719_().m_20712_("tailbeastball"));
	/**
	 * CREATURE with 5f and 19f, 128 and 3. EntityGedoStatue also supplies the purple dragon below.
	 */
	public static final RegistryObject<EntityType<EntityGedoStatue.EntityCustom>> GEDO_STATUE = REGISTRY.register("gedo_statue", () -> EntityType.Builder.<EntityGedoStatue.EntityCustom>m_20704_(EntityGedoStatue.EntityCustom::new, MobCategory.CREATURE).m_20699_(5f, 19f).m_20702_(128).m_20717_(3).m_20719_().m_20712_("gedo_statue"));
	/**
	 * MISC with 1.5f sizes, 64 and 3, registered apart from the statue.
	 */
	public static final RegistryObject<EntityType<EntityGedoStatue.EntityPurpleDragon>> PURPLE_DRAGON = REGISTRY.register("purple_dragon", () -> EntityType.Builder.<EntityGedoStatue.EntityPurpleDragon>m_20704_(EntityGedoStatue.EntityPurpleDragon::new, MobCategory.MISC).m_20699_(1.5f, 1.5f).m_20702_(64).m_20717_(3).m_20719_().m_20712_("purple_dragon"));

	/**
	 * 12f and 24f with 192 and 1, in the tailed-beast pattern.
	 */
	public static final RegistryObject<EntityType<EntityTenTails.EntityCustom>> TEN_TAILS = REGISTRY.register("ten_tails", () -> EntityType.Builder.<EntityTenTails.EntityCustom>m_20704_(EntityTenTails.EntityCustom::new, MobCategory.CREATURE).m_20699_(12f, 24f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("ten_tails"));
	/**
	 * The split is CREATURE with 1.1f and 2.625f and 160.
	 */
	public static final RegistryObject<EntityType<EntityTenTails.EntitySplit>> TEN_TAILS_SPLIT = REGISTRY.register("ten_tails_split", () -> EntityType.Builder.<EntityTenTails.EntitySplit>m_20704_(EntityTenTails.EntitySplit::new, MobCategory.CREATURE).m_20699_(1.1f, 2.625f).m_20702_(160).m_20717_(1).m_20719_().m_20712_("ten_tails_split"));
	
	/**
	 * Registered as entitybulletsenjutsu, a path unrelated to SIT_PLATFORM or EntitySitPlatform;
	 * the path is what is stored.
	 */
	public static final RegistryObject<EntityType<EntitySitPlatform>> SIT_PLATFORM = REGISTRY.register("entitybulletsenjutsu", () -> EntityType.Builder.<EntitySitPlatform>m_20704_(EntitySitPlatform::new, MobCategory.MISC).m_20699_(1f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("entitybulletsenjutsu"));
	
	/**
	 * CREATURE with 12f and 40f, the largest second m_20699_ argument in this class, plus 192 and
	 * 1.
	 */
	public static final RegistryObject<EntityType<EntityBuddha1000.EC>> BUDDHA_1000 = REGISTRY.register("buddha_1000", () -> EntityType.Builder.<EntityBuddha1000.EC>m_20704_(EntityBuddha1000.EC::new, MobCategory.CREATURE).m_20699_(12f, 40f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("buddha_1000"));
	/**
	 * The nested arm is MISC with 5f sizes and 192.
	 */
	public static final RegistryObject<EntityType<EntityBuddha1000.EntityArm>> BUDDHA_ARM = REGISTRY.register("buddha_arm", () -> EntityType.Builder.<EntityBuddha1000.EntityArm>m_20704_(EntityBuddha1000.EntityArm::new, MobCategory.MISC).m_20699_(5f, 5f).m_20702_(192).m_20717_(1).m_20719_().m_20712_("buddha_arm"));
	
	/**
	 * CREATURE with 9.6f and 24f, 128 and 3.
	 */
	public static final RegistryObject<EntityType<EntitySnake8Heads.EC>> SNAKE_8_HEADS = REGISTRY.register("snake_8_heads", () -> EntityType.Builder.<EntitySnake8Heads.EC>m_20704_(EntitySnake8Heads.EC::new, MobCategory.CREATURE).m_20699_(9.6f, 24f).m_20702_(128).m_20717_(3).m_20712_("snake_8_heads"));
	/**
	 * The path snake_8_head1 ends in a digit the field name lacks; it is a CREATURE type of its
	 * own, separate from SNAKE_8_HEADS.
	 */
	public static final RegistryObject<EntityType<EntitySnake8Heads.EntitySnakeHead>> SNAKE_8_HEAD = REGISTRY.register("snake_8_head1", () -> EntityType.Builder.<EntitySnake8Heads.EntitySnakeHead>m_20704_(EntitySnake8Heads.EntitySnakeHead::new, MobCategory.CREATURE).m_20699_(3.6f, 3f).m_20702_(128).m_20717_(3).m_20712_("snake_8_head1"));
	
	/**
	 * CREATURE with 0.55f and 0.62f, 96 and 1. It is a separate class from CROW.
	 */
	public static final RegistryObject<EntityType<EntitySharinganCrow>> SHARINGAN_CROW = REGISTRY.register("sharingan_crow", () -> EntityType.Builder.<EntitySharinganCrow>m_20704_(EntitySharinganCrow::new, MobCategory.CREATURE).m_20699_(0.55f, 0.62f).m_20702_(96).m_20717_(1).m_20712_("sharingan_crow"));
	
	/**
	 * SNAKE_SUMMON and MANDA share 0.3f and 0.25f but pass 96 and 128 to m_20702_ respectively.
	 */
	public static final RegistryObject<EntityType<EntitySnakeSummon>> SNAKE_SUMMON = REGISTRY.register("snake_summon", () -> EntityType.Builder.<EntitySnakeSummon>m_20704_(EntitySnakeSummon::new, MobCategory.CREATURE).m_20699_(0.3f, 0.25f).m_20702_(96).m_20717_(3).m_20712_("snake_summon"));
	
	/**
	 * Same m_20699_ pair as SNAKE_SUMMON with 128.
	 */
	public static final RegistryObject<EntityType<EntityManda>> MANDA = REGISTRY.register("manda", () -> EntityType.Builder.<EntityManda>m_20704_(EntityManda::new, MobCategory.CREATURE).m_20699_(0.3f, 0.25f).m_20702_(128).m_20717_(3).m_20712_("manda"));
	
	/**
	 * CREATURE with 0.75f sizes and 128.
	 */
	public static final RegistryObject<EntityType<EntitySlug>> SLUG = REGISTRY.register("slug", () -> EntityType.Builder.<EntitySlug>m_20704_(EntitySlug::new, MobCategory.CREATURE).m_20699_(0.75f, 0.75f).m_20702_(128).m_20717_(3).m_20712_("slug"));
	
	/**
	 * The top-level EntityEnma is built here and its nested staff below.
	 */
	public static final RegistryObject<EntityType<EntityEnma>> ENMA = REGISTRY.register("enma", () -> EntityType.Builder.<EntityEnma>m_20704_(EntityEnma::new, MobCategory.CREATURE).m_20699_(0.6f, 2f).m_20702_(128).m_20717_(3).m_20712_("enma"));
	/**
	 * MISC with 0.5f sizes, 64 and 1.
	 */
	public static final RegistryObject<EntityType<EntityEnma.EntityEnmaStaff>> ENMA_STAFF = REGISTRY.register("enma_staff", () -> EntityType.Builder.<EntityEnma.EntityEnmaStaff>m_20704_(EntityEnma.EntityEnmaStaff::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(64).m_20717_(1).m_20712_("enma_staff"));

	/**
	 * The path adamantine_nyoi drops the _EXTEND of the field; the class is nested in
	 * ItemAdamantineNyoi.
	 */
	public static final RegistryObject<EntityType<ItemAdamantineNyoi.EntityExtend>> ADAMANTINE_NYOI_EXTEND = REGISTRY.register("adamantine_nyoi", () -> EntityType.Builder.<ItemAdamantineNyoi.EntityExtend>m_20704_(ItemAdamantineNyoi.EntityExtend::new, MobCategory.MISC).m_20699_(0.18f, 0.18f).m_20702_(96).m_20717_(1).m_20712_("adamantine_nyoi"));
	/**
	 * 3.75f sizes with 1.
	 */
	public static final RegistryObject<EntityType<EntityAdamantinePrison>> ADAMANTINE_PRISON = REGISTRY.register("adamantine_prison", () -> EntityType.Builder.<EntityAdamantinePrison>m_20704_(EntityAdamantinePrison::new, MobCategory.MISC).m_20699_(3.75f, 3.75f).m_20702_(64).m_20717_(1).m_20712_("adamantine_prison"));
	
	/**
	 * The four toad entries share 0.8f and 1.125f; TOAD_SUMMON passes 96, GAMABUNTA 128 and the
	 * two elders 64.
	 */
	public static final RegistryObject<EntityType<EntityToadSummon>> TOAD_SUMMON = REGISTRY.register("toad_summon", () -> EntityType.Builder.<EntityToadSummon>m_20704_(EntityToadSummon::new, MobCategory.CREATURE).m_20699_(0.8f, 1.125f).m_20702_(96).m_20717_(3).m_20712_("toad_summon"));
	/**
	 * Same m_20699_ pair as TOAD_SUMMON with 128.
	 */
	public static final RegistryObject<EntityType<EntityGamabunta>> GAMABUNTA = REGISTRY.register("gamabunta", () -> EntityType.Builder.<EntityGamabunta>m_20704_(EntityGamabunta::new, MobCategory.CREATURE).m_20699_(0.8f, 1.125f).m_20702_(128).m_20717_(3).m_20712_("gamabunta"));
	/**
	 * CREATURE with 64 and 3, matching TOAD_SHIMA.
	 */
	public static final RegistryObject<EntityType<EntityToadFukasaku.EntityCustom>> TOAD_FUKASAKU = REGISTRY.register("toad_fukasaku", () -> EntityType.Builder.<EntityToadFukasaku.EntityCustom>m_20704_(EntityToadFukasaku.EntityCustom::new, MobCategory.CREATURE).m_20699_(0.8f, 1.125f).m_20702_(64).m_20717_(3).m_20712_("toad_fukasaku"));
	/**
	 * Same chain as TOAD_FUKASAKU.
	 */
	public static final RegistryObject<EntityType<EntityToadShima.EntityCustom>> TOAD_SHIMA = REGISTRY.register("toad_shima", () -> EntityType.Builder.<EntityToadShima.EntityCustom>m_20704_(EntityToadShima.EntityCustom::new, MobCategory.CREATURE).m_20699_(0.8f, 1.125f).m_20702_(64).m_20717_(3).m_20712_("toad_shima"));

	/**
	 * EntityGamarinsho supplies three types: this MISC EC and two CREATURE nested classes below.
	 */
	public static final RegistryObject<EntityType<EntityGamarinsho.EC>> GAMARINSHO = REGISTRY.register("gamarinsho", () -> EntityType.Builder.<EntityGamarinsho.EC>m_20704_(EntityGamarinsho.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("gamarinsho"));
	/**
	 * The toad samurai reuses the toads' 0.8f, 1.125f pair with 96.
	 */
	public static final RegistryObject<EntityType<EntityGamarinsho.EntityToadSamurai>> GAMARINSHO_TOAD = REGISTRY.register("gamarinsho_toad", () -> EntityType.Builder.<EntityGamarinsho.EntityToadSamurai>m_20704_(EntityGamarinsho.EntityToadSamurai::new, MobCategory.CREATURE).m_20699_(0.8f, 1.125f).m_20702_(96).m_20717_(3).m_20712_("gamarinsho_toad"));
	/**
	 * The field says PLAYER_DUP and the path gamarinsho_playerdup, while the class is
	 * EntityDuplicate.
	 */
	public static final RegistryObject<EntityType<EntityGamarinsho.EntityDuplicate>> GAMARINSHO_PLAYER_DUP = REGISTRY.register("gamarinsho_playerdup", () -> EntityType.Builder.<EntityGamarinsho.EntityDuplicate>m_20704_(EntityGamarinsho.EntityDuplicate::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("gamarinsho_playerdup"));
	
	/**
	 * MISC with 1.5f sizes, 96, 1 and m_20719_().
	 */
	public static final RegistryObject<EntityType<EntityBloodDragon.EC>> BLOOD_DRAGON = REGISTRY.register("blood_dragon", () -> EntityType.Builder.<EntityBloodDragon.EC>m_20704_(EntityBloodDragon.EC::new, MobCategory.MISC).m_20699_(1.5f, 1.5f).m_20702_(96).m_20717_(1).m_20719_().m_20712_("blood_dragon"));
	
	/**
	 * 0.01f sizes with 3.
	 */
	public static final RegistryObject<EntityType<EntityBloodExplode.EC>> BLOOD_EXPLODE = REGISTRY.register("blood_explode", () -> EntityType.Builder.<EntityBloodExplode.EC>m_20704_(EntityBloodExplode.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(3).m_20712_("blood_explode"));
	/**
	 * Registered as CREATURE although built from an EC class, with 0.6f and 1.8f.
	 */
	public static final RegistryObject<EntityType<EntityBloodGenjutsu.EC>> BLOOD_GENJUTSU = REGISTRY.register("blood_genjutsu", () -> EntityType.Builder.<EntityBloodGenjutsu.EC>m_20704_(EntityBloodGenjutsu.EC::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("blood_genjutsu"));
	
	/**
	 * Begins the crystal entries, all MISC with 1 for m_20717_; 0.7F and 1.9F here.
	 */
	public static final RegistryObject<EntityType<EntityCrystalArmor.EC>> CRYSTAL_ARMOR = REGISTRY.register("crystal_armor", () -> EntityType.Builder.<EntityCrystalArmor.EC>m_20704_(EntityCrystalArmor.EC::new, MobCategory.MISC).m_20699_(0.7F, 1.9F).m_20702_(64).m_20717_(1).m_20712_("crystal_armor"));
	/**
	 * 0.5f and 1.82f with 96, the spear-sized pair.
	 */
	public static final RegistryObject<EntityType<EntityCrystalPrison.EC>> CRYSTAL_PRISON = REGISTRY.register("crystal_prison", () -> EntityType.Builder.<EntityCrystalPrison.EC>m_20704_(EntityCrystalPrison.EC::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(96).m_20717_(1).m_20712_("crystal_prison"));
	/**
	 * EntityCrystalThorns supplies this 0.01f EC and the spike below.
	 */
	public static final RegistryObject<EntityType<EntityCrystalThorns.EC>> CRYSTAL_THORNS = REGISTRY.register("crystal_thorns", () -> EntityType.Builder.<EntityCrystalThorns.EC>m_20704_(EntityCrystalThorns.EC::new, MobCategory.MISC).m_20699_(0.01f, 0.01f).m_20702_(64).m_20717_(1).m_20712_("crystal_thorns"));
	/**
	 * The nested spike uses the spear-sized pair with 96.
	 */
	public static final RegistryObject<EntityType<EntityCrystalThorns.EntityCrystalSpike>> CRYSTAL_THORN_SPIKE = REGISTRY.register("crystal_thorn_spike", () -> EntityType.Builder.<EntityCrystalThorns.EntityCrystalSpike>m_20704_(EntityCrystalThorns.EntityCrystalSpike::new, MobCategory.MISC).m_20699_(0.5f, 1.82f).m_20702_(96).m_20717_(1).m_20712_("crystal_thorn_spike"));
	/**
	 * EntityCrystalRay supplies this EC (3.5f, 3.75f, 128) and the beam below.
	 */
	public static final RegistryObject<EntityType<EntityCrystalRay.EC>> CRYSTAL_RAY = REGISTRY.register("crystal_ray", () -> EntityType.Builder.<EntityCrystalRay.EC>m_20704_(EntityCrystalRay.EC::new, MobCategory.MISC).m_20699_(3.5f, 3.75f).m_20702_(128).m_20717_(1).m_20712_("crystal_ray"));
	/**
	 * The beam passes 192 to m_20702_ with 0.1f sizes.
	 */
	public static final RegistryObject<EntityType<EntityCrystalRay.EntityBeam>> CRYSTAL_RAY_BEAM = REGISTRY.register("crystal_ray_beam", () -> EntityType.Builder.<EntityCrystalRay.EntityBeam>m_20704_(EntityCrystalRay.EntityBeam::new, MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(192).m_20717_(1).m_20712_("crystal_ray_beam"));
	
	/**
	 * MISC with 0.6f, 1.8f, 64 and 3, so natural spawning ignores this type. The path
	 * nydo_custom_npc is the field name in lower case.
	 */
	public static final RegistryObject<EntityType<EntityNYDOCustomNpc>> NYDO_CUSTOM_NPC = REGISTRY.register("nydo_custom_npc", () -> EntityType.Builder.<EntityNYDOCustomNpc>m_20704_(EntityNYDOCustomNpc::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20702_(64).m_20717_(3).m_20712_("nydo_custom_npc"));
}
