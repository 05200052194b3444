/*
 * Holds a fixed default roulette weight per clan id, in the order listed, and maps a numeric
 * ticket to a weighted slot.
 */
package com.pritavex.nydoexpansion.clan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Default roulette weights per clan and the weighted ticket selection. */
public final class ClanRouletteDefaults {
    /**
     * Unmodifiable and iterated in insertion order; the weights sum to 174.
     */
    public static final Map<String, Integer> WEIGHTS;

    static {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("uchiha", 2);
        map.put("kaguya", 3);
        map.put("hyuga", 8);
        map.put("uzumaki", 9);
        map.put("senju", 8);
        map.put("nara", 12);
        map.put("akimichi", 12);
        map.put("yamanaka", 12);
        map.put("aburame", 12);
        map.put("hatake", 12);
        map.put("hozuki", 12);
        map.put("sarutobi", 12);
        map.put("yotsuki", 12);
        map.put("yuki", 12);
        map.put("comun", 36);
        WEIGHTS = Collections.unmodifiableMap(map);
    }

    /**
     * Subtracts each weight from the ticket until the ticket falls inside one slot. With weights
     * [2, 3, 8], ticket 4 becomes 2 after the first slot, and 2 < 3 returns index 1. Zero weights
     * are never chosen, and a ticket at or above the sum throws.
     */
    public static int select(long ticket, List<Integer> weights) {
        if (ticket < 0) {
            throw new IllegalArgumentException("Negative ticket");
        }
        for (int index = 0; index < weights.size(); index++) {
            int weight = weights.get(index);
            if (weight < 0) {
                throw new IllegalArgumentException("Negative weight");
            }
            if (ticket < weight) {
                return index;
            }
            ticket -= weight;
        }
        throw new IllegalArgumentException("Ticket outside configured weights");
    }

    private ClanRouletteDefaults() {}
}
