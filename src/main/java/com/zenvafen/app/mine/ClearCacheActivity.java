/*
 * Shows the combined size of four app storage folders and, after the user confirms, runs
 * FileCacheUtils.deleteFolderFile on each of them. cacheFolders is the one list that both
 * showCacheSize and the OK handler use, so a folder added there is both measured and cleared.
 * After deleting, the size is measured again and shown.
 */
package com.zenvafen.app.mine;

import android.view.View;
import android.widget.TextView;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.utils.FileCacheUtils;
import com.zenvafen.app.view.NormalDialog;

import java.io.File;

/**
 * Shows the size of the cache folders (downloads, tbs and OA logs, the external cache) and
 * clears them after a confirm.
 */
public class ClearCacheActivity extends BaseNavigationAdapterActivity {

    private TextView tvCacheSize;

    @Override
    public int intiLayout() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public void initView() {
        tvCacheSize = findViewById(R.id.tvCacheSize);
        findViewById(R.id.btnClearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClearCache();
            }
        });
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_clearcache));
        showCacheSize();
    }

    private File[] cacheFolders() {
        // getExternalFilesDir and getExternalCacheDir return null when external storage is
        // unavailable, so entries in this array can be null.
        return new File[]{getExternalFilesDir("Download"), getExternalFilesDir("tbslog"),
                getExternalFilesDir("logs"), getExternalCacheDir()};
    }

    private void showCacheSize() {
        // The total is held in a long, so sums above 2 GB do not overflow.
        long size = 0;
        for (File folder : cacheFolders()) {
            size += SettingsActivity.getFolderSize(folder);
        }
        tvCacheSize.setText(SettingsActivity.getNetFileSizeDescription(size));
    }

    private void setClearCache() {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_clear_cache);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion below runs on the UI thread, inside this click handler.
                normalDialog.dismiss();
                for (File folder : cacheFolders()) {
                    // Null folders from cacheFolders are skipped here.
                    if (folder != null) {
                        FileCacheUtils.deleteFolderFile(folder.getPath(), false);
                    }
                }
                // Measuring again after the deletion keeps the label in step with what is left on
                // disk.
                showCacheSize();
                AppApplication.getInstance().showToast(getString(R.string.text_cache_cleared));
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }
}
