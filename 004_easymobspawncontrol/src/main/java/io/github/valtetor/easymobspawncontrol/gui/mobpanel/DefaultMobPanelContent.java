/*
 * Fills a MobPanel with the content groups for one mob id, from the MobPanelGroups factories, in
 * the fixed order that the panel's pagination follows. The remove-from-world group goes last and
 * only when the host reports inWorld(). build has MobPanelContentBuilder's signature, so
 * DefaultMobPanelContent::build can act as a panel's builder.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

/** Assembles the ordered default content groups for a mob's control panel. */
public final class DefaultMobPanelContent {
    private DefaultMobPanelContent() {
    }

    public static void build(MobPanel panel, MobPanelHost host, String mobId) {
        panel.addContent(MobPanelGroups.spawnRate(host, mobId));
        panel.addContent(MobPanelGroups.banToggle(host, mobId));
        panel.addContent(MobPanelGroups.dimensionBans(host, mobId));
        panel.addContent(MobPanelGroups.biomeBans(host, mobId));
        panel.addContent(MobPanelGroups.spawnTypeDisable(host, mobId));
        panel.addContent(MobPanelGroups.biomeSpawns(host, mobId));
        panel.addContent(MobPanelGroups.spawnRules(host, mobId));
        panel.addContent(MobPanelGroups.attributes(host, mobId));
        panel.addContent(MobPanelGroups.equipment(host, mobId));
        panel.addContent(MobPanelGroups.drops(host, mobId));
        panel.addContent(MobPanelGroups.despawn(host, mobId));
        panel.addContent(MobPanelGroups.mobCap(host, mobId));
        panel.addContent(MobPanelGroups.spawnData(host, mobId));
        panel.addContent(MobPanelGroups.discardChance(host, mobId));
        if (host.inWorld()) panel.addContent(MobPanelGroups.removeFromWorld(host, mobId));
    }
}
