// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player player) {
        super(player);
    }

    /** The stack in the main hand, the one the interaction is made with. */
    public ItemStack getItemStack() {
        Inventory inventory = getEntity().m_150109_();
        return inventory.m_8020_(inventory.selected);
    }

    public net.minecraft.world.InteractionHand getHand() { return hand; }

    public net.minecraft.world.level.Level getLevel() { return getEntity().m_9236_(); }

    private net.minecraft.world.InteractionHand hand = net.minecraft.world.InteractionHand.MAIN_HAND;
    private net.minecraft.world.InteractionResult cancellationResult = net.minecraft.world.InteractionResult.PASS;

    /** What the click answers when the event is cancelled. */
    public void setCancellationResult(net.minecraft.world.InteractionResult result) { this.cancellationResult = result; }

    public net.minecraft.world.InteractionResult getCancellationResult() { return cancellationResult; }

    /** A right click on an entity (posted after EntityInteractSpecific); cancelled, the entity's own interaction does not run. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final net.minecraft.world.entity.Entity target;

        public EntityInteract(Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.entity.Entity target) {
            super(player);
            setHand(hand);
            this.target = target;
        }

        public net.minecraft.world.entity.Entity getTarget() { return target; }
    }

    /** A right click on a precise point of an entity (posted first); cancelled, nothing else runs. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        private final net.minecraft.world.entity.Entity target;
        private final net.minecraft.world.phys.Vec3 localPos;

        public EntityInteractSpecific(Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.entity.Entity target, net.minecraft.world.phys.Vec3 localPos) {
            super(player);
            setHand(hand);
            this.target = target;
            this.localPos = localPos;
        }

        public net.minecraft.world.entity.Entity getTarget() { return target; }
    }

    void setHand(net.minecraft.world.InteractionHand hand) { this.hand = hand; }

    /** A left click in the air, posted on the client. */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player);
        }
    }
}
