/*
 * Shows the members of one group, taken from the groupId and groupName intent extras, and lets the
 * user add or remove members through server calls. initData fetches the member list and
 * showGroupFriendList fills the ListView; each successful add or delete calls queryAppGroupFriend
 * again, so the list is rebuilt from the server. Deletion works on selectGroupFriendDataList,
 * which is filled either by checkboxes in a select mode (toggled by the delete and cancel buttons)
 * or by a single long-pressed row. Network callbacks switch to the UI thread before they touch
 * views or show results.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.GroupFriendListAdapter;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.QueryAppGroupFriend;
import com.zenvafen.app.network.business2.oa.DelAppGroupFriendParam;
import com.zenvafen.app.network.business2.oa.QueryAppGroupFriendParam;
import com.zenvafen.app.network.business2.oa.SaveAppGroupFriendParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 组成员页面
 */

public class GroupLinkManActivity extends BaseNavigationAdapterActivity implements
        GroupFriendListAdapter.GroupFriendClickInterface,GroupFriendListAdapter.SelectGroupFriendInterface,
        GroupFriendListAdapter.GroupFriendLongClickInterface,SelectLinkManDialog.SelectFinishedInterface{

    /**
     * Defaults to empty, but initData overwrites it with the intent extra, which is null if that
     * extra is absent; every query, save and delete request sends this value.
     */
    private String groupId="";
    private String groupName ="";
    /**
     * Current members as last returned by the server; each successful query replaces it with a new
     * list rather than clearing it.
     */
    private List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList = new ArrayList<>();
    /**
     * Members chosen for deletion; replaced by a new empty list when select mode is entered, on
     * cancel, on a long press and after a successful delete.
     */
    private List<QueryAppGroupFriend.GroupFriendData> selectGroupFriendDataList = new ArrayList<>();

    /**
     * User ids picked in SelectLinkManDialog, all sent in one save request.
     */
    private List<String> userIds = new ArrayList<>();

    @Bind(R.id.ivNoData)
    ImageView ivNoData;

    @Bind(R.id.lvGroupLinkMan)
    ListView lvGroupLinkMan;
    private GroupFriendListAdapter groupFriendListAdapter;

    @Bind(R.id.editorLayout)
    LinearLayout editorLayout;
    @Bind(R.id.addFriendLayout)
    LinearLayout addFriendLayout;
    @Bind(R.id.delFriendLayout)
    LinearLayout delFriendLayout;
    @Bind(R.id.delLayout)
    LinearLayout delLayout;
    @Bind(R.id.cancelDelLayout)
    LinearLayout cancelDelLayout;
    @Bind(R.id.confirmDelLayout)
    LinearLayout confirmDelLayout;

    /**
     * One handler for the four bound buttons, told apart by view id; the generated binder attaches
     * it to each of them.
     */
    @OnClick({R.id.addFriendLayout,R.id.delFriendLayout,R.id.cancelDelLayout,R.id.confirmDelLayout})
    void click(View v){
        switch (v.getId()){
            case R.id.addFriendLayout:
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(GroupLinkManActivity.this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
            case R.id.delFriendLayout:
                // Select mode opens only when there are members, otherwise the tap does nothing.
                // groupFriendListAdapter is created only once a non-empty list has been shown.
                if (groupFriendDataList.size()>0){
                    selectGroupFriendDataList = new ArrayList<>();
                    groupFriendListAdapter.setShowSelect(true);
                    groupFriendListAdapter.notifyDataSetChanged();
                    editorLayout.setVisibility(View.GONE);
                    delLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancelDelLayout:
                // Clears both the selection and every row's checked flag, so the next select mode
                // starts with nothing ticked.
                selectGroupFriendDataList = new ArrayList<>();
                for (int i=0 ;i<groupFriendDataList.size() ;i++){
                    groupFriendDataList.get(i).setChecked(false);
                }
                groupFriendListAdapter.setShowSelect(false);
                groupFriendListAdapter.notifyDataSetChanged();
                editorLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            case R.id.confirmDelLayout:
                // Asks for confirmation only when at least one member is selected; otherwise it
                // shows a hint toast and leaves select mode open.
                if (selectGroupFriendDataList.size()>0){
                    confirmDelFriend();
                }else{
                    AppApplication.getInstance().showToast(getResources().getString(R.string.hint_select_groupfriend));
                }
                break;
        }
    }

    /**
     * Layout whose ids the generated binder looks up.
     */
    @Override
    public int intiLayout() {
        return R.layout.dialog_grouplinkman;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

    }

    /**
     * 请求数据
     */
    @Override
    public void initData() {
        // Reads the group to show from the launching intent, then starts the first member query.
        Intent intent = getIntent();
        groupId=intent.getStringExtra("groupId");
        groupName=intent.getStringExtra("groupName");
        setTitle(groupName);
        queryAppGroupFriend();
    }

    /**
     * Fetches the group's members. A failure only shows a toast with the message, and a response
     * whose err_code is not 2000 is ignored, so the current list and views stay as they were.
     */
    private void queryAppGroupFriend(){
        QueryAppGroupFriendParam qagfP = new QueryAppGroupFriendParam();
        qagfP.setGroupId(groupId);
        NetWorkManager2.share().fetchApiV3(qagfP, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupLinkManActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void success(String result) {
                // The anonymous TypeToken subclass keeps the generic List element type for Gson,
                // so the data comes back as GroupFriendData objects.
                final OaDataV3<List<QueryAppGroupFriend.GroupFriendData>> oaData = NetWorkManager2.formJson(result,new TypeToken<OaDataV3<List<QueryAppGroupFriend.GroupFriendData>>>(){});
                if (oaData.getErr_code() == 2000){
                    // The field is replaced before the switch to the UI thread;
                    // showGroupFriendList reads it when the runnable runs.
                    groupFriendDataList = new ArrayList<>();
                    groupFriendDataList.addAll(oaData.getData());
                    GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGroupFriendList();
                        }
                    });
                    }
                }
            });
    }

    /**
     * Switches between the empty-state image and the list. For a non-empty list it builds a fresh
     * adapter each time and registers this activity as its click, long-click and checkbox
     * listener; with zero members any earlier adapter stays attached to the hidden list.
     */
    private void showGroupFriendList(){
        if (groupFriendDataList.size()==0){
            ivNoData.setVisibility(View.VISIBLE);
            lvGroupLinkMan.setVisibility(View.GONE);
        }else{
            ivNoData.setVisibility(View.GONE);
            lvGroupLinkMan.setVisibility(View.VISIBLE);
            groupFriendListAdapter = new GroupFriendListAdapter(this,groupFriendDataList);
            groupFriendListAdapter.setGroupFriendClickInterface(this);
            groupFriendListAdapter.setGroupFriendLongClickInterface(this);
            groupFriendListAdapter.setSelectGroupFriendInterface(this);
            lvGroupLinkMan.setAdapter(groupFriendListAdapter);
        }
    }

    /**
     * Builds a confirm dialog whose OK button deletes the current selection; cancel only dismisses
     * it, keeping the selection and the select mode.
     */
    private void confirmDelFriend(){
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_confirm_delgroupfriend);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delAppGroupFriend reads selectGroupFriendDataList at the moment OK is pressed,
                // not when the dialog was built.
                delAppGroupFriend();
                normalDialog.dismiss();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }

    private void delAppGroupFriend(){
        // Collects the selection's user ids; two selected rows give a two-element list sent in one
        // delete request.
        List<String> uIds = new ArrayList<>();
        for (int i=0 ;i<selectGroupFriendDataList.size() ;i++){
            uIds.add(selectGroupFriendDataList.get(i).getUserId());
        }
        DelAppGroupFriendParam dagfP= new DelAppGroupFriendParam();
        dagfP.setGroupId(groupId);
        dagfP.setUserIds(uIds);
        NetWorkManager2.share().fetchApiV3(dagfP, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupLinkManActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void success(String result) {
                // Parsed without a data type, so getData returns whatever Gson builds for the
                // untyped field, and the toast shows its toString.
                final OaDataV3 object = NetWorkManager2.formJson(result,new TypeToken<OaDataV3>(){});
                if (object.getErr_code() == 2000){
                    GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast(object.getData().toString());
                            // After a delete, the selection is dropped and the editor bar restored
                            // before the list is fetched again from the server.
                            selectGroupFriendDataList = new ArrayList<>();
                            editorLayout.setVisibility(View.VISIBLE);
                            delLayout.setVisibility(View.GONE);
                            queryAppGroupFriend();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the ids gathered in SelectFinishedReturn as members to add; on err_code 2000 it shows
     * the server's data in a toast and reloads the list, and on any other code it does nothing.
     */
    private void saveAppGroupFriend(){
        SaveAppGroupFriendParam sagfP = new SaveAppGroupFriendParam();
        sagfP.setGroupId(groupId);
        sagfP.setUserIds(userIds);
        NetWorkManager2.share().fetchApiV3(sagfP, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GroupLinkManActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void success(String result) {
                final OaDataV3 object = NetWorkManager2.formJson(result,new TypeToken<OaDataV3>(){});
                if (object.getErr_code() == 2000){
                    GroupLinkManActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast(object.getData().toString());
                            queryAppGroupFriend();
                        }
                    });
                }

            }
        });
    }

    /**
     * Opens the detail page for the tapped member, passing its user id as the targetUserId extra.
     */
    @Override
    public void GroupFriendClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData) {
        Intent intent = new Intent(GroupLinkManActivity.this, LinkManDetailsActivity.class);
        intent.putExtra("targetUserId",groupFriendData.getUserId());
        startActivity(intent);
    }

    /**
     * Offers a delete action for one member through GroupEditorDialog with the rename button
     * hidden; choosing delete goes through the same confirmation as select mode.
     */
    @Override
    public void GroupFriendLongClick(int position, final QueryAppGroupFriend.GroupFriendData groupFriendData) {
        // The long-pressed member alone is the selection, so the delete path acts on it like a
        // checked one.
        selectGroupFriendDataList = new ArrayList<>();
        selectGroupFriendDataList.add(groupFriendData);
        final GroupEditorDialog groupEditorDialog = new GroupEditorDialog(this);
        groupEditorDialog.hideRenameButton();
        groupEditorDialog.setDelButton(getResources().getString(R.string.text_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();
                confirmDelFriend();
            }
        });
    }

    /**
     * Keeps the selection in step with a row's checkbox: ticking appends the member, and unticking
     * looks the member up by user id and removes it. The row's checked flag is then set by
     * position so the redrawn list matches.
     */
    @Override
    public void SelectGroupFriendClick(QueryAppGroupFriend.GroupFriendData groupFriendData, int position, boolean isChecked) {
        if (isChecked){
            selectGroupFriendDataList.add(groupFriendData);
        }else{
            if (selectGroupFriendDataList!=null&&selectGroupFriendDataList.size()>0){
                for (int i=0 ;i<selectGroupFriendDataList.size() ;i++){
                    if (selectGroupFriendDataList.get(i).getUserId().equals(groupFriendData.getUserId())){
                        selectGroupFriendDataList.remove(i);
                    }
                }
            }
        }
        // position indexes groupFriendDataList, the list the current adapter was built from.
        groupFriendDataList.get(position).setChecked(isChecked);
        groupFriendListAdapter.notifyDataSetChanged();
    }

    /**
     * Called by SelectLinkManDialog with the chosen contacts. userIds is replaced rather than
     * appended to, so each save sends only this pick; an empty pick still sends a save with no
     * ids.
     */
    @Override
    public void SelectFinishedReturn(List<LinkManInfo> linkManInfoList) {
        userIds = new ArrayList<>();
        for (int i=0 ;i<linkManInfoList.size() ;i++){
            userIds.add(linkManInfoList.get(i).getUserId());
        }
        saveAppGroupFriend();
    }
}
