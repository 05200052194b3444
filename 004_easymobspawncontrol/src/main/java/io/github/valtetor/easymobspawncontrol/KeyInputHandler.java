/*
 * Listens for client key events and, when the key currently bound to Keybindings.INFO_SCR_KEY is
 * pressed, calls ModClient.tryOpenControlGui(false); matching only GLFW_PRESS ignores releases and
 * held-key repeats.
 */
package io.github.valtetor.easymobspawncontrol;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(Dist.CLIENT)
class KeyInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {

        KeyMapping key = Keybindings.INFO_SCR_KEY.get();

        if (event.getKey() == key.getKey().m_84873_() &&
            event.getAction() == GLFW.GLFW_PRESS) {

            ModClient.tryOpenControlGui(false);
        }
    }
}
