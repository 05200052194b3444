package com.quavelio.server;

/**
 * Event object passed to the customCommand server script hook.
 */
public class ScriptCommandEventWrapper {
    public final Object player;
    public final String command;
    /**
     * JSON object text mapping each argument name to its value.
     */
    public final String args;

    public ScriptCommandEventWrapper(Object player, String command, String args) {
        this.player = player;
        this.command = command;
        this.args = args;
    }
}
