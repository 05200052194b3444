package net.quavivel.item;

public class NinjaProgressionDeathCleaner {
}
