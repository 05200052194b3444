package net.quavivel.system.clan;

/** One clan a ninja can belong to: its id, its display name and how rare it is (roll weight). */
public record ClanDefinition(String id, String nombre, int rarezaPeso) {
}
