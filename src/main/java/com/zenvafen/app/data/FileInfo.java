package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * An uploaded file as the file server describes it.
 */
public class FileInfo implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
