/*
 * Shows the current user's mail blacklist, fetched from the server, and lets the user add contacts
 * to it or remove checked entries. Taps come in through click, row checks through BlackManClick
 * and contact picks through SelectFinishedReturn. All three feed the shared userIds list, which
 * removeBlackList or addBlackList then sends as the ids to act on. Each request answers through a
 * FetchDataCallBack and posts its view work with runOnUiThread. After a successful add or remove,
 * userIds is reset and getBlackList reloads, and showBlackList rebuilds the adapter in the current
 * edit mode.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.view.View;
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
import com.zenvafen.app.data.BlackListInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.BlackListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.BlackListParam;
import com.zenvafen.app.network.business2.oa.mail.BlackListRemoveParam;
import com.zenvafen.app.network.business2.oa.mail.BlackListSaveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements BlackListAdapter.SelectBlackManInterface, SelectLinkManDialog.SelectFinishedInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.lvBlackList)
    ListViewForScrollView lvBlackList;
    @Bind(R.id.addBlackListLayout)
    LinearLayout addBlackListLayout;

    /**
     * Null until the first load reaches showBlackList, which is why click checks it before
     * switching edit mode.
     */
    private BlackListAdapter blackListAdapter;
    /**
     * True while rows can be checked for removal; tvEdit then shows the delete label with the
     * checked count instead of the edit label.
     */
    private boolean isEdit = false;
    /**
     * Ids for the next add or remove: the rows checked in edit mode, or the user ids picked in the
     * contact dialog. It is replaced by a fresh empty list after each successful request.
     */
    private List<String> userIds = new ArrayList<>();

    /**
     * Backing list handed to the adapter; BlackManClick sets the selected flag on its entries by
     * row position, so it has to be the same list the adapter shows.
     */
    private List<BlackListInfo> blackLinkManInfos = new ArrayList<>();

    /**
     * The add row opens the contact picker, whose result arrives in SelectFinishedReturn; back
     * closes the screen; tvEdit either toggles edit mode or asks to remove the checked rows.
     */
    @SuppressLint("SetTextI18n")
    @OnClick({R.id.addBlackListLayout, R.id.ivBack, R.id.tvEdit})
    void click(View v) {
        switch (v.getId()) {
            case R.id.addBlackListLayout:
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvEdit:
                // A second tap in edit mode acts on the selection. With two ids checked, for
                // example, it builds a confirm dialog whose OK button dismisses it and calls
                // removeBlackList; with none checked it just leaves edit mode and restores the
                // edit label.
                if (isEdit) {
                    if (userIds.size() > 0) {
                        final NormalDialog normalDialog = new NormalDialog(this);
                        normalDialog.setTitle(R.string.text_hint);
                        normalDialog.setMessage(R.string.hint_removeblacklist);
                        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                normalDialog.dismiss();
                                removeBlackList();
                            }
                        });
                        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                normalDialog.dismiss();
                            }
                        });
                    } else {
                        isEdit = false;
                        tvEdit.setText(R.string.text_edit);
                        if (blackListAdapter != null) {
                            blackListAdapter.isEditBlackList(isEdit);
                        }
                    }
                } else {
                    isEdit = true;
                    // The label is the delete text followed by the count in parentheses, so
                    // entering edit mode with nothing checked shows (0).
                    tvEdit.setText(getResources().getString(R.string.text_del) + "(" + userIds.size() + ")");
                    // The list may not have loaded yet; showBlackList then applies the mode.
                    if (blackListAdapter != null) {
                        blackListAdapter.isEditBlackList(isEdit);
                    }
                }
                break;
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getBlackList();
    }

    protected void getBlackList() {
        BlackListParam blackListParam = new BlackListParam();
        blackListParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(blackListParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BlackListActivity.this, "获取黑名单列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                // The TypeToken keeps the generic element type, so Gson can build BlackListInfo
                // objects inside the list. Only err_code 2000 leads to a refresh; any other code
                // changes nothing on screen.
                OaDataV3<List<BlackListInfo>> oaDataV3 = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<BlackListInfo>>>() {
                });
                if (oaDataV3.getErr_code() == 2000) {
                    // A new list is built each time, so the adapter keeps showing the previous
                    // list until showBlackList swaps in a new adapter.
                    blackLinkManInfos = new ArrayList<>();
                    blackLinkManInfos.addAll(oaDataV3.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBlackList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the adapter on every load, which also drops any selection flags the old adapter
     * held. The new adapter is given the current edit mode.
     */
    private void showBlackList() {
        blackListAdapter = new BlackListAdapter(this, blackLinkManInfos);
        blackListAdapter.isEditBlackList(isEdit);
        blackListAdapter.setSelectBlackManInterface(this);
        lvBlackList.setAdapter(blackListAdapter);
    }

    /**
     * Sends the checked ids for removal under the current user. On err_code 2000 it shows a toast,
     * leaves edit mode, empties userIds and reloads, so the rebuilt adapter starts with no checked
     * rows. A failed call only shows the error in a toast and keeps edit mode and the selection.
     */
    protected void removeBlackList() {
        BlackListRemoveParam blackListRemoveParam = new BlackListRemoveParam();
        blackListRemoveParam.setBlackUserIds(userIds);
        blackListRemoveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(blackListRemoveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BlackListActivity.this, "删除黑名单失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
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
                            AppApplication.getInstance().showToast("删除成功！");
                            isEdit = false;
                            tvEdit.setText(R.string.text_edit);
                            blackListAdapter.isEditBlackList(isEdit);
                            userIds = new ArrayList<>();
                            getBlackList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the ids picked in the contact dialog to be added. On err_code 2000 it shows a toast,
     * empties userIds and reloads the list; edit mode stays as it was.
     */
    protected void addBlackList() {
        BlackListSaveParam blackListSaveParam = new BlackListSaveParam();
        blackListSaveParam.setBlackUserIds(userIds);
        blackListSaveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(blackListSaveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BlackListActivity.this, "添加黑名单失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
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
                            AppApplication.getInstance().showToast("添加成功！");
                            userIds = new ArrayList<>();
                            getBlackList();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void SelectFinishedReturn(List<LinkManInfo> linkMans) {
        userIds = new ArrayList<>();
        for (int i = 0; i < linkMans.size(); i++) {
            userIds.add(linkMans.get(i).getUserId());
        }
        addBlackList();
    }

    @Override
    public void BlackManClick(BlackListInfo blackListInfo, int position, boolean isSelect) {
        if (isSelect) {
            userIds.add(blackListInfo.getBlackUserId());
        } else {
            if (userIds != null && userIds.size() > 0) {
                for (int i = 0; i < userIds.size(); i++) {
                    if (userIds.get(i).equals(blackListInfo.getBlackUserId())) {
                        userIds.remove(i);
                    }
                }
            }
        }
        blackLinkManInfos.get(position).setSelected(isSelect);
        blackListAdapter.notifyDataSetChanged();
        tvEdit.setText(getResources().getString(R.string.text_del) + "(" + userIds.size() + ")");
    }


}
