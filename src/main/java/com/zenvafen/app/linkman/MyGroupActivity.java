/*
 * Shows the signed-in user's contact groups from the server and lets the user open, search, add,
 * rename and delete them. queryAppGroup fills groupInfos, and showGroupList builds a new adapter
 * over it; the adapter calls back into this activity on click, long-press and checkbox changes.
 * Delete mode swaps the bottom bar from editorLayout to delLayout and collects checked groups in
 * selectedGroupInfos; a long-press instead sets editorGroupInfo for a rename or a single-group
 * delete. Each successful save, rename or delete shows the server's data as a toast and calls
 * queryAppGroup again to redraw the list. Network replies are parsed in the callback and all view
 * work is posted with runOnUiThread.
 */
package com.zenvafen.app.linkman;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.GroupInfo;
import com.zenvafen.app.linkman.adapters.MyGroupListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.DelGroupParam;
import com.zenvafen.app.network.business2.oa.EditGroupParam;
import com.zenvafen.app.network.business2.oa.QueryAppGroupParam;
import com.zenvafen.app.network.business2.oa.SaveGroupParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组
 */
public class MyGroupActivity extends BaseNavigationAdapterActivity implements MyGroupListAdapter.MyGroupClickInterface,
        MyGroupListAdapter.MyGroupLongClickInterface,MyGroupListAdapter.SelectGroupInterface{


    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.lvMyGroup)
    ListViewForScrollView lvMyGroup;

    @Bind(R.id.editorLayout)
    LinearLayout editorLayout;

    @Bind(R.id.addGroupLayout)
    LinearLayout addGroupLayout;

    @Bind(R.id.delGroupLayout)
    LinearLayout delGroupLayout;

    @Bind(R.id.delLayout)
    LinearLayout delLayout;

    @Bind(R.id.cancelDelLayout)
    LinearLayout cancelDelLayout;

    @Bind(R.id.confirmDelLayout)
    LinearLayout confirmDelLayout;

    /**
     * Holds the add/rename dialog shown most recently, so its button listeners can dismiss it.
     */
    private Dialog dialog;
    private Button btnCancel,btnOk;
    /**
     * Replaced each time the add/rename dialog is built, so the listeners always read the input of
     * the dialog now showing.
     */
    private ClearableEditText etGroupName;
    private MyGroupListAdapter myGroupListAdapter;

    /**
     * Replaced, not cleared, after each successful query; adapter positions passed to
     * SelectGroupClick index into this list.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();

    /**
     * Groups marked for deletion; given a new empty list when delete mode opens or closes and
     * after a delete succeeds.
     */
    private List<GroupInfo> selectedGroupInfos = new ArrayList<>();

    /**
     * Starts as an empty GroupInfo so it is never null, and is set by a long-press before the
     * rename dialog reads its id.
     */
    private GroupInfo editorGroupInfo = new GroupInfo();

    @OnClick({R.id.searchLayout,R.id.addGroupLayout,R.id.cancelDelLayout,
            R.id.delGroupLayout,R.id.confirmDelLayout})
    void click(View view) {
        // The ids here are the five views the binder wires to this method.
        switch (view.getId()) {
            case R.id.searchLayout:

                startActivity(new Intent(MyGroupActivity.this,LinkManSearchActivity.class));

                break;
            case R.id.addGroupLayout:
                showAddOrRenameGroupDialog(0);
                break;
            case R.id.delGroupLayout:
                // With no groups the bar does not switch, so delete mode never opens on an empty
                // list.
                if (groupInfos.size() > 0) {
                    selectedGroupInfos = new ArrayList<>();
                    // The adapter's editor flag changes how rows are drawn, and
                    // notifyDataSetChanged redraws them with it.
                    myGroupListAdapter.showEditor(true);
                    myGroupListAdapter.notifyDataSetChanged();
                    editorLayout.setVisibility(View.GONE);
                    delLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancelDelLayout:
                selectedGroupInfos = new ArrayList<>();
                // Clearing each checked flag makes the rows draw unselected once the editor flag
                // is turned off.
                for(int i=0;i<groupInfos.size();i++){
                    groupInfos.get(i).setChecked(false);
                }

                myGroupListAdapter.showEditor(false);
                myGroupListAdapter.notifyDataSetChanged();
                editorLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            case R.id.confirmDelLayout:
                // An empty selection only shows a hint, and delete mode stays open.
                if(selectedGroupInfos.size()>0){
                    confirmDelGroup();
                }else{
                    AppApplication.getInstance().showToast(getResources().getString(R.string.hint_select_group));
                }


                break;
        }
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.text_mine_group));


    }

    @Override
    public void initData() {
        // The first load of groups starts here; until it returns, the list keeps whatever the
        // layout shows.
        queryAppGroup();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mygroup;
    }

    private void showGroupList(){
        // A list of size zero shows the placeholder image in place of the list.
        if(groupInfos.size()==0){
            ivNoData.setVisibility(View.VISIBLE);
            lvMyGroup.setVisibility(View.GONE);
        }else{
            ivNoData.setVisibility(View.GONE);
            lvMyGroup.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh and this activity registers for all three of
            // its callbacks, so state kept in an earlier adapter is not carried over.
            myGroupListAdapter = new MyGroupListAdapter(this,groupInfos);
            myGroupListAdapter.setSelectGroupInterface(this);
            myGroupListAdapter.setMyGroupClickInterface(this);
            myGroupListAdapter.setMyGroupLongClickInterface(this);
            lvMyGroup.setFocusable(false);
            lvMyGroup.setAdapter(myGroupListAdapter);
        }
    }




    private void queryAppGroup() {
        QueryAppGroupParam param = new QueryAppGroupParam();
        // The query is scoped to the current user's id from the app config.
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed query shows the placeholder and hides the list, whatever was
                        // shown before.
                        ivNoData.setVisibility(View.VISIBLE);
                        lvMyGroup.setVisibility(View.GONE);
                        Toast.makeText(MyGroupActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass keeps the generic type, so data is parsed as a
                // list of GroupInfo and not as raw maps.
                OaDataV3<List<GroupInfo>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<GroupInfo>>>() {
                });

                // Only err_code 2000 goes on; any other code leaves the screen as it was and shows
                // no message.
                if (oaData.getErr_code() == 2000) {
                    // The list is filled here on the callback thread, and only the view update is
                    // posted to the UI thread.
                    groupInfos = new ArrayList<>();
                    groupInfos.addAll(oaData.getData());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showGroupList();
                        }
                    });
                }
            }
        });
    }

    /**
     * An addOrRename of 0 wires the OK button to add and any other value wires it to rename; for
     * example, the long-press rename passes 1, so OK calls editGroup with editorGroupInfo's id.
     */
    private void showAddOrRenameGroupDialog(int addOrRename) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
        dialog = new Dialog(this,R.style.NoBGDialog);
        dialog.setContentView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the dialog span the full
        // window width, centred vertically.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        etGroupName = view.findViewById(R.id.etGroupName);

        btnCancel = view.findViewById(R.id.btnCancel);
        btnOk = view.findViewById(R.id.btnOk);

        if(addOrRename==0) {
            btnOk.setOnClickListener(new DialogAddOnClickListener());
        }else{
            btnOk.setOnClickListener(new DialogRenameOnClickListener());
        }
        // Cancel uses the add listener in both modes, because only that listener handles
        // btnCancel; the rename listener has no cancel case.
        btnCancel.setOnClickListener(new DialogAddOnClickListener());

    }

    private class DialogAddOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnOk:
                    // An empty name shows a hint and keeps the dialog open; a name that is not
                    // empty closes it right after the save request is sent, before any reply.
                    if(TextUtils.isEmpty(etGroupName.getText().toString())){
                        AppApplication.getInstance().showToast(getResources().getString(R.string.hint_groupname));
                    }else {
                        saveGroup(etGroupName.getText().toString());
                        dialog.dismiss();
                    }
                    break;
                case R.id.btnCancel:
                    dialog.dismiss();
                    break;
            }

        }
    }

    private class DialogRenameOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnOk:
                    if(TextUtils.isEmpty(etGroupName.getText().toString())){
                        AppApplication.getInstance().showToast(getResources().getString(R.string.hint_groupname));
                    }else {

                        // The rename targets the group stored by the last long-press, not a
                        // position in the list.
                        editGroup(editorGroupInfo.getId(),etGroupName.getText().toString());
                        dialog.dismiss();

                    }
                    break;
            }

        }
    }

    private void saveGroup(String groupName){
        SaveGroupParam param = new SaveGroupParam();
        param.setGroupName(groupName);
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyGroupActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                // The reply is parsed as a raw OaDataV3, since only the error code and the data's
                // string form are used.
                final OaDataV3 result = NetWorkManager2.formJson(json,new TypeToken<OaDataV3>(){});
                if(result.getErr_code() == 2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The server's data is shown as text; the reload then rebuilds the
                            // list so the new group appears.
                            AppApplication.getInstance().showToast(result.getData().toString());
                            queryAppGroup();


                        }
                    });
                }
            }
        });
    }


    /**
     * Builds a confirmation dialog whose OK button deletes whatever is in selectedGroupInfos at
     * the moment it is pressed; Cancel only dismisses it.
     */
    private void confirmDelGroup(){
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_confirm_delgroup);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delGroup();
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


    private void delGroup(){
        // Only ids are sent; for example, selecting groups with ids a and b sends the list [a, b].
        List<String> list = new ArrayList<>();

        for(int i=0;i<selectedGroupInfos.size();i++){
            list.add(selectedGroupInfos.get(i).getId());
        }

        DelGroupParam param = new DelGroupParam();
        param.setGroupIds(list);
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyGroupActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3 result = NetWorkManager2.formJson(json,new TypeToken<OaDataV3>(){});
                if(result.getErr_code() == 2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AppApplication.getInstance().showToast(result.getData().toString());
                            // After a delete succeeds the selection is emptied and the bottom bar
                            // returns from delete mode to the editor bar.
                            selectedGroupInfos = new ArrayList<>();

                            editorLayout.setVisibility(View.VISIBLE);
                            delLayout.setVisibility(View.GONE);

                            // The reload rebuilds the adapter over the new list; if no groups
                            // remain, the placeholder is shown.
                            queryAppGroup();


                        }
                    });
                }
            }
        });
    }


    /**
     * Sends the new name for one group id; a success refreshes the whole list and does not patch
     * the single row.
     */
    private void editGroup(String groupId,String groupName){
        EditGroupParam param = new EditGroupParam();
        param.setGroupId(groupId);
        param.setGroupName(groupName);

        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyGroupActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3 result = NetWorkManager2.formJson(json,new TypeToken<OaDataV3>(){});
                if(result.getErr_code() == 2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AppApplication.getInstance().showToast(result.getData().toString());

                            queryAppGroup();
                        }
                    });

                }
            }
        });
    }


    /**
     * 点击选择组
     * @param selectGroup
     */
    @Override
    public void SelectGroupClick(GroupInfo groupInfo,int position, boolean selectGroup) {
        // Checking a row appends its group; unchecking removes entries whose id equals the group's
        // id, so the match is by id and not by object identity.
        if(selectGroup) {
            selectedGroupInfos.add(groupInfo);
        }else{
            if(selectedGroupInfos!=null && selectedGroupInfos.size()>0) {
                for (int i = 0; i < selectedGroupInfos.size(); i++) {
                    if (selectedGroupInfos.get(i).getId().equals(groupInfo.getId())) {
                        selectedGroupInfos.remove(i);
                    }
                }
            }
        }

        // The checked flag on the item at this position drives how the row is redrawn below.
        groupInfos.get(position).setChecked(selectGroup);

        myGroupListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击某个组
     * @param groupInfo
     */
    @Override
    public void MyGroupClick(GroupInfo groupInfo) {
        Intent intent = new Intent(this,GroupLinkManActivity.class);
        // The group's id and name go to the next screen as string extras under the keys groupId
        // and groupName.
        intent.putExtra("groupId",groupInfo.getId());
        intent.putExtra("groupName",groupInfo.getName());
        startActivity(intent);
    }

    /**
     * 长按某个组
     * @param groupInfo
     */
    @Override
    public void MyGroupLongClick(final GroupInfo groupInfo) {
        // Stored before either button is pressed, so the rename dialog opened below can read this
        // group's id.
        editorGroupInfo = groupInfo;
        final GroupEditorDialog groupEditorDialog = new GroupEditorDialog(this);
        groupEditorDialog.setRenameButton(getResources().getString(R.string.text_rename), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();

                // Mode 1 selects the rename listener for the OK button.
                showAddOrRenameGroupDialog(1);
            }
        });

        groupEditorDialog.setDelButton(getResources().getString(R.string.text_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupEditorDialog.dismiss();

                // Long-press delete selects this group alone; a cancelled one leaves nothing behind.
                selectedGroupInfos = new ArrayList<>();
                selectedGroupInfos.add(groupInfo);
                confirmDelGroup();
            }
        });
    }
}
