/*
 * Drives the message screen: a weather header from one request, an optional live step count polled
 * from a bound step service, and a to-do list with stored push messages beneath it. initView sizes
 * the header and decides whether the step views exist. The first initData then fetches weather,
 * starts and binds the step service, fetches to-dos and registers a broadcast receiver. To-dos are
 * fetched again on pull-to-refresh, on that broadcast and on onActivityStart, and each successful
 * fetch rebuilds both lists and sets the app badge total. onDestroy unregisters the receiver and,
 * when the step service was started, unbinds it, stops it and cancels the polling loop.
 */
package com.zenvafen.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MessageHeaderListAdapter;
import com.zenvafen.app.adapter.PushAdapter;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business.WeatherInfo;
import com.zenvafen.app.network.business2.oa.NeedToDoParam;
import com.zenvafen.app.network.business2.oa.wether.WeatherParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.app.utils.Utility;
import com.zenvafen.app.utils.ViewUtils;
import com.zenvafen.app.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields have no access modifier so the binder class in this package can assign them, and
 * they are null again after unbind.
 */
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MessageFragment";
    //刷新步数的消息
    private static final int REFRESH_STEP_WHAT = 0;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.headLayout)
    LinearLayout headLayout;
    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.weatherTop)
    ImageView weather_imageView;
    //城市名字
    @Bind(R.id.region)
    TextView city_textView;
    //PM
    @Bind(R.id.pm)
    TextView pm_textView;
    //风向
    @Bind(R.id.windDirection)
    TextView direction_textView;
    //温度
    @Bind(R.id.temperature)
    TextView temperature_textView;
    //当天温度
    @Bind(R.id.allDayTemperature)
    TextView allDayTemperature_textView;
    //天气
    @Bind(R.id.weather)
    TextView weather_textView;
    @Bind(R.id.tvStepCount)
    TextView tvStepCount;
    @Bind(R.id.tvKM)
    TextView tvKM;
    @Bind(R.id.tvKaluli)
    TextView tvKaluli;
    @Bind(R.id.stepLayout)
    LinearLayout stepLayout;
    @Bind(R.id.lvMsg)
    NoScrollListView lvMsg;
    /**
     * Cleared at the end of the first initData, so later calls only reset the title.
     */
    private boolean isfirst = true;
    /**
     * 计步服务接口
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * 计步刷新handler
     */
    private Handler mDelayHandler;
    /**
     * 计步刷新回调
     */
    private TodayStepCounterCall todayStepCounterCall;
    //刷新频率
    private long TIME_INTERVAL_REFRESH = 500;
    /**
     * The last count shown; the poll compares against it so the step views are rewritten only when
     * the count changes.
     */
    private int mStepSum = 0;
    /**
     * These defaults stay on screen until the service reports, after which they hold the text of
     * the last entry in today's step array.
     */
    private String mStepKM = "0.00";
    private String mStepKaluli = "0.00";
    private Intent stepIntent;
    private AppApplication appApplication;

    /**
     * Replaced with a fresh list on each successful fetch rather than changed in place, so each
     * adapter keeps the list it was built with.
     */
    private List<NeedToDoInfo> needToDoInfos = new ArrayList<>();
    private BroadcastReceiver pushSavedReceiver;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Called when a connection to the Service has been established, with
         * the {@link IBinder} of the communication channel to the
         * Service.
         *
         * @param name    The concrete component name of the service that has
         *                been connected.
         * @param service The IBinder of the Service's communication channel,
         *                which you can now make calls on.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Stored so the polling callback can query it; the poll skips its queries while this
            // is null.
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {

                mStepSum = iSportStepInterface.getCurrentTimeSportStep();

                // The day's array is turned into text and parsed again, and its last element is
                // read as the latest entry. An empty array makes getString(-1) throw
                // JSONException, which is caught below. That leaves km and kaluli unchanged and
                // skips updateStepCount, although mStepSum already holds the new count.
                JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                JSONObject jsonObject = new JSONObject(jsonArray.getString(jsonArray.length() - 1));
                mStepKM = jsonObject.getString("km");
                mStepKaluli = jsonObject.getString("kaluli");
                updateStepCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Starts the polling loop even when the reads above failed. mDelayHandler exists by
            // now because stepCountService creates it right after bindService, and the connection
            // callback arrives later on the main thread.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        /**
         * Called when a connection to the Service has been lost.  This typically
         * happens when the process hosting the service has crashed or been killed.
         * This does <em>not</em> remove the ServiceConnection itself -- this
         * binding to the service will remain active, and you will receive a call
         * to {@link #onServiceConnected} when the Service is next running.
         *
         * @param name The concrete component name of the service whose
         *             connection has been lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        appApplication = AppApplication.getInstance();

        if (Settings.getInstance().isShowStepCounter()) {
            // When the counter is off the step views are hidden and the library is never set up.
            TodayStepManager.init(appApplication);
        } else {
            stepLayout.setVisibility(View.GONE);
        }
        //重新定义标题栏大小
        ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
        // Header height is the status bar height plus 49 dp in pixels, so the title bar sits below
        // the status bar; requireNonNull throws if the fragment has no context.
        layoutParams.height = ViewUtils.getStatusBarHeight(Objects.requireNonNull(getContext())) + ViewUtils.dp2px(49, getContext());
        headLayout.setLayoutParams(layoutParams);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));
        mStatusBarView.setVisibility(View.GONE);
        refreshLayout.setColorSchemeResources(R.color.checkColor);
    }

    @Override
    protected void initData() {
        //初始化标题栏
        initTitle();
        //只需要执行一次
        if (isfirst) {
            // Weather is fetched once per fragment instance; pull-to-refresh fetches only the
            // to-dos.
            getWeather();
            if (Settings.getInstance().isShowStepCounter()) {
                stepCountService();//开启计步服务
            }
            needToDo();//获取代办，更新小圆点
            initBroadcast();
            isfirst = false;
        }
    }

    /**
     * 设置标题
     */
    public void initTitle() {
        // titleRes is not declared here, so it comes from BaseFragment; this runs on every
        // initData pass, unlike the guarded block.
        tvTitle.setText(titleRes);
    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity()));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvafen.shanxicom.zenvafen.app.push_message_saved_to_db");
        // Unregistered in onDestroy; the one-time guard in initData keeps it from being registered
        // twice.
        pushSavedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "得到广播");
                // Every broadcast of this action fetches the to-dos again, which reloads both
                // lists and the badge.
                needToDo();
            }
        };
        localBroadcastManager.registerReceiver(pushSavedReceiver, intentFilter);

    }

    /**
     * 初始化步数
     */
    private void stepCountService() {
        //启动计步服务
        stepIntent = new Intent(getActivity(), TodayStepService.class);
        // Starting the service keeps it running apart from this binding; BIND_AUTO_CREATE creates
        // it if it is not yet running.
        Objects.requireNonNull(getActivity()).startService(stepIntent);
        getActivity().bindService(stepIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        todayStepCounterCall = new TodayStepCounterCall();
        // The Handler uses the looper of the calling thread and routes its messages to the
        // callback, which polls the step service.
        mDelayHandler = new Handler(todayStepCounterCall);
    }

    /**
     * 销毁时 解除服务 停止服务
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(pushSavedReceiver);
        // stepIntent is set only where stepCountService bound the service; unbinding a connection
        // that was never bound throws IllegalArgumentException.
        if (stepIntent != null) {
            getActivity().unbindService(serviceConnection);
            getActivity().stopService(stepIntent);
            if (mDelayHandler != null && todayStepCounterCall != null) {
                // The loop reposts itself on each message, so removing the pending one ends it;
                // without this the service would keep being polled after destroy.
                mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
            }
        }
        super.onDestroy();
    }

    /**
     * 更新步数
     */
    @SuppressLint("SetTextI18n")
    private void updateStepCount() {
        Log.e(TAG, "updateStepCount : " + mStepSum);
        // Appending "" turns the int into text, since setText with an int would be read as a
        // resource id.
        tvStepCount.setText(mStepSum + "");
        tvKM.setText(mStepKM + "公里");
        tvKaluli.setText(mStepKaluli + "千卡");
    }

    /**
     * 定时刷新步数
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages with any other what code are ignored and not rescheduled.
            if (msg.what == REFRESH_STEP_WHAT) {
                //更新步数
                int step = 0;
                if (iSportStepInterface != null) {
                    try {
                        // The count is read before the JSON steps. If they throw, the new count is
                        // still compared and shown. km and kaluli are updated but not redrawn
                        // unless the count changes. For example, with 120 steps on two polls, a
                        // change from "0.08" to "0.09" km stays unshown until the count moves.
                        step = iSportStepInterface.getCurrentTimeSportStep();

                        JSONArray jsonArray = new JSONArray(iSportStepInterface.getTodaySportStepArray().toString());
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(jsonArray.length() - 1));
                        mStepKM = jsonObject.getString("km");
                        mStepKaluli = jsonObject.getString("kaluli");

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount();
                    }
                }
                // Reposts the message, so the poll runs every TIME_INTERVAL_REFRESH (500) ms until
                // onDestroy removes it.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    /**
     * 获取天气
     */
    private void getWeather() {
        WeatherParam weatherParam = new WeatherParam();
        // The request is keyed by the pinyin city name from settings, while the header shows
        // Settings' cityName.
        weatherParam.setCityName(Settings.getInstance().cityNamePinYin());
        NetWorkManager2.share().fetchCompanyApiV1(weatherParam, new FetchDataCallBack() {
            @Override
            public void success(String data) {
                final WeatherInfo.WeatherInfoData object = NetWorkManager2.formJson(data, new TypeToken<WeatherInfo.WeatherInfoData>() {
                });
                // An empty answer or one without a day's weather leaves the weather unshown.
                if (getActivity() == null || object == null || object.getWeatherData() == null || object.getWeatherData().isEmpty()) return;
                // Views are touched only inside runOnUiThread, and nothing is shown if the
                // fragment has already lost its activity.
                getActivity().runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // Only the first entry of the weather list is shown.
                        int id = Settings.getInstance().getDrawableResId(object.getWeatherData().get(0).getWeather());
                        weather_imageView.setImageResource(id);
                        weather_imageView.setVisibility(View.VISIBLE);
                        city_textView.setText(Settings.getInstance().cityName());
                        pm_textView.setText("PM2.5：" + object.getPm25());
                        direction_textView.setText("风向：" + object.getWeatherData().get(0).getWind());
                        String date = object.getWeatherData().get(0).getDate();
                        // Keeps the text after the full-width colon and drops the last character,
                        // so "Mon：21C)" shows "21C". With no colon, indexOf gives -1 and the whole
                        // string minus its last character is shown.
                        temperature_textView.setText(date.substring(date.indexOf("：") + 1, date.length() - 1));
                        allDayTemperature_textView.setText(object.getWeatherData().get(0).getTemperature());
                        weather_textView.setText("天气：" + object.getWeatherData().get(0).getWeather());
                    }
                });
            }

            @Override
            public void fail(String errMsg) {

            }
        });
    }

    /**
     * 获取代办
     */
    private void needToDo() {
        // The loading dialog is shown only while the fragment is attached, since getResources
        // needs an attached fragment.
        if (isAdded()) {
            AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_loading), getActivity());
        }
        NeedToDoParam param = new NeedToDoParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().cancelLoadingDialog();
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                            // A failure hides the to-do list until the next successful fetch makes
                            // it visible again.
                            lvMsg.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void success(String data) {
                // The dialog is dismissed before the result code is checked, so a code other than
                // 2000 ends the spinner and leaves the lists and badge unchanged.
                AppApplication.getInstance().cancelLoadingDialog();
                OaDataV3<List<NeedToDoInfo>> oaDataV3 = NetWorkManager2.formJson(data, new TypeToken<OaDataV3<List<NeedToDoInfo>>>() {
                });
                if (oaDataV3.getErr_code() == 2000) {
                    Log.i("NeedToDoInfo----->", oaDataV3.getData().toString());
                    needToDoInfos = new ArrayList<>();
                    needToDoInfos.addAll(oaDataV3.getData());
                    // The badge shows the sum of the to-dos' badge numbers, as computed by
                    // getBadgeNumber.
                    BadgeUtils.setBadgeCount(getContext(), getBadgeNumber(needToDoInfos));
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Makes the list visible again if an earlier failure hid it.
                                if (lvMsg.getVisibility() == View.GONE) {
                                    lvMsg.setVisibility(View.VISIBLE);
                                }
                                initMessageList();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * ListView加载数据
     */
    private void initMessageList() {
        // A new adapter is built on each fetch and replaces the old one.
        MessageHeaderListAdapter messageHeaderListAdapter = new MessageHeaderListAdapter(getActivity(), needToDoInfos);
        lvMsg.setFocusable(false);
        lvMsg.setAdapter(messageHeaderListAdapter);
        // The height is recomputed after the adapter is set, so it reflects the new rows.
        Utility.setListViewHeightBasedOnChildren(lvMsg);
        // The push list is reloaded together with the to-dos, so it changes whenever they are
        // fetched.
        initPushList();
    }

    /**
     * The saved push messages under the to-dos; one deleted from the list (mark 3) stays out.
     */
    private void initPushList() {
        ArrayList<PushDataBase> pushes = new ArrayList<>();
        // Every call queries all push records from the default Realm instance and filters them in
        // memory.
        for (PushDataBase push : Realm.getDefaultInstance().where(PushDataBase.class).findAll()) {
            if (push.getMark() != 3) {
                pushes.add(push);
            }
        }
        // lvPush is looked up in mView instead of being bound like the other views.
        NoScrollListView lvPush = mView.findViewById(R.id.lvPush);
        lvPush.setAdapter(new PushAdapter(getActivity(), pushes));
        Utility.setListViewHeightBasedOnChildren(lvPush);
    }

    /**
     * 绑定事件
     */
    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        needToDo();//重新获取代办
        // The spinner is cleared after 2000 ms whether or not the to-do request has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * 计算小圆点的数量
     */
    private int getBadgeNumber(List<NeedToDoInfo> needToDoInfos) {
        // Badge strings that do not parse count as zero, and null makes parseInt throw, which is
        // caught. For example, "3", "x", null and "2" give 3 + 0 + 0 + 2 = 5.
        int total = 0;
        for (NeedToDoInfo info : needToDoInfos) {
            int badge = 0;
            try {
                badge = Integer.parseInt(info.getBadgeNumber());
            } catch (Exception e) {

            }
            total += badge;
        }
        Log.i("bagenumer", "bagenumer: " + total);
        return total;
    }

    @Override
    public void onActivityStart() {
        // Each activity start fetches the to-dos again, which refreshes the lists and the badge.
        needToDo();
    }

}
