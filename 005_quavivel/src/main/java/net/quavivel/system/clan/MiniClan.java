/*
 * Holds one mini clan's id, name, leader and member set. The constructor always adds the leader as
 * a member. remove hands leadership on, and save and load round-trip the whole group as NBT.
 */
package net.quavivel.system.clan;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** A group of players formed inside the world (leader and members), kept by ClanSavedData. */
public class MiniClan {
	private final UUID id;
	private final String name;
	private UUID leader;
	private final Set<UUID> members = new LinkedHashSet<>();

	public MiniClan(UUID id, String name, UUID leader) {
		this.id = id;
		this.name = name;
		this.leader = leader;
		this.members.add(leader);
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public UUID getLeader() {
		return leader;
	}

	public Set<UUID> getMembers() {
		return members;
	}

	boolean remove(UUID member) {
		if (!members.remove(member)) {
			return false;
		}
		// Leadership passes to the earliest remaining member. With A leading and members A, B, C,
		// removing A makes B the leader. Removing the last member leaves leader unchanged.
		if (member.equals(leader) && !members.isEmpty()) {
			leader = members.iterator().next();
		}
		return true;
	}

	CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Id", id);
		tag.m_128359_("Name", name);
		tag.m_128362_("Leader", leader);
		ListTag list = new ListTag();
		for (UUID member : members) {
			CompoundTag entry = new CompoundTag();
			entry.m_128362_("Id", member);
			list.add(entry);
		}
		tag.m_128365_("Members", list);
		return tag;
	}

	static MiniClan load(CompoundTag tag) {
		// The constructor adds the leader first, so after loading the leader comes first in
		// iteration order. Its own entry in the list adds no duplicate.
		MiniClan clan = new MiniClan(tag.m_128342_("Id"), tag.m_128461_("Name"), tag.m_128342_("Leader"));
		ListTag list = tag.m_128437_("Members", 10);
		for (int i = 0; i < list.size(); i++) {
			clan.members.add(list.m_128728_(i).m_128342_("Id"));
		}
		return clan;
	}
}
