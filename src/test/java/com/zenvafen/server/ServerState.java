package com.zenvafen.server;

import com.google.gson.JsonObject;

/**
 * The replacement server's state, for checking what a call changed where no app screen reads it.
 */
public class ServerState {

    /**
     * Hands back the server's own state object, so edits reach the server.
     */
    public static JsonObject of(ReplacementServer server) {
        return server.state;
    }
}
