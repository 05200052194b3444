/*
 * Declares the mod's items in one deferred register and lists most of them in a single vanilla
 * creative tab. Each RegistryObject is filled only after register(bus) attaches ITEMS to the mod
 * event bus and the item registry fires. The tab handler then resolves the items through
 * event.accept. Several families share one item class and differ only in constructor arguments:
 * knowledge books by id, integer and label, XP scrolls by XP type and config value, and clan spins
 * by count.
 */
package com.pritavex.nydoexpansion.registry;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.item.BijuuSealingScrollItem;
import com.pritavex.nydoexpansion.item.ClanSpinItem;
import com.pritavex.nydoexpansion.item.KnowledgeBookItem;
import com.pritavex.nydoexpansion.item.QuestXpScrollItem;
import com.pritavex.nydoexpansion.item.SealedBijuuItem;
import com.pritavex.nydoexpansion.item.StoredEyeItem;
import com.pritavex.nydoexpansion.item.TrainingDummyItem;
import com.pritavex.nydoexpansion.quest.NydoXpType;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * Entries are suppliers, and no Item is constructed until the registry event runs, so none of
     * these fields can be read through .get() during static initialisation.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "nydoexpansion");
    public static final RegistryObject<Item> SURGICAL_KIT = ITEMS.register("surgical_extraction_kit",
            () -> new Item(new Item.Properties().m_41487_(1).m_41503_(64)));
    public static final RegistryObject<Item> EYE_CONTAINER = ITEMS.register("empty_eye_container",
            () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> STORED_EYE = ITEMS.register("stored_eye",
            () -> new StoredEyeItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BIJUU_SEALING_SCROLL = ITEMS.register("bijuu_sealing_scroll",
            () -> new BijuuSealingScrollItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> SEALED_BIJUU = ITEMS.register("sealed_bijuu",
            () -> new SealedBijuuItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TRAINING_DUMMY = ITEMS.register("training_dummy",
            () -> new TrainingDummyItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> KNOWLEDGE_BOOK = ITEMS.register("knowledge_book",
            () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * Each KnowledgeBookItem gets an id string, an integer and a display label, and the books
     * differ only in these three; for example, the chakra book passes 4800 where the ocular book
     * passes 6000.
     */
    public static final RegistryObject<Item> OCULAR_BOOK = ITEMS.register("book_ocular_surgery", () -> new KnowledgeBookItem(new Item.Properties().m_41487_(1), "ocular_extraction", 6000, "Cirurgia Ocular"));
    public static final RegistryObject<Item> FUINJUTSU_BOOK = ITEMS.register("book_basic_fuinjutsu", () -> new KnowledgeBookItem(new Item.Properties().m_41487_(1), "basic_fuinjutsu", 6000, "Fuinjutsu Básico"));
    public static final RegistryObject<Item> BIJUU_BOOK = ITEMS.register("book_bijuu_extraction", () -> new KnowledgeBookItem(new Item.Properties().m_41487_(1), "bijuu_extraction", 8400, "Extração de Bijuu"));
    public static final RegistryObject<Item> MEDICAL_BOOK = ITEMS.register("book_ninja_medicine", () -> new KnowledgeBookItem(new Item.Properties().m_41487_(1), "ninja_medicine", 6000, "Medicina Ninja"));
    public static final RegistryObject<Item> CHAKRA_BOOK = ITEMS.register("book_chakra_control", () -> new KnowledgeBookItem(new Item.Properties().m_41487_(1), "chakra_control", 4800, "Controle de Chakra"));

    public static final RegistryObject<Item> NINJA_XP_SCROLL = ITEMS.register(
            "ninja_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.NINJA, ()
                    -> NydoExpansionConfig.QUEST_NINJA_XP_DEFAULT.get()));

    public static final RegistryObject<Item> TAIJUTSU_XP_SCROLL = ITEMS.register(
            "taijutsu_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.TAIJUTSU, ()
                    -> NydoExpansionConfig.QUEST_TAIJUTSU_XP_DEFAULT.get()));

    public static final RegistryObject<Item> BIJUU_XP_SCROLL = ITEMS.register(
            "bijuu_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.BIJUU, ()
                    -> NydoExpansionConfig.QUEST_BIJUU_XP_DEFAULT.get()));

    public static final RegistryObject<Item> SUSANOO_XP_SCROLL = ITEMS.register(
            "susanoo_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.SUSANOO, ()
                    -> NydoExpansionConfig.QUEST_SUSANOO_XP_DEFAULT.get()));

    public static final RegistryObject<Item> JUTSU_XP_SCROLL = ITEMS.register(
            "jutsu_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.JUTSU, ()
                    -> NydoExpansionConfig.QUEST_JUTSU_XP_DEFAULT.get()));

    public static final RegistryObject<Item> SHARINGAN_XP_SCROLL = ITEMS.register(
            "sharingan_xp_scroll",
            () -> new QuestXpScrollItem(new Item.Properties().m_41487_(64), NydoXpType.SHARINGAN, ()
                    -> NydoExpansionConfig.QUEST_SHARINGAN_XP_DEFAULT.get()));
    /**
     * The clan spin items share ClanSpinItem and differ only in the integer 1, 5 or 10 handed to
     * its constructor.
     */
    public static final RegistryObject<Item> CLAN_SPIN_1 = ITEMS.register("clan_spin_1",
            () -> new ClanSpinItem(new Item.Properties().m_41487_(64), 1));
    public static final RegistryObject<Item> CLAN_SPIN_5 = ITEMS.register("clan_spin_5",
            () -> new ClanSpinItem(new Item.Properties().m_41487_(64), 5));
    public static final RegistryObject<Item> CLAN_SPIN_10 = ITEMS.register("clan_spin_10",
            () -> new ClanSpinItem(new Item.Properties().m_41487_(64), 10));

    /**
     * Must be called with the mod event bus during mod construction; until then every
     * RegistryObject in this class is unresolved.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    /**
     * Subscribes on the mod bus because BuildCreativeModeTabContentsEvent is posted there once per
     * tab. The key check keeps these items out of every tab but one.
     */
    @Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class CreativeTabEvents {
        @SubscribeEvent
        public static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey() != CreativeModeTabs.f_256869_) return;
            // The array order is the order in which the items appear in the tab. STORED_EYE and
            // SEALED_BIJUU are not listed, so they are registered but not placed in this tab.
            for (RegistryObject<Item> item : new RegistryObject[]{KNOWLEDGE_BOOK, CLAN_SPIN_1, CLAN_SPIN_5, CLAN_SPIN_10, SURGICAL_KIT, EYE_CONTAINER, BIJUU_SEALING_SCROLL, TRAINING_DUMMY, OCULAR_BOOK, FUINJUTSU_BOOK, BIJUU_BOOK, MEDICAL_BOOK, CHAKRA_BOOK, NINJA_XP_SCROLL, TAIJUTSU_XP_SCROLL, BIJUU_XP_SCROLL, SUSANOO_XP_SCROLL, JUTSU_XP_SCROLL, SHARINGAN_XP_SCROLL}) {
                event.accept(item);
            }
        }
    }

    private ModItems() {
    }
}
