/*
 * search checks that Wi-Fi is on, registers a one-shot receiver for scan-results broadcasts, then
 * starts a scan. The receiver unregisters itself on the first broadcast and hands the results to
 * the listener given at construction, or reports NO_WIFI_FOUND when the list is empty. The
 * WifiManager comes from the application context.
 */
package com.zenvafen.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans for Wi-Fi access points once and tells the listener what it found.
 */
public class WifiSearcher {

    public enum ErrorType {
        WIFI_DISABLED, NO_WIFI_FOUND
    }

    public interface SearchWifiListener {
        void onSearchWifiFailed(ErrorType errorType);

        void onSearchWifiSuccess(List<ScanResult> scanResults);
    }

    private final Context context;
    private final SearchWifiListener listener;
    private final WifiManager wifiManager;

    public WifiSearcher(Context context, SearchWifiListener listener) {
        this.context = context;
        this.listener = listener;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void search() {
        // With Wi-Fi off the listener fails at once and no receiver is registered.
        if (!wifiManager.isWifiEnabled()) {
            listener.onSearchWifiFailed(ErrorType.WIFI_DISABLED);
            return;
        }
        // The receiver is registered before startScan so that a broadcast arriving soon after the
        // scan begins is not missed.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes each search deliver at most one outcome. The first
                // such broadcast ends it, whoever started the scan. A later search registers a new
                // receiver.
                context.unregisterReceiver(this);
                List<ScanResult> results = wifiManager.getScanResults();
                if (results.isEmpty()) {
                    listener.onSearchWifiFailed(ErrorType.NO_WIFI_FOUND);
                } else {
                    listener.onSearchWifiSuccess(results);
                }
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
    }
}
