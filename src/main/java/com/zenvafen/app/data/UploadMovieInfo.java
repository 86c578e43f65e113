package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * A video upload: its status (0 uploading, 1 done, 2 failed), the uploaded file, the host and
 * the video's length.
 */
public class UploadMovieInfo implements Serializable {
    /**
     * Starts at 0 (uploading), the int default; 1 or 2 is set when the upload ends.
     */
    private int uploadStatus;
    /**
     * Java serialization of this object succeeds only if every field is Serializable or null;
     * MovieInfo is.
     */
    private FileInfo fileInfo;
    private String hostUrl;
    private MovieInfo movieInfo;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }
}
