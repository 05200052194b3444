// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.server.permission.events;

import java.util.Collection;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    /** Posted as the server starts: mods add the nodes they ask about. */
    public static class Nodes extends PermissionGatherEvent {
        private final Collection<PermissionNode<?>> nodes;

        public Nodes(Collection<PermissionNode<?>> nodes) { this.nodes = nodes; }

        public void addNodes(PermissionNode<?>... nodes) {
            for (PermissionNode<?> node : nodes) this.nodes.add(node);
        }
    }
}
