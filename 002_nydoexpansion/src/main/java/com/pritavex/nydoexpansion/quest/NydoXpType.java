package com.pritavex.nydoexpansion.quest;

import java.util.Locale;

/**
 * Tipos de XP nativos do QuaviVel que as recompensas da expansão podem conceder.
 */
public enum NydoXpType {
    NINJA("XP Ninja"),
    TAIJUTSU("XP de Taijutsu"),
    BIJUU("XP de Bijuu"),
    SUSANOO("XP de Susanoo"),
    JUTSU("XP de Jutsu"),
    SHARINGAN("XP de Sharingan");

    private final String displayName;

    NydoXpType(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    /** Aceita o nome do tipo em qualquer caixa ("ninja", "NINJA"); null quando desconhecido. */
    public static NydoXpType parse(String value) {
        if (value == null || value.isBlank()) return null;
        String key = value.trim().toUpperCase(Locale.ROOT);
        for (NydoXpType type : values()) {
            if (type.name().equals(key)) return type;
        }
        return null;
    }
}
