/*
 * One screen both creates and renames a personal mail folder. initData reads the launching intent
 * to choose the mode and prefill the name. The OK handler checks the trimmed name and then calls
 * addFolder or UpdateFolder. Either request closes the screen when the server answers with
 * err_code 2000, and shows a toast with the error text when the call fails.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.FolderSaveParam;
import com.zenvafen.app.network.business2.oa.mail.FolderUpdateParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;

public class FolderEditActivity extends BaseActivity {
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.etFolderName)
    EditText etFolderName;
    @Bind(R.id.btnOk)
    TextView btnOk;

    /**
     * Set from the boolean extra "edit"; a missing extra means create mode.
     */
    private boolean isEdit = false;
    /**
     * Filled only in edit mode and read only by UpdateFolder.
     */
    private String folderId = "";

    @OnClick({R.id.btnOk, R.id.ivBack})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnOk:
                // The name is trimmed first, so "   " is rejected with a toast and no request is
                // sent.
                if (TextUtils.isEmpty(etFolderName.getText().toString().trim())) {
                    AppApplication.getInstance().showToast("文件夹名称不能为空");
                } else {
                    if (isEdit) {
                        UpdateFolder();
                    } else {
                        addFolder();
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Create-mode title; initData sets a rename title when the edit extra is true.
        tvTitle.setText(getResources().getString(R.string.text_addfolder));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("edit", false);
        if (isEdit) {
            tvTitle.setText("修改文件夹");
            folderId = intent.getStringExtra("folderId");
            etFolderName.setText(intent.getStringExtra("folderName"));
        }
    }

    /**
     * Sends the trimmed name and the current user id to create a folder. Only err_code 2000 closes
     * the screen; any other code leaves it open with no message.
     */
    protected void addFolder() {
        FolderSaveParam folderSaveParam = new FolderSaveParam();
        folderSaveParam.setFolderName(etFolderName.getText().toString().trim());
        folderSaveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(folderSaveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FolderEditActivity.this, "添加个人文件夹失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                // A raw OaDataV3 is enough here, since only err_code is read.
                OaDataV3 oaDataV3 = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (oaDataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as addFolder, but it also sends folderId along with the new trimmed name.
     */
    protected void UpdateFolder() {
        FolderUpdateParam folderUpdateParam = new FolderUpdateParam();
        folderUpdateParam.setFolderId(folderId);
        folderUpdateParam.setFolderName(etFolderName.getText().toString().trim());
        folderUpdateParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(folderUpdateParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FolderEditActivity.this, "修改失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                OaDataV3 oaDataV3 = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (oaDataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_addfolder;
    }
}
