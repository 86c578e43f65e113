// Stand-in for Tencent X5's TbsReaderView: the served tbssdk jar's reader needs the X5 core and
// never opens a file here. This class shadows the jar's one (target/classes comes first) and hands
// on to android.webkit: the file is shown in a framework WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    private static final List<String> SHOWN = Arrays.asList("txt", "html", "htm", "xml", "json",
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "svg");

    private android.webkit.WebView webView;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is never called in this stub, while the X5 reader reports its actions through
     * it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /**
     * Whether a file of this extension can be shown.
     */
    public boolean preOpen(String fileType, boolean isLocal) {
        return SHOWN.contains(fileType.toLowerCase(Locale.ROOT));
    }

    public void openFile(Bundle bundle) {
        webView = new android.webkit.WebView(getContext());
        webView.getSettings().setAllowFileAccess(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(Uri.fromFile(new File(bundle.getString("filePath"))).toString());
    }

    public void onStop() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
