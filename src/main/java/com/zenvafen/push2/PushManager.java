/*
 * Coordinates push registration with the platform push services, a persistent device id, and
 * reports to the push server, all through one shared instance. The ROM type detected at
 * construction picks the route: Huawei HMS on EMUI, Xiaomi MiPush on MIUI, and Tencent XG
 * otherwise. init must run first because it stores the Application that preferences and
 * system-service lookups need. Tokens flow into saveDevicePushToken, which compares them with a
 * JSON copy in preferences, posts changes through NetworkManager and then notifies token
 * listeners. Account and login flag are stored in PushRuntimeConfig before the WebSocket service
 * is started or signalled.
 */
package com.zenvafen.push2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenvafen.push.common.MD5Tool;
import com.zenvafen.push.common.OSUtils;
import com.zenvafen.push2.callback.DeviceTokenListener;
import com.zenvafen.push2.callback.LogoutListener;
import com.zenvafen.push2.network.DeviceInfo;
import com.zenvafen.push2.network.DeviceTokenInfo;
import com.zenvafen.push2.network.NetworkManager;
import com.zenvafen.push2.utils.PushSPUtils;
import com.zenvafen.push2.websocket.WebSocketService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PushManager {
    private static final String TAG = PushManager.class.getSimpleName();
    /**
     * Token type codes sent as tokenType in DeviceTokenInfo and passed to token listeners; within
     * this class only TOKEN_TYPE_XINGE is used directly, by getToken.
     */
    public static final int TOKEN_TYPE_XIAOMI = 2;
    public static final int TOKEN_TYPE_HUAWEI = 3;
    public static final int TOKEN_TYPE_XINGE = 4;

    private Application application;
    private OSUtils.ROM_TYPE romType;

    private PushRuntimeConfig pushRuntimeConfig;
    private Handler mainHandler;

    /**
     * Created eagerly, so the private constructor runs once when the class loads, and ROM
     * detection and the main-thread Handler stay fixed for the process.
     */
    public static final PushManager share = new PushManager();
    /**
     * Static, so listeners outlive any single init; registration, removal and notification all
     * synchronize on CALLBACK_LOCK.
     */
    private static final List<DeviceTokenListener> deviceTokenListenerList = new ArrayList<>();
    private static final List<LogoutListener> logoutListenerList = new ArrayList<>();
    private static final Object CALLBACK_LOCK = new Object();

    private PushManager() {
        romType = OSUtils.getRomType();
        pushRuntimeConfig = new PushRuntimeConfig();
        // Bound to the main looper so logout notifications requested from any thread run on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static OSUtils.ROM_TYPE getRomType() {
        return PushManager.share.romType;
    }

    public PushRuntimeConfig getPushRuntimeConfig() {
        return pushRuntimeConfig;
    }

    /**
     * Call before getToken, getDeviceId and the reporting methods, which read the Application
     * stored here; MIUI does nothing in this method because Xiaomi registration is done in
     * getToken.
     */
    public void init(Application application, String appId, String appKey, String xmAppId, String xmAppKey, String systemId) {
        pushRuntimeConfig.setAppId(appId);
        pushRuntimeConfig.setAppKey(appKey);
        pushRuntimeConfig.setXmAppId(xmAppId);
        pushRuntimeConfig.setXmAppKey(xmAppKey);
        pushRuntimeConfig.setSystemId(systemId);

        // 保存Application
        this.application = application;
        // 华为离线推送
        if (romType == OSUtils.ROM_TYPE.EMUI) {
            Log.e(TAG, "注册华为推送");
            HMSAgent.init(application);
        } else if (romType != OSUtils.ROM_TYPE.MIUI) {
            // 注册信鸽push服务（小米在getToken中注册）
            XGPushManager.registerPush(application, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.e("TPush", "信鸽token:" + data+ ",flag" +flag);
                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.e("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
                }
            });
        }
    }

    /**
     * After this, application is null, so anything that reads preferences or system services needs
     * init again; listeners from every caller are dropped as well.
     */
    public void destroy() {
        application = null;
        if (romType == OSUtils.ROM_TYPE.EMUI) {
            HMSAgent.destroy();
        }
        logoutListenerList.clear();
        deviceTokenListenerList.clear();
    }

    /**
     * 保存设备推送token，有变化时上报服务器
     *
     * @param token 推送服务返回的token值
     */
    public void saveDevicePushToken(String token, int tokenType) {
        // Must run before the DeviceTokenInfo is filled, because getDeviceId caches the id in
        // pushRuntimeConfig, which is read below.
        final String deviceId = getDeviceId();
        final String key = DeviceTokenInfo.class.getSimpleName();
        final PushSPUtils spUtils = PushSPUtils.share(this.application);
        // Last DeviceTokenInfo JSON written, or empty if none was written or the previous upload
        // did not succeed.
        String value = spUtils.getString(key, "");

        final DeviceTokenInfo deviceTokenInfo = new DeviceTokenInfo();
        deviceTokenInfo.setDeviceId(pushRuntimeConfig.getDeviceId());
        deviceTokenInfo.setDeviceToken(token);
        deviceTokenInfo.setTokenType(tokenType);
        final String deviceTokenInfoString = new Gson().toJson(deviceTokenInfo);
        // Example: a first call with token T and type 4 finds an empty stored value, writes the
        // JSON and posts it; a repeat call with the same T and type matches the stored JSON and
        // skips the post, though listeners are still notified.
        if (!deviceTokenInfoString.equals(value)) {
            // Written before the response arrives, so repeats made meanwhile are skipped; the
            // callbacks keep it on HTTP 200 and reset it to empty otherwise, which makes the next
            // call upload again.
            spUtils.saveTemp(key, deviceTokenInfoString).commitToDisk();
            NetworkManager.share.postDeviceTokenInfo(deviceTokenInfo, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "上报DeviceTokenInfo失败");
                    spUtils.saveTemp(key, "").commitToDisk();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e(TAG, "上报DeviceTokenInfo成功: " + response);
                    if (response.code() == 200) {
                        spUtils.saveTemp(key, deviceTokenInfoString).commitToDisk();
                    } else {
                        spUtils.saveTemp(key, "").commitToDisk();
                    }
                }
            });
        }
        // 添加回调
        deviceTokenCallBack(token, deviceId, tokenType);
    }

    /**
     * 获取token
     */
    public void getToken(final Activity activity) {
        // No token comes through this handler; onResult only receives a result code, which is
        // logged.
        if(romType == OSUtils.ROM_TYPE.EMUI) {
            Log.e(TAG, "获取华为推送Token");
            // 版本检测更新
            HMSAgent.checkUpdate(activity);
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                // rst消息码 结果说明
                public void onResult(int rst) {
                    Log.i(TAG, "HMS getToken end:" + rst);
                }
            });
        } else if(romType == OSUtils.ROM_TYPE.MIUI){
            // 初始化小米push服务
            if (shouldInit(activity)) {
                Log.e(TAG, "获取小米RegId");
                MiPushClient.registerPush(activity, pushRuntimeConfig.getXmAppId(), pushRuntimeConfig.getXmAppKey());
            }
        } else {
            if (shouldInit(activity)) {
                Log.e(TAG, "获取信鸽Token");
                // Read synchronously and reported as TOKEN_TYPE_XINGE through the same
                // compare-and-post path as other tokens.
                String token = XGPushConfig.getToken(activity);
                share.saveDevicePushToken(token, TOKEN_TYPE_XINGE);
            }
        }
    }

    /**
     * True only when a running process has the current pid and a name equal to the package name,
     * that is the main process; false when ActivityManager is unavailable or nothing matches.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos =
                am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加设备token回调
     */
    public void registerDeviceTokenCallBack(DeviceTokenListener deviceTokenListener) {
        synchronized (CALLBACK_LOCK) {
            deviceTokenListenerList.add(deviceTokenListener);
        }
    }

    /**
     * 取消设备token回调
     */
    public void unRegisterDeviceTokenCallBack(DeviceTokenListener deviceTokenListener) {
        synchronized (CALLBACK_LOCK) {
            deviceTokenListenerList.remove(deviceTokenListener);
        }
    }

    /**
     * Listeners run synchronously while CALLBACK_LOCK is held, so a slow listener delays
     * registration calls from other threads; null entries are skipped.
     */
    private void deviceTokenCallBack(String token, String deviceId, int tokenType) {
        synchronized (CALLBACK_LOCK) {
            for (DeviceTokenListener deviceTokenListener : deviceTokenListenerList) {
                if (deviceTokenListener != null) {
                    deviceTokenListener.deviceToken(token, deviceId, tokenType);
                }
            }
        }
    }

    /**
     * 添加登录信息有变更回调
     */
    public void registerLogoutListener(LogoutListener logoutListener) {
        synchronized (CALLBACK_LOCK) {
            logoutListenerList.add(logoutListener);
        }
    }

    /**
     * 取消登录信息有变更回调
     */
    public void unRegisterLogoutListener(LogoutListener logoutListener) {
        synchronized (CALLBACK_LOCK) {
            logoutListenerList.remove(logoutListener);
        }
    }

    /**
     * 通知登录信息有变更（只通知最后注册的回调，在主线程执行）
     */
    public void logoutListener(final String message) {
        // Only the most recently registered listener is told: with A then B registered, only B
        // gets the message. The lock covers picking it, while onLogout itself runs later on the
        // main thread outside the lock.
        synchronized (CALLBACK_LOCK) {
            int size = logoutListenerList.size();
            if (size > 0) {
                final LogoutListener lastLogout = logoutListenerList.get(size - 1);
                if (lastLogout != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lastLogout.onLogout(message);
                        }
                    });
                }
            }
        }
    }

    /**
     * 上传设备信息至服务器
     */
    public void postDeviceInfo() {
        // 设备ID
        String deviceId = getDeviceId();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setSystemName("Android");
        deviceInfo.setSystemVersion(android.os.Build.VERSION.RELEASE);
        deviceInfo.setDeviceName(Build.BOARD);
        deviceInfo.setDeviceModel(android.os.Build.MODEL);
        final String key = DeviceInfo.class.getSimpleName();
        final PushSPUtils spUtils = PushSPUtils.share(application);
        String value = spUtils.getString(key, "");
        final String deviceInfoString = new Gson().toJson(deviceInfo);
        // Unlike token reporting, the JSON is cached only after HTTP 200, so unconfirmed device
        // info is posted again on every call, including overlapping calls made before a response
        // arrives.
        if (!deviceInfoString.equals(value)) {
            NetworkManager.share.postDeviceInfo(deviceInfo, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "上报DeviceInfo失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e(TAG, "上报DeviceInfo成功: " + response);
                    if (response.code() == 200) {
                        spUtils.saveTemp(key, deviceInfoString).commitToDisk();
                    }
                }
            });
        }
    }


    /**
     * 获取设备的唯一标识，根据IMEI生成，取不到IMEI时使用随机UUID。
     *
     * @return 返回设备的唯一标识。
     */
    public String getDeviceId() {
        // Lookup order: id cached in memory, then the persisted deviceId preference, then a new id
        // made from the IMEI or a random UUID and saved.
        if (!TextUtils.isEmpty(pushRuntimeConfig.getDeviceId())) {
            return pushRuntimeConfig.getDeviceId();
        }
        String uuid;
        PushSPUtils spUtils = PushSPUtils.share(application);
        String deviceId = spUtils.getString("deviceId", "");
        if ("".equals(deviceId)) {
            String imei = getIMEI(application);
            if (TextUtils.isEmpty(imei)) {
                // Dashes are removed, so the 36-character UUID string becomes 32 hex characters;
                // it is persisted below, so later launches reuse it while app data is kept.
                uuid = UUID.randomUUID().toString().replace("-", "");
            } else {
                uuid = MD5Tool.encrypt(imei);
            }
            spUtils.saveTemp("deviceId", uuid).commitToDisk();
        } else {
            uuid = deviceId;
        }
        pushRuntimeConfig.setDeviceId(uuid);
        return uuid;
    }

    /**
     * 获取设备IMEI
     */
    private String getIMEI(Context context) {
        // Returns null when TelephonyManager is missing or any exception occurs, such as the
        // SecurityException thrown without phone-state permission; getDeviceId then falls back to
        // a UUID.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager == null) {
                return null;
            }
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 启动Socket IO服务
     *
     * @param loginFlag 登录标志
     * @param account 当前登陆用户账号
     */
    public void startService(boolean loginFlag, String account) {

        // When the service is already running, account and loginFlag are left unchanged;
        // singleLogin sets them regardless of service state.
        if (isServiceRunning(application, WebSocketService.class)) {
            Log.e(TAG, "SocketIOService is running");
        } else {
            pushRuntimeConfig.setAccount(account);
            pushRuntimeConfig.setLoginFlag(loginFlag);
            WebSocketService.startService(application);
        }
    }

    /**
     * 单点登陆
     */
    public void singleLogin(String account) {
        pushRuntimeConfig.setAccount(account);
        pushRuntimeConfig.setLoginFlag(true);
        WebSocketService.singleLogin();
    }


    /**
     * 判断指定服务是否正在运行
     */
    public boolean isServiceRunning(Context context, Class cls) {
        boolean isRunning = false;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        // Class names are matched with contains, so any running service whose name includes cls's
        // full name counts; each name is logged at debug level.
        List<ActivityManager.RunningServiceInfo> listServiceInfos = am.getRunningServices(Integer.MAX_VALUE);
        if (listServiceInfos.size() <= 0) {
            return false;
        }
        for (int i = 0; i < listServiceInfos.size(); i++) {
            Log.d(TAG, listServiceInfos.get(i).service.getClassName());
            if (listServiceInfos.get(i).service.getClassName().contains(cls.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
