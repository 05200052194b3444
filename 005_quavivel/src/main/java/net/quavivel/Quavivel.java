/*
 * Sets up the quavivel mod on Forge. The constructor runs when Forge loads the @Mod class. It
 * initialises GeckoLib, registers server and client config specs, hands every content REGISTRY and
 * two listeners to the mod event bus, and registers many hook objects on the global Forge bus.
 * When Forge later fires the mod-bus events, commonSetup queues main-thread work (network
 * messages, spawn placements, left-click hooks, tailed-beast managers) and registerAttributes
 * gives each listed entity type an attribute set. Both listeners call get() on ModEntities
 * entries, so they rely on ModEntities.REGISTRY being attached to the same bus in the constructor.
 */
package net.quavivel;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.quavivel.init.ModAttributes;
import net.quavivel.init.ModBlockEntities;
import net.quavivel.init.ModBlocks;
import net.quavivel.init.ModCreativeTabs;
import net.quavivel.init.ModEffects;
import net.quavivel.init.ModEntities;
import net.quavivel.init.ModFluidTypes;
import net.quavivel.init.ModFluids;
import net.quavivel.init.ModGameRules;
import net.quavivel.init.ModItems;
import net.quavivel.init.ModLootModifiers;
import net.quavivel.init.ModMenus;
import net.quavivel.init.ModParticleTypes;
import net.quavivel.init.ModSounds;
import net.quavivel.mission.NYDOMissionsHooks;
import net.quavivel.network.QuavivelNetwork;
import net.quavivel.system.JutsuMasterSpawner;
import net.quavivel.system.ShikigamiCleanupHooks;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

/**
 * Forge finds this class through the annotation and builds one instance of it during mod loading;
 * all of the mod's wiring starts from that constructor call.
 */
@Mod("quavivel")
public class Quavivel {
	public static final String MODID = "quavivel";

	/**
	 * Only read in this file by the startup log line at the end of the constructor.
	 */
	public static final String VERSION = "4.0";

