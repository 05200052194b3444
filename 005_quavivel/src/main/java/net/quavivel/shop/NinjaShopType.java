package net.quavivel.shop;

/** What a ninja merchant sells. */
public enum NinjaShopType {
	WEAPONS
}
