/*
 * Shows one level of a department tree: a row of departments above the current one, plus the
 * sub-departments and members of the current department, filtered by a three-way toggle. initData
 * reads the starting department from the intent and calls getDepts. getDepts asks the server for
 * that level and, on success, replaces the three shared lists and calls showList on the UI thread.
 * showList rebuilds every adapter from those lists according to selectType, so the filter buttons
 * only change selectType and call it again. Tapping a title entry or a sub-department resets the
 * filter to all, stores the new deptId and type, and loads that level the same way.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.DeptsInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.linkman.adapters.TitleNaviAdapter;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectDepartmentListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.DeptsParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click callback for the title row, member list and department list adapters, and as
 * the listener for the search bar.
 */
public class DepartmentActivity extends BaseNavigationAdapterActivity implements TitleNaviAdapter.TitleClickInterface, LinkManListAdapter.LinkManClickInterface, SelectDepartmentListAdapter.SelectDepartmentInterface, View.OnClickListener {

    private LinearLayout searchLayout;
    private HorizontalListView hlvTitle;
    private ImageView ivNoData;
    private LinearLayout dataLayout;
    private ListViewForScrollView lvDepartment;
    private ListViewForScrollView lvLinkMan;
    private String title = "";
    private TitleNaviAdapter titleNaviAdapter;
    private SelectDepartmentListAdapter departmentListAdapter;
    private LinkManListAdapter linkManListAdapter;
    //类型：0=全选；1=只选部门；2=只选人
    private int selectType = 0;
    private RelativeLayout choose_layout;
    private TextView all_choose;
    private TextView only_dept;
    private TextView only_linkman;
    /**
     * title, deptId and type are overwritten by intent extras in initData; deptId and type are
     * then replaced on each navigation and sent with every request.
     */
    private String deptId = "";
    private String type = "";

