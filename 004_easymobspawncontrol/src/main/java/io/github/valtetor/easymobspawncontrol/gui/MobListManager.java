/*
 * Keeps the mob list's view mode, sort order and latest mob counts, and turns them into the
 * filtered, ordered MobEntry list the spawn-control screen shows. Ban, rate and assignment data
 * are read from the shared PreviewDataManager. requestMobCounts fetches counts for the whole world
 * or around the player; in its in-process path they are stored through setMobCounts before the
 * screen's list is refreshed.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import io.github.valtetor.easymobspawncontrol.ClientEventHandler;
import io.github.valtetor.easymobspawncontrol.EntityUtil;
import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;
import io.github.valtetor.easymobspawncontrol.network.MobCountListRequest;
import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class MobListManager
{
	public enum ViewMode
	{
		ALL_MOBS("gui.easy_mob_spawn_control.view_all"),
		BANNED("gui.easy_mob_spawn_control.view_banned"),
		EDITED("gui.easy_mob_spawn_control.view_edited"),
		RECENT("gui.easy_mob_spawn_control.view_recent"),
		IN_WORLD("gui.easy_mob_spawn_control.view_in_world"),
		AROUND_ME("gui.easy_mob_spawn_control.view_around_me");

		public final String activeText;

		ViewMode(String active)
		{
			activeText = active;
		}
	}

	public enum Sorting
	{
		ALPHABETIC,
		BY_SPAWNRATE_UP,
		BY_SPAWNRATE_DOWN
	}

	private final SpawnControlScreen screen;
	private final PreviewDataManager previewData;

	private ViewMode viewMode = ViewMode.ALL_MOBS;
	private Sorting sorting = Sorting.ALPHABETIC;

	private Map<String, Integer> inWorldEntries = Collections.emptyMap();
	private Map<String, Integer> aroundMeEntries = Collections.emptyMap();

	/**
	 * Any positive radius is treated by setMobCounts as an around-me result; 0 stands for the
	 * whole world.
	 */
	public static final int AROUND_ME_RADIUS = 128;

	public MobListManager(SpawnControlScreen screen, PreviewDataManager previewDataManager)
	{
		this.screen = screen;
		this.previewData = previewDataManager;
	}

	public ViewMode getViewMode()
	{
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode)
	{
		this.viewMode = viewMode;
	}

	public Sorting getSorting()
	{
		return sorting;
	}

	public void setSorting(Sorting sorting)
	{
		this.sorting = sorting;
	}

	public Map<String, Integer> getInWorldEntries()
	{
		return inWorldEntries;
	}

	public void setInWorldEntries(Map<String, Integer> inWorldEntries)
	{
		this.inWorldEntries = inWorldEntries;
	}

	public Map<String, Integer> getAroundMeEntries()
	{
		return aroundMeEntries;
	}

	/**
	 * Routes a result by radius: above 0 replaces the around-me map, otherwise the world map; the
	 * map is stored as given.
	 */
	public void setMobCounts(int radius, Map<String, Integer> entries)
	{
		if (radius > 0)
		{
			aroundMeEntries = entries;
		}
		else
		{
			inWorldEntries = entries;
		}
	}

	public Map<String, Integer> getCountsForView()
	{
		return viewMode == ViewMode.AROUND_ME ? aroundMeEntries : inWorldEntries;
	}

	public void removeInWorldEntry(String mobId)
	{
		if (inWorldEntries != null)
		{
			inWorldEntries.remove(mobId);
		}
		if (aroundMeEntries != null)
		{
			aroundMeEntries.remove(mobId);
		}
	}

	public void cycleViewMode()
	{
		ViewMode[] modes = ViewMode.values();
		// Wraps past the last mode: from AROUND_ME (ordinal 5), (5 + 1) % 6 = 0 gives ALL_MOBS.
		viewMode = modes[(viewMode.ordinal() + 1) % modes.length];
	}

	public void previousViewMode()
	{
		ViewMode[] modes = ViewMode.values();
		// Adding the length before the modulo keeps the index non-negative: from ALL_MOBS, (0 - 1
		// + 6) % 6 = 5 gives AROUND_ME.
		viewMode = modes[(viewMode.ordinal() - 1 + modes.length) % modes.length];
	}

	public void cycleSorting()
	{
		// Next index, wrapping to 0: from BY_SPAWNRATE_DOWN, 2 + 1 = 3 reaches the length and
		// restarts at ALPHABETIC.
		int curI = Arrays.stream(Sorting.values()).toList().indexOf(sorting) + 1;
		if (curI >= Sorting.values().length)
		{
			curI = 0;
		}

		sorting = Sorting.values()[curI];
	}

	public List<MobEntry> getMobEntries(String searchText)
	{
		List<MobEntry> entries = new ArrayList<>();
		// An entry is kept when the query is empty, the id contains it, the category name starts
		// with it, or, outside BANNED and EDITED, the display name contains it.
		String query = searchText.toLowerCase(Locale.ROOT);
		switch (viewMode)
		{
			case RECENT -> {
				for (MobEntry entry : ClientEventHandler.getRecentMobs())
				{
					String id = entry.id;
					if (query.isEmpty() || id.toLowerCase()
						.contains(query) || entry.displayName.toLowerCase()
						.contains(query) || EntityUtil.categoryNameById(id)
						.startsWith(query))
					{
						entries.add(entry);
					}
				}
			}
			case BANNED -> {
				// Union of global, per-dimension and per-biome bans; the set keeps an id once even
				// if it is banned in several places.
				HashSet<String> banned = new HashSet<>();
				banned.addAll(previewData.bans);
				previewData.dimBans.forEach((k, v) -> banned.addAll(v));
				previewData.biomeBans.forEach((k, v) -> banned.addAll(v));

				for (String id : banned)
				{
					if (query.isEmpty() || id.toLowerCase()
						.contains(query) || EntityUtil.categoryNameById(id)
						.startsWith(query))
					{
						EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
						// Ids that do not resolve to a registered type, or resolve to a non-living
						// one, are dropped.
						if (type != null && EntityUtil.isLivingEntity(type))
						{
							entries.add(new MobEntry(type.m_20676_()
								.getString(), id));
						}
					}
				}
			}
			case EDITED -> {
				// An id counts as edited if it has a spawn rate, a ban of any scope, a biome,
				// spawn-rule or structure assignment, or appears in any disabledSpawnTypes set.
				HashSet<String> banned = new HashSet<>(previewData.bans);
				previewData.dimBans.forEach((k, v) -> banned.addAll(v));
				previewData.biomeBans.forEach((k, v) -> banned.addAll(v));
				HashSet<String> ids = new HashSet<>(previewData.spawnRates.keySet());
				ids.addAll(banned);
				ids.addAll(previewData.biomeSpawnAssignments.keySet());
				ids.addAll(previewData.spawnRuleAssignments.keySet());
				ids.addAll(previewData.structureSpawnAssignments.keySet());
				previewData.disabledSpawnTypes.values().forEach(ids::addAll);

				for (String id : ids)
				{
					if (query.isEmpty() || id.toLowerCase()
						.contains(query) || EntityUtil.categoryNameById(id)
						.startsWith(query))
					{
						EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
						if (type != null && EntityUtil.isLivingEntity(type))
						{
							entries.add(new MobEntry(type.m_20676_()
								.getString(), id));
						}
					}
				}
			}
			case IN_WORLD, AROUND_ME -> {
				// Only living types whose id is a key of the current count map are listed; a key
				// with count 0 would still be present.
				Map<String, Integer> counts = getCountsForView();
				for (EntityType<?> type : BuiltInRegistries.f_256780_)
				{
					if (!EntityUtil.isLivingEntity(type))
					{
						continue;
					}

					ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
					String id = key != null ? key.toString() : "unknown";
					String name = type.m_20676_()
						.getString();
					if (counts.containsKey(id) && (query.isEmpty() || id.toLowerCase()
						.contains(query) || name.toLowerCase()
						.contains(query) || type.m_20674_()
						.m_21607_()
						.toLowerCase()
						.startsWith(query)))
					{
						entries.add(new MobEntry(name, id));
					}
				}
			}
			default -> {
				for (EntityType<?> type : BuiltInRegistries.f_256780_)
				{

					if (EntityUtil.isLivingEntity(type))
					{
						ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
						String id = key != null ? key.toString() : "unknown";
						String name = type.m_20676_()
							.getString();
						if (query.isEmpty() || id.toLowerCase()
							.contains(query) || name.toLowerCase()
							.contains(query) || type.m_20674_()
							.m_21607_()
							.toLowerCase()
							.startsWith(query))
						{
							entries.add(new MobEntry(name, id));
						}
					}
				}
			}
		}
		return entries;
	}

	public List<MobEntry> getSortedEntries(String searchText)
	{
		// Sort the entries based on the selected sorting method
		// and the current view mode
		List<MobEntry> mobs;
		// Count views ignore the sorting field and list the most numerous mobs first.
		if (viewMode == ViewMode.IN_WORLD || viewMode == ViewMode.AROUND_ME)
		{
			Map<String, Integer> counts = getCountsForView();
			// Sorted ascending by count, a missing id counting as 0, then reversed, so counts 5
			// and 2 come out 5 first; equal counts end in reverse filtered order.
			mobs = new ArrayList<>(getMobEntries(searchText).stream().sorted(Comparator.comparing(mob -> counts.getOrDefault(mob.id, 0), Integer::compareTo)).toList());

			Collections.reverse(mobs);
		}
		else
		{
			// Both spawn-rate sorts go ascending, an unset rate counting as 1.0; BY_SPAWNRATE_DOWN
			// is reversed below, so 0.5, unset, 2.0 become 2.0, 1.0, 0.5.
			mobs = getMobEntries(searchText).stream()
				.sorted(sorting == Sorting.ALPHABETIC ? Comparator.comparing(mob -> mob.displayName, String.CASE_INSENSITIVE_ORDER) : sorting == Sorting.BY_SPAWNRATE_UP ? Comparator.comparing(mob -> previewData.spawnRates.getOrDefault(mob.id, 1.0), Double::compareTo) : Comparator.comparing(mob -> previewData.spawnRates.getOrDefault(mob.id, 1.0), Double::compareTo))
				.toList();

			if (sorting == Sorting.BY_SPAWNRATE_DOWN)
			{
				// Stream.toList returns an unmodifiable list, so it is copied before
				// Collections.reverse.
				ArrayList<MobEntry> arrayList = new ArrayList<>(mobs);
				Collections.reverse(arrayList);
				mobs = arrayList;
			}
		}
		return mobs;
	}

	/**
	 * Updates the mob counts for the whole world.
	 */
	public void updateInWorldEntries()
	{
		requestMobCounts(0);
	}

	/**
	 * Updates the mob counts around the player.
	 */
	public void updateAroundMeEntries()
	{
		requestMobCounts(AROUND_ME_RADIUS);
	}

	private void requestMobCounts(int radius)
	{
		try
		{
			Minecraft minecraft = Minecraft.m_91087_();
			if (minecraft == null)
			{
				return;
			}

			Level level = minecraft.f_91073_;
			if (level == null)
			{
				return;
			}

			if (minecraft.f_91074_ == null)
			{
				return;
			}

			// When m_91091_ is true the counting runs as a task on the m_91092_ server; otherwise
			// a MobCountListRequest with the radius is sent and nothing is stored here.
			if (minecraft.m_91091_())
			{
				// Only the UUID is carried into the task, where the matching ServerPlayer is
				// looked up; the task ends silently if none matches.
				UUID playerId = minecraft.f_91074_.m_20148_();
				minecraft.m_91092_().execute(() -> {
				ServerPlayer serverPlayer = minecraft.m_91092_()
					.m_6846_()
					.m_11314_()
					.stream()
					.filter(p -> p.m_20148_()
						.equals(playerId))
					.findFirst()
					.orElse(null);
				if (serverPlayer == null)
				{
					return;
				}

				ServerLevel serverLevel = serverPlayer.m_284548_();

				Iterable<Entity> entities;
				// A positive radius counts entities in the player's m_20191_ box passed through
				// m_82400_(radius); 0 takes everything from m_142646_().m_142273_().
				if (radius > 0)
				{
					AABB box = serverPlayer
						.m_20191_()
						.m_82400_(radius);
					entities = serverLevel.m_6249_(serverPlayer, box, e -> true);
				}
				else
				{
					entities = serverLevel
						.m_142646_()
						.m_142273_();
				}

				// Counts every entity by type id, living or not, adding 1 per entity; the living
				// filter comes later in getMobEntries.
				Map<String, Integer> mobs = new HashMap<>();
				for (Entity entity : entities)
				{
					ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());

					if (id == null)
					{
						continue;
					}

					String key = id.toString();
					mobs.merge(key, 1, Integer::sum);
				}

				// Storing the map and refreshing the screen are posted back to the client
				// executor, so client state is not touched from the server task.
				minecraft.execute(() -> {
					setMobCounts(radius, mobs);
					screen.refreshMobList();
				});
				});
				return;
			}
			NetworkHandler.INSTANCE.sendToServer(new MobCountListRequest(radius));
		}
		catch (Exception e)
		{
			System.err.println("easy_mob_spawn_control: failed to update mob count list.");
			e.printStackTrace();
		}
	}
}
