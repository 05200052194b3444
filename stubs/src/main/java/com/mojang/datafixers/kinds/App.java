// Stand-in for Mojang DataFixerUpper (not the real class): only what the project calls.
package com.mojang.datafixers.kinds;

/** A value of kind F holding an A; here the pieces of a record codec being built. */
public interface App<F, A> {
}
