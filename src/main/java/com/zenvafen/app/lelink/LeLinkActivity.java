/*
 * Runs a screen for discovering cast receivers, connecting to one, and starting or stopping screen
 * mirroring through the LelinkHelper that AppApplication holds. initData builds the two device
 * lists, the delay handler and the network receiver. It attaches the helper only once the
 * phone-state and storage permissions are granted, so each action checks mLelinkHelper for null
 * first. Helper callbacks arrive through mUIUpdateListener and iConnectListener: browse-list
 * refreshes after states 1 and 3 are debounced through UIHandler, while connect results refresh
 * the connected list directly. Tapping a discovered device connects to it, and a successful
 * connection drops the other connected devices, while mirroring targets the device highlighted in
 * the connected list.
 */
package com.zenvafen.app.lelink;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.lelink.adapter.BrowseAdapter;
import com.zenvafen.app.utils.AssetsUtil;
import com.zenvafen.app.utils.Logger;
import com.zenvafen.app.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * initData sets adapters on the RecyclerViews that initView looks up, so initView has to run
 * first; intiLayout supplies the layout those views come from.
 */
public class LeLinkActivity extends BaseNavigationAdapterActivity implements
        View.OnClickListener {

    private static final String TAG = "LeLinkActivity";
    /**
     * These request codes let onRequestPermissionsResult tell the startup permission pair apart
     * from the audio request made by startMirror.
     */
    private static final int REQUEST_MUST_PERMISSION = 1;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 4;
    /**
     * Hotspot state broadcast action, written as a literal; NetworkReceiver matches it alongside
     * the connectivity change action.
     */
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private TextView mTvWifi;
    private TextView mTvIp;
    private RecyclerView mConnectRecyclerView;
    private RecyclerView mBrowseRecyclerView;
    private EditText mEtPinCode;
    private BrowseAdapter mBrowseAdapter;
    private BrowseAdapter mConnectAdapter;
    private UIHandler mDelayHandler;
    private NetworkReceiver mNetworkReceiver;
    private LelinkHelper mLelinkHelper;
    private SDKManager mSDKManager;
    /**
     * Device last tapped in the browse list; disConnect(false) keeps the connections that match
     * it.
     */
    private LelinkServiceInfo mSelectInfo;
    /**
     * Gates the one-time toast for update state 1: browse() sets it true, the first state-1
     * callback clears it, and stopBrowse clears it so later callbacks stay silent.
     */
    private boolean isFirstBrowse = true;
    /**
     * Code entered in showScreenCodeDialog and passed to startMirror; it stays null until the
     * dialog sets it, and every later mirror start then reuses it.
     */
    private String mScreencode = null;
    /**
     * 连接监听，连接成功后断开除当前选中设备以外的其他设备
     */
    private IConnectListener iConnectListener = new IConnectListener() {
        @Override
        public void onConnect(final LelinkServiceInfo lelinkServiceInfo, int i) {

            // A callback for a device with an empty or null name is ignored, so no other
            // connection is dropped for it.
            if (TextUtils.isEmpty(lelinkServiceInfo.getName())) {
                return;
            }
            // Posting runs the disconnect on the looper that mDelayHandler was created on, the
            // same thread that set up the adapters that updateConnectAdapter touches.
            mDelayHandler.post(new Runnable() {
                @Override
                public void run() {
                    // false keeps the device matching mSelectInfo and silences the not-initialised
                    // toast.
                    disConnect(false);
                }
            });
        }

        // Nothing is done here; the state-11 branch of mUIUpdateListener clears the selection and
        // refreshes the connected list.
        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i1, int i2) {
        }
    };

    /**
     * 连接状态回调,在此需要更新列表，并显示
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {
        @Override
        public void onUpdateText(String message) {
            Logger.d(TAG, "onUpdateText : "
                    + message + "\n\n");

        }

        @Override
        public void onUpdateState(int what, Object obj) {
            Logger.d(TAG, "IUIUpdateListener state:"
                    + what + " text:" + obj);

            // States are numeric codes from the helper; only 1, 2, 3, 10, 11 and 12 are acted on,
            // and any other value falls to default.
            switch (what) {
                case 2:
                    ToastUtil.show(getApplicationContext(), "Auth错误");
                    break;
                case 1:
                    if (isFirstBrowse) {
                        isFirstBrowse = false;
                        ToastUtil.show(getApplicationContext(), "搜索成功");
                        Logger.test(TAG, "搜索成功");
                    }
                    if (mDelayHandler != null) {
                        // Clearing pending messages before reposting debounces refreshes:
                        // callbacks at 0, 0.4 and 0.8 seconds yield a single updateBrowseAdapter
                        // call at about 1.8 seconds.
                        mDelayHandler.removeCallbacksAndMessages(null);
                        mDelayHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                    }
                    break;
                case 3:
                    // 一秒后刷新浏览列表
                    if (mDelayHandler != null) {
                        mDelayHandler.removeCallbacksAndMessages(null);
                        mDelayHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                    }
                    break;
                // obj is cast to String for the toast here and in states 10 and 11, so the helper
                // must send a String with these states or a ClassCastException is thrown.
                case 12:
                    Logger.test(TAG, "connect failure:" + obj);
                    Logger.d(TAG, "ToastUtil "+obj);
                    ToastUtil.show(getApplicationContext(), (String) obj);
                    // Clearing the browse highlight drops the mark on the failed device;
                    // mSelectInfo itself keeps its value.
                    mBrowseAdapter.setSelectInfo(null);
                    mBrowseAdapter.notifyDataSetChanged();
                    updateConnectAdapter();
                    break;
                case 10:
                    Logger.test(TAG, "connect success:" + obj);
                    updateConnectAdapter();
                    Logger.d(TAG, "ToastUtil "+obj);
                    ToastUtil.show(getApplicationContext(), (String)obj);
                    break;
                case 11:
                    Logger.test(TAG, "disConnect success:" + obj);
                    Logger.d(TAG, "ToastUtil "+obj);
                    ToastUtil.show(getApplicationContext(), (String)obj);
                    mBrowseAdapter.setSelectInfo(null);
                    mBrowseAdapter.notifyDataSetChanged();
                    updateConnectAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        mTvWifi = findViewById(R.id.tv_wifi);
        mTvIp = findViewById(R.id.tv_ip);
        mBrowseRecyclerView = findViewById(R.id.recycler_browse);
        mEtPinCode = findViewById(R.id.et_pincode);
        mConnectRecyclerView = findViewById(R.id.recycler_connect_device);
        // Click listeners are attached here because the buttons only exist once the layout's views
        // are available.
        initEvents();

    }

    /**
     * 设置点击事件
     */
    private void initEvents() {
        findViewById(R.id.btn_browse).setOnClickListener(this);
        findViewById(R.id.btn_stop_browse).setOnClickListener(this);
        findViewById(R.id.btn_disconnect).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_pincode_connect).setOnClickListener(this);
        findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        findViewById(R.id.btn_stop_mirror).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The SDK manager starts its monitor unconditionally, before the permission check below.
        mSDKManager = new SDKManager(this);
        mSDKManager.startMonitor();
        // The handler exists before the helper is attached, so state callbacks that post to it
        // find it set.
        mDelayHandler = new UIHandler(this);
        mNetworkReceiver = new NetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy; both broadcasts lead to refreshWifiName.
        registerReceiver(mNetworkReceiver, filter);

        // 更新WiFi名称
        refreshWifiName();
        // 设置浏览列表
        mBrowseAdapter = new BrowseAdapter(getApplicationContext());
        mBrowseRecyclerView.setAdapter(mBrowseAdapter);
        // Tapping a discovered device starts a connection and records it as mSelectInfo, the one
        // device that survives the disconnect iConnectListener posts after a connect.
        mBrowseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, LelinkServiceInfo info) {
                /**
                 * 连接设备,连接成功后会断开除此设备以外已经连接上的设备
                 * */
                connect(info);
                mSelectInfo = info;
                mBrowseAdapter.setSelectInfo(info);
                mBrowseAdapter.notifyDataSetChanged();
            }
        });
        // 设置连接列表
        mConnectAdapter = new BrowseAdapter(getApplicationContext());
        mConnectRecyclerView.setAdapter(mConnectAdapter);
        // Selection in the connected list only highlights a device; startMirror reads it back
        // through getSelectInfo.
        mConnectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, LelinkServiceInfo info) {
                mConnectAdapter.setSelectInfo(info);
                mConnectAdapter.notifyDataSetChanged();
            }
        });

        /* Android6.0校验权限逻辑 */
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Both permissions are requested together if either is denied; the helper is then
            // attached from onRequestPermissionsResult instead of here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_MUST_PERMISSION);
        } else {
            initLelinkHelper();
        }
    }

    private void initLelinkHelper() {
        // The helper comes from the application object rather than being built here; setting both
        // listeners is what routes its callbacks to this screen.
        mLelinkHelper = AppApplication.getInstance().getLelinkHelper();
        mLelinkHelper.setUIUpdateListener(mUIUpdateListener);
        mLelinkHelper.setActivityConenctListener(iConnectListener);
    }

    /**
     * Turns message 1 into a browse list refresh; it holds the activity weakly so a pending
     * delayed message does not keep a destroyed screen in memory.
     */
    private static class UIHandler extends Handler {

        private WeakReference<LeLinkActivity> mReference;

        /**
         * The no-argument Handler constructor binds to the looper of the constructing thread, here
         * the one running initData.
         */
        UIHandler(LeLinkActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LeLinkActivity lelinkPlayActivity = mReference.get();
            // If the activity has been collected, the message is dropped.
            if (lelinkPlayActivity == null) {
                return;
            }
            if (msg.what == 1) {
                lelinkPlayActivity.updateBrowseAdapter();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Called at start and on each network broadcast; shows the network name and the device IP
     * taken from the utility classes.
     */
    public void refreshWifiName() {
        mTvWifi.setText("WiFi:" + NetworkUtil.getNetWorkName(getApplicationContext()));
        mTvIp.setText(DeviceUtil.getIPAddress(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        if (mLelinkHelper != null) {
            mLelinkHelper.getConnectInfos();
        }
        switch (v.getId()) {
            case R.id.btn_browse:
                browse();
                break;
            case R.id.btn_stop_browse:
                stopBrowse();
                break;
            case R.id.btn_disconnect:
                // true disconnects every connected device; the browse highlight is then cleared.
                disConnect(true);
                mBrowseAdapter.setSelectInfo(null);
                mBrowseAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                if (mLelinkHelper != null) {
                    // Acts on the browse list's highlighted device, not on mSelectInfo.
                    mLelinkHelper.deleteRemoteServiceInfo(mBrowseAdapter.getSelectInfo());
                }
                break;
            case R.id.btn_pincode_connect:
                String pincode = mEtPinCode.getText().toString();
                // Only a nine-character code is passed on; an eight-digit entry, for example,
                // shows the toast instead. The length check alone already rejects empty input.
                if (!TextUtils.isEmpty(pincode) && pincode.length() == 9) {
                    if (mLelinkHelper != null) {
                        mLelinkHelper.addPinCodeServiceInfo(pincode);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "pin码不能为空或pin码不等于9位");
                }
                break;
            case R.id.btn_start_mirror:
                startMirror();
                break;
            case R.id.btn_stop_mirror:
                stopMirror();
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty entry is stored in mScreencode and mirroring starts with it; an empty entry only
     * shows a toast, and cancel does nothing.
     */
    public void showScreenCodeDialog() {
        final EditText editText = new EditText(this);

        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入投屏码").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtil.show(getApplicationContext(), "屏幕码为空");
                        } else {
                            mScreencode = editText.getText().toString();
                            startMirror();
                        }
                    }
                }).setNegativeButton("取消", null).show();

    }

    private void startMirror() {
        if (mLelinkHelper == null) {
            Logger.test(TAG, "start mirror click error not_init");
            ToastUtil.show(getApplicationContext(), "未初始化");
            return;
        }
        // The target comes from the connected list's highlight, not from the browse selection.
        LelinkServiceInfo info = mConnectAdapter.getSelectInfo();
        if (info == null) {
            Logger.test(TAG, "start mirror click error no_select");
            ToastUtil.show(getApplicationContext(), "请在连接列表选中设备");
            return;
        }
        // 申请投屏需要的录音权限
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO_PERMISSION);
            // Mirroring waits for the user's answer; a grant re-enters startMirror from
            // onRequestPermissionsResult, which repeats every check.
            return;
        }
        Logger.test(TAG, "star mirror name:" + info.getName() + " resolutionLevel:" + 1 + " bitrateLevel:" + 4 + " audioEnable:" + true);
        // Arguments are resolution level 1, bitrate level 4, audio on, and the screen code, which
        // is null unless the dialog set it.
        mLelinkHelper.startMirror(this, info, 1, 4, true, mScreencode);
    }

    private void stopMirror() {
        // Mirroring is stopped only when the helper exists and at least one device is connected.
        List<LelinkServiceInfo> infos = mLelinkHelper != null ? mLelinkHelper.getConnectInfos() : null;
        if (mLelinkHelper != null && infos != null && !infos.isEmpty()) {
            Logger.test(TAG, "stopMirro click");
            mLelinkHelper.stopMirror();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_MUST_PERMISSION) {
            boolean refused = false;
            // Any single non-granted result counts as a refusal.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    refused = true;
                }
            }
            if (refused) {
                ToastUtil.show(getApplicationContext(), "您拒绝了权限");
            } else {
                // With both granted, the helper is attached now, since initData skipped it.
                initLelinkHelper();
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            boolean refused = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    refused = true;
                }
            }
            if (refused) {
                ToastUtil.show(getApplicationContext(), "您录制音频的权限");
            } else {
                startMirror();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void browse() {
        Logger.test(TAG, "btn_browse click");
        if (mLelinkHelper != null) {

            // 0 表示浏览所有类型的设备
            int browserType = 0;
            Logger.test(TAG, "browse type:" + "All");
            Logger.d(TAG, "browse type:" + "All");
            // Re-arming the flag makes the next state-1 callback show the toast again.
            if (!isFirstBrowse) {
                isFirstBrowse = true;
            }
            mLelinkHelper.browse(browserType);
        } else {
            ToastUtil.show(getApplicationContext(), "权限不够");
        }
    }

    private void stopBrowse() {
        Logger.test(TAG, "btn_stop_browse click");
        if (mLelinkHelper != null) {
            Logger.test(TAG, "stop browse");
            Logger.d(TAG, "stop browse");
            // Clearing the flag keeps callbacks that arrive after stopping from showing the toast.
            isFirstBrowse = false;
            mLelinkHelper.stopBrowse();
        } else {
            ToastUtil.show(getApplicationContext(), "未初始化");
        }
    }

    private void connect(LelinkServiceInfo info) {
        Logger.test(TAG, "connect click:" + info.getName());
        if (mLelinkHelper != null) {
            Logger.test(TAG, "start connect:" + info.getName());
            // The outcome arrives later as state 10 or 12 on mUIUpdateListener.
            mLelinkHelper.connect(info);
        } else {
            ToastUtil.show(getApplicationContext(), "未初始化或未选择设备");
        }
    }

    /**
     * With disconnectAll true, every connected device is dropped. With false, only devices that
     * AssetsUtil.isContains does not match against mSelectInfo are dropped. The "not initialised"
     * toast shows only for the user-driven case.
     */
    private void disConnect(boolean disconnectAll) {
        // The list is fetched only when the helper exists, so a missing helper and a null list
        // both reach the else branch.
        List<LelinkServiceInfo> infos = mLelinkHelper != null ? mLelinkHelper.getConnectInfos() : null;
        if (mLelinkHelper != null && infos != null) {
            if (disconnectAll) {
                for (LelinkServiceInfo info : infos) {
                    mLelinkHelper.disConnect(info);
                }
            } else {
                for (LelinkServiceInfo info : infos) {
                    if (!AssetsUtil.isContains(mSelectInfo, info)) {
                        mLelinkHelper.disConnect(info);
                    }
                }
            }
            // Refreshes right after the disconnect requests; the state-11 branch of
            // mUIUpdateListener also refreshes.
            updateConnectAdapter();
        } else {
            if (disconnectAll) {
                ToastUtil.show(getApplicationContext(), "未初始化或未选择设备");
            }
        }
    }

    private void updateBrowseAdapter() {
        if (mLelinkHelper != null) {
            // Replaces the browse list with the helper's current discovered devices; does nothing
            // before the helper is attached.
            List<LelinkServiceInfo> infos = mLelinkHelper.getInfos();
            mBrowseAdapter.updateDatas(infos);
        }
    }

    private void updateConnectAdapter() {
        if (mLelinkHelper != null) {
            // Replaces the connected list with the helper's current connections, which every
            // connect or disconnect path calls into.
            List<LelinkServiceInfo> infos = mLelinkHelper.getConnectInfos();
            mConnectAdapter.updateDatas(infos);
        }
    }

    /**
     * Static with a weak reference so the registration does not keep the activity alive.
     */
    private static class NetworkReceiver extends BroadcastReceiver {

        private WeakReference<LeLinkActivity> mReference;

        public NetworkReceiver(LeLinkActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // mReference is always set by the constructor; the effective check is whether the
            // activity has been collected.
            if (mReference == null || mReference.get() == null) {
                return;
            }
            LeLinkActivity lelinkActivity = mReference.get();
            String action = intent.getAction();
            // Both accepted actions trigger the same refresh, and matching ignores case.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)) {
                lelinkActivity.refreshWifiName();
            } else if (WIFI_AP_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
                lelinkActivity.refreshWifiName();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy");
        // Pairs with registerReceiver in initData.
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    /**
     * Supplies activity_lelink as this screen's layout resource.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_lelink;
    }
}
