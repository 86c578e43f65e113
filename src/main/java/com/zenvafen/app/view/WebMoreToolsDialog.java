/*
 * Builds a dialog pinned to the bottom of the screen, made of a horizontal strip of text items
 * added in the order the builder methods are called. share() returns an empty dialog, and each
 * builder method appends one item and returns the same dialog for chaining. Tapping any item first
 * dismisses the dialog, then runs that item's action. Launching other apps goes through start(),
 * which turns a missing target app into a short toast.
 */
package com.zenvafen.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.app.R;

/**
 * The web page's more menu at the bottom of the screen: refresh (told to the listener as menu id
 * 0), copy the link, share it to QQ or WeChat, open it in the browser.
 */
public class WebMoreToolsDialog extends Dialog {

    private final Activity activity;
    private final LinearLayout items;
    /**
     * Receives only the refresh item's tap; the other items carry out their actions themselves.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onWebMoreToolClick(int menuId);
    }

    /**
     * Private, so instances come only from share(); the strip starts empty and shows only the
     * items added afterwards.
     */
    private WebMoreToolsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.HORIZONTAL);
        items.setBackgroundResource(R.color.white);
        setContentView(items);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static WebMoreToolsDialog share(Activity activity) {
        return new WebMoreToolsDialog(activity);
    }

    public WebMoreToolsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    private WebMoreToolsDialog item(String title, final Runnable action) {
        TextView item = new TextView(activity);
        item.setText(title);
        item.setTextColor(activity.getColor(R.color.text_normal));
        // Padding values are raw pixels, not scaled by screen density.
        item.setPadding(30, 40, 30, 40);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the action runs, so the dialog closes whatever the action goes
                // on to do.
                dismiss();
                action.run();
            }
        });
        items.addView(item);
        return this;
    }

    public WebMoreToolsDialog refresh() {
        return item("刷新", new Runnable() {
            @Override
            public void run() {
                // Needs setOnClickListener to have been called before the tap; the listener is not
                // checked for null here.
                onClickListener.onWebMoreToolClick(0);
            }
        });
    }

    public WebMoreToolsDialog copyUrl(final String url) {
        return item("复制链接", new Runnable() {
            @Override
            public void run() {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("url", url));
                Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public WebMoreToolsDialog shareToQQ(String url) {
        return shareTo("分享到QQ", "com.tencent.mobileqq", url);
    }

    public WebMoreToolsDialog shareToWeChat(String url) {
        return shareTo("分享到微信", "com.tencent.mm", url);
    }

    private WebMoreToolsDialog shareTo(String title, final String packageName, final String url) {
        return item(title, new Runnable() {
            @Override
            public void run() {
                // setPackage limits the send to that single app, so if it is not installed no
                // activity matches, and start() shows a toast instead of a chooser.
                start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url).setPackage(packageName));
            }
        });
    }

    public WebMoreToolsDialog openWithBrowser(final String url) {
        return item("在浏览器打开", new Runnable() {
            @Override
            public void run() {
                // Any app that handles the link's scheme may open it; the text is passed to
                // Uri.parse without checks.
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /**
     * Only a missing handler is caught here; any other launch error propagates to the caller.
     */
    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
