package com.zenvafen.app.data;

/**
 * Where the user is, as the page gets it.
 */
public class LocationInfo {
    private String address;
    private double latitude;
    private double longitude;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
