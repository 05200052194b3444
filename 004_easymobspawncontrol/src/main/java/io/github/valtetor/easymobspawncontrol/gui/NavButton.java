/*
 * Factory for icon-only navigation buttons. Each public method builds an ImageButton through icon,
 * which loads a texture from the easy_mob_spawn_control namespace and attaches a tooltip from a
 * translation key.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class NavButton
{
	public static final int PRIMARY_X = 5;
	public static final int CANCEL_X = 70;
	public static final int Y_OFFSET = 25;

	private NavButton()
	{
	}

	/**
	 * Short overloads fill in default sizes: 60 by 20 for back and checkmark, 30 by 20 for cancel.
	 */
	public static ImageButton back(int x, int y, Button.OnPress onPress)
	{
		return back(x, y, 60, 20, onPress);
	}

	public static ImageButton back(int x, int y, int width, int height, Button.OnPress onPress)
	{
		return icon("left.png", "gui.back", x, y, width, height, onPress);
	}

	public static ImageButton cancel(int x, int y, Button.OnPress onPress)
	{
		return cancel(x, y, 30, 20, onPress);
	}

	public static ImageButton cancel(int x, int y, int width, int height, Button.OnPress onPress)
	{
		return icon("cross_big.png", "gui.cancel", x, y, width, height, onPress);
	}

	public static ImageButton checkmark(int x, int y, String tooltipKey, Button.OnPress onPress)
	{
		return checkmark(x, y, 60, 20, tooltipKey, onPress);
	}

	public static ImageButton checkmark(int x, int y, int width, int height, String tooltipKey, Button.OnPress onPress)
	{
		return icon("checkmark_big.png", tooltipKey, x, y, width, height, onPress);
	}

	private static ImageButton icon(String texture, String tooltipKey, int x, int y, int width, int height, Button.OnPress onPress)
	{
		ImageButton button = new ImageButton(texture(texture), x, y, width, height, onPress);
		// The tooltip text is the translation of the given key; back and cancel use the fixed keys
		// gui.back and gui.cancel.
		button.m_257544_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)));
		return button;
	}

	private static ResourceLocation texture(String name)
	{
		// Textures are looked up under textures/, so left.png becomes
		// easy_mob_spawn_control:textures/left.png.
		return new ResourceLocation("easy_mob_spawn_control", "textures/" + name);
	}
}
