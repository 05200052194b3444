// Stand-in for Mojang authlib (not the real class): only what the project calls.
package com.mojang.authlib.properties;

/** A signed profile property, e.g. "textures". */
public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getName() { return name; }

    public String getValue() { return value; }

    public String getSignature() { return signature; }
}
