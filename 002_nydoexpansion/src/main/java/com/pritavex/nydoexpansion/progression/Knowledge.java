/*
 * Identifier strings for knowledge unlocks kept in the player's progress data;
 * PlayerProgressData.unlockAll grants all seven.
 */
package com.pritavex.nydoexpansion.progression;

public final class Knowledge {
    public static final String OCULAR_EXTRACTION = "ocular_extraction";
    public static final String BASIC_FUINJUTSU = "basic_fuinjutsu";
    public static final String BIJUU_EXTRACTION = "bijuu_extraction";
    public static final String NINJA_MEDICINE = "ninja_medicine";
    public static final String ADVANCED_SEALING = "advanced_sealing";
    public static final String CHAKRA_CONTROL = "chakra_control";
    public static final String SENJUTSU_TRAINING = "senjutsu_training";
    private Knowledge() { }
}
