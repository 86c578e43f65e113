package com.zenvafen.app.data;

import android.net.Uri;

/**
 * A picked image in the upload list: its uri, status (0 uploading, 1 done, 2 failed) and, once
 * uploaded, the file's id.
 */
public class UploadImageInfo {
    private Uri uri;
    /**
     * Starts at 0 (uploading), the int default; 1 or 2 is set when the upload ends.
     */
    private int uploadStatus;
    /**
     * Null until the upload succeeds.
     */
    private String id;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
