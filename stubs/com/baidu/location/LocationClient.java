// Stand-in for the Baidu location SDK's LocationClient (not served; a device): hands on to the
// framework's last known network (else GPS) location and its Geocoder address (else its
// coordinates), and tells the listener once per start on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private BDAbstractLocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        final BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                // Marked as a network fix even when the location came from GPS; the real SDK
                // reports GPS fixes with their own type.
                result.setLocType(BDLocation.TypeNetWorkLocation);
                result.setLatitude(location.getLatitude());
                result.setLongitude(location.getLongitude());
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setAddrStr(addresses.get(0).getAddressLine(0));
                    result.setCity(addresses.get(0).getLocality());
                } else {
                    // No geocoder on this device: the place is told by its coordinates.
                    result.setCity("");
                    result.setAddrStr(String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude()));
                }
            }
        } catch (SecurityException | IOException e) {
            result.setLocType(BDLocation.TypeServerError);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void stop() {
    }
}
