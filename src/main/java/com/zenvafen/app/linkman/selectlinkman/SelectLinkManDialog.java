/*
 * A full-screen contact picker. onCreate starts two requests, one for the user's departments and
 * one for frequent contacts, and each callback fills its own list in the home scroll view. Tapping
 * the unit row or a department switches to a drill-down view filled by getDepts. The group row
 * fills the same view through queryAppGroup and queryAppGroupFriend, and openWho tells TitleClick
 * and initDepartmentLinkMan which mode is active. All lists, plus the search dialog, feed one
 * selection, checkedLinkManInfos, matched by userId and capped at linkmanCount. OK hands that
 * selection to SelectFinishedInterface, while back offers to discard it. Views are touched in the
 * network callbacks only inside runOnUiThread.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.DeptsInfo;
import com.zenvafen.app.data.GroupInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.MyGroupListAdapter;
import com.zenvafen.app.linkman.adapters.TitleNaviAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentGroupAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentListAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectLinkManAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.QueryAppGroupFriend;
import com.zenvafen.app.network.business2.oa.DeptsParam;
import com.zenvafen.app.network.business2.oa.FrequentParam;
import com.zenvafen.app.network.business2.oa.MyDeptParam;
import com.zenvafen.app.network.business2.oa.QueryAppGroupFriendParam;
import com.zenvafen.app.network.business2.oa.QueryAppGroupParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback interface of each adapter and sub-dialog it creates. Every row tap,
 * breadcrumb tap, search result and removal therefore arrives here and edits the shared selection.
 */
