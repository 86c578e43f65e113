package com.zenvafen.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Uploaded photos as the page gets them: the host and each file.
 */
public class PhotoInfo implements Serializable {
    private String hostUrl;
    /**
     * The list is kept as given, not copied, so later changes by the caller show here.
     */
    private List<FileInfo> images;

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setImages(List<FileInfo> images) {
        this.images = images;
    }
}
