// Stand-in for DataFixerUpper (not the real class): only what the project calls.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
