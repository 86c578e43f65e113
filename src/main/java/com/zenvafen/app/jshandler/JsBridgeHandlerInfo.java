package com.zenvafen.app.jshandler;

import wendu.dsbridge.handler.AbsApiHandler;

/**
 * A customer's own bridge handler and the namespace the page reaches it under.
 */
public class JsBridgeHandlerInfo {
    /**
     * Both fields are final and set once, at construction.
     */
    private final String name;
    private final AbsApiHandler absApiHandler;

    public JsBridgeHandlerInfo(String name, AbsApiHandler absApiHandler) {
        this.name = name;
        this.absApiHandler = absApiHandler;
    }

    public String getName() {
        return name;
    }

    public AbsApiHandler getAbsApiHandler() {
        return absApiHandler;
    }
}
