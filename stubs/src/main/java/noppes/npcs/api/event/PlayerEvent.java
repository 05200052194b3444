// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.api.event;

import noppes.npcs.api.entity.IPlayer;

public class PlayerEvent {
    public final IPlayer player;

    public PlayerEvent(IPlayer player) { this.player = player; }

    /** A script event with an id and data of its sender's choosing. */
    public static class CustomEvent extends PlayerEvent {
        public final int id;
        public final Object[] data;

        public CustomEvent(IPlayer player, int id, Object[] data) {
            super(player);
            this.id = id;
            this.data = data;
        }
    }
}
