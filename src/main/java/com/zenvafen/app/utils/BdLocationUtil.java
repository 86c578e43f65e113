/*
 * Hands one Baidu location fix to a caller's listener; callers reach it through the shared
 * instance from getInstance, which holds no state of its own.
 */
package com.zenvafen.app.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenvafen.app.AppApplication;

/**
 * One location fix from the Baidu location SDK.
 */
public class BdLocationUtil {

    private static final BdLocationUtil instance = new BdLocationUtil();

    public static BdLocationUtil getInstance() {
        return instance;
    }

    public interface MyLocationListener {
        void myLocation(BDLocation location);
    }

    public void requestLocation(final MyLocationListener listener) {
        // A new client is built on each call from AppApplication.getInstance(), so separate
        // requests share no client.
        final LocationClient client = new LocationClient(AppApplication.getInstance());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped before the listener runs, so this request ends with the
                // first fix it delivers; a null listener throws here, at fix time, not when the
                // request is made.
                client.stop();
                listener.myLocation(location);
            }
        });
        client.start();
    }
}
