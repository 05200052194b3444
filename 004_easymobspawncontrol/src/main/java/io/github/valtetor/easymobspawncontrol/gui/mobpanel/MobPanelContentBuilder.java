package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

/**
 * Builds a {@link MobPanel}'s content from a {@link MobPanelHost} and a mob id.
 */
@FunctionalInterface
public interface MobPanelContentBuilder {
    /**
     * MobPanel.setMob calls this after clearing its contents. Implementations add groups in
     * display order through panel.addContent.
     */
    void build(MobPanel panel, MobPanelHost host, String mobId);
}
