/*
 * Scrollable list of mob rows for the spawn-control screen. refresh rebuilds the rows from
 * MobEntry values; each row draws its name coloured by spawn rate and ban state, reading the
 * parent's preview data and MobListManager, and a click reports the mob's id to the parent.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class MobListWidget extends ObjectSelectionList<MobListWidget.MobEntryWidget>
{
	private final SpawnControlScreen parent;
	/**
	 * Id of the last clicked row; null until a row is clicked.
	 */
	public String selected = null;

	public MobListWidget(SpawnControlScreen parent)
	{
		super(parent.getMinecraft(), 210, parent.f_96544_, 80, parent.f_96544_ - 50, 18);
		this.parent = parent;
		this.m_93488_(false);
		this.m_93496_(false);
		this.m_93507_(-10);
	}

	@Override
	protected int m_5756_()
	{
		return this.f_93388_ / 2 + 89;
	}

	public int m_5759_()
	{
		return 160;
	}

	/**
	 * Calls m_93516_, then hands a new MobEntryWidget for each entry, in list order, to m_7085_.
	 */
	public void refresh(List<MobEntry> entries)
	{
		this.m_93516_();
		for (MobEntry entry : entries)
		{
			this.m_7085_(new MobEntryWidget(this, entry));
		}
	}

	public static class MobEntryWidget extends ObjectSelectionList.Entry<MobEntryWidget>
	{
		private final MobListWidget list;
		public final MobEntry entry;

		MobEntryWidget(MobListWidget list, MobEntry entry)
		{
			this.list = list;
			this.entry = entry;
		}

		@Override
		public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick)
		{
			// Rate as a truncated whole percent, unset meaning 1.0: 0.75 gives 75 and light blue,
			// 0.3 gives 30 and blue, unset gives 100 and white.
			int selectedPercent = (int) (list.parent.getPreviewData().spawnRates.getOrDefault(entry.id, 1.0) * 100);
			boolean isEdited = list.parent.isMobEdited(entry.id);
			String name = isEdited ? entry.displayName + "*" : entry.displayName;
			if (list.parent.getMobListManager().getViewMode() == MobListManager.ViewMode.IN_WORLD || list.parent.getMobListManager().getViewMode() == MobListManager.ViewMode.AROUND_ME)
			{
				String count = String.valueOf(list.parent.getMobListManager().getCountsForView().getOrDefault(entry.id, 0));
				// Count views show the count after the name and skip the percent suffix; ids in
				// the global bans set are drawn grey whatever their rate.
				graphics.m_280488_(list.parent.getMinecraft().f_91062_, name + " " + count, left + 4, top + 4, list.parent.getPreviewData().bans.contains(entry.id) ? 0x616161 : MobColors.getColorFromPercent(selectedPercent));
				return;
			}

			if (list.parent.getMobListManager().getSorting() == MobListManager.Sorting.BY_SPAWNRATE_UP || list.parent.getMobListManager().getSorting() == MobListManager.Sorting.BY_SPAWNRATE_DOWN)
			{
				// The percent suffix appears only while sorting by spawn rate.
				name += " " + selectedPercent + "%";
			}
			graphics.m_280488_(list.parent.getMinecraft().f_91062_, name, left + 4, top + 4, list.parent.getPreviewData().bans.contains(entry.id) ? 0x616161 : MobColors.getColorFromPercent(selectedPercent));
		}

		@Override
		public boolean m_6375_(double mouseX, double mouseY, int button)
		{
			// Any mouse button selects the row, and the event is always consumed.
			list.parent.selectMob(entry.id);
			list.selected = entry.id;
			return true;
		}

		@NotNull
		@Override
		public Component m_142172_()
		{
			return Component.m_237113_(entry.displayName);
		}
	}
}
