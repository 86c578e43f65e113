/*
 * Wraps the casting SDK singleton. The constructor registers browse and connect listeners that
 * keep a browse list and a connected list. Every change is reported to the screen's
 * IUIUpdateListener as a state code posted on the main thread, and connect events are also
 * forwarded to the screen's own connect listener. The other methods pass browse, connect and
 * mirror requests to the SDK, and report code 12 with a message when browsing, a PIN lookup or
 * mirroring fails.
 */
package com.zenvafen.app.lelink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the casting SDK: the receivers found, the ones connected, and the screen's
 * listeners, told on the main thread.
 */
public class LelinkHelper {

    private final LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receivers seen so far, with no duplicates. The browse callback only adds to this list; only
     * deleteRemoteServiceInfo removes from it.
     */
    private final List<LelinkServiceInfo> mInfos = new ArrayList<>();
    private final List<LelinkServiceInfo> mConnectInfos = new ArrayList<>();
    private IUIUpdateListener mUIUpdateListener;
    private IConnectListener mActivityConnectListener;

    public LelinkHelper() {
        sdk.setBrowseResultListener(new IBrowseListener() {
            @Override
            public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
                // A failed browse reports code 12 and leaves the list as it was.
                if (resultCode != IBrowseListener.BROWSE_SUCCESS) {
                    updateState(12, "搜索失败");
                    return;
                }
                // Merges the new results; a receiver already in the list, compared by equals, is
                // not added twice.
                for (LelinkServiceInfo info : list) {
                    if (!mInfos.contains(info)) {
                        mInfos.add(info);
                    }
                }
                updateState(1, null);
            }
        });
        sdk.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int extra) {
                if (!mConnectInfos.contains(info)) {
                    mConnectInfos.add(info);
                }
                // Code 10 carries the receiver's name with the connected text, and then the
                // screen's own listener gets the raw event.
                updateState(10, info.getName() + "连接成功");
                if (mActivityConnectListener != null) {
                    mActivityConnectListener.onConnect(info, extra);
                }
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                // Removing a receiver that is not in the list changes nothing, but code 11 is
                // still reported.
                mConnectInfos.remove(info);
                updateState(11, info.getName() + "已断开");
                if (mActivityConnectListener != null) {
                    mActivityConnectListener.onDisconnect(info, what, extra);
                }
            }
        });
    }

    private void updateState(final int what, final Object obj) {
        // SDK callbacks are handed to the main thread. The listener is read when the post runs, so
        // a listener cleared before then is not told.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUIUpdateListener != null) {
                    mUIUpdateListener.onUpdateState(what, obj);
                }
            }
        });
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        mUIUpdateListener = listener;
    }

    public void setActivityConenctListener(IConnectListener listener) {
        mActivityConnectListener = listener;
    }

    public void browse(int type) {
        sdk.startBrowse();
    }

    public void stopBrowse() {
        sdk.stopBrowse();
    }

    public List<LelinkServiceInfo> getInfos() {
        // Returns a copy, so callers can't change the helper's lists.
        return new ArrayList<>(mInfos);
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(mConnectInfos);
    }

    public void connect(LelinkServiceInfo info) {
        sdk.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        sdk.disConnect(info);
    }

    /**
     * Adds the receiver that shows this PIN code to the browse list.
     */
    public void addPinCodeServiceInfo(String pinCode) {
        LelinkServiceInfo info = sdk.findByPinCode(pinCode);
        // An unknown PIN reports code 12. A found receiver is added only once, and code 3 reports
        // that the list changed.
        if (info == null) {
            updateState(12, "pin码无效");
        } else {
            if (!mInfos.contains(info)) {
                mInfos.add(info);
            }
            updateState(3, null);
        }
    }

    /**
     * Takes a receiver off the browse list.
     */
    public void deleteRemoteServiceInfo(LelinkServiceInfo info) {
        // A null or unlisted receiver reports nothing.
        if (info != null && mInfos.remove(info)) {
            updateState(3, null);
        }
    }

    public void startMirror(Activity activity, LelinkServiceInfo info, int resolutionLevel, int bitrateLevel,
                            boolean audioEnable, String screenCode) {
        // If the SDK returns false, code 12 is reported; if it returns true, nothing is reported
        // here.
        if (!sdk.startMirror(info, resolutionLevel, bitrateLevel, audioEnable, screenCode)) {
            updateState(12, "投屏失败");
        }
    }

    public void stopMirror() {
        sdk.stopMirror();
    }
}
