/*
 * Shows a thin progress bar while the file downloads on a background thread, then swaps it for a
 * document reader. Each download callback switches to the UI thread before touching views. On
 * success, show() checks the file extension with the reader. On failure, the partial file is
 * deleted and a toast appears. The file is saved under a download folder in the app's private
 * files directory.
 */
package wendu.dsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import wendu.dsbridge.common.OkHttpTool;
import wendu.dsbridge.common.ToastFactory;
import wendu.dsbridge.view.LineProgressBar;

/**
 * Downloads a file (extra "url", named by "fileName" or by the download's headers) into the app's
 * files and shows it in the reader.
 */
public class SuperFileViewActivity extends Activity {

    private FrameLayout layout;
    private LineProgressBar progressBar;
    private TbsReaderView readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String fileName = getIntent().getStringExtra("fileName");
        if (TextUtils.isEmpty(fileName)) {
            // Without an explicit name, URLUtil builds one from the url plus the
            // content-disposition and mime type extras, any of which may be absent.
            fileName = URLUtil.guessFileName(url, getIntent().getStringExtra("contentDisposition"),
                    getIntent().getStringExtra("mimeType"));
        }
        setTitle(fileName);
        layout = new FrameLayout(this);
        progressBar = new LineProgressBar(this);
        progressBar.setColor(Color.parseColor("#1E88E5"));
        layout.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (4 * getResources().getDisplayMetrics().density)));
        setContentView(layout);
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });
        // A later download with the same file name overwrites the earlier file.
        final File file = new File(new File(getFilesDir(), "download"), fileName);
        OkHttpTool.manager().download(url, file, new OkHttpTool.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(file);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                // Runs on the download thread and removes whatever part of the file was written.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastFactory.showShort(SuperFileViewActivity.this, "文件下载失败");
                    }
                });
            }
        });
    }

    private void show(File file) {
        // The progress bar is removed even when the file type turns out to be unsupported.
        layout.removeView(progressBar);
        String name = file.getName();
        // The extension is the text after the last dot, so report.pdf gives pdf; a name with no
        // dot yields the whole name, because lastIndexOf returns -1.
        if (!readerView.preOpen(name.substring(name.lastIndexOf('.') + 1), false)) {
            ToastFactory.showShort(this, "暂不支持打开该类型文件");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        readerView.openFile(bundle);
        layout.addView(readerView);
    }

    @Override
    protected void onDestroy() {
        readerView.onStop();
        super.onDestroy();
    }
}
