// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network;

/**
 * Only the play directions; Forge also has the login ones.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT;

    public net.minecraftforge.fml.LogicalSide getReceptionSide() { return this == PLAY_TO_SERVER ? net.minecraftforge.fml.LogicalSide.SERVER : net.minecraftforge.fml.LogicalSide.CLIENT; }
}
