/*
 * Decides whether a player may learn a skill-tree node, carries out the learning and builds a
 * status tag for every node and nature. `learn` checks `requirements`, consumes the materials and
 * enables the node's technique on a pouch stack of the node's jutsu item. It stamps a fresh UUID
 * both in the stack's ORIGIN compound and in the player's node record. Any RuntimeException during
 * `learn` restores snapshots taken beforehand. `owned` and `reset` match those paired UUIDs, so
 * techniques enabled by other means are reported as external and left untouched.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.NydoExpansion;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.SageModeState;
import net.quavivel.entity.EntityBijuManager;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.JutsuPouchInventory;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.progression.nature.BaseNatureProgression;
import net.quavivel.progression.nature.NatureDefinition;
import net.quavivel.progression.nature.NatureItems;
import net.quavivel.progression.nature.NatureRegistry;
import net.quavivel.system.clan.ClanData;

public final class SkillTree {
    /**
     * Tag key of the compound on a jutsu stack that maps a technique's unlocalized name to the
     * unlock UUID written by `learn`.
     */
    private static final String ORIGIN = "NydoExpansionTreeUnlocks";

    /**
     * One displayed condition and whether the player currently satisfies it.
     */
    public record Requirement(String text, boolean met) { }

    /**
     * Pouch stacks of the node's item whose owner is unset or is this player; stacks owned by
     * anyone else never count for known, owned or learn.
     */
    private static List<JutsuPouchInventory.StackRef> refs(ServerPlayer p, SkillNodeRegistry.Node n) {
        return JutsuPouchInventory.findAll(p, n.item()).stream()
                .filter(r -> { UUID owner = n.item().getOwnerId(r.get()); return owner == null || owner.equals(p.getUUID()); })
                .toList();
    }

    /**
     * True if any of the player's stacks has the technique enabled, whether or not the tree
     * granted it.
     */
    public static boolean known(ServerPlayer p, SkillNodeRegistry.Node n) {
        return refs(p, n).stream().anyMatch(r -> n.item().isJutsuEnabled(r.get(), n.technique()));
    }

    /**
     * Needs both an "unlock" UUID in the node record and a stack whose ORIGIN entry holds the same
     * UUID; a technique enabled elsewhere is known but not owned.
     */
    private static boolean owned(ServerPlayer p, SkillNodeRegistry.Node n) {
        CompoundTag entry = TreeProgress.nodes(p).getCompound(n.id().toString());
        if (!entry.hasUUID("unlock")) return false;
        return refs(p, n).stream().anyMatch(r -> {
            CompoundTag ids = r.get().getOrCreateTag().getCompound(ORIGIN);
            return ids.hasUUID(n.technique().unlocalizedName)
                    && ids.getUUID(n.technique().unlocalizedName).equals(entry.getUUID("unlock"));
        });
    }

    /**
     * Sums duplicate entries per item, e.g. two entries of 3 and 5 of one item give 8; addExact
     * throws on int overflow instead of wrapping.
     */
    private static Map<Item, Integer> materials(SkillNodeRegistry.Node n) {
        IdentityHashMap<Item, Integer> out = new IdentityHashMap<>();
        for (SkillNodeRegistry.Material m : n.items()) out.merge(m.item(), m.count(), Math::addExact);
        return out;
    }

    /**
     * Counts the main inventory list plus the offhand, exactly the places `learn` later takes
     * materials from.
     */
    private static int count(ServerPlayer p, Item item) {
        int total = 0;
        for (ItemStack s : p.getInventory().items) if (s.is(item)) total += s.getCount();
        if (p.getOffhandItem().is(item)) total += p.getOffhandItem().getCount();
        return total;
    }

    /**
     * Lists the ninja level first and the skill-point cost last. Intelligence and non-positive
     * attribute values add no line. Natures unknown to NatureItems, missing prerequisite nodes
     * (shown by raw id) and unknown advancements are always unmet. A blank clan adds no line.
     */
    public static List<Requirement> requirements(ServerPlayer p, SkillNodeRegistry.Node n) {
        ArrayList<Requirement> q = new ArrayList<>();
        q.add(new Requirement("Nível ninja " + n.level(), TreeProgress.level(p) >= n.level()));
        for (Map.Entry<AttributeTree.Kind, Integer> a : n.attributes().entrySet()) {
            if (a.getKey() != AttributeTree.Kind.INTELLIGENCE && a.getValue() > 0) {
                q.add(new Requirement(a.getKey().label + " " + a.getValue(), AttributeTree.level(p, a.getKey()) >= a.getValue()));
            }
        }
        for (String nature : n.natures()) {
            NatureItems.Entry e = NatureItems.of(nature);
            q.add(new Requirement("Natureza / acesso: " + nature,
                    e != null && BaseNatureProgression.hasAffinity(p, e.item().get())));
        }
        if (!n.clan().isBlank()) q.add(new Requirement("Clã " + n.clan(), n.clan().equals(ClanData.getClanId(p))));
        for (Item eye : n.dojutsu()) q.add(new Requirement("Dojutsu: " + eye.getDescription().getString(),
                DojutsuSlotInventory.allRefs(p).stream().anyMatch(r -> r.get().is(eye))));
        for (String id : n.prerequisites()) {
            SkillNodeRegistry.Node previous = SkillNodeRegistry.get(id);
            q.add(new Requirement("Técnica anterior: " + (previous == null ? id : previous.technique().getName().getString()),
                    previous != null && known(p, previous)));
        }
        for (Map.Entry<Item, Integer> m : materials(n).entrySet())
            q.add(new Requirement(m.getValue() + " × " + m.getKey().getDescription().getString(), count(p, m.getKey()) >= m.getValue()));
        for (String k : n.knowledge()) q.add(new Requirement("Conhecimento: " + k, PlayerProgressData.knows(p, k)));
        for (ResourceLocation id : n.advancements()) {
            Advancement adv = p.server.getAdvancements().getAdvancement(id);
            q.add(new Requirement("Conquista: " + id, adv != null && p.getAdvancements().getOrStartProgress(adv).isDone()));
        }
        // Tails must match exactly: a node asking for 3 fails for a jinchuriki with 9.
        if (n.bijuu() > 0)
            q.add(new Requirement("Bijuu: " + n.bijuu() + " caudas", EntityBijuManager.isJinchuriki(p) && EntityBijuManager.getTails(p) == n.bijuu()));
        if (n.sage()) q.add(new Requirement("Sage Mode ativo", SageModeState.isActive(p)));
        q.add(new Requirement(n.cost() + " Skill Points", TreeProgress.available(p, true) >= n.cost()));
        return q;
    }

    /**
     * Returns false with nothing changed when the node is missing, the tree is disabled, the
     * technique is already known, a requirement is unmet, or there is neither a matching stack nor
     * an empty scroll slot.
     */
    public static boolean learn(ServerPlayer p, String id) {
        SkillNodeRegistry.Node n = SkillNodeRegistry.get(id);
        if (n == null || !TreeConfig.skillEnabled.get() || known(p, n)) return false;
        if (requirements(p, n).stream().anyMatch(q -> !q.met())) return false;
        List<JutsuPouchInventory.StackRef> matches = refs(p, n);
        // The first matching stack is reused; only when there is none is a new stack placed in the
        // first empty storage slot.
        JutsuPouchInventory.StackRef ref = matches.isEmpty() ? null : matches.get(0);
        int newSlot = ref == null ? JutsuScrollInventory.firstEmptyStorageSlot(p) : -1;
        if (ref == null && newSlot < 0) return false;

        // Copies every container slot, the scroll data, the persisted tree data and the reused
        // stack, so the catch block can restore all of them.
        ArrayList<ItemStack> inventory = new ArrayList<>();
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) inventory.add(p.getInventory().getItem(i).copy());
        CompoundTag pack = JutsuScrollInventory.getData(p).copy();
        CompoundTag persisted = TreeProgress.data(p, "NydoExpansionSkillTree").copy();
        ItemStack before = ref == null ? ItemStack.EMPTY : ref.get().copy();
        try (SkillGrantScope grant = new SkillGrantScope()) {
            for (var m : materials(n).entrySet()) {
                int left = m.getValue();
                // Takes from main slots in order, then the offhand; any remainder means the
                // inventory changed since `requirements` ran, and the throw sends control to the
                // rollback.
                for (int i = 0; i < p.getInventory().items.size() && left > 0; i++) {
                    ItemStack s = p.getInventory().items.get(i);
                    if (s.is(m.getKey())) { int take = Math.min(left, s.getCount()); s.shrink(take); left -= take; }
                }
                if (left > 0 && p.getOffhandItem().is(m.getKey())) { int take = Math.min(left, p.getOffhandItem().getCount());
                        p.getOffhandItem().shrink(take); left -= take; }
                if (left != 0) throw new IllegalStateException("Material reservation changed");
            }

            // A new stack starts with every jutsu disabled, so the grant adds only this technique.
            ItemStack stack = ref == null ? new ItemStack(n.item()) : before.copy();
            if (ref == null) n.item().enableAllJutsus(stack, false);
            n.item().setOwner(stack, p);
            n.item().enableJutsu(stack, n.technique(), true);
            // Confirms that enableJutsu actually took effect before anything is recorded.
            if (!n.item().isJutsuEnabled(stack, n.technique())) throw new IllegalStateException("Native unlock failed");
            CompoundTag origins = stack.getOrCreateTag().getCompound(ORIGIN);
            // A fresh UUID per grant lets `owned` and `reset` tell this grant apart from other
            // unlocks of the same technique.
            UUID unlock = UUID.randomUUID();
            origins.putUUID(n.technique().unlocalizedName, unlock);
            stack.getOrCreateTag().put(ORIGIN, origins);
            n.item().selectJutsuIndex(stack, n.item().getJutsuList().indexOf(n.technique()));
            if (ref == null) JutsuScrollInventory.setStack(p, newSlot, stack); else { ref.set(stack); ref.save(); }
            // Re-reads through `refs` to confirm the write reached the stack the player really
            // holds.
            if (!known(p, n)) throw new IllegalStateException("Native unlock was not persisted");

            CompoundTag d = TreeProgress.data(p, "NydoExpansionSkillTree");
            // A negative stored total counts as 0, and the clamp keeps the sum at or below
            // Long.MAX_VALUE; e.g. stored -5 with cost 2 stores 2.
            d.putLong("SpentSkillPoints", Math.min(Long.MAX_VALUE - n.cost(), Math.max(0L, d.getLong("SpentSkillPoints"))) + n.cost());
            CompoundTag entry = new CompoundTag();
            entry.putString("jutsu", ForgeRegistries.ITEMS.getKey(n.item()).toString());
            entry.putString("technique", n.technique().unlocalizedName);
            entry.putUUID("unlock", unlock);
            entry.putInt("cost", n.cost());
            // `reset` later reads the jutsu, technique and unlock fields of this record.
            TreeProgress.nodes(p).put(id, entry);
            p.getInventory().setChanged();
            JutsuScrollInventory.syncToClient(p);
            p.server.getPlayerList().saveAll();
            p.sendSystemMessage(Component.literal("Técnica aprendida: ").append(n.technique().getName()));
            return true;
        } catch (RuntimeException e) {
            for (int i = 0; i < inventory.size(); i++) p.getInventory().setItem(i, inventory.get(i));
            JutsuScrollInventory.replaceData(p, pack);
            if (ref != null) { ref.set(before); ref.save(); }
            CompoundTag root = p.getPersistentData().getCompound("PlayerPersisted");
            root.put("NydoExpansionSkillTree", persisted);
            p.getPersistentData().put("PlayerPersisted", root);
            JutsuScrollInventory.syncToClient(p);
            NydoExpansion.LOGGER.error("Skill Tree rolled back {} for {}", id, p.getUUID(), e);
            return false;
        }
    }

    /**
     * Works on a copy of the node records. Records without an unlock UUID, with an unparsable or
     * non-jutsu item, or with an unknown technique are skipped. A technique is disabled only on
     * stacks whose ORIGIN UUID matches the record, on any owner's stack of that item. Spent points
     * and node records are cleared even when removal is off.
     */
    public static void reset(ServerPlayer p) {
        CompoundTag entries = TreeProgress.nodes(p).copy();
        if (TreeConfig.removeTreeJutsus.get()) for (String id : entries.getAllKeys()) {
            CompoundTag e = entries.getCompound(id); if (!e.hasUUID("unlock")) continue;
            ResourceLocation key = ResourceLocation.tryParse(e.getString("jutsu")); if (key == null) continue;
            Item item = ForgeRegistries.ITEMS.getValue(key);
            if (!(item instanceof ItemJutsu.Base base)) continue;
            ItemJutsu.JutsuEnum technique = base.getJutsuList().stream().filter(t -> t.unlocalizedName.equals(e.getString("technique"))).findFirst().orElse(null);
            if (technique == null) continue;
            for (JutsuPouchInventory.StackRef ref : JutsuPouchInventory.findAll(p, item)) {
                ItemStack stack = ref.get().copy(); CompoundTag origins = stack.getOrCreateTag().getCompound(ORIGIN);
                String k = technique.unlocalizedName;
                if (origins.hasUUID(k) && origins.getUUID(k).equals(e.getUUID("unlock"))) {
                    base.enableJutsu(stack, technique, false); origins.remove(k);
                    stack.getOrCreateTag().put(ORIGIN, origins); ref.set(stack); ref.save();
                }
            }
        }
        CompoundTag d = TreeProgress.data(p, "NydoExpansionSkillTree"); d.putInt("SpentSkillPoints", 0);
        d.put("UnlockedNodes", new CompoundTag());
        // Rotates the action nonce, so any request prepared before the reset is rejected.
        TreeActions.invalidate(p);
        JutsuScrollInventory.syncToClient(p);
    }

    /**
     * Writes a "skills" compound with point totals, one entry per registered node and one per
     * nature.
     */
    public static void snapshot(ServerPlayer p, CompoundTag out) {
        CompoundTag d = TreeProgress.data(p, "NydoExpansionSkillTree"); CompoundTag a = new CompoundTag();
        a.putBoolean("enabled", TreeConfig.skillEnabled.get()); a.putInt("available", TreeProgress.available(p, true));
        a.putInt("earned", TreeProgress.earned(p, true)); a.putLong("spent", d.getLong("SpentSkillPoints"));
        a.putInt("bonus", d.getInt("BonusSkillPoints")); ListTag nodes = new ListTag();
        for (SkillNodeRegistry.Node n : SkillNodeRegistry.all()) {
            CompoundTag v = new CompoundTag(); v.putString("id", n.id().toString()); v.putString("category", n.category());
            v.putString("name", n.technique().getName().getString()); v.putString("nameKey", n.technique().getTranslationKey());
            v.put("icon", new ItemStack(n.item()).save(new CompoundTag())); v.putInt("cost", n.cost());
            // Display order comes from the technique's index.
            v.putInt("order", n.technique().index);
            String natureId = NatureItems.idForItem(n.item());
            v.putString("nature", natureId == null ? "" : natureId);

            ListTag previous = new ListTag();
            for (String id : n.prerequisites()) previous.add(StringTag.valueOf(id));
            v.put("parents", previous);
            boolean known = known(p, n); List<Requirement> req = requirements(p, n);
            // Known and owned gives APRENDIDO, known but not owned gives APRENDIDO EXTERNAMENTE,
            // unknown with all requirements met gives DISPONÍVEL, otherwise BLOQUEADO.
            String status = known ? (owned(p, n) ? "APRENDIDO" : "APRENDIDO EXTERNAMENTE") : (req.stream().allMatch(Requirement::met) ? "DISPONÍVEL" : "BLOQUEADO");
            v.putString("status", status); ListTag list = new ListTag();
            for (Requirement q : req) { CompoundTag r = new CompoundTag(); r.putString("text", q.text()); r.putBoolean("met", q.met()); list.add(r); }
            v.put("requirements", list); nodes.add(v);
        }
        a.put("nodes", nodes);
        ListTag natures = new ListTag();
        for (NatureDefinition definition : NatureRegistry.all()) {
            CompoundTag v = new CompoundTag();
            v.putString("id", definition.id());
            v.putString("nameKey", definition.nameKey());
            v.putInt("color", definition.color());
            v.putInt("x", definition.treeX());
            v.putInt("y", definition.treeY());
            // An empty string stands for a nature without an icon path.
            v.putString("texture", definition.iconPath() == null ? "" : definition.iconPath());
            NatureItems.Entry item = NatureItems.of(definition.id());
            // The icon is added only when the nature has an item; otherwise owned is false.
            v.putBoolean("owned", item != null && BaseNatureProgression.hasAffinity(p, item.item().get()));
            if (item != null) v.put("icon", new ItemStack(item.item().get()).save(new CompoundTag()));
            ListTag parents = new ListTag();
            for (String id : definition.parents()) parents.add(StringTag.valueOf(id));
            v.put("parents", parents);
            natures.add(v);
        }
        a.put("natures", natures);
        out.put("skills", a);
    }
    private SkillTree() { }
}
