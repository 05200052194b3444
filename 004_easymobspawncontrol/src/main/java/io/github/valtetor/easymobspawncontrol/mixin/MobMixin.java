package io.github.valtetor.easymobspawncontrol.mixin;

import io.github.valtetor.easymobspawncontrol.DespawnStorage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The despawn rule of the mob's type, where one is enabled, decides the despawn of a mob that is not persistent: it stays
 * while a player is within the rule's range (which sets its idle time back) or while the rule keeps it (named, holding
 * items, seen by a player), and goes once it has been idle for the rule's seconds.
 */
@Mixin(Mob.class)
public abstract class MobMixin extends LivingEntity {

    @Shadow
    private boolean f_21353_;

    protected MobMixin(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Shadow
    public abstract boolean m_8023_();

    @Inject(method = "m_6043_", at = @At("HEAD"), cancellable = true)
    private void emsc$checkDespawn(CallbackInfo ci) {
        DespawnStorage.DespawnRule rule = DespawnStorage.getRule(this.m_6095_());
        if (rule == null || this.f_21353_ || this.m_8023_()) return;
        ci.cancel();

        Player nearest = this.m_9236_().m_45924_(this.m_20185_(), this.m_20186_(), this.m_20189_(), -1.0D, false);
        if (nearest == null) return;
        if (nearest.m_20280_(this) < (double) rule.minRange() * rule.minRange()) {
            this.f_20891_ = 0;
            return;
        }
        if (this.f_20891_ < rule.idleSeconds() * 20) return;
        if (rule.keepTagged() && this.m_8077_()) return;
        if (rule.keepWithItems() && emsc$holdsItems()) return;
        if (rule.keepVisible() && emsc$isSeen()) return;
        this.m_146870_();
    }

    private boolean emsc$holdsItems() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!this.m_6844_(slot).m_41619_()) return true;
        }
        return false;
    }

    private boolean emsc$isSeen() {
        for (Player player : ((ServerLevel) this.m_9236_()).m_6907_()) {
            if (player.m_142582_(this)) return true;
        }
        return false;
    }
}
