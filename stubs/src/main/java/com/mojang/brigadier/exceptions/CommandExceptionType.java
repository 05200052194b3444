// Stand-in for Mojang Brigadier (not the real library): only what the project calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
