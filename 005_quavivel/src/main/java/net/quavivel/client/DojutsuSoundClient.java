/*
 * Plays a one-shot sound on the client when the item in the local player's head slot changes to
 * one of two helmets. On each client tick, at the END phase only, headDojutsu maps the head item
 * to a code: 0 for none, 1 or 2 for a helmet. onClientTick compares that code with lastHead, the
 * only state kept between ticks.
 */
package net.quavivel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.quavivel.init.ModItems;
import net.quavivel.init.ModSounds;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "quavivel")
public final class DojutsuSoundClient {
    private static final float VOLUME = 0.5F;

    private DojutsuSoundClient() {
    }

    /**
     * -1 means no baseline yet. It is reset whenever there is no player, so the first tick after a
     * player appears only records the current helmet and plays nothing; joining while already
     * wearing one stays silent.
     */
    private static int lastHead = -1;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            lastHead = -1;
            return;
        }
        int head = headDojutsu(player);
        if (lastHead < 0) {
            lastHead = head;
            return;
        }
        // Taking a helmet off gives code 0, which updates lastHead without a sound, so putting the
        // same helmet back on plays its sound again.
        if (head != lastHead) {
            if (head == 1) {
                playOneShot(player, ModSounds.MANGEKYOU_ACTIVATE.get());
            } else if (head == 2) {
                playOneShot(player, ModSounds.KAMUI_MS_TYPE2.get());
            }
            lastHead = head;
        }
    }

    private static int headDojutsu(LocalPlayer player) {
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (head.m_150930_((Item) ModItems.MANGEKYO_SHARINGAN_HELMET.get())) return 1;
        if (head.m_150930_((Item) ModItems.MANGEKYO_SHARINGAN_OBITO_HELMET.get())) return 2;
        return 0;
    }

    private static void playOneShot(LocalPlayer player, SoundEvent sound) {
        player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                sound, SoundSource.PLAYERS, VOLUME, 1.0F, false);
    }
}
