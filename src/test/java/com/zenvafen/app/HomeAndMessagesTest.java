/*
 * Drives the main screen's home and messages tabs under Robolectric against a replacement server
 * whose JSON state tests edit through ServerState, before or during a run. Each test starts the
 * server in setUp, signs a seed user in by writing it to the app config, builds MainActivity and
 * switches to a tab with open(), then waits with TestServer.await for answers to reach the views.
 * Helpers read the next started intent and the last launcher-badge broadcast, and synthesise taps
 * and pull-to-refresh drags. click() idles the main looper so posted work has run before
 * assertions.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zenvafen.app.fragment.BaseFragment;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.needtodo.FollowNeedTodoItemParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.server.ReplacementServer;
import com.zenvafen.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import wendu.dsbridge.data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home and messages tabs' jobs, from the main screen against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndMessagesTest {

    /**
     * Replaced before every test; url() prefixes the expected web addresses, and
     * ServerState.of(server) exposes the JSON state that tests mutate in place.
     */
    private ReplacementServer server;
    /**
     * Set by the latest open(), so a second open() in one test points it at a newly built screen.
     */
    private MainActivity main;
    /**
     * Kept so a test can drive the same activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /**
     * The main screen of a seed user, showing the tab with that title.
     */
    private View open(int user, String tab) throws Exception {
        // Users are indexed in seed order: 0 is the account whose urls carry userId=u1001, and 1
        // is the user with no frequent apps.
        JsonObject seed = ServerState.of(server).getAsJsonArray("users").get(user).getAsJsonObject();
        // Writing the user info and the login flag before the activity is built lets MainActivity
        // start as a signed-in user without the login screen.
        AppApplication.getInstance().getAppConfig().setUserInfo(new Gson().fromJson(seed, UserInfo.class));
        AppApplication.getInstance().getAppConfig().setLoginFlag(true);
        // setup() runs the activity through create, start, resume and visible, so the tab
        // fragments can be found by tag just below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Fragments are tagged with the tab's visible title; the lookup comes before the click,
        // and the fragment's view is read only after the looper idles.
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag(tab);
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Clicks every tab child whose text equals the title; if none matches, nothing is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tab.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Runs the tab switch and any work it posts before callers read views.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /**
     * Assumes the id names a TextView under root; a missing id or another view type throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The web page that the container was last started with, or the started screen's class.
     */
    private String started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reads
        // the next launch; when nothing was started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Web pages arrive as a url string inside the bundle extra; other screens carry no such
        // bundle.
        Object url = intent.getBundleExtra("bundle") == null ? null : intent.getBundleExtra("bundle").getString("url");
        // Example: a web launch reads ".JsBridgeWebActivity " plus the url, while opening the
        // mailbox reads just ".mailbox.MailActivity", the name being relative to the app package.
        return intent.getComponent().getShortClassName() + (url == null ? "" : " " + url);
    }

    private int launcherBadge() {
        // Reads every broadcast sent since the test began, not just those since the last check.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks backwards so the newest badge update wins; returns -1 when none was sent or its
        // extra is missing.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    private static void click(View view) {
        // Idling afterwards makes started intents and view changes visible at once; network
        // answers still need TestServer.await.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pull(SwipeRefreshLayout refresh) {
        // All four events share one timestamp and x 100, dragging from y 50 to 350, 300 pixels
        // down; the tests rely on this to start the layout's refresh, and nothing is idled here.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_UP, 350}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /**
     * The item rows of a followed to-do category on the home tab.
     */
    private static RecyclerView items(RecyclerView categories, int category) {
        // Each category row holds its own rvChild list, so item positions count within that
        // category.
        return categories.getChildAt(category).findViewById(R.id.rvChild);
    }

    @Test
    public void homeShowsTheCitysWeather() throws Exception {
        View home = open(0, "首页");
        // The region text stays empty until the weather answer lands, so its length serves as the
        // readiness signal.
        TestServer.await(() -> text(home, R.id.region).length() > 0);
        assertEquals("太原", text(home, R.id.region));
        assertEquals("PM2.5：56", text(home, R.id.pm));
        assertEquals("风向：西北风3级", text(home, R.id.windDirection));
        assertEquals("18℃", text(home, R.id.temperature));
        assertEquals("9 ~ 21℃", text(home, R.id.allDayTemperature));
        assertEquals("天气：多云转晴", text(home, R.id.weather));
        ImageView icon = home.findViewById(R.id.weatherTop);
        // getCreatedFromResId ties the icon to the exact resource chosen for this weather, not
        // just to any drawable.
        assertEquals(R.mipmap.weather_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeFrequentAppsOpenWithTheUserFilledInOrSayThereAreNone() throws Exception {
        View home = open(0, "首页");
        // Slot 3 showing means at least four apps are bound, and the none-notice is then hidden.
        TestServer.await(() -> home.findViewById(R.id.common_app_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.no_common_app).getVisibility());
        click(home.findViewById(R.id.common_app_0));
        // The app url is completed with the user's account, password and id as query parameters.
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice.html?account=zhangwei&password=123456&userId=u1001", started(main));
        click(home.findViewById(R.id.common_app_1));
        // An app can open a native screen instead of a web page.
        assertEquals(".mailbox.MailActivity", started(main));

        // Apps are stored per user id; trimming the list to its first two makes the refreshed home
        // show two slots.
        JsonArray apps = ServerState.of(server).getAsJsonObject("commonApps").getAsJsonArray("u1001");
        while (apps.size() > 2) {
            apps.remove(2);
        }
        // After the pull refetches, slots past the list's length are hidden rather than left
        // showing earlier apps.
        pull(home.findViewById(R.id.swipe_fresh));
        TestServer.await(() -> home.findViewById(R.id.common_app_2).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.common_app_3).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.common_app_1).getVisibility());

        // Opening again builds a new MainActivity for user 1, whose empty list shows the
        // none-notice instead of slots.
        View none = open(1, "首页");
        TestServer.await(() -> none.findViewById(R.id.no_common_app).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.common_app_0).getVisibility());
    }

    @Test
    public void homeFollowedToDosLoadMoreOpenAndRefreshWithTheBadgeSum() throws Exception {
        View home = open(0, "首页");
        RecyclerView categories = home.findViewById(R.id.recycler);
        // Waits for both followed categories and for the notice category's first page of six rows.
        TestServer.await(() -> categories.getChildCount() == 2 && items(categories, 1).getChildCount() == 6);
        assertEquals("未读邮件", text(categories.getChildAt(0), R.id.tvTitle));
        assertEquals("王强", text(items(categories, 0).getChildAt(0), R.id.need_to_do_son_list_tv1));
        assertEquals("网络维护通知", text(items(categories, 1).getChildAt(0), R.id.need_to_do_son_list_tv1));

        // Load more appends a seventh notice, after which the button hides.
        click(categories.getChildAt(1).findViewById(R.id.tvLoadMore));
        TestServer.await(() -> items(categories, 1).getChildCount() == 7);
        assertEquals(View.GONE, categories.getChildAt(1).findViewById(R.id.tvLoadMore).getVisibility());

        // A notice row opens its detail page, with the id and account filled into the item url.
        click(items(categories, 1).getChildAt(0));
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice/detail.html?id=n7&account=zhangwei", started(main));
        click(items(categories, 0).getChildAt(0));
        // Mail rows launch MailDetailsActivity natively; building it from that intent checks that
        // it loads the mail's subject.
        MailDetailsActivity mail = Robolectric.buildActivity(MailDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.await(() -> "第12周工作安排".equals(text(mail.getWindow().getDecorView(), R.id.tvSubject)));
        // Each category's more link opens its full list: notices as a web page, mail as the native
        // mailbox.
        click(categories.getChildAt(1).findViewById(R.id.tvMore));
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice/list.html?userId=u1001", started(main));
        click(categories.getChildAt(0).findViewById(R.id.tvMore));
        assertEquals(".mailbox.MailActivity", started(main));

        // A copy of the first notice with a new title and a larger time is appended on the server;
        // after refresh it is expected as the first row while the page stays at six.
        JsonObject notice = ServerState.of(server).getAsJsonObject("followItems").getAsJsonArray("notice").get(0).getAsJsonObject().deepCopy();
        notice.addProperty("title", "放假通知");
        notice.addProperty("time", 1719000000000L);
        ServerState.of(server).getAsJsonObject("followItems").getAsJsonArray("notice").add(notice);
        pull(home.findViewById(R.id.swipe_fresh));
        TestServer.await(() -> categories.getChildCount() == 2 && items(categories, 1).getChildCount() == 6
                && "放假通知".equals(text(items(categories, 1).getChildAt(0), R.id.need_to_do_son_list_tv1)));
        // The launcher badge must equal the sum of the two category badges shown on the home tab.
        TestServer.await(() -> launcherBadge() == Integer.parseInt(text(categories.getChildAt(0), R.id.tvBadge))
                + Integer.parseInt(text(categories.getChildAt(1), R.id.tvBadge)));
    }

    @Test
    public void followedItemsFromAPageThatIsNoOaReplyAreAFailure() throws Exception {
        // A one-slot array lets the anonymous callback record its result for the waiting lambda.
        String[] answer = new String[1];
        // The follow-items request is pointed at a plain page of the test server, whose body is
        // not an OA reply.
        NetWorkManager2.share().fetchApiV3(new FollowNeedTodoItemParam(), server.url() + "/privacy.html", new FetchDataCallBack() {
            @Override
            public void success(String data) {
                answer[0] = "success";
            }

            @Override
            public void fail(String errMsg) {
                answer[0] = errMsg;
            }
        });
        TestServer.await(() -> answer[0] != null);
        // Such a reply reaches fail, not success, with the generic failure message.
        assertEquals("请求失败", answer[0]);
    }

    @Test
    public void globalSearchFindsInTheSelectedCategoryLoadsMoreAndOpensResults() throws Exception {
        View home = open(0, "首页");
        // The search box launches the search screen, built here from that intent so that it runs
        // its own lifecycle.
        click(home.findViewById(R.id.searchLayout));
        SearchV2Activity search = Robolectric.buildActivity(SearchV2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView types = search.findViewById(R.id.search_item_list);
        RecyclerView results = search.findViewById(R.id.data_list);
        EditText key = search.findViewById(R.id.search_ed);
        // Two category types are listed; position 1 is the notice category used below.
        TestServer.await(() -> types.getChildCount() == 2);
        assertEquals("通知公告", text(types.getChildAt(1), R.id.tv_type));

        // Before any category is clicked, this key finds one mail result, which opens natively
        // with its mailbox id.
        key.setText("第12周");
        TestServer.await(() -> results.getChildCount() == 1);
        click(results.getChildAt(0));
        Intent mail = shadowOf(search).getNextStartedActivity();
        assertEquals("com.zenvafen.app.mailbox.MailDetailsActivity", mail.getComponent().getClassName());
        assertEquals("mb24", mail.getStringExtra("mailBoxId"));

        key.setText("");
        click(types.getChildAt(1));
        // typed fast: the answer to the earlier key is not taken as a page of the later one
        key.setText("通");
        key.setText("通知");
        // Sleeps in real time so any answer still due for the first key has arrived before the
        // count is checked.
        Thread.sleep(500);
        TestServer.await(() -> results.getChildCount() == 6);
        // Six rows fill one page, and the load-more row shows because more results match.
        assertEquals(View.VISIBLE, search.findViewById(R.id.load_more_layout).getVisibility());
        // a failed load-more offers the button again and keeps the results
        JsonElement notices = ServerState.of(server).getAsJsonObject("followItems").remove("notice");
        // With the notice list removed from the server, this page request fails.
        click(search.findViewById(R.id.load_more_data));
        TestServer.await(() -> search.findViewById(R.id.is_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.load_more_data).getVisibility());
        assertEquals(6, results.getChildCount());
        // Restoring the same element lets the retry fetch the seventh result, after which the
        // load-more row hides and the end marker shows.
        ServerState.of(server).getAsJsonObject("followItems").add("notice", notices);
        click(search.findViewById(R.id.load_more_data));
        TestServer.await(() -> results.getChildCount() == 7);
        assertEquals(View.GONE, search.findViewById(R.id.load_more_layout).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_next_view).getVisibility());
        click(results.getChildAt(0));
        // Search results open the same item url as the home category rows.
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice/detail.html?id=n7&account=zhangwei", started(search));
    }

    /**
     * Shared start for search tests: opens user 0's home tab and builds the search screen from the
     * intent its search box launched.
     */
    private SearchV2Activity openSearch() throws Exception {
        View home = open(0, "首页");
        click(home.findViewById(R.id.searchLayout));
        return Robolectric.buildActivity(SearchV2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void searchRowsBoundToAResultWithoutContentOrSubjectShowNone() throws Exception {
        // Two notices: the first has subject and content, the second only title and time, so
        // binding the second into a reused row must clear those fields.
        JsonArray notices = new Gson().fromJson("[{userId:u1001,title:甲通知,subject:主题,content:内容,time:2},"
                + "{userId:u1001,title:乙通知,time:1}]", JsonArray.class);
        ServerState.of(server).getAsJsonObject("followItems").add("notice", notices);
        SearchV2Activity search = openSearch();
        RecyclerView types = search.findViewById(R.id.search_item_list);
        RecyclerView results = search.findViewById(R.id.data_list);
        TestServer.await(() -> types.getChildCount() == 2);
        click(types.getChildAt(1));
        ((EditText) search.findViewById(R.id.search_ed)).setText("通知");
        TestServer.await(() -> results.getChildCount() == 2);
        // a row's holder bound again to another result, as a scrolled list reuses it
        RecyclerView.ViewHolder row = results.getChildViewHolder(results.getChildAt(0));
        ((RecyclerView.Adapter) results.getAdapter()).onBindViewHolder(row, 1);
        // Rebinding the first row's holder to position 1 mimics reuse; tv_1_2 and tv_1_3 must not
        // keep the first result's text.
        assertEquals("", text(row.itemView, R.id.tv_1_2));
        assertEquals("", text(row.itemView, R.id.tv_1_3));

        // The parsed array is the very object placed in server state, so removing the subject here
        // changes the next answer.
        notices.get(0).getAsJsonObject().remove("subject");
        // Clicking the category again reruns the search; with no subject, the first result's
        // content is expected in tv_1_5.
        click(types.getChildAt(1));
        TestServer.await(() -> results.getChildCount() == 2 && "内容".equals(text(results.getChildAt(0), R.id.tv_1_5)));
        row = results.getChildViewHolder(results.getChildAt(0));
        ((RecyclerView.Adapter) results.getAdapter()).onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tv_1_5));
    }

    @Test
    public void globalSearchWithoutCategoriesHidesThemAndSearchesNothing() throws Exception {
        // An empty follow list leaves the search screen with no categories.
        ServerState.of(server).add("follow", new JsonArray());
        SearchV2Activity search = openSearch();
        TestServer.await(() -> search.findViewById(R.id.search_item_list).getVisibility() == View.GONE);
        ((EditText) search.findViewById(R.id.search_ed)).setText("通知");
        // Only the looper is idled, with no wait on the network, and the list must stay empty
        // because there is no category to search.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.data_list)).getChildCount());
    }

    @Test
    public void webPagesGetThePasswordUrlEncoded() throws Exception {
        JsonObject state = ServerState.of(server);
        // The password holds an ampersand, a space and a hash, all of which change a query string
        // unless encoded.
        state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "a&b c#1");
        state.getAsJsonArray("needToDo").get(0).getAsJsonObject().addProperty("headNavigation", "/apps/todo/list.html?password={password}");
        state.getAsJsonArray("follow").get(1).getAsJsonObject().getAsJsonObject("itemAction")
                .addProperty("url", "/apps/notice/detail.html?id={noticeId}&password={password}");
        SearchV2Activity search = openSearch();
        RecyclerView types = search.findViewById(R.id.search_item_list);
        RecyclerView results = search.findViewById(R.id.data_list);
        TestServer.await(() -> types.getChildCount() == 2);
        click(types.getChildAt(1));
        ((EditText) search.findViewById(R.id.search_ed)).setText("网络");
        TestServer.await(() -> results.getChildCount() == 1);
        click(results.getChildAt(0));
        // Each reserved character is percent-encoded: & to %26, space to %20, # to %23, giving
        // a%26b%20c%231.
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice/detail.html?id=n7&password=a%26b%20c%231", started(search));

        // The home fragment of the same MainActivity is reused; its frequent app carries the same
        // encoded password.
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
        TestServer.await(() -> home.findViewById(R.id.common_app_3).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.common_app_0));
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/notice.html?account=zhangwei&password=a%26b%20c%231&userId=u1001", started(main));

        // open() builds a new screen on the messages tab, whose group head url now holds the
        // password placeholder.
        View messages = open(0, "消息");
        ListView groups = messages.findViewById(R.id.lvMsg);
        TestServer.await(() -> groups.getAdapter() != null);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.headLayout).performClick();
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/todo/list.html?password=a%26b%20c%231", started(main));
    }

    @Test
    public void anEmptyWeatherAnswerLeavesTheWeatherUnshown() throws Exception {
        // An empty weatherData array under the seed user's city key is the answer under test.
        ServerState.of(server).getAsJsonObject("weather").getAsJsonObject("taiyuan").add("weatherData", new JsonArray());
        View messages = open(0, "消息");
        // No view change marks completion, so the test sleeps in real time for the answer and then
        // idles the looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(messages, R.id.region));
        // Both the messages and the home tab show weather, and each must stay empty.
        assertEquals("", text(main.getSupportFragmentManager().findFragmentByTag("首页").getView(), R.id.region));
    }

    @Test
    public void aDestroyedMainScreensTabsHearNoMoreBroadcasts() throws Exception {
        open(0, "首页");
        // The image is written where the home tab reads its background, so a receiver still
        // registered would have a file to load.
        File image = new File(main.getExternalFilesDir("Image") + "/bg/follow_image.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // There is no assertion: the test passes if delivering the show and push-saved broadcasts
        // after destroy throws nothing.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("show"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(PushMessageReceiver.ACTION_PUSH_MESSAGE_SAVED));
        shadowOf(Looper.getMainLooper()).idle();
        // A real-time sleep lets background work finish, then a final idle runs its callbacks on
        // the main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepCounterShowsTodaysSteps() throws Exception {
        View home = open(0, "首页");
        SensorManager sensors = (SensorManager) main.getSystemService(Activity.SENSOR_SERVICE);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Two cumulative counter readings, 5000 then 6000, give today's steps by difference: 1000.
        for (float total : new float[]{5000, 6000}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        // Advances the looper clock by 600 ms so delayed display updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("1000", text(home, R.id.tvStepCount));
        // The expected figures imply 0.7 metres and 0.04 kilocalories a step: 1000 steps give 0.70
        // km and 40.00 kcal.
        assertEquals("0.70公里", text(home, R.id.tvKM));
        assertEquals("40.00千卡", text(home, R.id.tvKaluli));
    }

    @Test
    public void homeBackgroundShowsTheSavedImageOnShow() throws Exception {
        View home = open(0, "首页");
        ImageView background = home.findViewById(R.id.ivBg);
        // No background is shown until the image file exists and the show broadcast arrives.
        assertNull(background.getDrawable());
        File image = new File(main.getExternalFilesDir("Image") + "/bg/follow_image.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("show"));
        TestServer.await(() -> background.getDrawable() != null);
    }

    @Test
    public void messagesTabShowsToDoGroupsAndOpensThem() throws Exception {
        View messages = open(0, "消息");
        ListView groups = messages.findViewById(R.id.lvMsg);
        TestServer.await(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getCount());
        View approvals = groups.getAdapter().getView(0, null, groups);
        assertEquals("待办审批", text(approvals, R.id.tvGroupTitle));
        assertEquals("2", text(approvals, R.id.iv_GroupBadgeNumber));
        assertEquals(View.GONE, groups.getAdapter().getView(1, null, groups).findViewById(R.id.badge_layout).getVisibility());
        // Passing the second row's view as convertView checks that reuse turns the badge layout
        // and number back on for a group with a count.
        View recycled = groups.getAdapter().getView(0, groups.getAdapter().getView(1, null, groups), groups);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.badge_layout).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.iv_GroupBadgeNumber).getVisibility());
        ListView items = approvals.findViewById(R.id.lvChild);
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("请假申请：李娜", text(item, R.id.tvTitle));
        assertEquals("事假一天", text(item, R.id.tvContent));

        // The group head opens the group's list page, and an item opens its detail url with id and
        // account.
        approvals.findViewById(R.id.headLayout).performClick();
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/todo/list.html?userId=u1001", started(main));
        items.performItemClick(item, 0, 0);
        assertEquals(".JsBridgeWebActivity " + server.url() + "/apps/todo/detail.html?id=t301&account=zhangwei", started(main));
    }

    @Test
    public void aPushReloadsTheMessagesTabWithItsMessageAndBadgesAbove99Read99Plus() throws Exception {
        View messages = open(0, "消息");
        ListView groups = messages.findViewById(R.id.lvMsg);
        TestServer.await(() -> groups.getAdapter() != null);
        JsonArray approvals = ServerState.of(server).getAsJsonArray("needToDo").get(0).getAsJsonObject().getAsJsonArray("items");
        for (int i = 0; i < 98; i++) {
            approvals.add(approvals.get(0).deepCopy());
        }
        ListView pushes = messages.findViewById(R.id.lvPush);
        // The push list starts empty; the push broadcast below is stored, and the tab then reloads
        // with it.
        assertEquals(0, pushes.getAdapter().getCount());
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra("title", "会议通知").putExtra("content", "周五下午开会")
                .putExtra("custom_content", "{\"msgId\":\"tab-1\",\"sysId\":\"YZ\",\"msgType\":2}"));
        TestServer.await(() -> pushes.getAdapter().getCount() == 1);
        // The group row caps its text at 99+, while the launcher badge carries the full count of
        // 100.
        assertEquals("99+", text(groups.getAdapter().getView(0, null, groups), R.id.iv_GroupBadgeNumber));
        TestServer.await(() -> launcherBadge() == 100);
        assertEquals("周五下午开会", text(pushes.getAdapter().getView(0, null, pushes), R.id.pushdata_msg));
    }
}
