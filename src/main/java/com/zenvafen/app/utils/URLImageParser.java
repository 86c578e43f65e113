package com.zenvafen.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.zenvafen.app.AppApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the images of an HTML mail body into its TextView: each image starts empty and is drawn
 * once it has downloaded, and the text is laid out again.
 */
public class URLImageParser implements Html.ImageGetter {
    /**
     * One client serves every parser, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private final TextView textView;
    /**
     * Images wider than the TextView are scaled down to its width.
     */
    private final boolean fitWidth;

    public URLImageParser(Context context, TextView textView) {
        this(context, textView, false);
    }

    public URLImageParser(Context context, TextView textView, boolean fitWidth) {
        this.context = context;
        this.textView = textView;
        this.fitWidth = fitWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned at once with empty bounds. The text lays out without the image until it loads.
        final URLDrawable drawable = new URLDrawable();
        if (source != null && source.startsWith("/")) {
            // A picture kept on the OA server itself is named by its path there.
            source = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_host") + source;
        }
        // A null source, or any source not starting with http, is left as an empty image.
        if (source == null || !source.startsWith("http")) {
            return drawable;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(source).build()).enqueue(new Callback() {
            // A failed download leaves the image empty for good.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decodes on OkHttp's thread. A failed status or a body that can't be decoded
                // gives null.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // Closed once the body is read, to free the connection.
                response.close();
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        // Before the TextView is laid out, max is 0 or less and the image keeps
                        // its own size.
                        if (fitWidth && max > 0 && width > max) {
                            // Keeps the aspect ratio: 1200x800 in a 600 px wide view becomes
                            // 600x400.
                            height = height * max / width;
                            width = max;
                        }
                        drawable.image = new BitmapDrawable(context.getResources(), bitmap);
                        drawable.image.setBounds(0, 0, width, height);
                        // Both bounds are needed: the wrapper's for layout, the image's for
                        // drawing.
                        drawable.setBounds(0, 0, width, height);
                        // Setting the same text again lays it out with the new bounds.
                        textView.setText(textView.getText());
                    }
                });
            }
        });
        return drawable;
    }

    /**
     * The place of one image in the text; empty until the image arrives.
     */
    static class URLDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the image arrives.
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
