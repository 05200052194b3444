/*
 * Turns the stored dojutsu id in an item's tag into a float for the item-model predicate. Missing
 * tags, missing ids and unlisted ids all give 0, so the base model is used. Several ids share 0.2,
 * and the remaining listed ids each have their own value from 0.1 to 0.7.
 */
package com.pritavex.nydoexpansion.client;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Eye metadata needed only by the item-model predicate, not an eye registry. */
public final class EyeVisualCategory {
    /**
     * Map.ofEntries builds an immutable map and fails at class load if a key appears twice.
     */
    private static final Map<String, Float> CATEGORIES = Map.ofEntries(
            Map.entry("quavivel:sharinganhelmet", .1f),
            Map.entry("quavivel:mangekyosharinganhelmet", .2f),
            Map.entry("quavivel:mangekyosharinganeternalhelmet", .2f),
            Map.entry("quavivel:mangekyosharinganobitohelmet", .2f),
            Map.entry("quavivel:nakamangekyosharinganhelmet", .2f),
            Map.entry("quavivel:naorimangekyosharinganhelmet", .2f),
            Map.entry("quavivel:raimangekyosharinganhelmet", .2f),
            Map.entry("quavivel:barumangekyosharinganhelmet", .2f),
            Map.entry("quavivel:itachimangekyosharinganhelmet", .2f),
            Map.entry("quavivel:madaramangekyosharinganhelmet", .2f),
            Map.entry("quavivel:izunamangekyosharinganhelmet", .2f),
            Map.entry("quavivel:shisuimangekyosharinganhelmet", .2f),
            Map.entry("quavivel:indramangekyosharinganhelmet", .2f),
            Map.entry("quavivel:fugakumangekyosharinganhelmet", .2f),
            Map.entry("quavivel:nanashimangekyosharinganhelmet", .2f),
            Map.entry("quavivel:madaraemshelmet", .2f),
            Map.entry("quavivel:byakuganhelmet", .3f),
            Map.entry("quavivel:rinneganhelmet", .4f),
            Map.entry("quavivel:tenseiganhelmet", .5f),
            Map.entry("quavivel:ketsuryuganhelmet", .6f),
            Map.entry("quavivel:byakurinnesharinganhelmet", .7f));

    private EyeVisualCategory() {
    }

    public static float fromStoredId(String id) {
        // A null id gives 0, as does any id not in the table; for example
        // "quavivel:byakuganhelmet" gives 0.3.
        return id == null ? 0f : CATEGORIES.getOrDefault(id, 0f);
    }

    public static float fromTag(CompoundTag root) {
        // The tag must hold a compound under "StoredDojutsu"; any other type there also gives 0.
        if (root == null || !root.m_128425_("StoredDojutsu", Tag.TAG_COMPOUND)) return 0f;
        // Only the nested "id" string is read, and it goes through the same table lookup.
        return fromStoredId(root.m_128469_("StoredDojutsu").m_128461_("id"));
    }
}
