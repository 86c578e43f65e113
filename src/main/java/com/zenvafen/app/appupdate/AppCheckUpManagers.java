/*
 * Checks the server for a package's newest version, then offers to download and install it or
 * starts the package when no update is offered. checkup sends an AppVersionParam through fetch,
 * which POSTs it as JSON to the configured API. The answer is parsed into AppVersion and handled
 * on the UI thread, because OkHttp calls back on its own threads. Accepting the offer runs
 * download, which writes the APK and then posts install. The single instance shares one
 * OkHttpClient and one Gson across every call, and the "later" choice is kept on the application
 * object.
 */
package com.zenvafen.app.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.Gson;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.view.NormalDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server for a package's newest version. A newer one is offered for download and
 * installed through ApkFileProvider; otherwise the app is up to date, and another app (the face
 * app) is started for REQUEST_START_APP.
 */
public class AppCheckUpManagers {

    /**
     * The face app answers this request with the photo it took under "photoPath".
     */
    public static final int REQUEST_START_APP = 1000;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one client.
     */
    private static final AppCheckUpManagers instance = new AppCheckUpManagers();
    /**
     * Serves both the version query in fetch and the APK download.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    public static AppCheckUpManagers getInstance() {
        return instance;
    }

    /**
     * The newest version the server has of a package.
     */
    static class AppVersion {
        /**
         * Compared with the caller's installed versionCode, and only a strictly larger value
         * counts as an update.
         */
        int versionCode;
        String versionName;
        String remark;
        /**
         * Requested as given by download, with no headers added.
         */
        String downloadUrl;
    }

    /**
     * Describes the version query for fetch: Gson serialises params() to the body {"packageName":
     * <name>}, and url() is appended to the company API base.
     */
    static class AppVersionParam implements AppUpFetchDataParam {
        private final String packageName;

        AppVersionParam(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Map params() {
            return Collections.singletonMap("packageName", packageName);
        }

        @Override
        public String url() {
            return "/api/v2/app/version";
        }

        @Override
        public String method() {
            return "POST";
        }
    }

    /**
     * Runs a background check with showLatest false, so nothing is said when the package is
     * already current.
     */
    public void checkup(Activity activity, String packageName, int versionCode, String appName) {
        checkup(activity, packageName, versionCode, appName, false);
    }

    /**
     * showLatest: a check the user asked for, told when the app is already up to date.
     */
    public void checkup(final Activity activity, final String packageName, final int versionCode,
                        final String appName, final boolean showLatest) {
        fetch(new AppVersionParam(packageName), new AppUpFetchDataCallBack() {
            @Override
            public void success(String msg) {
                // Parsed on the OkHttp thread; only the decision below needs the UI thread.
                final AppVersion version = gson.fromJson(msg, AppVersion.class);
                // The branches show a dialog, a toast or an activity, so they are posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once an update is put off, another app (the face app) is started as when it
                        // is up to date; the app's own package is not offered again.
                        if (version.versionCode > versionCode && !AppApplication.getInstance().notUpdateAppFlag) {
                            // Example with installed 5: server 6 offers the update. Server 6 after
                            // "later" was chosen falls past both checks and launches the package.
                            // Server 5 with showLatest shows the toast, and server 5 without it
                            // launches the package.
                            offer(activity, packageName, appName, version);
                        } else if (version.versionCode <= versionCode && showLatest) {
                            AppApplication.getInstance().showToast(appName + "已是最新版本");
                        } else if (!packageName.equals(activity.getPackageName())) {
                            // Returns null when the package is not installed or has no launcher
                            // entry, and then nothing happens.
                            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                            if (launch != null) {
                                // The result comes back to this activity's onActivityResult under
                                // REQUEST_START_APP.
                                activity.startActivityForResult(launch, REQUEST_START_APP);
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                // Shows the message built by fetch, which carries the HTTP code when there was a
                // response.
                AppApplication.getInstance().showToast(msg);
            }
        });
    }

    /**
     * The dialog text is the app name and versionName on one line, followed by the server's
     * remark.
     */
    private void offer(final Activity activity, final String packageName, String appName, final AppVersion version) {
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.setTitle(R.string.text_new_version);
        dialog.setMessage(appName + " " + version.versionName + "\n" + version.remark);
        dialog.setPositiveButton(activity.getString(R.string.btn_update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The APK goes to the app's external downloads folder as <packageName>.apk, so a
                // later download of the same package writes over the earlier file.
                download(activity, version.downloadUrl,
                        new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk"));
            }
        });
        dialog.setNegativeButton(activity.getString(R.string.btn_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set on the application object, so for the rest of the process checks skip the
                // offer for every package.
                AppApplication.getInstance().notUpdateAppFlag = true;
            }
        });
    }

    private void download(final Activity activity, String url, final File apk) {
        // Stays up until one of the two callbacks cancels it.
        AppApplication.getInstance().showLoadingDialog("", activity.getString(R.string.text_downloading), activity);
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AppApplication.getInstance().cancelLoadingDialog();
                AppApplication.getInstance().showToast("下载失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                AppApplication.getInstance().cancelLoadingDialog();
                // Any code other than 200 stops here, so no file is written and install is not
                // reached.
                if (response.code() != 200) {
                    AppApplication.getInstance().showToast("下载失败");
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    // The whole body is read into memory before it is written. If reading or
                    // writing throws, the exception leaves onResponse and install is never posted.
                    out.write(response.body().bytes());
                }
                // Runs after try-with-resources has closed the stream, so the installer reads a
                // complete file.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install(activity, apk);
                    }
                });
            }
        });
    }

    private void install(Activity activity, File apk) {
        // The authority is this app's package plus ".apkprovider" and must match a declared
        // FileProvider. getUriForFile throws IllegalArgumentException for a file outside the paths
        // that provider shares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".apkprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI; it could not read the
        // app's private file otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Posts the param's params as JSON to the company API; only HTTP 200 is a success.
     */
    private void fetch(AppUpFetchDataParam param, final AppUpFetchDataCallBack callBack) {
        // The header value is appId and appKey joined by ":", and the body is the JSON of
        // param.params().
        Request request = new Request.Builder()
                .url(Settings.getInstance().companyApiUrl() + param.url())
                .header("yz-mobile-api", Settings.getInstance().appId() + ":" + Settings.getInstance().appKey())
                .method(param.method(), RequestBody.create(MediaType.parse("application/json"), gson.toJson(param.params())))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callBack.fail("哎呀!网络开小差了,请稍后再试!");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read once, before the code check, so error responses are consumed
                // too.
                String body = response.body().string();
                if (response.code() != 200) {
                    // Appends the HTTP code to the message, for example "(500)".
                    callBack.fail("哎呀!网络开小差了,请稍后再试!(" + response.code() + ")");
                    return;
                }
                callBack.success(body);
            }
        });
    }
}
