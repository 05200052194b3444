/*
 * Maps each chakra nature id to a supplier of its jutsu item, filled once by the static block.
 * Lookup works both ways. By id it goes through the map. By item it is a linear scan that calls
 * each supplier and compares items by identity, returning null when nothing matches.
 */
package net.quavivel.progression.nature;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.quavivel.init.ModItems;

/** The jutsu item that carries each chakra nature. */
public final class NatureItems {
	/**
	 * Insertion order is kept, so idForItem checks katon first and jinton last. Adding an id twice
	 * would replace the earlier entry but keep its position.
	 */
	private static final Map<String, Entry> BY_ID = new LinkedHashMap<>();

	/** A nature and its jutsu item. */
	public record Entry(String natureId, Supplier<Item> item) {
	}

	static {
		add("katon", ModItems.KATON);
		add("suiton", ModItems.SUITON);
		add("doton", ModItems.DOTON);
		add("futon", ModItems.FUTON);
		add("raiton", ModItems.RAITON);
		add("inton", ModItems.INTON);
		add("hyoton", ModItems.HYOTON);
		add("mokuton", ModItems.MOKUTON);
		add("yooton", ModItems.YOOTON);
		add("futton", ModItems.FUTTON);
		add("jiton", ModItems.JITON);
		add("bakuton", ModItems.BAKUTON);
		add("ranton", ModItems.RANTON);
		add("shakuton", ModItems.SHAKUTON);
		add("shoton", ModItems.SHOTON);
		add("koton", ModItems.KOTON);
		add("meiton", ModItems.MEITON);
		add("yoton", ModItems.YOTON);
		add("jinton", ModItems.JINTON);
	}

	private NatureItems() {
	}

	private static void add(String id, Supplier<Item> item) {
		BY_ID.put(id, new Entry(id, item));
	}

	@Nullable
	public static Entry of(String natureId) {
		return BY_ID.get(natureId);
	}

	/** The nature an item carries, null for an item of no nature. */
	@Nullable
	public static String idForItem(Item item) {
		for (Entry entry : BY_ID.values()) {
			if (entry.item().get() == item) {
				return entry.natureId();
			}
		}
		return null;
	}
}
