package io.github.valtetor.easymobspawncontrol;

import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;
import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;
import io.github.valtetor.easymobspawncontrol.network.ClientSyncStreams;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ModClient {

    /**
     * Opens the control screen: in singleplayer straight from the local files, otherwise once the
     * server's config has been fetched.
     *
     * @param reasonCommand {@code true} when the server asked for it (the /easymsc command), which
     *                      may replace an open screen (the chat)
     */
    public static void tryOpenControlGui(boolean reasonCommand) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!reasonCommand && mc.f_91080_ != null) return;

        UpdateChecker.checkVersion();
        if (mc.m_91091_()) {
            mc.m_91152_(new SpawnControlScreen(new PreviewDataManager(), false));
        } else {
            ClientSyncStreams.requestFetch();
        }
    }
}