	// Directly reference a slf4j logger
	public static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Everything attaches here because Forge fires the registration, setup and attribute events
	 * only after construction returns; a registry or listener added later than that would miss
	 * those events.
	 */
	public Quavivel() {
		GeckoLib.initialize();

		// The mod-specific bus carries loading events such as registration, common setup and
		// attribute creation. MinecraftForge.EVENT_BUS is a separate bus and receives the in-game
		// events handled by the hook objects registered below.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

		// SERVER-type configs are loaded by Forge per world when a server starts, so values from
		// ModServerConfig.SPEC cannot be read during this constructor.
		ModLoadingContext.get().registerConfig(
				net.minecraftforge.fml.config.ModConfig.Type.SERVER,
				ModServerConfig.SPEC, "quavivel-server.toml");

		// CLIENT-type configs are loaded by Forge only on the physical client side, from
		// quavivel-client.toml.
		ModLoadingContext.get().registerConfig(
				net.minecraftforge.fml.config.ModConfig.Type.CLIENT,
				ModClientConfig.SPEC, "quavivel-client.toml");

		// Called directly instead of through a listener, so it runs during construction, before
		// any event below fires.
		ModGameRules.init();

		// Deferred registries.
		ModFluidTypes.REGISTRY.register(modBus);
		// Each REGISTRY only queues its entries on modBus here. The objects come into being when
		// Forge fires registration, which is why the get() calls on these entries sit in listeners
		// rather than in this constructor.
		ModFluids.REGISTRY.register(modBus);
		ModBlocks.REGISTRY.register(modBus);
		ModAttributes.REGISTRY.register(modBus);
		ModItems.REGISTRY.register(modBus);
		ModBlockEntities.REGISTRY.register(modBus);
		ModEntities.REGISTRY.register(modBus);
		ModEffects.REGISTRY.register(modBus);
		ModSounds.REGISTRY.register(modBus);
		ModMenus.REGISTRY.register(modBus);
		ModCreativeTabs.REGISTRY.register(modBus);
		ModLootModifiers.REGISTRY.register(modBus);
		ModParticleTypes.REGISTRY.register(modBus);

		// Forge infers the event type from each method's parameter: commonSetup receives
		// FMLCommonSetupEvent and registerAttributes receives EntityAttributeCreationEvent, both
		// on this mod bus.
		modBus.addListener(this::commonSetup);
		modBus.addListener(this::registerAttributes);

		// Client-only setup.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> net.quavivel.client.QuavivelClient.register(modBus));

		// Forge event subscribers.
		MinecraftForge.EVENT_BUS.register(this);
		// Forge scans each object passed to EVENT_BUS.register for its @SubscribeEvent instance
		// methods. Most hooks are therefore handed over as new instances. A few classes below use
		// a static register method instead.
		MinecraftForge.EVENT_BUS.register(new net.quavivel.core.QuavivelVariables.EventBusSubscriber());
		MinecraftForge.EVENT_BUS.register(new PlayerTracker.PlayerHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.tutorial.NydoTutorialSystem.Hooks());
		MinecraftForge.EVENT_BUS.register(new Chakra.ChakraHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.JutsuItemLifecycle());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.NinjaProgressionDeathCleaner());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.DojutsuSlotInventory.PlayerHook());
		MinecraftForge.EVENT_BUS.register(new SageModeState.SageStateRuntimeHook());
		MinecraftForge.EVENT_BUS.register(new SageModeVisuals.PlayerHook());
		MinecraftForge.EVENT_BUS.register(new SenninkaState.RuntimeHook());
		MinecraftForge.EVENT_BUS
				.register(new net.quavivel.item.ItemNinjutsu.EntityReplacementClone.Jutsu.Hook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityKageBunshin.PlayerEventHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityLimboClone.EntityAttackedHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityPuppet.PuppetPlayerHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityHiraishin.HiraishinPlayerHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntitySasori.SasoriHirukoAttackHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemNinjutsu.HidingWithCamouflage.Hook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityFlameFormation.AttackHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityTransformationJutsu.EC.LivingEventHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemDoton.DotonPlayerHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.procedure.ProcedureRenderView.CommonHooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityIceDome.EC.IceDomeLivingHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityHydrification.EventHook());
		// Unlike its neighbours, ShikigamiCleanupHooks is not passed as an instance. Its static
		// register method is called instead, so how its listeners attach is decided inside that
		// class.
		ShikigamiCleanupHooks.register();
		MinecraftForge.EVENT_BUS.register(new net.quavivel.system.PainPathLifecycleHooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemGunbai.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemHyoton.DamageHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemBakuton.BakutonPlayerHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemKoton.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemMeiton.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemSwiftRelease.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.entity.EntityNydoPhoenixFlower.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.system.clan.ClanAssignmentHandler.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemEightGates.EightGatesHook());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemSharingan.SharinganPlayerHook());
		// The exploding-human jutsu instance itself listens for events.
		MinecraftForge.EVENT_BUS.register(
				net.quavivel.item.ItemKetsuryugan.EXPLODINGHUMAN.jutsu);
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.entity.EntityShadowImitation.EC.ShadowImitationPlayerHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.entity.EntityMindTransfer.EC.MindTransferPlayerHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.procedure.ProcedureOnLivingUpdate.Hooks());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.procedure.ProcedureSusanoo.SusanooPlayerHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.procedure.ProcedureKamuiJikukanIdo.Hooks());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.world.WorldKamuiDimension.Hooks());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.world.WorldBijuuMindscape.MindscapeHooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.biju.bond.NYDOBijuBond.Hooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.item.ItemSenjutsu.EventHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.entity.EntitySnake8Heads.Snake8HeadsPlayerHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.entity.EntityAdamantinePrison.AdamantinePrisonLivingHook());
		MinecraftForge.EVENT_BUS.register(
				new net.quavivel.entity.EntityTailedBeast.PlayerHooks());
		MinecraftForge.EVENT_BUS.register(new NYDOMissionsHooks());
		MinecraftForge.EVENT_BUS.register(new net.quavivel.customnpc.NYDOCustomNpcPersistenceHooks());
		MinecraftForge.EVENT_BUS.register(new SpawnTailedBeasts());
		// EntityNinjaMob and JutsuMasterSpawner also attach through their own static methods
		// rather than an instance passed here.
		net.quavivel.entity.EntityNinjaMob.registerHooks();
		JutsuMasterSpawner.register();

		// Logged after every registration call above has returned without throwing, with {}
		// replaced by VERSION.
		LOGGER.info("Quavivel {} (1.20.1 port) constructing", VERSION);
	}

	/**
	 * Forge may call this method off the main thread while other mods set up in parallel. Each
	 * enqueueWork task is deferred and later run on the main thread in the order queued, which is
	 * the usual way to touch shared vanilla tables such as SpawnPlacements.
	 */
	private void commonSetup(final FMLCommonSetupEvent event) {
		// Queued first, so network message registration runs before the spawn, click-hook and
		// manager tasks that follow.
		event.enqueueWork(QuavivelNetwork::registerMessages);

		// Natural spawn placement rules.
		event.enqueueWork(() -> {
			// Every placement call in this method passes the same ON_GROUND type and
			// MOTION_BLOCKING_NO_LEAVES heightmap and differs only in entity type and predicate.
			// ModEntities.TENTEN.get() works here because registration has finished before common
			// setup fires.
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.TENTEN.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityTenten::checkTentenSpawnRules);
		});

		// Shopkeeper spawn rules.
		event.enqueueWork(() -> {
			// The four merchant types keep the shared placement type, but each gets its own
			// predicate from EntityNinjaShopkeeper, so their spawn conditions can differ per
			// merchant.
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.MEDICAL_NINJA_MERCHANT.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityNinjaShopkeeper::checkMedicalSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.CLOTHES_NINJA_MERCHANT.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityNinjaShopkeeper::checkClothesSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.SCROLL_NINJA_MERCHANT.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityNinjaShopkeeper::checkScrollSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.RARE_NINJA_MERCHANT.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityNinjaShopkeeper::checkRareSpawnRules);
		});

		// Named NPC spawn rules.
		event.enqueueWork(() -> {
			// Each named NPC uses a static check method on its own entity class. Every entity type
			// given a placement in this method also receives an attribute set in
			// registerAttributes.
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.ITACHI.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityItachi::checkItachiSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.ZABUZA_MOMOCHI.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityZabuzaMomochi::checkZabuzaSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.KISAME_HOSHIGAKI.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityKisameHoshigaki::checkKisameSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.SASORI.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntitySasori::checkSasoriSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.DEIDARA.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityDeidara::checkDeidaraSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.KONAN.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityKonan::checkKonanSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.NAGATO.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityNagato::checkNagatoSpawnRules);
		});
		// OBITO follows the same pattern; adding another placed NPC means both a task like this
		// and a matching event.put in registerAttributes.
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.OBITO.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityObito::checkObitoSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.WHITE_ZETSU.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityWhiteZetsu::checkWhiteZetsuSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.CHOJURO.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityChojuro::checkChojuroSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.GUREN.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityGuren::checkGurenSpawnRules);
		});
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.HIDAN.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityHidan::checkHidanSpawnRules);
		});
		// Last spawn-placement task; the work queued after it registers left-click hooks and
		// creates the tailed-beast managers.
		event.enqueueWork(() -> {
			SpawnPlacements.m_21754_(
					net.quavivel.init.ModEntities.DARUI.get(),
					SpawnPlacements.Type.ON_GROUND,
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.quavivel.entity.EntityDarui::checkDaruiSpawnRules);
		});

		// Left-click hooks.
		event.enqueueWork(net.quavivel.item.ItemSummoningContract::registerLeftClickHook);
		// Like the summoning-contract hook before it, this is queued as main-thread work after all
		// the spawn placements rather than run in the constructor.
		event.enqueueWork(net.quavivel.item.ItemSenninka::registerLeftClickHook);
		event.enqueueWork(net.quavivel.item.ItemEightGates::registerLeftClickHook);

		// Touch every biju manager so each is created during setup.
		event.enqueueWork(net.quavivel.entity.EntityOneTail::getBijuManager);
		// The value returned by getBijuManager is thrown away. The method reference still fits
		// enqueueWork's Runnable because Java lets a value-returning method stand where a void
		// lambda is expected, so only the side effects of the call matter.
		event.enqueueWork(net.quavivel.entity.EntityTwoTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntityThreeTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntityFourTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntityFiveTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntitySixTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntitySevenTails::getBijuManager);
		event.enqueueWork(net.quavivel.entity.EntityEightTails::getBijuManager);
		// These nine getters match the nine tailed-beast entity types, ONE_TAIL to NINE_TAILS,
		// that registerAttributes gives attributes.
		event.enqueueWork(net.quavivel.entity.EntityNineTails::getBijuManager);
	}

	/**
	 * Forge fires this on the mod bus after registration. Each put pairs an entity type with the
	 * result of m_22265_ on the object its static factory returns. The factory is called
	 * separately for every put, even where several types share one factory.
	 */
	private void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(net.quavivel.init.ModEntities.EARTH_GOLEM.get(),
				net.quavivel.entity.EntityEarthGolem.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SLUG.get(),
				net.quavivel.entity.EntitySlug.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.ENMA.get(),
				net.quavivel.entity.EntityEnma.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.ADAMANTINE_PRISON.get(),
				net.quavivel.entity.EntityAdamantinePrison.createAttributes().m_22265_());
		// SNAKE_SUMMON, MANDA and SNAKE_8_HEAD all use EntitySnake.EntityCustom's factory, so a
		// change to it reaches all three types.
		event.put(net.quavivel.init.ModEntities.SNAKE_SUMMON.get(),
				net.quavivel.entity.EntitySnake.EntityCustom.createAttributes().m_22265_());
		// Manda shares the generic summoned snake's attributes.
		event.put(net.quavivel.init.ModEntities.MANDA.get(),
				net.quavivel.entity.EntitySnake.EntityCustom.createAttributes().m_22265_());
		// The five types from TOAD_SUMMON to GAMARINSHO_TOAD all draw on EntityToad.EntityCustom's
		// factory.
		event.put(net.quavivel.init.ModEntities.TOAD_SUMMON.get(),
				net.quavivel.entity.EntityToad.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GAMABUNTA.get(),
				net.quavivel.entity.EntityToad.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.TOAD_FUKASAKU.get(),
				net.quavivel.entity.EntityToad.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.TOAD_SHIMA.get(),
				net.quavivel.entity.EntityToad.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GAMARINSHO_TOAD.get(),
				net.quavivel.entity.EntityToad.EntityCustom.createAttributes().m_22265_());
		// The player duplicate takes its factory from EntityGamarinsho.EntityDuplicate, not from
		// the toad class used just above.
		event.put(net.quavivel.init.ModEntities.GAMARINSHO_PLAYER_DUP.get(),
				net.quavivel.entity.EntityGamarinsho.EntityDuplicate.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.LIGHTNING_BEAST.get(),
				net.quavivel.entity.EntityLightningBeast.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.RAITON_WOLF.get(),
				net.quavivel.entity.EntityRaitonWolf.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.LIGHTNING_PANTHER.get(),
				net.quavivel.entity.EntityLightningPanther.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.KAGE_BUNSHIN.get(),
				net.quavivel.entity.EntityKageBunshin.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.LIMBO_CLONE.get(),
				net.quavivel.entity.EntityLimboClone.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.TRANSFORMATION_JUTSU.get(),
				net.quavivel.entity.EntityTransformationJutsu.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SHIKIGAMI.get(),
				net.quavivel.entity.EntityShikigami.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PUPPET_KARASU.get(),
				net.quavivel.entity.EntityPuppetKarasu.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.WOOD_GOLEM.get(),
				net.quavivel.entity.EntityWoodGolem.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.BUDDHA_1000.get(),
				net.quavivel.entity.EntityBuddha1000.EC.createAttributes().m_22265_());
		// SNAKE_8_HEADS (plural) has a factory of its own, while the singular SNAKE_8_HEAD just
		// below reuses the generic snake factory.
		event.put(net.quavivel.init.ModEntities.SNAKE_8_HEADS.get(),
				net.quavivel.entity.EntitySnake8Heads.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SNAKE_8_HEAD.get(),
				net.quavivel.entity.EntitySnake.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SHARINGAN_CROW.get(),
				net.quavivel.entity.EntitySharinganCrow.createAttributes().m_22265_());
		// SENNINKA_CLONE draws its attributes from EntityClone.Base rather than from a class of
		// its own.
		event.put(net.quavivel.init.ModEntities.SENNINKA_CLONE.get(),
				net.quavivel.entity.EntityClone.Base.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.ICE_DOME.get(),
				net.quavivel.entity.EntityIceDome.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SAND_SHIELD.get(),
				net.quavivel.entity.EntitySandShield.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.C1.get(),
				net.quavivel.entity.EntityC1.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.C2.get(),
				net.quavivel.entity.EntityC2.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.C3.get(),
				net.quavivel.entity.EntityC3.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.C4.get(),
				net.quavivel.entity.EntityC4.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.EXPLOSIVE_CLONE.get(),
				net.quavivel.entity.EntityExplosiveClone.EC.createAttributes().m_22265_());
		// BIGGER_ME's factory sits in the item class ItemYoton, not in the entity package like its
		// neighbours.
		event.put(net.quavivel.init.ModEntities.BIGGER_ME.get(),
				net.quavivel.item.ItemYoton.EntityBiggerMe.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.JINCHURIKI_CLONE.get(),
				net.quavivel.entity.EntityJinchurikiClone.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.MIND_TRANSFER_SELF.get(),
				net.quavivel.entity.EntityMindTransfer.EntityDuplicate.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.BLOOD_GENJUTSU.get(),
				net.quavivel.entity.EntityBloodGenjutsu.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SUSANOO_SKELETON.get(),
				net.quavivel.entity.EntitySusanooSkeleton.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.HAKKESHO_KEITEN.get(),
				net.quavivel.entity.EntityHakkeshoKeiten.EC.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SUSANOO_CLOTHED.get(),
				net.quavivel.entity.EntitySusanooClothed.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SUSANOO_WINGED.get(),
				net.quavivel.entity.EntitySusanooWinged.EntityCustom.createAttributes().m_22265_());

		// Tailed beasts, one to nine tails.
		event.put(net.quavivel.init.ModEntities.ONE_TAIL.get(),
				net.quavivel.entity.EntityOneTail.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.TWO_TAILS.get(),
				net.quavivel.entity.EntityTwoTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.THREE_TAILS.get(),
				net.quavivel.entity.EntityThreeTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.FOUR_TAILS.get(),
				net.quavivel.entity.EntityFourTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.FIVE_TAILS.get(),
				net.quavivel.entity.EntityFiveTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SIX_TAILS.get(),
				net.quavivel.entity.EntitySixTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SEVEN_TAILS.get(),
				net.quavivel.entity.EntitySevenTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.EIGHT_TAILS.get(),
				net.quavivel.entity.EntityEightTails.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.NINE_TAILS.get(),
				net.quavivel.entity.EntityNineTails.EntityCustom.createAttributes().m_22265_());

		// Shield entities share the base shield attributes.
		event.put(net.quavivel.init.ModEntities.PRETA_SHIELD.get(),
				net.quavivel.entity.EntityShieldBase.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.CRYSTAL_ARMOR.get(),
				net.quavivel.entity.EntityShieldBase.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.CRYSTAL_RAY.get(),
				net.quavivel.entity.EntityShieldBase.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.KING_OF_HELL.get(),
				net.quavivel.entity.EntityKingOfHell.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GIANT_DOG_2H.get(),
				net.quavivel.entity.EntityGiantDog2h.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GIANT_CHAMELEON.get(),
				net.quavivel.entity.EntityGiantChameleon.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GIANT_BIRD.get(),
				net.quavivel.entity.EntityGiantBird.EntityCustom.createAttributes().m_22265_());

		// Pain paths.
		event.put(net.quavivel.init.ModEntities.PAIN_DEVA.get(),
				net.quavivel.entity.EntityPainDeva.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PAIN_ASURA.get(),
				net.quavivel.entity.EntityPainAsura.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PAIN_ANIMAL.get(),
				net.quavivel.entity.EntityPainAnimal.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PAIN_PRETA.get(),
				net.quavivel.entity.EntityPainPreta.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PAIN_NARAKA.get(),
				net.quavivel.entity.EntityPainNaraka.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PAIN_HUMAN.get(),
				net.quavivel.entity.EntityPainHuman.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.MECH_WALKER.get(),
				net.quavivel.entity.EntityMechWalker.EntityCustom.createAttributes().m_22265_());

		// NAGATO, OBITO, CHOJURO, GUREN, HIDAN and DARUI in this stretch also get spawn placements
		// in commonSetup, using the same ModEntities entries.
		event.put(net.quavivel.init.ModEntities.NAGATO.get(),
				net.quavivel.entity.EntityNagato.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.OBITO.get(),
				net.quavivel.entity.EntityObito.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.CHOJURO.get(),
				net.quavivel.entity.EntityChojuro.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.GUREN.get(),
				net.quavivel.entity.EntityGuren.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.HIDAN.get(),
				net.quavivel.entity.EntityHidan.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.DARUI.get(),
				net.quavivel.entity.EntityDarui.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.GEDO_STATUE.get(),
				net.quavivel.entity.EntityGedoStatue.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.TEN_TAILS.get(),
				net.quavivel.entity.EntityTenTails.EntityCustom.createAttributes().m_22265_());
		// The split form is a separate entity type with its own EntitySplit factory, apart from
		// TEN_TAILS above.
		event.put(net.quavivel.init.ModEntities.TEN_TAILS_SPLIT.get(),
				net.quavivel.entity.EntityTenTails.EntitySplit.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.NINJA_KONOHA.get(),
				net.quavivel.entity.EntityNinjaKonoha.EntityCustom.createAttributes().m_22265_());

		// JUTSU_MASTER has its own factory, separate from the shared elemental-master set that
		// follows.
		event.put(net.quavivel.init.ModEntities.JUTSU_MASTER.get(),
				net.quavivel.entity.EntityJutsuMaster.EntityCustom.createAttributes().m_22265_());
		// Elemental masters share one attribute set.
		event.put(net.quavivel.init.ModEntities.KATON_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SUITON_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.DOTON_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.RAITON_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.FUTON_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());
		// With NINJUTSU_MASTER, six types are backed by EntityElementalMaster.Base: KATON, SUITON,
		// DOTON, RAITON, FUTON and NINJUTSU.
		event.put(net.quavivel.init.ModEntities.NINJUTSU_MASTER.get(),
				net.quavivel.entity.EntityElementalMaster.Base.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.WHITE_ZETSU.get(),
				net.quavivel.entity.EntityWhiteZetsu.EntityCustom.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.TENTEN.get(),
				net.quavivel.entity.EntityTenten.EntityCustom.createAttributes().m_22265_());

		// Ninja merchants share the base shopkeeper attributes.
		event.put(net.quavivel.init.ModEntities.MEDICAL_NINJA_MERCHANT.get(),
				net.quavivel.entity.EntityNinjaShopkeeper.BaseShopkeeper.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.CLOTHES_NINJA_MERCHANT.get(),
				net.quavivel.entity.EntityNinjaShopkeeper.BaseShopkeeper.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SCROLL_NINJA_MERCHANT.get(),
				net.quavivel.entity.EntityNinjaShopkeeper.BaseShopkeeper.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.RARE_NINJA_MERCHANT.get(),
				net.quavivel.entity.EntityNinjaShopkeeper.BaseShopkeeper.createAttributes().m_22265_());

		event.put(net.quavivel.init.ModEntities.KAKASHI.get(),
				net.quavivel.entity.EntityKakashi.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.GAARA.get(),
				net.quavivel.entity.EntityGaara.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.HAKU.get(),
				net.quavivel.entity.EntityHaku.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.ZABUZA_MOMOCHI.get(),
				net.quavivel.entity.EntityZabuzaMomochi.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.KISAME_HOSHIGAKI.get(),
				net.quavivel.entity.EntityKisameHoshigaki.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.SASORI.get(),
				net.quavivel.entity.EntitySasori.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.DEIDARA.get(),
				net.quavivel.entity.EntityDeidara.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.KONAN.get(),
				net.quavivel.entity.EntityKonan.EntityCustom.createAttributes().m_22265_());
		// The replacement clone uses EntityKonan.EntityReplacementClone, a different factory from
		// the one used for KONAN.
		event.put(net.quavivel.init.ModEntities.KONAN_REPLACEMENT_CLONE.get(),
				net.quavivel.entity.EntityKonan.EntityReplacementClone.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PUPPET_HIRUKO.get(),
				net.quavivel.entity.EntityPuppetHiruko.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PUPPET_3RD_KAZEKAGE.get(),
				net.quavivel.entity.EntityPuppet3rdKazekage.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.PUPPET_HUNDRED.get(),
				net.quavivel.entity.EntityPuppetHundred.EntityCustom.createAttributes().m_22265_());
		event.put(net.quavivel.init.ModEntities.ITACHI.get(),
				net.quavivel.entity.EntityItachi.EntityCustom.createAttributes().m_22265_());
		// Uses the same attributes as Itachi.
		event.put(net.quavivel.init.ModEntities.ITACHI_MOB_APPEARANCE.get(),
				net.quavivel.entity.EntityItachi.EntityCustom.createAttributes().m_22265_());
		// CROW is the only entry here whose factory is m_27455_ on its class instead of a method
		// named createAttributes. Its result still passes through m_22265_ like every other entry.
		event.put(net.quavivel.init.ModEntities.CROW.get(),
				net.quavivel.entity.EntityCrow.EntityCustom.m_27455_().m_22265_());
		// NYDO_CUSTOM_NPC calls createAttributes directly on its entity class with no nested
		// class, as SLUG, ENMA and the shield entries also do.
		event.put(net.quavivel.init.ModEntities.NYDO_CUSTOM_NPC.get(),
				net.quavivel.entity.EntityNYDOCustomNpc.createAttributes().m_22265_());
	}
}
