// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.multiplayer;

/** The client's connection to the server; present while the player is in a world. */
public class ClientPacketListener {
}