public class SelectLinkManDialog extends Dialog
        implements SelectLinkManSearchDialog.SelectSearchLinkManInterface,
        SelectDepartmentListAdapter.SelectDepartmentInterface,
        TitleNaviAdapter.TitleClickInterface,
        SelectDepartmentGroupAdapter.DepartmentGroupInterface,
        SelectLinkManAdapter.SelectNormalLinkManInterface,
        SelectLinkManAdapter.SelectLinkManInterface,
        DelSelectedLinkManDialog.DelConfirmInterface,
        MyGroupListAdapter.MyGroupClickInterface,
        MyGroupListAdapter.MyGroupLongClickInterface {

    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate. Each one must exist in
     * dialog_selectlinkman with the declared type.
     */
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.scrollLayout)
    ScrollView scrollLayout;
    @Bind(R.id.schoolLayout)
    RelativeLayout schoolLayout;
    @Bind(R.id.lvLinkMan)
    ListViewForScrollView lvLinkMan;
    @Bind(R.id.tvLinkManName)
    TextView tvLinkManName;
    @Bind(R.id.normalLinkManLayout)
    RelativeLayout normalLinkManLayout;
    @Bind(R.id.ivDown)
    ImageView ivDown;
    @Bind(R.id.lvDepartment)
    ListViewForScrollView lvDepartment;
    @Bind(R.id.departmentLinkManLayout)
    ScrollView departmentLinkManLayout;
    @Bind(R.id.hlvTitle)
    HorizontalListView hlvTitle;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.dataLayout)
    LinearLayout dataLayout;
    @Bind(R.id.checkAllLayout)
    LinearLayout checkAllLayout;
    @Bind(R.id.ivCheckAll)
    ImageView ivCheckAll;
    @Bind(R.id.lvDepartmentGroup)
    ListViewForScrollView lvDepartmentGroup;
    @Bind(R.id.lvDepartmentLinkMan)
    ListViewForScrollView lvDepartmentLinkMan;
    @Bind(R.id.tvSelectCount)
    TextView tvSelectCount;
    @Bind(R.id.btnOk)
    Button btnOk;

    /**
     * Adapters are rebuilt whenever their list is replaced. selectNormalLinkManAdapter,
     * selectLinkManAdapter and myGroupListAdapter stay null until their first successful load or
     * open.
     */
    private TitleNaviAdapter titleNaviAdapter;
    private SelectDepartmentListAdapter selectDepartmentListAdapter;
    private SelectDepartmentGroupAdapter selectDepartmentGroupAdapter;
    private SelectLinkManAdapter selectNormalLinkManAdapter;
    private SelectLinkManAdapter selectLinkManAdapter;
    private MyGroupListAdapter myGroupListAdapter;

    /**
     * Tracks whether the frequent-contacts list is expanded. Each tap on normalLinkManLayout flips
     * it together with the arrow icon.
     */
    private boolean isShowLinkMan = false;
    /**
     * Mirrors the check-all icon. Opening another department level resets it to false.
     */
    private boolean isCheckAll = false;
    /**
     * The most picks allowed. Adds require size < linkmanCount, so a limit of 3 accepts exactly
     * three picks. It stays at Integer.MAX_VALUE when setLinkmanCount is never called.
     */
    private int linkmanCount = Integer.MAX_VALUE;
    /**
     * Stays 0 until schoolLayout, a home department or myGroupLayout opens the drill-down view.
     */
    private int openWho = 0; //1单位，2我的群管理

    private List<DeptInfo> deptInfos = new ArrayList<>(); //部门结构
    /**
     * The breadcrumb shown in hlvTitle. Index 0 is a placeholder entry that TitleClick maps to
     * going back to the home view.
     */
    private List<DeptInfo> deepInfos = new ArrayList<>(); //层级结构

    /**
     * Replaced rather than cleared by every successful getDepts call.
     */
    private List<DeptInfo> deepdeptInfos = new ArrayList<>(); //下级部门
    /**
     * Replaced by each level or group load, so checked flags from earlier rows are lost.
     * initDepartmentLinkMan restores them from checkedLinkManInfos.
     */
    private List<LinkManInfo> deeplinkManInfos = new ArrayList<>(); //下级联系人
    private List<LinkManInfo> normallinkManInfos = new ArrayList<>(); //常用联系人

    /**
     * The single selection shared by the frequent, drill-down and search paths. Entries are told
     * apart only by userId.
     */
    private List<LinkManInfo> checkedLinkManInfos = new ArrayList<>();  //选择的联系人
    private List<GroupInfo> groupInfos = new ArrayList<>(); //我的群管理
    private List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList = new ArrayList<>();  //群联系人

    /**
     * Kept as an Activity so callbacks can use runOnUiThread and so the search, delete and confirm
     * dialogs have a host.
     */
    private Activity context;

    public SelectFinishedInterface getSelectFinishedInterface() {
        return selectFinishedInterface;
    }

    public void setSelectFinishedInterface(SelectFinishedInterface selectFinishedInterface) {
        this.selectFinishedInterface = selectFinishedInterface;
    }

    /**
     * Must be set before the user can press OK with picks. click calls it directly, unlike
     * selectDismissInterface, which is null-checked.
     */
    private SelectFinishedInterface selectFinishedInterface;

    public SelectDismissInterface getSelectDismissInterface() {
        return selectDismissInterface;
    }

    public void setSelectDismissInterface(SelectDismissInterface selectDismissInterface) {
        this.selectDismissInterface = selectDismissInterface;
    }

    /**
     * Optional. It is notified only when the dialog closes through exitSelected, never after OK.
     */
    private SelectDismissInterface selectDismissInterface;

    /**
     * Uses the transparent dialog style. onCreate later widens the window to full screen.
     */
    public SelectLinkManDialog(@NonNull Activity context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    /**
     * The single handler for all bound clicks, dispatched by view id. The ViewBinder attaches it
     * to each id in this list.
     */
    @OnClick({R.id.ivBack, R.id.schoolLayout, R.id.normalLinkManLayout, R.id.searchLayout, R.id.tvSelectCount, R.id.checkAllLayout, R.id.btnOk, R.id.myGroupLayout})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                exitSelected();
                break;
            case R.id.schoolLayout:
                scrollLayout.setVisibility(View.GONE);
                departmentLinkManLayout.setVisibility(View.VISIBLE);
                openWho = 1;
                // Old adapters are detached and the level lists emptied, so the previous level or
                // group does not show while the root loads.
                lvDepartmentGroup.setAdapter(null);
                lvDepartmentLinkMan.setAdapter(null);
                deepInfos.clear();
                deepdeptInfos.clear();
                deeplinkManInfos.clear();
                // An empty id and empty type ask the server for the root level.
                getDepts("", "");
                break;
            case R.id.normalLinkManLayout:
                if (isShowLinkMan) {
                    isShowLinkMan = false;
                    lvLinkMan.setVisibility(View.GONE);
                    ivDown.setBackgroundResource(R.mipmap.ic_back_down_gray);
                } else {
                    isShowLinkMan = true;
                    lvLinkMan.setVisibility(View.VISIBLE);
                    ivDown.setBackgroundResource(R.mipmap.ic_back_up_gray);
                }
                break;
            case R.id.searchLayout:
                // The search dialog reports its chosen contacts back through SearchLinkManClick.
                SelectLinkManSearchDialog dialog = new SelectLinkManSearchDialog(context);
                dialog.setSelectSearchLinkManInterface(this);
                dialog.show();
                break;
            case R.id.checkAllLayout:
                // The flag flips before checkAll runs. checkAll acts on the new value and flips it
                // back when the limit refuses the request.
                if (isCheckAll) {
                    isCheckAll = false;
                    ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
                } else {
                    isCheckAll = true;
                    ivCheckAll.setBackgroundResource(R.mipmap.ic_checked_blue);
                }
                checkAll();
                break;
            case R.id.tvSelectCount:
                if (checkedLinkManInfos.size() > 0) {
                    // The delete dialog receives the selection list itself. Its confirm comes back
                    // through DelConfirmClick.
                    DelSelectedLinkManDialog dialog2 = new DelSelectedLinkManDialog(context, checkedLinkManInfos);
                    dialog2.setDelConfirmInterface(this);
                    dialog2.show();
                } else {
                    Toast.makeText(context, "没有选择的联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnOk:
                if (checkedLinkManInfos.size() > 0) {
                    // The selection list itself is handed over, and the dialog then closes without
                    // notifying selectDismissInterface.
                    selectFinishedInterface.SelectFinishedReturn(checkedLinkManInfos);
                    dismiss();
                } else {
                    Toast.makeText(context, "请选择联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myGroupLayout:
                scrollLayout.setVisibility(View.GONE);
                departmentLinkManLayout.setVisibility(View.VISIBLE);
                lvDepartmentGroup.setAdapter(null);
                lvDepartmentLinkMan.setAdapter(null);
                deepInfos.clear();
                // deeplinkManInfos is not cleared here; initDepartmentLinkMan rebuilds it for each
                // group.
                deepdeptInfos.clear();
                openWho = 2;
                // queryAppGroup fills the group list. Check-all stays hidden until a group is
                // opened.
                queryAppGroup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectlinkman);
        // Stretches the window to full screen; this runs after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must follow setContentView, because the views are found in it. It must also
        // precede initData, which writes to them.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Only later picks are checked against the new limit, so it should be set before any picks are
     * made. Existing picks above a lowered limit are kept.
     */
    public void setLinkmanCount(int count) {
        this.linkmanCount = count;
    }

    /**
     * Starts the department and frequent-contact requests without waiting on either. Each success
     * callback builds its own adapter, so the two lists fill in whatever order the responses
     * arrive.
     */
    private void initData() {
        tvTitle.setText(R.string.text_select_linkman);
        tvLinkManName.setText(Settings.getInstance().appShotName());
        getMyDept();
        getFrequent();
    }

    /**
     * Loads the departments shown on the home view. Only err_code 2000 updates the list; any other
     * code leaves it unchanged and shows no message.
     */
    private void getMyDept() {
        MyDeptParam param = new MyDeptParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                OaDataV3<List<DeptInfo>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<DeptInfo>>>() {
                });
                if (oaData.getErr_code() == 2000) {
                    // A new list is assigned before initDepartmentList wraps it in a new adapter
                    // on the UI thread.
                    deptInfos = new ArrayList<>();
                    deptInfos.addAll(oaData.getData());
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDepartmentList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads one level of the department tree. The loading dialog is shown before the request and
     * is cancelled on a 2000 success or on failure; any other code is a failure.
     */
    private void getDepts(String deptId, String type) {
        AppApplication.getInstance().showLoadingDialog("", context.getResources().getString(R.string.text_loading), context);
        DeptsParam param = new DeptsParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        param.setType(type);
        param.setDeptId(deptId);
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        dataLayout.setVisibility(View.GONE);
                        ivNoData.setVisibility(View.VISIBLE);
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3<DeptsInfo> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<DeptsInfo>>() {
                });
                if (oaData.getErr_code() == 2000) {
                    // The level's breadcrumb is the placeholder at index 0 followed by the path
                    // returned in getDeep. TitleClick reloads the tapped entry's level.
                    deepInfos = new ArrayList<>();
                    DeptInfo deptInfo = new DeptInfo();
                    deptInfo.setDeptName("返回");
                    deepInfos.add(deptInfo);
                    deepInfos.addAll(oaData.getData().getDeep());
                    // All three lists are replaced from the response. A level reopened later comes
                    // back with fresh rows, and initDepartmentLinkMan re-ticks the picked ones.
                    deepdeptInfos = new ArrayList<>();
                    deepdeptInfos.addAll(oaData.getData().getDeptIds());
                    deeplinkManInfos = new ArrayList<>();
                    deeplinkManInfos.addAll(oaData.getData().getMembers());
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Check-all is hidden on a level with no members.
                            if (deeplinkManInfos.size() == 0) {
                                checkAllLayout.setVisibility(View.GONE);
                            } else {
                                checkAllLayout.setVisibility(View.VISIBLE);
                            }
                            showDeepList();
                            AppApplication.getInstance().cancelLoadingDialog();
                        }
                    });
                } else {
                    // A non-2000 code takes the same path as a network failure: the loading dialog
                    // is cancelled, no-data is shown and err_msg is toasted.
                    fail(oaData.getErr_msg());
                }
            }
        });
    }

    /**
     * Loads the frequent contacts into normallinkManInfos. As in getMyDept, only a 2000 response
     * changes anything.
     */
    private void getFrequent() {
        FrequentParam param = new FrequentParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                OaDataV3<List<LinkManInfo>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                });
                if (oaData.getErr_code() == 2000) {
                    normallinkManInfos = new ArrayList<>();
                    normallinkManInfos.addAll(oaData.getData());
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initNormalLinkMan();
                        }
                    });
                }
            }
        });
    }

    /**
     * Taps on home department rows go to SelectDepartmentClick.
     */
    private void initDepartmentList() {
        selectDepartmentListAdapter = new SelectDepartmentListAdapter(context, deptInfos);
        selectDepartmentListAdapter.setSelectDepartmentInterface(this);
        lvDepartment.setAdapter(selectDepartmentListAdapter);
    }

    /**
     * Rows built in "Normal" mode report through setSelectNormalLinkManInterface, which lands in
     * NormalLinkManClick.
     */
    private void initNormalLinkMan() {
        selectNormalLinkManAdapter = new SelectLinkManAdapter(context, "Normal", normallinkManInfos);
        selectNormalLinkManAdapter.setSelectNormalLinkManInterface(this);
        lvLinkMan.setAdapter(selectNormalLinkManAdapter);
    }

    /**
     * Rebuilds the breadcrumb, subdepartment list and member list for the level getDepts just
     * loaded. getDepts is reached only from department paths, hence the fixed mode 1. No-data
     * shows only when the level has neither subdepartments nor members.
     */
    private void showDeepList() {
        initDepartmentTitleAdapter();
        initDepartmentGroupList();
        initDepartmentLinkMan(1);
        if (deepdeptInfos.size() == 0 && deeplinkManInfos.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            lvDepartmentGroup.setVisibility(View.VISIBLE);
            hlvTitle.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps whatever deepInfos currently holds. It must be rebuilt each time deepInfos is
     * reassigned.
     */
    private void initDepartmentTitleAdapter() {
        titleNaviAdapter = new TitleNaviAdapter(context, deepInfos);
        titleNaviAdapter.setTitleClickInterface(this);
        hlvTitle.setAdapter(titleNaviAdapter);
    }

    /**
     * Subdepartment taps go to DepartmentGroupClick, which loads the next level.
     */
    private void initDepartmentGroupList() {
        selectDepartmentGroupAdapter = new SelectDepartmentGroupAdapter(context, deepdeptInfos);
        selectDepartmentGroupAdapter.setDepartmentGroupInterface(this);
        lvDepartmentGroup.setFocusable(false);
        lvDepartmentGroup.setAdapter(selectDepartmentGroupAdapter);
    }

    /**
     * Builds the member list for the current level. In mode 1 the rows come from getDepts, and any
     * row whose userId is already picked is ticked, so picks made elsewhere show as checked. In
     * mode 2 the rows are rebuilt from groupFriendDataList and ticked the same way; with no picks
     * they all start unchecked. The parameter shadows the field of the same name.
     */
    private void initDepartmentLinkMan(int openWho) {
        if (openWho == 1) {
            if (checkedLinkManInfos.size() > 0 && deeplinkManInfos.size() > 0) {
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    for (int j = 0; j < deeplinkManInfos.size(); j++) {
                        if (checkedLinkManInfos.get(i).getUserId().equals(deeplinkManInfos.get(j).getUserId())) {
                            deeplinkManInfos.get(j).setChecked(true);
                        }
                    }
                }
            }
        } else if (openWho == 2) {
            if (checkedLinkManInfos.size() > 0) {
                deeplinkManInfos = new ArrayList<>();
                for (QueryAppGroupFriend.GroupFriendData item : groupFriendDataList) {
                    // Group friends are turned into LinkManInfo rows, so both modes share one
                    // adapter and one set of selection rules.
                    LinkManInfo linkManInfo = new LinkManInfo(item.getUserId(), item.getRealName(), item.getAccount(), item.getDeptId());
                    deeplinkManInfos.add(linkManInfo);
                }
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    for (int j = 0; j < deeplinkManInfos.size(); j++) {
                        if (checkedLinkManInfos.get(i).getUserId().equals(deeplinkManInfos.get(j).getUserId())) {
                            deeplinkManInfos.get(j).setChecked(true);
                        }
                    }
                }
            } else {
                deeplinkManInfos = new ArrayList<>();
                for (QueryAppGroupFriend.GroupFriendData item : groupFriendDataList) {
                    LinkManInfo linkManInfo = new LinkManInfo(item.getUserId(), item.getRealName(), item.getAccount(), item.getDeptId());
                    deeplinkManInfos.add(linkManInfo);
                }
            }
        }
        // Duplicate userIds are removed before display, keeping the first row for each.
        removeDuplicate(deeplinkManInfos);
        selectLinkManAdapter = new SelectLinkManAdapter(context, "Department", deeplinkManInfos);
        selectLinkManAdapter.setSelectLinkManInterface(this);
        lvDepartmentLinkMan.setFocusable(false);
        lvDepartmentLinkMan.setVisibility(View.VISIBLE);
        lvDepartmentLinkMan.setAdapter(selectLinkManAdapter);
    }

    /**
     * Keeps the first row for each userId. j runs from the end down to i+1, so a removal never
     * shifts a row that still has to be compared. Example ids a,b,a,c,b: i=0 removes the a at
     * index 2, giving a,b,c,b. i=1 removes the final b, giving a,b,c. The loop then stops because
     * i reaches size-1.
     */
    private static void removeDuplicate(List<LinkManInfo> lst) {
        for (int i = 0; i < lst.size() - 1; i++) {
            for (int j = lst.size() - 1; j > i; j--) {
                if (lst.get(j).getUserId().equals(lst.get(i).getUserId())) {
                    lst.remove(j);
                }
            }
        }
    }

    /**
     * Runs after click has flipped isCheckAll. Checking adds the current level's members within
     * the limit, and unchecking removes exactly those members from the selection. Either way the
     * count label is refreshed at the end.
     */
    private void checkAll() {
        if (isCheckAll) {
            // Members of this level that are already picked count twice in the sum. With a limit
            // of 5, 2 selected and 3 members, 2+3 is not < 5, so the request is refused.
            if (checkedLinkManInfos.size() + deeplinkManInfos.size() < linkmanCount) {
                // Check-all adds the current level's members to the picks from other levels;
                // members already picked are not added twice.
                for (int i = 0; i < deeplinkManInfos.size(); i++) {
                    if (!isSelected(deeplinkManInfos.get(i).getUserId())) {
                        checkedLinkManInfos.add(deeplinkManInfos.get(i));
                    }
                    deeplinkManInfos.get(i).setChecked(isCheckAll);
                }
                // The adapter redraws the rows from the checked flags just set.
                selectLinkManAdapter.notifyDataSetChanged();
                isCheckAll = true;
                ivCheckAll.setBackgroundResource(R.mipmap.ic_checked_blue);
            } else {
                // When refused, the flag and icon revert and no member is changed.
                isCheckAll = false;
                ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
                AppApplication.getInstance().showToast("最多选择" + linkmanCount + "人");
            }
        } else {
            for (int i = 0; i < deeplinkManInfos.size(); i++) {
                deeplinkManInfos.get(i).setChecked(isCheckAll);
                // Only this level's members leave the selection; picks from other lists stay.
                for (int j = checkedLinkManInfos.size() - 1; j >= 0; j--) {
                    if (checkedLinkManInfos.get(j).getUserId().equals(deeplinkManInfos.get(i).getUserId())) {
                        checkedLinkManInfos.remove(j);
                    }
                }
            }
            // selectLinkManAdapter exists here because check-all is visible only after a member
            // list has been built.
            selectLinkManAdapter.notifyDataSetChanged();
        }
        initSelectedCount();
    }

    /**
     * Whether a user is already picked, from any list.
     */
    private boolean isSelected(String userId) {
        // Linear scan by userId across picks from every list.
        for (int i = 0; i < checkedLinkManInfos.size(); i++) {
            if (checkedLinkManInfos.get(i).getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the label through Html.fromHtml so the number is coloured. With 3 picks, the blue part
     * reads 3. The conditional always yields the size itself.
     */
    private void initSelectedCount() {
        String selectCount = "已选择：" + "<font color='#2889F4'>" + (checkedLinkManInfos.size() > 0 ? checkedLinkManInfos.size() : 0) + "</font>" + "人";
        tvSelectCount.setText(Html.fromHtml(selectCount));
    }

    /**
     * Adds the contacts chosen in search one at a time until the limit is reached. A user already
     * picked is removed first, so the search entry replaces it instead of appearing twice. Example
     * with limit 2, one pick and three results: the first result is added, then the loop shows the
     * toast and stops at the second.
     */
    @Override
    public void SearchLinkManClick(List<LinkManInfo> linkManInfos) {
        for (int i = 0; i < linkManInfos.size(); i++) {
            if (checkedLinkManInfos.size() >= linkmanCount) {
                AppApplication.getInstance().showToast("最多选择" + linkmanCount + "人");
                break;
            }
            if (checkedLinkManInfos.size() > 0) {
                for (int j = 0; j < checkedLinkManInfos.size(); j++) {
                    if (checkedLinkManInfos.get(j).getUserId().equals(linkManInfos.get(i).getUserId())) {
                        checkedLinkManInfos.remove(j);
                    }
                }
            }
            checkedLinkManInfos.add(linkManInfos.get(i));
            initSelectedCount();
        }
    }

    @Override
    public void SelectDepartmentClick(int index, DeptInfo deptInfo) {
        scrollLayout.setVisibility(View.GONE);
        departmentLinkManLayout.setVisibility(View.VISIBLE);
        // A department of the home list opens the department view, as schoolLayout does.
        openWho = 1;
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        getDepts(deptInfo.getDeptId(), deptInfo.getType());
    }

    /**
     * Handles breadcrumb taps. In department mode, index 0 returns home and any other entry
     * reloads that level with check-all reset. In group mode, index 0 returns home and any other
     * entry brings back the group list without a reload.
     */
    @Override
    public void TitleClick(int index, DeptInfo deptInfo) {
        if (openWho == 1) {
            isCheckAll = false;
            ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
            if (index == 0) {
                scrollLayout.setVisibility(View.VISIBLE);
                departmentLinkManLayout.setVisibility(View.GONE);
            } else {
                getDepts(deptInfo.getDeptId(), deptInfo.getType());
            }
        } else if (openWho == 2) {
            if (index == 0) {
                scrollLayout.setVisibility(View.VISIBLE);
                departmentLinkManLayout.setVisibility(View.GONE);
            } else {
                lvDepartmentGroup.setVisibility(View.VISIBLE);
                lvDepartmentLinkMan.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a subdepartment of the current level. Check-all resets because the next level has
     * different members.
     */
    @Override
    public void DepartmentGroupClick(int index, DeptInfo deptInfo) {
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.mipmap.ic_unchecked_gray);
        getDepts(deptInfo.getDeptId(), deptInfo.getType());
    }

    /**
     * Handles a tap on a frequent-contact row. index is the row's position in normallinkManInfos,
     * whose flag is set only when the change is accepted. notifyDataSetChanged then redraws the
     * row from that flag.
     */
    @Override
    public void NormalLinkManClick(LinkManInfo linkManInfo, int index, boolean isChecked) {
        if (isChecked) {
            // A pick is accepted only below the limit. Otherwise the row stays unchecked. A user
            // already picked in another list is not added twice.
            if (checkedLinkManInfos.size() < linkmanCount) {
                if (!isSelected(linkManInfo.getUserId())) {
                    checkedLinkManInfos.add(linkManInfo);
                }
                normallinkManInfos.get(index).setChecked(isChecked);
            } else {
                AppApplication.getInstance().showToast("最多选择" + linkmanCount + "人");
            }
        } else {
            // Unchecking removes the user by userId, whichever list originally added them.
            if (checkedLinkManInfos != null && checkedLinkManInfos.size() > 0) {
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())) {
                        checkedLinkManInfos.remove(i);
                    }
                }
            }
            normallinkManInfos.get(index).setChecked(isChecked);
        }
        selectNormalLinkManAdapter.notifyDataSetChanged();
        initSelectedCount();
    }

    /**
     * Follows the same rules as NormalLinkManClick, for the drill-down member list. index points
     * into deeplinkManInfos.
     */
    @Override
    public void LinkManClick(LinkManInfo linkManInfo, int index, boolean isChecked) {
        if (isChecked) {
            if (checkedLinkManInfos.size() < linkmanCount) {
                if (!isSelected(linkManInfo.getUserId())) {
                    checkedLinkManInfos.add(linkManInfo);
                }
                deeplinkManInfos.get(index).setChecked(isChecked);
            } else {
                AppApplication.getInstance().showToast("最多选择" + linkmanCount + "人");
            }
        } else {
            if (checkedLinkManInfos != null && checkedLinkManInfos.size() > 0) {
                for (int i = 0; i < checkedLinkManInfos.size(); i++) {
                    if (checkedLinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())) {
                        checkedLinkManInfos.remove(i);
                    }
                }
            }
            deeplinkManInfos.get(index).setChecked(isChecked);
        }
        selectLinkManAdapter.notifyDataSetChanged();
        initSelectedCount();
    }

    /**
     * Receives the picks removed in DelSelectedLinkManDialog. Each one is unticked by userId in
     * both lists and taken out of the selection; an empty list changes nothing.
     */
    @Override
    public void DelConfirmClick(List<LinkManInfo> linkManInfos) {
        if (linkManInfos.size() > 0) {
            for (int i = 0; i < linkManInfos.size(); i++) {
                for (int j = 0; j < normallinkManInfos.size(); j++) {
                    if (normallinkManInfos.get(j).getUserId().equals(linkManInfos.get(i).getUserId())) {
                        normallinkManInfos.get(j).setChecked(false);
                    }
                }
                if (deeplinkManInfos.size() > 0) {
                    for (int j = 0; j < deeplinkManInfos.size(); j++) {
                        if (deeplinkManInfos.get(j).getUserId().equals(linkManInfos.get(i).getUserId())) {
                            deeplinkManInfos.get(j).setChecked(false);
                        }
                    }
                }
                for (int j = 0; j < checkedLinkManInfos.size(); j++) {
                    if (checkedLinkManInfos.get(j).getUserId().equals(linkManInfos.get(i).getUserId())) {
                        checkedLinkManInfos.remove(j);
                    }
                }
            }
            // The frequent-contacts adapter exists only once getFrequent has succeeded.
            // selectLinkManAdapter is notified only when drill-down rows exist.
            if (selectNormalLinkManAdapter != null) {
                selectNormalLinkManAdapter.notifyDataSetChanged();
            }
            if (deeplinkManInfos.size() > 0) {
                selectLinkManAdapter.notifyDataSetChanged();
            }
            initSelectedCount();
        }
    }

    /**
     * If picks exist, a confirm dialog (NormalDialog shows itself when built) asks first; its OK
     * button discards them and closes. With no picks, the dialog closes immediately.
     */
    private void exitSelected() {
        if (checkedLinkManInfos.size() > 0) {
            final NormalDialog normalDialog = new NormalDialog(context);
            normalDialog.setTitle(R.string.text_hint);
            normalDialog.setMessage(R.string.hint_exit_select);
            normalDialog.setPositiveButton(context.getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks are dropped, so nothing is returned through SelectFinishedInterface on
                    // this path.
                    checkedLinkManInfos.clear();
                    normalDialog.dismiss();
                    dismiss();
                    if (selectDismissInterface != null) {
                        selectDismissInterface.selectDismiss();
                    }
                }
            });
            normalDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                }
            });
        } else {
            // With nothing picked, the dialog closes and the dismiss listener runs immediately.
            dismiss();
            if (selectDismissInterface != null) {
                selectDismissInterface.selectDismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key goes through the same confirm as the back icon; it is consumed, so the
        // dialog does not also cancel itself when the key is released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSelected();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the user's groups for group mode. The breadcrumb gets two fixed entries, the
     * placeholder at index 0 and a groups label at index 1. Only a 2000 response updates it; a
     * network failure shows no-data and toasts the message.
     */
    private void queryAppGroup() {
        QueryAppGroupParam queryAppGroupParam = new QueryAppGroupParam();
        queryAppGroupParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(queryAppGroupParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivNoData.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                OaDataV3<List<GroupInfo>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<GroupInfo>>>() {
                });
                if (oaData.getErr_code() == 2000) {
                    deepInfos = new ArrayList<>();
                    DeptInfo deptInfo = new DeptInfo();
                    deptInfo.setDeptName("返回");
                    deepInfos.add(deptInfo);
                    DeptInfo deptInfo2 = new DeptInfo();
                    deptInfo2.setDeptName("群组");
                    deepInfos.add(deptInfo2);
                    groupInfos = new ArrayList<>();
                    groupInfos.addAll(oaData.getData());
                    context.runOnUiThread(new Runnable() {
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
     * With groups, lvDepartmentGroup switches to the group adapter, and check-all hides because it
     * acts on member rows. An empty result shows no-data instead.
     */
    private void showGroupList() {
        if (groupInfos.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.GONE);
            lvDepartmentGroup.setVisibility(View.VISIBLE);
            myGroupListAdapter = new MyGroupListAdapter(context, groupInfos);
            myGroupListAdapter.setMyGroupClickInterface(this);
            myGroupListAdapter.setMyGroupLongClickInterface(this);
            lvDepartmentGroup.setFocusable(false);
            lvDepartmentGroup.setAdapter(myGroupListAdapter);
            // The breadcrumb is rebuilt around the deepInfos assigned in queryAppGroup.
            initDepartmentTitleAdapter();
        }
    }

    @Override
    public void MyGroupClick(GroupInfo groupInfo) {
        lvDepartmentGroup.setVisibility(View.GONE);
        lvDepartmentLinkMan.setVisibility(View.VISIBLE);
        checkAllLayout.setVisibility(View.VISIBLE);
        DeptInfo deptInfo = new DeptInfo();
        deptInfo.setDeptName(groupInfo.getName());
        deepInfos.add(deptInfo);
        titleNaviAdapter.notifyDataSetChanged();
        queryAppGroupFriend(groupInfo.getId());
    }

    /**
     * Loads the members of one group. A non-2000 response is ignored and the previous member rows
     * stay.
     */
    private void queryAppGroupFriend(String id) {
        QueryAppGroupFriendParam queryAppGroupFriendParam = new QueryAppGroupFriendParam();
        queryAppGroupFriendParam.setGroupId(id);
        NetWorkManager2.share().fetchApiV3(queryAppGroupFriendParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                OaDataV3<List<QueryAppGroupFriend.GroupFriendData>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<QueryAppGroupFriend.GroupFriendData>>>() {
                });
                if (oaData.getErr_code() == 2000) {
                    groupFriendDataList = new ArrayList<>();
                    groupFriendDataList.addAll(oaData.getData());
                    context.runOnUiThread(new Runnable() {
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
     * An empty group hides the member list and shows no-data. Otherwise the rows are built in mode
     * 2.
     */
    private void showGroupFriendList() {
        if (groupFriendDataList.size() == 0) {
            ivNoData.setVisibility(View.VISIBLE);
            lvDepartmentLinkMan.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            lvDepartmentLinkMan.setVisibility(View.VISIBLE);
            initDepartmentLinkMan(2);
        }
    }

    @Override
    public void MyGroupLongClick(GroupInfo groupInfo) {
    }

    /**
     * Receives the selection when OK is pressed with at least one pick.
     */
    public interface SelectFinishedInterface {
        void SelectFinishedReturn(List<LinkManInfo> list);
    }

    /**
     * Told when the dialog closes through exitSelected without returning a result.
     */
    public interface SelectDismissInterface {
        void selectDismiss();
    }
}
