/*
 * Holds a user id, library id, read time and distinction as a plain mutable bean with getters and
 * setters. Unlike the other request types here, it does not extend RequestParamV3 and names no
 * remote service or method, so it only carries field values.
 */
package com.zenvafen.app.network.business;

public class UpReadTime {
  public static class UpReadTimeRequest {
    private String userId;
    private String libraryId;
    private String readTime;
    private String distinction;

    /**
     * All four values stay strings exactly as given. No parsing or checks happen here, so null or
     * empty values pass through unchanged.
     */
    public UpReadTimeRequest(String userId, String libraryId, String readTime, String distinction) {
      this.userId = userId;
      this.libraryId = libraryId;
      this.readTime = readTime;
      this.distinction = distinction;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public String getLibraryId() {
      return libraryId;
    }

    public void setLibraryId(String libraryId) {
      this.libraryId = libraryId;
    }

    public String getReadTime() {
      return readTime;
    }

    public void setReadTime(String readTime) {
      this.readTime = readTime;
    }

    public String getDistinction() {
      return distinction;
    }

    public void setDistinction(String distinction) {
      this.distinction = distinction;
    }
  }
}
