// Stand-in for MCEF 2 (not the real class): only what the project calls.
package com.cinemamod.mcef;

import java.util.Locale;

/** The platform whose Chromium build MCEF uses. */
public enum MCEFPlatform {
    LINUX_AMD64, LINUX_ARM64, WINDOWS_AMD64, MACOS_AMD64, MACOS_ARM64;

    public String getNormalizedName() { return name().toLowerCase(Locale.ROOT); }
}
