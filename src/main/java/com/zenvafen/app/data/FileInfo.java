package com.zenvafen.app.data;

/**
 * An uploaded file as the file server describes it.
 */
public class FileInfo {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
