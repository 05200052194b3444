// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** The first-person hand is about to be drawn; cancelled, it is not. */
@Cancelable
public class RenderHandEvent extends Event {
}
