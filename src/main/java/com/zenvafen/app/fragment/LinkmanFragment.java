/*
 * Builds the contacts tab: a header, shortcuts to search, groups, phone contacts and the user's
 * own unit, and two lists filled from the server. initData sends two independent requests, one for
 * the user's departments and one for frequent contacts. Each success with code 2000 replaces its
 * list and sets a fresh adapter on the UI thread, in whatever order the answers come. Taps on rows
 * or shortcuts open the matching screen, and the phone contacts screen waits for the READ_CONTACTS
 * permission. Pull-to-refresh waits two seconds, then reruns initData.
 */
package com.zenvafen.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.DepartmentActivity;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.linkman.LinkManSearchActivity;
import com.zenvafen.app.linkman.MyGroupActivity;
import com.zenvafen.app.linkman.PhoneLinkManActivity;
import com.zenvafen.app.linkman.adapters.DepartmentListAdapter;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.FrequentParam;
import com.zenvafen.app.network.business2.oa.MyDeptParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.ViewUtils;
import com.zenvafen.app.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class LinkmanFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, SwipeRefreshLayout.OnRefreshListener, LinkManListAdapter.LinkManClickInterface, DepartmentListAdapter.DepartmentClickInterface {


    /**
     * Package-visible so LinkmanFragment$$ViewBinder can assign these fields when the layout is
     * bound.
     */
    @Bind(R.id.headLayout)
    LinearLayout headLayout;//头部
    @Bind(R.id.tvTitle)
    TextView tvTitle;//标题
    @Bind(R.id.btnTest)
    Button btnTest;

    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.myGroupLayout)
    LinearLayout myGroupLayout;//我的群组
    @Bind(R.id.phoneLinkManLayout)
    LinearLayout phoneLinkManLayout;//手机联系人
    @Bind(R.id.schoolLayout)
    RelativeLayout schoolLayout;//本单位布局
    @Bind(R.id.lvDepartment)
    ListViewForScrollView lvDepartment;//本单位部门列表
    @Bind(R.id.lvLinkMan)
    ListViewForScrollView lvLinkMan;//常用联系人
    @Bind(R.id.tvLinkManName)
    TextView tvLinkManName;
    @Bind(R.id.tvLinkManNameTitle)
    TextView tvLinkManNameTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_linkman;
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
        // Header height is the status bar height plus 49 run through ViewUtils.dp2px, so the title
        // bar clears the status bar; requireNonNull throws if the fragment has no context yet.
        layoutParams.height = ViewUtils.getStatusBarHeight(Objects.requireNonNull(getContext())) + ViewUtils.dp2px(49.0f, getContext());
        headLayout.setLayoutParams(layoutParams);
        tvLinkManName.setText(Settings.getInstance().appShotName());
        tvLinkManNameTitle.setText(Settings.getInstance().appShotName());
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        refreshLayout.setColorSchemeResources(R.color.checkColor);

        // With no title set, the whole header is hidden.
        if (!TextUtils.isEmpty(titleRes)){
            tvTitle.setText(titleRes);
        }else {
            headLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // onRefresh reruns initData, so this hide and both requests repeat on every pull.
        mStatusBarView.setVisibility(View.GONE);
        getMyDept();
        getFrequent();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireNonNull throws here if the fragment has left its activity.
                new SelectLinkManDialog(Objects.requireNonNull(getActivity())).show();
            }
        });
    }

    /**
     * Handles the four shortcut layouts that the view binder wires up; any other id does nothing.
     */
    @OnClick({R.id.myGroupLayout, R.id.phoneLinkManLayout, R.id.schoolLayout, R.id.searchLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.schoolLayout:
                Intent intent = new Intent(getActivity(), DepartmentActivity.class);
                intent.putExtra("title", Settings.getInstance().appShotName());
                // Empty deptId and type, where DepartmentClick passes a chosen department's
                // values.
                intent.putExtra("deptId", "");
                intent.putExtra("type", "");
                startActivity(intent);
                break;
            case R.id.myGroupLayout:
                startActivity(MyGroupActivity.class);
                break;
            case R.id.phoneLinkManLayout:
                String[] permission = {Manifest.permission.READ_CONTACTS};
                // If permission is already held the contacts screen opens now; otherwise the
                // request goes out with code 0 and the answer comes back in onPermissionsGranted
                // or onPermissionsDenied.
                if (EasyPermissions.hasPermissions(Objects.requireNonNull(getActivity()), permission)) {
                    startActivity(PhoneLinkManActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用读取联系人权限！", 0, permission);
                }
                break;
            case R.id.searchLayout:
                startActivity(LinkManSearchActivity.class);
                break;
        }
    }

    /**
     * 本单位列表
     */
    private void showMyDepartmentList() {
        // A new adapter on each call, built on the current deptInfos, so each load swaps in fresh
        // rows.
        departmentListAdapter = new DepartmentListAdapter(getActivity(), deptInfos);
        departmentListAdapter.setDepartmentClickInterface(this);
        lvDepartment.setAdapter(departmentListAdapter);
    }

    /**
     * Replaced on each successful load in the network callback, then read by showMyDepartmentList
     * on the UI thread.
     */
    private List<DeptInfo> deptInfos = new ArrayList<>();
    private DepartmentListAdapter departmentListAdapter;

    /**
     * 获取本单位列表
     */
    private void getMyDept() {
        MyDeptParam param = new MyDeptParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                // The fragment may have left its activity by the time the answer arrives.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String s) {
                OaDataV3<List<DeptInfo>> deptData = NetWorkManager2.formJson(s, new TypeToken<OaDataV3<List<DeptInfo>>>() {
                });
                // Only code 2000 updates the list; any other code keeps the old rows and shows no
                // message.
                if (deptData.getErr_code() == 2000) {
                    deptInfos = new ArrayList<>();
                    deptInfos.addAll(deptData.getData());
                    // The list is updated even when the activity is gone; only the redraw is
                    // skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyDepartmentList();
                        }
                    });
                }
            }
        });
    }

    private void showFrequentList() {
        linkManListAdapter = new LinkManListAdapter(getActivity(), linkManInfos);
        linkManListAdapter.setLinkManClickInterface(this);
        lvLinkMan.setAdapter(linkManListAdapter);
    }

    private List<LinkManInfo> linkManInfos = new ArrayList<>();
    private LinkManListAdapter linkManListAdapter;

    /**
     * 获取常用联系人
     */
    private void getFrequent() {
        FrequentParam param = new FrequentParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                // The fragment may have left its activity by the time the answer arrives.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String s) {
                OaDataV3<List<LinkManInfo>> linkManData = NetWorkManager2.formJson(s, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                });
                // Same rule as the department load: only code 2000 refreshes the frequent
                // contacts.
                if (linkManData.getErr_code() == 2000) {
                    linkManInfos = new ArrayList<>();
                    linkManInfos.addAll(linkManData.getData());
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFrequentList();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void LinkManClick(int position, LinkManInfo info) {
        Intent intent = new Intent(getActivity(), LinkManDetailsActivity.class);
        intent.putExtra("targetUserId", info.getUserId());
        startActivity(intent);
    }

    @Override
    public void DepartmentClick(DeptInfo info) {
        Intent intent = new Intent(getActivity(), DepartmentActivity.class);
        intent.putExtra("title", info.getDeptName());
        intent.putExtra("deptId", info.getDeptId());
        intent.putExtra("type", info.getType());
        startActivity(intent);
    }

    /**
     * Shorthand for starting an activity of class c from this fragment's activity.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(getActivity(), c));
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the calling thread's looper, and SwipeRefreshLayout calls
        // onRefresh on the UI thread, so the delayed work runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                // The spinner stops as soon as the requests go out, not when they answer. For a
                // pull at 0 s, both the requests and the stop happen at 2 s.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        // Reached when the READ_CONTACTS request made in click is granted.
        startActivity(PhoneLinkManActivity.class);
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        // A refusal shows a hint dialog instead of opening the contacts screen.
        AppApplication.getInstance().showHintDialog(getResources().getString(R.string.text_hint), getResources().getString(R.string.hint_read_contacts), getActivity());
    }

}
