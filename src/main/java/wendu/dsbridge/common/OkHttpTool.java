/*
 * Runs downloads through one shared OkHttp client on its background threads, streaming each
 * response body into the target file. Every listener call arrives on a network thread, not the UI
 * thread. A request failure, a non-2xx status or a stream error goes to onDownloadFailed.
 */
package wendu.dsbridge.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file on OkHttp's threads, reporting the progress in percent.
 */
public class OkHttpTool {

    private static final OkHttpTool manager = new OkHttpTool();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpTool manager() {
        return manager;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public Call download(String url, final File file, final OnDownloadListener listener) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Creates the target's parent folders before the file is opened for writing.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // Checked inside the try so that a non-2xx status takes the same failure path
                    // as read errors; by this point the target file has already been opened for
                    // writing.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Percent is computed in long arithmetic: 4096 of 10000 bytes gives
                            // 409600 / 10000 = 40. An unknown length of -1 reports no progress.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
        // Returned so the caller can keep a handle on the request.
        return call;
    }
}
