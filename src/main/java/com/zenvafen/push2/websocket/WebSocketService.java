/*
 * Keeps a live WebSocket from this app to the push host inside an Android Service. The
 * one-argument startService builds the URL from the push base address plus account, device, system
 * and login-flag query values. The two-argument startService drops anything not starting with "ws"
 * and passes the rest to onStartCommand as an Intent extra. onStartCommand opens the connection
 * with OkHttp. onOpen stores the socket in a static field, so singleLogin, called from anywhere,
 * can send on it. Incoming "logout" messages go to PushManager.
 */
package com.zenvafen.push2.websocket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yunzai.app.setting.Settings;
import com.zenvafen.push2.PushManager;
import com.zenvafen.push2.PushRuntimeConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketService extends Service {
    private static final String TAG = WebSocketService.class.getSimpleName();
    /**
     * Set from the first start Intent only; later starts on the same service instance reuse it and
     * ignore their own extra.
     */
    private String webSocketUrl;
    /**
     * The open live connection, which singleLogin() speaks on.
     */
    private static volatile WebSocket liveSocket;

    /**
     * Opens the live connection for the account, device and login flag that PushManager holds.
     */
    public static void startService(Context context) {
        PushRuntimeConfig config = PushManager.share.getPushRuntimeConfig();
        startService(context, Uri.parse(Settings.getInstance().pushSocketUrl()).buildUpon()
                .appendQueryParameter("account", config.getAccount())
                .appendQueryParameter("deviceId", PushManager.share.getDeviceId())
                .appendQueryParameter("systemId", config.getSystemId())
                .appendQueryParameter("loginFlag", String.valueOf(config.isLoginFlag()))
                .build().toString());
    }

    /**
     * Tells the push host that this device is now the account's only login: its other devices are
     * logged out.
     */
    public static void singleLogin() {
        // Reads the volatile field once so the null check and the send use the same socket; before
        // any onOpen it is null and nothing is sent.
        WebSocket webSocket = liveSocket;
        if (webSocket != null) {
            PushRuntimeConfig config = PushManager.share.getPushRuntimeConfig();
            JsonObject message = new JsonObject();
            message.addProperty("type", "singleLogin");
            message.addProperty("account", config.getAccount());
            message.addProperty("deviceId", config.getDeviceId());
            // Sends text such as {"type":"singleLogin","account":"a","deviceId":"d"}.
            webSocket.send(message.toString());
        }
    }

    public static void startService(final Context context, String webSocketUrl) {
        if (!TextUtils.isEmpty(webSocketUrl)
                && webSocketUrl.startsWith("ws")) {
            Intent webSocketService = new Intent(context, WebSocketService.class);
            webSocketService.putExtra("webSocketUrl", webSocketUrl);
            context.startService(webSocketService);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service stops itself if the system delivers a start without an Intent or without
        // extras, since there is no URL to connect to.
        if (intent == null || intent.getExtras() == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null here means the extra was missing, so there is nothing to open.
        if (webSocketUrl == null) webSocketUrl = intent.getExtras().getString("webSocketUrl");
        if (webSocketUrl == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        Log.e(TAG, webSocketUrl);

        // Every accepted start builds its own client and connection, so repeated starts can leave
        // several sockets open; liveSocket holds the one that opened last.
        OkHttpClient client = new OkHttpClient.Builder().build();
        final Request request = new Request.Builder()
                .url(webSocketUrl)
                .build();
        // Each accepted start opens a new connection with its own client. A "logout" message is a
        // forced logout, handed to the app's LogoutListener.
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.e(TAG, "webSocket onOpen");
                // The socket becomes visible to singleLogin only once the handshake succeeds.
                liveSocket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.e(TAG, "webSocket onMessage" + text);
                // Each message must be a JSON object with a string "type"; for example
                // {"type":"logout","message":"m"} calls logoutListener("m"), and any other type is
                // ignored.
                JsonObject message = new JsonParser().parse(text).getAsJsonObject();
                if ("logout".equals(message.get("type").getAsString())) {
                    PushManager.share.logoutListener(message.get("message").getAsString());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.e(TAG, "webSocket onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.e(TAG, "webSocket onClosed");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "webSocket onFailure" + response, t);
            }
        });

        // Returns the base Service value, which decides whether the system restarts the service
        // after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // Binding is not offered; clients only start the service.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }
}
