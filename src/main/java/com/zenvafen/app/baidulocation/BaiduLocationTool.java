/*
 * Gets one location fix from the Baidu SDK and passes it to the callback. The constructor
 * registers a listener on a new LocationClient, and startLocate starts the client. The first
 * answer stops the client and reports either success or failure. unRegisterLocationListener stops
 * the client and detaches the listener once the tool is no longer needed.
 */
package com.zenvafen.app.baidulocation;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * Locates the device through the Baidu location SDK and tells the callback the city, the address
 * and the coordinates, or why it failed.
 */
public class BaiduLocationTool {

    public interface IReceiveLocationCallback {
        void receiveSuccess(String city, String address, double longitude, double latitude);

        void receiveFail(String msg);
    }

    private final LocationClient locationClient;
    private final BDAbstractLocationListener listener;

    public BaiduLocationTool(Context context, final IReceiveLocationCallback callback) {
        locationClient = new LocationClient(context);
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first answer means each startLocate yields one report; a fresh
                // fix needs another startLocate.
                locationClient.stop();
                // Only a network-based fix counts as success; any other location type, GPS
                // included, is reported as a failure.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    callback.receiveSuccess(location.getCity(), location.getAddrStr(),
                            location.getLongitude(), location.getLatitude());
                } else {
                    callback.receiveFail("定位失败，请检查定位服务");
                }
            }
        };
        locationClient.registerLocationListener(listener);
    }

    public void startLocate() {
        locationClient.start();
    }

    /**
     * Detaching the listener ends the client's reference to the callback and its owner.
     */
    public void unRegisterLocationListener() {
        locationClient.stop();
        locationClient.unRegisterLocationListener(listener);
    }
}
