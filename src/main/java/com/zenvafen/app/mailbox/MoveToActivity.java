/*
 * Moves a set of mail items, whose ids come in through the launching intent, into one of three
 * fixed system folders or one of the user's personal folders, and lets the user manage those
 * personal folders. The fixed list is built at once, while the personal list comes from a server
 * query, and each successful query builds a new adapter on the UI thread. Every move request sends
 * the shared fields type, folderId and mailboxIds, and a successful move closes the screen. An
 * edit toggle hides the fixed list and makes personal rows open the folder editor instead of
 * moving mail. Deleting goes through DelFolder and RemoveFolder, and returning to this screen runs
 * the folder query again.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FolderInfo;
import com.zenvafen.app.mailbox.adapters.MailFileMenuListAdapter;
import com.zenvafen.app.mailbox.adapters.MineFileListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.FolderParam;
import com.zenvafen.app.network.business2.oa.mail.FolderRemoveParam;
import com.zenvafen.app.network.business2.oa.mail.MoveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class MoveToActivity extends BaseActivity implements MineFileListAdapter.DelFolderInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.tvMailFileTitle)
    TextView tvMailFileTitle;
    @Bind(R.id.lvMailFile)
    ListViewForScrollView lvMailFile;
    @Bind(R.id.lvMineFile)
    ListViewForScrollView lvMineFile;
    @Bind(R.id.addFolderLayout)
    LinearLayout addFolderLayout;
    /**
     * Edit mode: when true, the fixed list is hidden and a tap on a personal folder opens the
     * editor instead of moving mail.
     */
    private boolean isEdit = false;

    private MailFileMenuListAdapter mailFileListAdapter;
    private MineFileListAdapter mineFileListAdapter;
    /**
     * selectType and isSelectIndex are passed unchanged to both adapters and are never changed in
     * this class.
     */
    private String selectType = "";
    private int isSelectIndex = -1;
    /**
     * Ids of the mail items to move, sent unchanged with each move request.
     */
    private ArrayList<String> mailboxIds;
    /**
     * type and folderId are set by the row handlers just before MoveTo reads them; only a
     * personal-folder tap sets folderId.
     */
    private String type = "";
    private String folderId = "";
    /**
     * Each successful folder query replaces this with a new list, and the personal list's row
     * positions index into it.
     */
    private List<FolderInfo> folderInfos;

    /**
     * One handler for the three views wired by the view binder. Toggling edit mode changes isEdit,
     * the label text and the visibility of the fixed list together, so they stay in step.
     */
    @OnClick({R.id.ivBack, R.id.tvEdit, R.id.addFolderLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvEdit:
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    tvMailFileTitle.setVisibility(View.VISIBLE);
                    lvMailFile.setVisibility(View.VISIBLE);
                    // mineFileListAdapter is only created once the folder query succeeds;
                    // showMineFileList then applies the mode.
                    if (mineFileListAdapter != null) {
                        mineFileListAdapter.refreshData(isEdit);
                    }
                } else {
                    isEdit = true;
                    tvEdit.setText("完成");
                    tvMailFileTitle.setVisibility(View.GONE);
                    lvMailFile.setVisibility(View.GONE);
                    if (mineFileListAdapter != null) {
                        mineFileListAdapter.refreshData(isEdit);
                    }
                }
                break;
            case R.id.addFolderLayout:
                Intent intent = new Intent(MoveToActivity.this, FolderEditActivity.class);
                // The add button always opens the editor for a new folder, in either mode.
                intent.putExtra("edit", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_moveto;
    }

    @Override
    public void initView() {
        // The fixed list is built before the folder query starts, so it is usable while the query
        // is still running.
        showMailFile();
        getFolder();
    }

    @Override
    public void initData() {
        mailboxIds = (ArrayList<String>) getIntent().getSerializableExtra("mailboxIds");
    }

    /**
     * 系统邮件夹
     */
    private void showMailFile() {

        // The two arrays are parallel: index i gives the icon and name of row i, and the item
        // listener below maps the same index to a type code.
        int[] dataIcon = {R.mipmap.ic_mail_box_blue, R.mipmap.ic_mail_trash_gray, R.mipmap.ic_mail_spam_gray};
        int[] dataNmae = {R.string.text_inbox, R.string.text_trash, R.string.text_spam};
        mailFileListAdapter = new MailFileMenuListAdapter(this, dataIcon, dataNmae, selectType, isSelectIndex);
        lvMailFile.setAdapter(mailFileListAdapter);
        lvMailFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position picks the type code: row 0 sends "1", row 1 sends "4", row 2 sends
                // "5", and any other position sends no request.
                switch (i) {
                    case 0:
                        type = "1";
                        MoveTo();
                        break;
                    case 1:
                        type = "4";
                        MoveTo();
                        break;
                    case 2:
                        type = "5";
                        MoveTo();
                        break;
                }
            }
        });
    }

    /**
     * 查询个人文件夹
     */
    protected void getFolder() {
        FolderParam folderParam = new FolderParam();
        folderParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(folderParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveToActivity.this, "查询个人文件夹失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String response) {
                // The response is parsed into a list of FolderInfo. 2000 is the only code treated
                // as success; any other code shows no message and leaves the old list in place.
                OaDataV3<List<FolderInfo>> dataV3 = NetWorkManager2.formJson(response, new TypeToken<OaDataV3<List<FolderInfo>>>() {
                });
                if (dataV3.getErr_code() == 2000) {
                    // A new list is built instead of clearing the old one, so each new adapter
                    // receives the latest folders.
                    folderInfos = new ArrayList<>();
                    folderInfos.addAll(dataV3.getData());
                    // The adapter and list view must be changed on the main thread, so the rebuild
                    // is posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMineFileList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 个人文件夹列表
     */
    private void showMineFileList() {
        // A new adapter is made on every successful query instead of updating the old one.
        // refreshData(isEdit) applies the current mode, so a reload during edit mode keeps showing
        // edit rows.
        mineFileListAdapter = new MineFileListAdapter(MoveToActivity.this, folderInfos, selectType, isSelectIndex);
        mineFileListAdapter.setDelFolderInterface(this);
        lvMineFile.setAdapter(mineFileListAdapter);
        mineFileListAdapter.refreshData(isEdit);
        lvMineFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes folderInfos directly, which holds because the adapter was
                // built from that same list.
                if (isEdit) {
                    Intent intent = new Intent(MoveToActivity.this, FolderEditActivity.class);
                    // Here isEdit is true, so the editor opens on the existing folder whose id and
                    // name follow.
                    intent.putExtra("edit", isEdit);
                    intent.putExtra("folderId", folderInfos.get(i).getId());
                    intent.putExtra("folderName", folderInfos.get(i).getName());
                    startActivity(intent);
                } else {
                    // For example, tapping personal row 2 sets type "0" and folderId to
                    // folderInfos.get(2)'s id, and MoveTo then sends both.
                    type = "0";
                    folderId = folderInfos.get(i).getId();
                    MoveTo();
                }
            }
        });
    }

    /**
     * 移动邮件
     */
    protected void MoveTo() {
        // Reads type, folderId and mailboxIds as they were left by the last row tap.
        MoveParam param = new MoveParam();
        param.setFolderId(folderId);
        param.setType(type);
        param.setMailboxIds(mailboxIds);
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {

            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().showToast("移动邮件失败(" + errMsg + ")");
                    }
                });
            }

            @Override
            public void success(String response) {
                OaDataV3 dataV3 = NetWorkManager2.formJson(response, new TypeToken<OaDataV3>() {
                });
                // Only code 2000 shows the success toast and finishes the screen; any other code
                // leaves the screen open with no message.
                if (dataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("移动成功!");
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // The folder query runs again on restart, so changes made while another screen, such as
        // FolderEditActivity, was in front show up here. This screen starts that editor without
        // waiting for a result.
        getFolder();
        super.onRestart();
    }

    /**
     * 删除个人文件夹
     */
    protected void RemoveFolder(FolderInfo folderInfo) {
        // Only the folder id and user id are sent. On code 2000, getFolder reloads the list, which
        // replaces the adapter and drops the removed row.
        FolderRemoveParam removeParam = new FolderRemoveParam();
        removeParam.setFolderId(folderInfo.getId());
        removeParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(removeParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveToActivity.this, "删除个人文件夹失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String response) {
                OaDataV3 dataV3 = NetWorkManager2.formJson(response, new TypeToken<OaDataV3>() {
                });
                if (dataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("删除成功！");
                            getFolder();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void DelFolder(final FolderInfo folderInfo) {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_folder);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalDialog.dismiss();
                RemoveFolder(folderInfo);
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalDialog.dismiss();
            }
        });
    }
}
