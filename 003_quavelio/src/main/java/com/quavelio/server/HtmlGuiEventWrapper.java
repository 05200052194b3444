/*
 * Holds a player, an NPC, an API object, an event name and a data string in public final fields,
 * each with a matching getter.
 */
package com.quavelio.server;

public class HtmlGuiEventWrapper {
    public final Object player;
    public final Object npc;
    public final Object API;
    public final String eventName;
    public final String data;

    public HtmlGuiEventWrapper(Object player, Object npc, Object api, String eventName, String data) {
        this.player = player;
        this.npc = npc;
        this.API = api;
        this.eventName = eventName;
        // A null data string becomes "{}", so getData never returns null.
        this.data = data != null ? data : "{}";
    }

    public Object getPlayer() { return player; }
    public Object getNpc() { return npc; }
    public Object getAPI() { return API; }
    public String getEventName() { return eventName; }
    public String getData() { return data; }
}
