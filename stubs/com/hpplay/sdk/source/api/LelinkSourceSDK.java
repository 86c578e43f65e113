// Stand-in for the LeLink casting SDK (hpplay) and the receivers on the network, which are
// devices: it lists two receivers (one more reachable by its PIN code), connects to them and
// keeps which one is mirrored to. Nothing is sent anywhere.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK instance = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> receivers = Arrays.asList(
            new LelinkServiceInfo("lb-1001", "会议室电视", "192.168.1.20"),
            new LelinkServiceInfo("lb-1002", "多媒体教室投影", "192.168.1.21"));
    private final LelinkServiceInfo pinReceiver = new LelinkServiceInfo("lb-2001", "报告厅大屏", "192.168.2.30");
    private static final String PIN_CODE = "520131400";

    private Context context;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private LelinkServiceInfo mirrored;

    public static LelinkSourceSDK getInstance() {
        return instance;
    }

    public void bindSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    /**
     * Lists the receivers on the network; an SDK that was never bound finds none.
     */
    public void startBrowse() {
        if (context == null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_ERROR, new ArrayList<LelinkServiceInfo>());
        } else {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<>(receivers));
        }
    }

    public void stopBrowse() {
    }

    /**
     * The receiver that shows this PIN code, or null.
     */
    public LelinkServiceInfo findByPinCode(String pinCode) {
        return context != null && PIN_CODE.equals(pinCode) ? pinReceiver : null;
    }

    public void connect(LelinkServiceInfo info) {
        if (!connected.contains(info)) {
            connected.add(info);
        }
        connectListener.onConnect(info, 1);
    }

    public void disConnect(LelinkServiceInfo info) {
        connected.remove(info);
        if (info == mirrored) {
            mirrored = null;
        }
        connectListener.onDisconnect(info, 212000, 0);
    }

    /**
     * Mirrors the screen to a connected receiver.
     */
    public boolean startMirror(LelinkServiceInfo info, int resolutionLevel, int bitrateLevel, boolean audioEnable,
                               String screenCode) {
        if (!connected.contains(info)) {
            return false;
        }
        mirrored = info;
        return true;
    }

    public void stopMirror() {
        mirrored = null;
    }

    /**
     * The receiver showing this phone's screen, or null.
     */
    public LelinkServiceInfo getMirrorInfo() {
        return mirrored;
    }
}