    @Override
    public void initView() {
        searchLayout = findViewById(R.id.searchLayout);
        // searchLayout is the only view wired to this activity's onClick; the filter buttons get
        // their own anonymous listeners in initData.
        searchLayout.setOnClickListener(this);
        hlvTitle = findViewById(R.id.hlvTitle);
        ivNoData = findViewById(R.id.ivNoData);
        dataLayout = findViewById(R.id.dataLayout);
        lvDepartment = findViewById(R.id.lvDepartment);
        lvLinkMan = findViewById(R.id.lvLinkMan);
        choose_layout = findViewById(R.id.choose_layout);
        all_choose = findViewById(R.id.all_choose);
        only_dept = findViewById(R.id.only_dept);
        only_linkman = findViewById(R.id.only_linkman);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // These extras name the first level to show; they are read before getDepts because the
        // request takes deptId and type from these fields.
        title = intent.getStringExtra("title");
        deptId = intent.getStringExtra("deptId");
        type = intent.getStringExtra("type");
        setTitle(title);

        getDepts();

        // Each filter button sets selectType, highlights itself with the main colour and bordered
        // background, and greys the other two. It then redraws from the lists already loaded, with
        // no new request.
        all_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 0;
                all_choose.setTextColor(getResources().getColor(R.color.app_main_color));
                all_choose.setBackground(getResources().getDrawable(R.drawable.bg_border_hascolor));
                only_dept.setTextColor(getResources().getColor(R.color.no_checkColor));
                only_dept.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
                only_linkman.setTextColor(getResources().getColor(R.color.no_checkColor));
                only_linkman.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));

                showList();
            }
        });
        only_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 1;
                only_dept.setTextColor(getResources().getColor(R.color.app_main_color));
                only_dept.setBackground(getResources().getDrawable(R.drawable.bg_border_hascolor));
                all_choose.setTextColor(getResources().getColor(R.color.no_checkColor));
                all_choose.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
                only_linkman.setTextColor(getResources().getColor(R.color.no_checkColor));
                only_linkman.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));

                showList();
            }
        });
        only_linkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 2;
                only_linkman.setTextColor(getResources().getColor(R.color.app_main_color));
                only_linkman.setBackground(getResources().getDrawable(R.drawable.bg_border_hascolor));
                only_dept.setTextColor(getResources().getColor(R.color.no_checkColor));
                only_dept.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
                all_choose.setTextColor(getResources().getColor(R.color.no_checkColor));
                all_choose.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));

                showList();
            }
        });

    }

    /**
     * deepInfos feeds the title row, deptInfos the sub-department list and linkManInfos the member
     * list. getDepts assigns fresh lists instead of clearing these, so showList must build new
     * adapters to show the new data.
     */
    private List<DeptInfo> deepInfos = new ArrayList<>();
    private List<DeptInfo> deptInfos = new ArrayList<>();
    private List<LinkManInfo> linkManInfos = new ArrayList<>();

    /**
     * Loads deptId/type for the current user. A new call is made on every navigation; the lists
     * are replaced when the response succeeds and emptied when it fails.
     */
    private void getDepts() {
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_loading), this);
        DeptsParam param = new DeptsParam();
        param.setDeptId(deptId);
        param.setType(type);
        // The request is keyed by the department id, its type and the logged-in user's id.
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        // The title and deptId already name the department that failed to load,
                        // so the previous department's lists are dropped, not kept for a filter
                        // tap to show again.
                        deptInfos = new ArrayList<>();
                        linkManInfos = new ArrayList<>();
                        dataLayout.setVisibility(View.GONE);
                        ivNoData.setVisibility(View.VISIBLE);
                        Toast.makeText(DepartmentActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                // The TypeToken lets Gson keep the generic DeptsInfo payload type when parsing the
                // response body.
                OaDataV3<DeptsInfo> dataV3 = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<DeptsInfo>>() {
                });
                // Only err_code 2000 replaces the lists and refreshes the screen; any other code
                // is a failure.
                if (dataV3.getErr_code() == 2000) {
                    // All three lists are filled before the UI runnable is posted, so showList
                    // reads only the complete new data.
                    deepInfos = new ArrayList<>();
                    deepInfos.addAll(dataV3.getData().getDeep());

                    deptInfos = new ArrayList<>();
                    deptInfos.addAll(dataV3.getData().getDeptIds());

                    linkManInfos = new ArrayList<>();
                    linkManInfos.addAll(dataV3.getData().getMembers());


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The filter row is shown only when the level has both sub-departments
                            // and members. For example, 3 departments and 0 members hides it,
                            // since filtering could not change what is shown.
                            if (deptInfos.size() == 0 || linkManInfos.size() == 0) {
                                choose_layout.setVisibility(View.GONE);
                            } else {
                                choose_layout.setVisibility(View.VISIBLE);
                            }

                            showList();

                            // The loading dialog is cancelled only after the lists are redrawn.
                            AppApplication.getInstance().cancelLoadingDialog();
                        }
                    });
                } else {
                    // Any other code is routed through fail with the server's message. That
                    // dismisses the loading dialog, empties the department and member lists, and
                    // shows the no-data image, while deepInfos and the title row are left as they
                    // were.
                    fail(dataV3.getErr_msg());
                }
            }
        });
    }

    /**
     * Rebuilds the title row and then the two lists according to selectType: 1 shows only
     * departments, 2 only members, 0 both. A list with no rows is hidden. Only type 0 switches
     * between the data layout and the no-data image; for example, 0 departments and 0 members
     * under type 0 shows the image.
     */
    private void showList() {

        titleNaviAdapter = new TitleNaviAdapter(this, deepInfos);
        titleNaviAdapter.setTitleClickInterface(this);
        hlvTitle.setAdapter(titleNaviAdapter);

        if (selectType == 1) {
            lvLinkMan.setVisibility(View.GONE);
            if (deptInfos.size() > 0) {

                lvDepartment.setVisibility(View.VISIBLE);
                departmentListAdapter = new SelectDepartmentListAdapter(this, deptInfos);
                departmentListAdapter.setSelectDepartmentInterface(this);
                lvDepartment.setAdapter(departmentListAdapter);
            } else {
                lvDepartment.setVisibility(View.GONE);
            }
        } else if (selectType == 2) {
            lvDepartment.setVisibility(View.GONE);
            if (linkManInfos.size() > 0) {
                lvLinkMan.setVisibility(View.VISIBLE);
                linkManListAdapter = new LinkManListAdapter(this, linkManInfos);
                linkManListAdapter.setLinkManClickInterface(this);
                lvLinkMan.setAdapter(linkManListAdapter);
            } else {
                lvLinkMan.setVisibility(View.GONE);
            }
        } else if (selectType == 0) {
            if (linkManInfos.size() > 0) {
                lvLinkMan.setVisibility(View.VISIBLE);
                linkManListAdapter = new LinkManListAdapter(this, linkManInfos);
                linkManListAdapter.setLinkManClickInterface(this);
                lvLinkMan.setAdapter(linkManListAdapter);
            } else {
                lvLinkMan.setVisibility(View.GONE);
            }

            if (deptInfos.size() > 0) {

                lvDepartment.setVisibility(View.VISIBLE);
                departmentListAdapter = new SelectDepartmentListAdapter(this, deptInfos);
                departmentListAdapter.setSelectDepartmentInterface(this);
                lvDepartment.setAdapter(departmentListAdapter);
            } else {
                lvDepartment.setVisibility(View.GONE);
            }

            if (deptInfos.size() > 0) {

                lvDepartment.setVisibility(View.VISIBLE);
                departmentListAdapter = new SelectDepartmentListAdapter(this, deptInfos);
                departmentListAdapter.setSelectDepartmentInterface(this);
                lvDepartment.setAdapter(departmentListAdapter);
            } else {
                lvDepartment.setVisibility(View.GONE);
            }

            if (deptInfos.size() == 0 && linkManInfos.size() == 0) {
                dataLayout.setVisibility(View.GONE);
                ivNoData.setVisibility(View.VISIBLE);
            } else {
                dataLayout.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.dialog_linkman;
    }


    @Override
    public void onClick(View v) {
        // Opens the search screen with no extras; clicks from any other view reaching this
        // listener are ignored.
        if (v.getId() == R.id.searchLayout) {
            Intent intent = new Intent(this, LinkManSearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void TitleClick(int position, DeptInfo deepInfo) {
        setTitle(deepInfo.getDeptName());

        selectType = 0;
        all_choose.setTextColor(getResources().getColor(R.color.app_main_color));
        all_choose.setBackground(getResources().getDrawable(R.drawable.bg_border_hascolor));
        only_dept.setTextColor(getResources().getColor(R.color.no_checkColor));
        only_dept.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
        only_linkman.setTextColor(getResources().getColor(R.color.no_checkColor));
        only_linkman.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
        deptId = deepInfo.getDeptId();
        type = deepInfo.getType();
        getDepts();

    }

    @Override
    public void LinkManClick(int position, LinkManInfo linkManInfo) {
        // Opens the member's detail screen, passing the member's user id as targetUserId.
        Intent it = new Intent(this, LinkManDetailsActivity.class);
        it.putExtra("targetUserId", linkManInfo.getUserId());
        startActivity(it);
    }

    @Override
    public void SelectDepartmentClick(int position, DeptInfo department) {
        setTitle(department.getDeptName());

        selectType = 0;
        all_choose.setTextColor(getResources().getColor(R.color.app_main_color));
        all_choose.setBackground(getResources().getDrawable(R.drawable.bg_border_hascolor));
        only_dept.setTextColor(getResources().getColor(R.color.no_checkColor));
        only_dept.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
        only_linkman.setTextColor(getResources().getColor(R.color.no_checkColor));
        only_linkman.setBackground(getResources().getDrawable(R.drawable.ba_border_nocolor));
        deptId = department.getDeptId();
        type = department.getType();
        getDepts();

    }
}
