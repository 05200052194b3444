/*
 * Holds the fixed clans and their roll weights in one instance built when the class loads. The
 * order of the add calls is the order that all() returns, and so the order that weighted rolls
 * walk.
 */
package net.quavivel.system.clan;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** The clans of the mod, by id. */
public final class ClanRegistry {
	private static final ClanRegistry INSTANCE = new ClanRegistry();
	private final Map<String, ClanDefinition> clans = new LinkedHashMap<>();

	private ClanRegistry() {
		// The weights sum to 174, so a roll in ClanAssignmentHandler gives Uchiha 2 chances in 174
		// and Comum 36 in 174.
		add("uchiha", "Uchiha", 2);
		add("kaguya", "Kaguya", 3);
		add("hyuga", "Hyuga", 8);
		add("uzumaki", "Uzumaki", 9);
		add("senju", "Senju", 8);
		add("nara", "Nara", 12);
		add("akimichi", "Akimichi", 12);
		add("yamanaka", "Yamanaka", 12);
		add("aburame", "Aburame", 12);
		add("hatake", "Hatake", 12);
		add("hozuki", "Hozuki", 12);
		add("sarutobi", "Sarutobi", 12);
		add("yotsuki", "Yotsuki", 12);
		add("yuki", "Yuki", 12);
		add("comun", "Comum", 36);
	}

	private void add(String id, String nombre, int rarezaPeso) {
		clans.put(id, new ClanDefinition(id, nombre, rarezaPeso));
	}

	public static ClanRegistry get() {
		return INSTANCE;
	}

	public Collection<ClanDefinition> all() {
		return Collections.unmodifiableCollection(clans.values());
	}

	@Nullable
	public ClanDefinition byId(@Nullable String id) {
		// A null or unknown id gives null.
		return id == null ? null : clans.get(id);
	}
}
