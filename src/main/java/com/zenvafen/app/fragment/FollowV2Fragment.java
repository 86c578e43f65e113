/*
 * Drives a home screen that shows a weather header, an optional step counter, up to four
 * common-app shortcuts and a list of to-do groups that load page by page. initView prepares the
 * placeholder pairs, the background and the step-counter visibility. initData then starts network
 * requests for weather, common apps and to-do groups, starts the step service and registers local
 * broadcast receivers. Every network callback posts its UI work to the activity's UI thread and
 * returns early when the fragment is no longer attached. The to-do groups, their page numbers, the
 * pending-request counter size and the badge total bage are shared between first loads, paging,
 * refresh and click handling. onRefresh clears and refetches the lists, and onDestroy unregisters
 * the receivers and releases the step service.
 */
package com.zenvafen.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.SearchV2Activity;
import com.zenvafen.app.adapter.FollowV2CommonAppAdapter;
import com.zenvafen.app.adapter.FollowV2ParentAdapter;
import com.zenvafen.app.data.CommonAppV2Info;
import com.zenvafen.app.data.FollowNeedtoInfo;
import com.zenvafen.app.data.FollowNeedtodoItemInfo;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.WeatherInfo;
import com.zenvafen.app.network.business2.oa.commonapp.CommonAppParam;
import com.zenvafen.app.network.business2.oa.needtodo.FollowNeedTodoItemParam;
import com.zenvafen.app.network.business2.oa.needtodo.FollowNeedtodoParam;
import com.zenvafen.app.network.business2.oa.wether.WeatherParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.ReplaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowV2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FollowV2CommonAppAdapter.CommonAppOnClickV2, FollowV2ParentAdapter.NeedTodoListenerV2 {

    private final static String TAG = FollowV2Fragment.class.getSimpleName();
    /**
     * Shows the optional background picture that showBG loads from app-specific external storage.
     */
    @Bind(R.id.ivBg)
    ImageView ivBg;
    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.searchLayout)
    RelativeLayout searchLayout;
    @Bind(R.id.weatherTop)
    ImageView weather_imageView; // 天气图片
    @Bind(R.id.region)
    TextView city_textView; // 城市
    @Bind(R.id.pm)
    TextView pm_textView; // PM
    @Bind(R.id.windDirection)
    TextView direction_textView; // 方向
    @Bind(R.id.temperature)
    TextView temperature_textView; // 温度
    @Bind(R.id.allDayTemperature)
    TextView allDayTemperature_textView;//全天气温
    @Bind(R.id.weather)
    TextView weather_textView; // 天气

    @Bind(R.id.stepCounterLayout)
    LinearLayout stepCounterLayout; // 计步器
    @Bind(R.id.tvStepCount)
    TextView tvStepCount;
    @Bind(R.id.tvKM)
    TextView tvKM;
    @Bind(R.id.tvKaluli)
    TextView tvKaluli;


    @Bind(R.id.common_app_list)
    RecyclerView common_app_list;

    @Bind(R.id.no_common_app)
    TextView no_common_app;

    /**
     * Created by initNeedTodoList after each successful group fetch and null until then, which is
     * why onRefresh checks it before notifying.
     */
    private FollowV2ParentAdapter followV2ParentAdapter;

    /**
     * The list handed to the adapter. Groups are changed in place and then the adapter is
     * notified, so the list must keep the same object; clear and addAll are used for that reason,
     * never reassignment.
     */
    private List<FollowNeedtoInfo> followNeedtoInfoList = new ArrayList<>();
    @Bind(R.id.recycler)
    RecyclerView recycler;

    /**
     * Placeholder pairs for {account}, {password} (URL-encoded) and {userId}, built once in
     * initView and used by Onclick when a web shortcut is opened.
     */
    private List<ReplaceUtil.replaceInfo> replaceInfos;

    /**
     * Polling period in milliseconds for the step handler loop.
     */
    private long TIME_INTERVAL_REFRESH = 500;
    /**
     * The only message type the step handler handles; onDestroy removes pending messages of this
     * type to end the loop.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Null until the step service connects; the polling callback skips the read while it is null.
     */
    private ISportStepInterface iSportStepInterface;
    private Handler mDelayHandler;
    /**
     * Last step count shown on screen; the polling loop redraws only when a new reading differs
     * from it.
     */
    private int mStepSum = 0;
    /**
     * Distance and calories are kept as strings taken from the service's JSON and start at "0.00"
     * until the first reading.
     */
    private String mStepKM = "0.00";
    private String mStepKaluli = "0.00";
    private TodayStepCounterCall todayStepCounterCall;
    /**
     * Non-null only after stepCountService has started and bound the service; onDestroy uses it as
     * the sign that there is something to unbind and stop.
     */
    private Intent stepIntent;

    /**
     * 常用应用
     */
    @Bind(R.id.applayout)
    LinearLayout applayout;
    @Bind(R.id.common_app_0)
    ImageView common_app_0;
    @Bind(R.id.common_app_1)
    ImageView common_app_1;
    @Bind(R.id.common_app_2)
    ImageView common_app_2;
    @Bind(R.id.common_app_3)
    ImageView common_app_3;

    /**
     * Entry i drives icon common_app_i, so the index used in Onclick must match the order
     * initCommonApp uses to fill the icons.
     */
    private List<CommonAppV2Info> commonAppV2Infos = new ArrayList<>();

    // registered in initData, unregistered in onDestroy
    private BroadcastReceiver showReceiver;
    /**
     * Its receiver only writes a log entry.
     */
    private BroadcastReceiver pushSavedReceiver;

    /**
     * Running badge total: each first-page load adds its group's badge number, each child click
     * subtracts one, and onRefresh and isClick reset it to 0 before recounting.
     */
    private int bage = 0;//角标数字

    /**
     * Count of first-page requests from initNeedTodo still outstanding; when it reaches 0 the
     * refresh spinner is stopped.
     */
    private int size = 0;

    /**
     * The search bar opens the search screen. For icon i, entry i of commonAppV2Infos decides the
     * action: type "web" runs the URL through the placeholder pairs and opens it in the web
     * screen, and type "native" with function id "yz_native_mail_v1" opens the mailbox. Any other
     * native id does nothing, and any other type shows a retry toast. initCommonApp hides icons
     * beyond the list size, so a visible icon always has an entry.
     */
    @OnClick({R.id.searchLayout, R.id.common_app_0, R.id.common_app_1, R.id.common_app_2, R.id.common_app_3})
    void Onclick(View view) {
        switch (view.getId()) {
            case R.id.searchLayout:
                startActivity(new Intent(getActivity(), SearchV2Activity.class));
                break;
            case R.id.common_app_0:
                if ("web".equals(commonAppV2Infos.get(0).getType())) {
                    // replaceUrl's result goes to the private startActivity(String) overload,
                    // which opens JsBridgeWebActivity.
                    startActivity(ReplaceUtil.replaceUrl(commonAppV2Infos.get(0).getUrl(), replaceInfos));
                } else if ("native".equals(commonAppV2Infos.get(0).getType())) {
                    if ("yz_native_mail_v1".equals(commonAppV2Infos.get(0).getFunctionId())) {
                        startActivity(new Intent(getActivity(), MailActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.common_app_1:
                if ("web".equals(commonAppV2Infos.get(1).getType())) {
                    startActivity(ReplaceUtil.replaceUrl(commonAppV2Infos.get(1).getUrl(), replaceInfos));
                } else if ("native".equals(commonAppV2Infos.get(1).getType())) {
                    if ("yz_native_mail_v1".equals(commonAppV2Infos.get(1).getFunctionId())) {
                        startActivity(new Intent(getActivity(), MailActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.common_app_2:
                if ("web".equals(commonAppV2Infos.get(2).getType())) {
                    startActivity(ReplaceUtil.replaceUrl(commonAppV2Infos.get(2).getUrl(), replaceInfos));
                } else if ("native".equals(commonAppV2Infos.get(2).getType())) {
                    if ("yz_native_mail_v1".equals(commonAppV2Infos.get(2).getFunctionId())) {
                        startActivity(new Intent(getActivity(), MailActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.common_app_3:
                if ("web".equals(commonAppV2Infos.get(3).getType())) {
                    startActivity(ReplaceUtil.replaceUrl(commonAppV2Infos.get(3).getUrl(), replaceInfos));
                } else if ("native".equals(commonAppV2Infos.get(3).getType())) {
                    if ("yz_native_mail_v1".equals(commonAppV2Infos.get(3).getFunctionId())) {
                        startActivity(new Intent(getActivity(), MailActivity.class));
                    }
                } else {
                    Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * 常用应用启动
     *
     * @param position
     */
    @Override
    public void CommonApp(int position) {
        Intent intent = new Intent(getActivity(), JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();

        List<ReplaceUtil.replaceInfo> list = new ArrayList<>();
        list.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
        list.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
        list.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));
        bundle.putString("url", ReplaceUtil.replaceUrl(commonAppV2Infos.get(position).getUrl(), list));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Runs before initData. The placeholder pairs must exist before any shortcut can be clicked.
     * The step library is initialised, and appApplication set, only when the step-counter setting
     * is on, matching the check in initData.
     */
    @Override
    protected void initView() {

        mStatusBarView.setVisibility(View.GONE);

        replaceInfos = new ArrayList<>();
        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));
        showBG();
        if (Settings.getInstance().isShowStepCounter()) {
            stepCounterLayout.setVisibility(View.VISIBLE);
            appApplication = AppApplication.getInstance();
            TodayStepManager.init(appApplication);
        } else {
            stepCounterLayout.setVisibility(View.GONE);
        }

        if (Settings.getInstance().isShowLucency()) {
            // 设置沉浸处理
            applayout.setBackground(null);
        }

        refreshLayout.setColorSchemeResources(R.color.checkColor);

    }

    /**
     * Starts the three network loads, which complete in any order. The step service starts under
     * the same setting as in initView. Both receivers are registered here and unregistered in
     * onDestroy.
     */
    @Override
    protected void initData() {
        getWeather();
        getCommonApp();
        getNeedTodo();
        if (Settings.getInstance().isShowStepCounter()) {
            stepCountService();
        }
        initBroadcast();
        initShowBG();
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh calls onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取常用应用
     */

    private void getCommonApp() {
        CommonAppParam commonAppParam = new CommonAppParam();
        commonAppParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(commonAppParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        no_common_app.setVisibility(View.VISIBLE);
                        common_app_0.setVisibility(View.GONE);
                        common_app_1.setVisibility(View.GONE);
                        common_app_2.setVisibility(View.GONE);
                        common_app_3.setVisibility(View.GONE);
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(String rootJson) {
                OaDataV3<List<CommonAppV2Info>> object = NetWorkManager2.formJson(rootJson, new TypeToken<OaDataV3<List<CommonAppV2Info>>>() {
                });

                if (object.getErr_code() == 2000) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addAll appends rather than replaces, so onRefresh clears the list
                            // before calling this again; otherwise a second load would stack
                            // entries and shift which app each icon opens.
                            commonAppV2Infos.addAll(object.getData()); //添加数据
                            if (commonAppV2Infos.size() == 0) {
                                no_common_app.setVisibility(View.VISIBLE);
                                common_app_0.setVisibility(View.GONE);
                                common_app_1.setVisibility(View.GONE);
                                common_app_2.setVisibility(View.GONE);
                                common_app_3.setVisibility(View.GONE);
                            } else {
                                no_common_app.setVisibility(View.GONE);
                                initCommonApp();
                            }
                        }
                    });
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_common_app.setVisibility(View.VISIBLE);
                            common_app_0.setVisibility(View.GONE);
                            common_app_1.setVisibility(View.GONE);
                            common_app_2.setVisibility(View.GONE);
                            common_app_3.setVisibility(View.GONE);
                        }
                    });

                }

            }
        });
    }

    /**
     * Fills icons by count. With 1 to 4 entries, the first size icons load their images and are
     * shown and the rest are hidden; for example, 2 entries show icons 0 and 1 and hide 2 and 3.
     * With 0 or more than 4 entries the placeholder is shown and all icons are hidden, so 5
     * entries show no icons at all. The caller has already hidden the placeholder in the non-empty
     * case.
     */
    private void initCommonApp() {
        // Icons are not written to the disk cache, so each load fetches them again and shows a
        // changed icon.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // This local size is separate from the size field that counts pending to-do requests.
        int size = commonAppV2Infos.size();
        if (size == 4) {
            Glide.with(this).load(commonAppV2Infos.get(0).getIconUrl()).apply(options).into(common_app_0);
            Glide.with(this).load(commonAppV2Infos.get(1).getIconUrl()).apply(options).into(common_app_1);
            Glide.with(this).load(commonAppV2Infos.get(2).getIconUrl()).apply(options).into(common_app_2);
            Glide.with(this).load(commonAppV2Infos.get(3).getIconUrl()).apply(options).into(common_app_3);
            common_app_0.setVisibility(View.VISIBLE);
            common_app_1.setVisibility(View.VISIBLE);
            common_app_2.setVisibility(View.VISIBLE);
            common_app_3.setVisibility(View.VISIBLE);
        } else if (size == 3) {
            Glide.with(this).load(commonAppV2Infos.get(0).getIconUrl()).apply(options).into(common_app_0);
            Glide.with(this).load(commonAppV2Infos.get(1).getIconUrl()).apply(options).into(common_app_1);
            Glide.with(this).load(commonAppV2Infos.get(2).getIconUrl()).apply(options).into(common_app_2);

            common_app_0.setVisibility(View.VISIBLE);
            common_app_1.setVisibility(View.VISIBLE);
            common_app_2.setVisibility(View.VISIBLE);
            common_app_3.setVisibility(View.GONE);
        } else if (size == 2) {
            Glide.with(this).load(commonAppV2Infos.get(0).getIconUrl()).apply(options).into(common_app_0);
            Glide.with(this).load(commonAppV2Infos.get(1).getIconUrl()).apply(options).into(common_app_1);

            common_app_0.setVisibility(View.VISIBLE);
            common_app_1.setVisibility(View.VISIBLE);
            common_app_2.setVisibility(View.GONE);
            common_app_3.setVisibility(View.GONE);
        } else if (size == 1) {
            Glide.with(this).load(commonAppV2Infos.get(0).getIconUrl()).apply(options).into(common_app_0);
            common_app_0.setVisibility(View.VISIBLE);
            common_app_1.setVisibility(View.GONE);
            common_app_2.setVisibility(View.GONE);
            common_app_3.setVisibility(View.GONE);
        } else {
            no_common_app.setVisibility(View.VISIBLE);
            common_app_0.setVisibility(View.GONE);
            common_app_1.setVisibility(View.GONE);
            common_app_2.setVisibility(View.GONE);
            common_app_3.setVisibility(View.GONE);
        }

    }

    /**
     * 获取待办事项
     */
    private void getNeedTodo() {

        FollowNeedtodoParam followNeedtodoParam = new FollowNeedtodoParam(
                AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(followNeedtodoParam, new FetchDataCallBack() {

            @Override
            public void success(String rootJson) {
                OaDataV3<List<FollowNeedtoInfo>> object = NetWorkManager2.formJson(rootJson, new TypeToken<OaDataV3<List<FollowNeedtoInfo>>>() {
                });

                if (getActivity() == null) {
                    return;
                }
                if (object.getErr_code() == 2000) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followNeedtoInfoList.addAll(object.getData());  //添加数据
                            // The adapter must be created before initNeedTodo, because every
                            // per-group callback calls notifyDataSetChanged on it.
                            initNeedTodoList();
                            initNeedTodo();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }

            @Override
            public void fail(String errMsg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        recycler.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
                    }
                });


            }
        });
    }

    /**
     * Builds a new adapter each time and replaces the previous one. Nested scrolling is turned off
     * so the list scrolls with the outer page. The fragment registers itself so adapter events
     * reach LoadNext, ChildItemOnClick, ParentSpreadOnClick and isClick.
     */
    private void initNeedTodoList() {
        followV2ParentAdapter = new FollowV2ParentAdapter(this.followNeedtoInfoList, getActivity());

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setSmoothScrollbarEnabled(true); // item 滑动平滑显示
        mLinearLayoutManager.setMeasurementCacheEnabled(true);
        recycler.setLayoutManager(mLinearLayoutManager);
        //设置RecyclerView 布局
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Item增加、移除动画
        recycler.setNestedScrollingEnabled(false); //禁止嵌套滑动
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(followV2ParentAdapter);
        followV2ParentAdapter.setNeedTodoListenerV2(this);
        // Keeps the list from taking focus, so it does not pull the page's scroll position to
        // itself.
        recycler.setFocusable(false); // 不获取焦点
    }


    /**
     * Requests each group's current page with page size 6 and counts the requests in size. For
     * example, with 3 groups size starts at 3, each response (success or failure) subtracts 1, and
     * the third response brings it to 0 and stops the spinner. With no groups no request is sent,
     * and onRefresh's two-second timer stops the spinner instead.
     */
    private void initNeedTodo() {

        size = followNeedtoInfoList.size();

        for (final FollowNeedtoInfo followNeedtoInfo : followNeedtoInfoList
        ) {

            FollowNeedTodoItemParam followNeedTodoItemParam = new FollowNeedTodoItemParam();
            followNeedTodoItemParam.setPage(followNeedtoInfo.getPage());
            followNeedTodoItemParam.setSize(6);
            followNeedTodoItemParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

            NetWorkManager2.share().fetchApiV3(followNeedTodoItemParam, followNeedtoInfo.getLoadItemsUrl(), new FetchDataCallBack() {
                @Override
                public void fail(String errMsg) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed group shows its default empty view, and its response still
                            // counts toward stopping the spinner.
                            followNeedtoInfo.setIsshowdefault(true);
                            followV2ParentAdapter.notifyDataSetChanged();
                            size = size - 1;
                            if (size == 0) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    });

                }

                @Override
                public void success(String rootJson) {

                    // The counter is decremented before the result is parsed, so an error code
                    // still counts as a response. Unlike the fail path, this decrement runs on the
                    // callback's thread.
                    size = size - 1;
                    if (size == 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    final OaDataV3<FollowNeedtodoItemInfo> object = NetWorkManager2.formJson(rootJson, new TypeToken<OaDataV3<FollowNeedtodoItemInfo>>() {
                    });
                    if (object.getErr_code() == 2000) {

                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The first page replaces the group's item info rather than
                                // appending to it; LoadNext is the path that appends.
                                followNeedtoInfo.setHasNext(object.getData().isHasNext());
                                followNeedtoInfo.setFollowNeedtodoItemInfo(object.getData());
                                // Badge numbers from all groups add up; for example, groups
                                // reporting 3 and 2 give 5 on the launcher badge.
                                bage += object.getData().getBadgeNumber();
                                BadgeUtils.setBadgeCount(getContext(), bage);  //设置角标

                                if (object.getData().getData().size() == 0) {
                                    followNeedtoInfo.setIsshowdefault(true);
                                }
                                // The page number moves forward only after a successful load. If a
                                // group starts at page 0, this call leaves it at 1, and the next
                                // LoadNext asks for page 1.
                                followNeedtoInfo.setPage(followNeedtoInfo.getPage() + 1);//数据添加成功,页码增加

                                followV2ParentAdapter.notifyDataSetChanged();
                            }
                        });


                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-2000 code also switches the group to its default view.
                                followNeedtoInfo.setIsshowdefault(true);
                                followV2ParentAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_v2;
    }

    /**
     * 显示背景
     */

    private void initShowBG() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show");
        showReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "得到广播:1 ");
                showBG();
            }
        };
        localBroadcastManager.registerReceiver(showReceiver, intentFilter);
    }

    /**
     * 监听推送消息保存广播
     */
    private void initBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvafen.shanxicom.zenvafen.app.push_message_saved_to_db");
        pushSavedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "得到广播");

            }
        };
        localBroadcastManager.registerReceiver(pushSavedReceiver, intentFilter);
    }

    /**
     * Looks for follow_image.png under the bg folder of the app's external "Image" directory. If
     * the file exists, the existing background is cleared and the file is loaded centre-cropped
     * without disk caching, so a replaced file shows its new content on the next load. If it is
     * missing, the current background is kept and only a log entry is written.
     */
    private void showBG() {
        final File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir("Image") + "/bg/follow_image.png");
        if (file.exists()) {
            ivBg.setBackground(null);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform(0));

            Glide.with(this)
                    .load(file)
                    .apply(requestOptions)
                    .into(ivBg);
        } else {
            Log.i(TAG, "showBG: 失败");
        }
    }

    /**
     * Starts the step service so it keeps running, and binds it for reading. bindService returns
     * before onServiceConnected, which runs later on the main thread, so mDelayHandler is set by
     * the time that callback sends the first polling message.
     */
    private void stepCountService() {
        // 初始化计步
        stepIntent = new Intent(getActivity(), TodayStepService.class);
        Objects.requireNonNull(getActivity()).startService(stepIntent);
        getActivity().bindService(stepIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        todayStepCounterCall = new TodayStepCounterCall();
        mDelayHandler = new Handler(todayStepCounterCall);

    }

    /**
     * On connection it reads the current step count and takes km and kaluli from the last element
     * of today's JSON array. A remote or JSON error is printed and the old values stay. Polling is
     * scheduled either way, so the loop starts even after a failed first read.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                // Only the last array element is used. An empty array makes getString(-1) throw a
                // JSONException, which the catch below handles.
                JSONObject jsonObject = new JSONObject(jsonArray.getString(jsonArray.length() - 1));
                mStepKM = jsonObject.getString("km");
                mStepKaluli = jsonObject.getString("kaluli");
                updateStepCount();
            } catch (RemoteException | JSONException e) {
                e.printStackTrace();
            }
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Handler callback that re-reads the step service every 500 ms and schedules itself again each
     * time. The loop therefore runs until onDestroy removes the pending message.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔500毫秒获取传感器记录的步数
                    if (null != iSportStepInterface) {
                        // step starts at 0. If the remote call throws, it stays 0, and a nonzero
                        // mStepSum is then replaced by 0 on screen.
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                            JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(jsonArray.length() - 1));

                            mStepKM = jsonObject.getString("km");
                            mStepKaluli = jsonObject.getString("kaluli");
                        } catch (RemoteException | JSONException e) {
                            e.printStackTrace();
                        }
                        // Distance and calories are refreshed in the fields on every poll but
                        // reach the screen only when the step count changes.
                        if (mStepSum != step) {
                            mStepSum = step;
                            updateStepCount();
                        }
                    }

                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    /**
     * 尾部刷新
     *
     * @param position
     */
    @Override
    public void LoadNext(final int position) {

        final FollowNeedtoInfo followNeedtoInfo = followNeedtoInfoList.get(position);

        FollowNeedTodoItemParam followNeedTodoItemParam = new FollowNeedTodoItemParam();
        followNeedTodoItemParam.setPage(followNeedtoInfo.getPage());
        followNeedTodoItemParam.setSize(6);
        followNeedTodoItemParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(followNeedTodoItemParam, followNeedtoInfo.getLoadItemsUrl(), new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void success(String rootJson) {
                final OaDataV3<FollowNeedtodoItemInfo> object = NetWorkManager2.formJson(rootJson, new TypeToken<OaDataV3<FollowNeedtodoItemInfo>>() {
                });
                if (object.getErr_code() == 2000) {

                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            followNeedtoInfo.setHasNext(object.getData().isHasNext());
                            FollowNeedtodoItemInfo followNeedtodoItemInfo = followNeedtoInfo.getFollowNeedtodoItemInfo();

                            // The group's stored badge number is replaced with the latest value,
                            // but bage is left unchanged.
                            followNeedtodoItemInfo.setBadgeNumber(object.getData().getBadgeNumber());
                            followNeedtodoItemInfo.setHasNext(object.getData().isHasNext());
                            followNeedtodoItemInfo.getData().addAll(object.getData().getData());

                            followNeedtoInfo.setFollowNeedtodoItemInfo(followNeedtodoItemInfo);

                            // Moves the page forward after each successful append, so repeated
                            // calls walk through the pages in order.
                            followNeedtoInfo.setPage(followNeedtoInfo.getPage() + 1);
                            followV2ParentAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "加载失败,请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void ChildItemOnClick(int parentPosition, int childPosition) {

        // Logs which parent group and which child item were clicked.
        Log.i(TAG, "ChildItemOnClick: 父的第" + parentPosition + "个,子的第" + childPosition + "个");
        // 如果是web
        if ("web".equals(followNeedtoInfoList.get(parentPosition).getItemAction().getType())) {
            //先创建一个集合，用于替换里面的参数，到时在初始化url的时候，一并传进去
            List<ReplaceUtil.replaceInfo> list = new ArrayList<>();
            list.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
            list.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
            list.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));

            // The group's itemAction decides how a child opens, so every child of a group opens
            // the same way.
            String url = ReplaceUtil.replaceUrl(followNeedtoInfoList.get(parentPosition).getItemAction().getUrl(), list);

            if (followNeedtoInfoList.get(parentPosition).getFollowNeedtodoItemInfo().getData().get(childPosition).getQuerys() != null) {
                for (String key : followNeedtoInfoList.get(parentPosition).getFollowNeedtodoItemInfo().getData().get(childPosition).getQuerys().keySet()
                ) {
                    // Each query key fills its own placeholder: a URL ending "id={id}" with querys
                    // {id: 7} becomes "id=7". Placeholders with no matching key stay as they are.
                    url = url.replace("{" + key + "}", String.valueOf(followNeedtoInfoList.get(parentPosition).getFollowNeedtodoItemInfo().getData().get(childPosition).getQuerys().get(key)));
                }
            }
            startActivity(url);
        } else if ("native".equals(followNeedtoInfoList.get(parentPosition).getItemAction().getType())) {

            // 如果原生的业务id ,执行邮箱详情
            if ("yz_native_mail_message_v1".equals(followNeedtoInfoList.get(parentPosition).getItemAction().getBusinessId())) {

                Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
                if (followNeedtoInfoList.get(parentPosition).getFollowNeedtodoItemInfo().getData().get(childPosition).getQuerys() != null) {
                    // The mail detail screen receives mailBoxId from the child's query map; with
                    // no map, nothing is opened.
                    intent.putExtra("mailBoxId", followNeedtoInfoList.get(parentPosition).getFollowNeedtodoItemInfo().getData().get(childPosition).getQuerys().get("mailBoxId"));
                    startActivity(intent);
                }
            }
        }

        // Runs for every child click, including clicks that open nothing, and lowers the launcher
        // badge by one.
        bage--;
        BadgeUtils.setBadgeCount(getContext(), bage);  //设置角标
    }

    /**
     * 展开待办事项
     *
     * @param position
     */

    @Override
    public void ParentSpreadOnClick(int position) {
        if ("web".equals(followNeedtoInfoList.get(position).getAction().getType())) {

            List<ReplaceUtil.replaceInfo> list = new ArrayList<>();
            list.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAppConfig().getUserInfo().getAccount()));
            list.add(new ReplaceUtil.replaceInfo("{password}", Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword())));
            list.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getAppConfig().getUserInfo().getUserId()));

            String url = ReplaceUtil.replaceUrl(followNeedtoInfoList.get(position).getAction().getUrl(), list);

            startActivity(url);
        } else if ("native".equals(followNeedtoInfoList.get(position).getAction().getType())) {

            // 如果原生的业务id ,执行邮箱
            if ("yz_native_mail_v1".equals(followNeedtoInfoList.get(position).getAction().getBusinessId())) {
                startActivity(new Intent(getActivity(), MailActivity.class));
            }
        }
    }


    /**
     * Private overload used for every web destination. It wraps the URL as "url" inside a bundle
     * named "bundle" and starts JsBridgeWebActivity, throwing if the fragment is detached.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(getActivity(), JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtra("bundle", bundle);
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }

    /**
     * Set only in initView and only when the step counter is shown.
     */
    private AppApplication appApplication;

    @SuppressLint("SetTextI18n")
    private void updateStepCount() {
        Log.e(TAG, "updateStepCount : " + mStepSum);
        tvStepCount.setText(mStepSum + "");
        tvKM.setText("" + mStepKM + "公里");
        tvKaluli.setText("" + mStepKaluli + "千卡");
    }

    /**
     * 获取天气
     */
    private void getWeather() {
        final WeatherParam weatherParam = new WeatherParam();
        weatherParam.setCityName(Settings.getInstance().cityNamePinYin());
        NetWorkManager2.share().fetchCompanyApiV1(weatherParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {

            }

            @Override
            public void success(String rootJson) {

                final WeatherInfo.WeatherInfoData object = NetWorkManager2.formJson(rootJson, new TypeToken<WeatherInfo.WeatherInfoData>() {
                });
                // An empty answer or one without a day's weather leaves the weather unshown
                if (getActivity() == null || object == null || object.getWeatherData() == null || object.getWeatherData().isEmpty()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // The weather text selects the icon through Settings.getDrawableResId.
                        int imageId1 = Settings.getInstance().getDrawableResId(object.getWeatherData().get(0).getWeather());
                        weather_imageView.setImageResource(imageId1);
                        weather_imageView.setVisibility(View.VISIBLE);
                        city_textView.setText(Settings.getInstance().cityName());
                        pm_textView.setText("PM2.5：" + object.getPm25());
                        direction_textView.setText("风向：" + object.getWeatherData().get(0).getWind());
                        String date = object.getWeatherData().get(0).getDate();
                        // Keeps the text between the full-width colon and the last character:
                        // "X：Y)" becomes "Y". Without a colon, indexOf returns -1, so the whole
                        // string except its last character is shown.
                        temperature_textView.setText(date.substring(date.indexOf("：") + 1, date.length() - 1));
                        allDayTemperature_textView.setText(object.getWeatherData().get(0).getTemperature());
                        weather_textView.setText("天气：" + object.getWeatherData().get(0).getWeather());
                    }
                });

            }
        });
    }


    /**
     * Must run before super.onDestroy while getActivity is still non-null, since requireNonNull
     * throws otherwise. Unbinding, stopping the service and removing pending messages end the 500
     * ms polling loop.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()));
        localBroadcastManager.unregisterReceiver(showReceiver);
        localBroadcastManager.unregisterReceiver(pushSavedReceiver);
        // stepIntent is set only where stepCountService bound the service
        if (stepIntent != null) {
            getActivity().unbindService(serviceConnection);
            getActivity().stopService(stepIntent);
            if (null != mDelayHandler && null != todayStepCounterCall) {
                mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
            }
        }
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        bage = 0;
        followNeedtoInfoList.clear();
        if (followV2ParentAdapter != null) {
            followV2ParentAdapter.notifyDataSetChanged();
        }
        commonAppV2Infos.clear();
        getCommonApp();
        getNeedTodo();
        Handler handler = new Handler();
        // Fallback that stops the spinner after two seconds if nothing else has, for example when
        // the group list comes back empty and no per-group responses ever decrement size.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }


    @Override
    public void isClick() {

        bage = 0;

        if(followNeedtoInfoList!=null){
            if(followNeedtoInfoList.size()>0){

                refreshLayout.setRefreshing(true);
                for (FollowNeedtoInfo f:followNeedtoInfoList
                     ) {
                    f.setPage(0);
                    f.setIsshowdefault(false);
                }
                initNeedTodo();
            }
        }

    }
}
