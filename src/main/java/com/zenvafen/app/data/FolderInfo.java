/*
 * Holds a mail folder's id and name read-only, with no setters.
 */
package com.zenvafen.app.data;

/**
 * A personal mail folder.
 */
public class FolderInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
