/*
 * Holds a mob's display name and id as two final strings.
 */
package io.github.valtetor.easymobspawncontrol.gui;

public class MobEntry
{
	public final String displayName;
	public final String id;

	public MobEntry(String name, String id)
	{
		this.displayName = name;
		this.id = id;
	}
}
