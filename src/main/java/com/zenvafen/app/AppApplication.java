/*
 * Makes the one application object reachable statically and creates the config and a main-looper
 * handler when the app starts. Toasts, a single loading dialog and hint dialogs are all posted
 * through that handler, so code on any thread can ask for them. The loading dialog is one shared
 * field: showing a new one first dismisses the old one, and cancelling clears it.
 */
package com.zenvafen.app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.lelink.LelinkHelper;

/**
 * The application: holds the config and shows the toasts and dialogs that network callbacks ask
 * for from any thread.
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate; before the application is created this is null.
     */
    private static AppApplication instance;
    private AppConfig appConfig;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mainHandler;
    /**
     * Read and written only inside runnables posted to mainHandler, so all access stays on the
     * main thread.
     */
    private ProgressDialog loadingDialog;
    private LelinkHelper lelinkHelper;
    /**
     * Set when the user puts an offered update off; checks then offer it no more until reset.
     */
    public boolean notUpdateAppFlag;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appConfig = new AppConfig(this);
        // Created here, so the toast and dialog methods need onCreate to have run first, or they
        // dereference a null handler.
        mainHandler = new Handler(Looper.getMainLooper());
        DataBaseManager.share(this);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * The casting helper, one for the app so that connections outlive the casting screen.
     */
    public LelinkHelper getLelinkHelper() {
        // Built on first request and then reused for the life of the process.
        if (lelinkHelper == null) {
            lelinkHelper = new LelinkHelper();
        }
        return lelinkHelper;
    }

    public void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingDialog(final String title, final String msg, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Closes any earlier dialog first, so repeated calls never leave one showing with
                // no field left to close it.
                dismissLoadingDialog();
                // Indeterminate and not cancelable: back does not close it, only
                // cancelLoadingDialog or a later show does.
                loadingDialog = ProgressDialog.show(context, title, msg, true, false);
            }
        });
    }

    public void cancelLoadingDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    private void dismissLoadingDialog() {
        // The field is nulled in every case, including when the dialog was already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showHintDialog(final String title, final String msg, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the caller's context, which must still be a live activity when the runnable
                // runs; the null listener means OK only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.btn_ok, null)
                        .show();
            }
        });
    }
}
