/*
 * Runs a global search screen: initView fetches the user's searchable categories, and initList
 * shows them as a horizontal tab row with the first selected. Typing or picking a tab calls
 * SearchOneData, which sends the key and the selected category's page to that category's search
 * URL and then replaces or appends to the result list. selecttype and each category's page counter
 * are the shared state: a new key or tab resets the page to 0, each accepted reply adds one, and
 * isStale drops replies for an older key or tab. Tapping a result opens a web page or the mail
 * detail screen.
 */
package com.zenvafen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.adapter.FollowSearchV2ChildAdapter;
import com.zenvafen.app.adapter.FollowSearchV2ParentAdapter;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.FollowNeedTodoSearchBackDataInfo;
import com.zenvafen.app.data.FollowNeedTodoSearchInfo;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.needtodo.FollowNeedTodoSearchItemParam;
import com.zenvafen.app.network.business2.oa.needtodo.FollowNeedTodoSearchParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 需跟办查询json
 */
@SuppressLint("Registered")
public class SearchV2Activity extends BaseNavigationAdapterActivity {

    @Bind(R.id.navigation_left_item_close)
    Button navigation_left_item_close;
    @Bind(R.id.navigation_left_item_back)
    ImageView navigation_left_item_back;
    @Bind(R.id.search_ed)
    EditText search_ed;
    @Bind(R.id.search_item_list)
    RecyclerView search_item_list;
    @Bind(R.id.data_list)
    RecyclerView data_list;
    @Bind(R.id.load_more_layout)
    RelativeLayout load_more_layout;
    @SuppressLint("WrongConstant")
    @OnClick({R.id.load_more_layout, R.id.load_more_data})
    void click(View view) {
        switch (view.getId()) {
            case R.id.load_more_data:
            case R.id.load_more_layout:
                // Load-more reuses the current trimmed key and the selected category's page, which
                // was already advanced by the last accepted reply. Example: after page 0 is
                // accepted the counter is 1, so this sends page 1. The button stays hidden and the
                // loading text shown until SearchOneData's reply restores them.
                SearchOneData(selecttype, search_ed.getText().toString().trim(),true);
                load_more_data.setVisibility(View.GONE);
                is_loading.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Bind(R.id.load_more_data)
    Button load_more_data;
    @Bind(R.id.no_next_view)
    View no_next_view;
    @Bind(R.id.is_loading)
    TextView is_loading;

    //根据类型请求所有单位的数据
    private List<FollowNeedTodoSearchInfo> followNeedTodoSearchInfos;
    /**
     * Holds the latest accepted first-page reply. Load-more replies are merged into its row list
     * and hasNext flag, and itemOnclick reads rows from it by position.
     */
    private FollowNeedTodoSearchBackDataInfo followNeedTodoSearchBackDataInfo;
    /**
     * The tab row adapter is built over followNeedTodoSearchInfos, so flipping isselect there and
     * notifying it redraws the highlighted tab.
     */
    private FollowSearchV2ParentAdapter followSearchV2ParentAdapter;
    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        setTitle("全局搜索");

        FollowNeedTodoSearchParam followNeedTodoSearchParam=new FollowNeedTodoSearchParam(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(followNeedTodoSearchParam, new FetchDataCallBack() {
            @Override
            public void success(String result) {
                OaDataV3 oaDataV3= NetWorkManager2.formJson(result,new TypeToken<OaDataV3<List<FollowNeedTodoSearchInfo>>>(){});
                // Only code 2000 with a non-empty list is used. Any other outcome hides the tab
                // row and leaves followNeedTodoSearchInfos null, and the text watcher then ignores
                // all input.
                if(oaDataV3.getErr_code()==2000 && !((List) oaDataV3.getData()).isEmpty()){
                    followNeedTodoSearchInfos = new ArrayList<>();
                    followNeedTodoSearchInfos.addAll((Collection<? extends FollowNeedTodoSearchInfo>) oaDataV3.getData());
                    // View changes go through runOnUiThread, so they happen on the main thread
                    // whichever thread delivers the reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initList();//解析后加载适配器
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search_item_list.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void fail(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        search_item_list.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Index into followNeedTodoSearchInfos of the selected tab. It starts at 0 to match the tab
     * that initList marks selected.
     */
    private int selecttype=0;
    @SuppressLint("WrongConstant")
    private void initList() {
        // Index 0 exists because initList is only reached after the reply list was found
        // non-empty.
        followNeedTodoSearchInfos.get(0).setIsselect(true);
        followSearchV2ParentAdapter=new FollowSearchV2ParentAdapter(this,followNeedTodoSearchInfos);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setMeasurementCacheEnabled(true);
        search_item_list.setLayoutManager(linearLayoutManager);
        // Horizontal orientation makes the categories read as one scrollable tab row.
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        search_item_list.setNestedScrollingEnabled(false);
        search_item_list.setAdapter(followSearchV2ParentAdapter);
        followSearchV2ParentAdapter.setParentClick(new FollowSearchV2ParentAdapter.ParentClick() {
            @Override
            public void ParentOnClick(int position) {
                // Picking a tab deselects every category and zeroes every page, so returning to an
                // earlier tab restarts it from page 0.
                selecttype=position;
                for (int i = 0; i < followNeedTodoSearchInfos.size(); i++) {
                    followNeedTodoSearchInfos.get(i).setIsselect(false);
                    followNeedTodoSearchInfos.get(i).setPage(0);
                }
                followNeedTodoSearchInfos.get(position).setIsselect(true);
                followSearchV2ParentAdapter.notifyDataSetChanged();
                // With an empty key, the tab only changes its highlight and the previous results
                // stay on screen.
                if(!"".equals(search_ed.getText().toString().trim())){
                    if(followSearchAdapter!=null){
                        followSearchAdapter.notifyDataSetChanged();
                    }
                    // The adapter is cleared and the list hidden before the request, so the old
                    // category's rows do not show while the new search runs.
                    data_list.setAdapter(null);
                    no_next_view.setVisibility(View.GONE);
                    data_list.setVisibility(View.GONE);
                    SearchOneData(selecttype,search_ed.getText().toString().trim(),false);
                }
            }
        });
    }

    @Override
    public void initData() {
        search_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input that arrives before the categories load is ignored, since there is no
                // category to search yet.
                if (followNeedTodoSearchInfos == null) {
                    return;
                }
                // Any edit resets only the selected category's page, so the search that
                // afterTextChanged starts asks for page 0.
                followNeedTodoSearchInfos.get(selecttype).setPage(0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (followNeedTodoSearchInfos == null) {
                    return;
                }
                // A key that trims to empty sends no request and leaves the current results as
                // they are.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    no_next_view.setVisibility(View.GONE);
                    data_list.setAdapter(null);
                    data_list.setVisibility(View.GONE);
                    // Every edit sends its own request, and isStale later discards replies for
                    // keys that were typed over in the meantime.
                    SearchOneData(selecttype,s.toString().trim(),false);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checking only ACTION_DOWN tries to hide the keyboard once per touch instead of on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 如果不是落在EditText区域，则需要关闭输入法
            HideKeyboard(ev, v, this);
        }
        // The event is always passed on, so the touch still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击EditText以外的部位收起键盘
     * @param event
     * @param view
     * @param context
     */
    public static void HideKeyboard(MotionEvent event, View view, Activity context) {
        try {
            if (view != null && view instanceof EditText) {
                // The bounds of the focused EditText are built from its window location plus its
                // width and height. Example: at (20, 100) with size 300×50 the box spans x 20..320
                // and y 100..150, and a press outside that box hides the soft keyboard.
                int[] l = { 0, 0 };
                view.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bottom) {
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) context
                            .getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            // Any exception here is only printed, so a failed hide never stops the touch dispatch.
            e.printStackTrace();
        }
    }

    /**
     * 请求数据
     * isLoadMore是否加载更多
     */

    private void SearchOneData(final int selecttype, final String text ,final boolean isLoadMore) {
        // The request goes to the selected category's own search URL with its current page.
        // selecttype and text are captured so that isStale can compare them with the live state
        // when the reply lands.
        String url=followNeedTodoSearchInfos.get(selecttype).getSearchUrl();
        FollowNeedTodoSearchItemParam followNeedTodoSearchItemParam=new FollowNeedTodoSearchItemParam();
        followNeedTodoSearchItemParam.setKey(text);
        followNeedTodoSearchItemParam.setPage(followNeedTodoSearchInfos.get(selecttype).getPage());
        followNeedTodoSearchItemParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(followNeedTodoSearchItemParam, url, new FetchDataCallBack() {
            @Override
            public void success(String result) {
                OaDataV3 oaDataV3= NetWorkManager2.formJson(result,new TypeToken<OaDataV3<FollowNeedTodoSearchBackDataInfo>>(){});
                if(oaDataV3.getErr_code()==2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isStale(selecttype, text)) {
                                return;
                            }
                            data_list.setVisibility(View.VISIBLE);
                            // The page advances only after a reply is accepted, so a failed or
                            // stale reply leaves it unchanged and the same page is asked for
                            // again. Example: the first search sends 0, success sets 1, load-more
                            // sends 1, success sets 2.
                            followNeedTodoSearchInfos.get(selecttype).setPage(followNeedTodoSearchInfos.get(selecttype).getPage()+1);
                            if(isLoadMore){
                                // Load-more keeps the existing object, takes the newer hasNext
                                // flag and appends the new rows. The adapter that initDataList
                                // built over this list is then only notified.
                                followNeedTodoSearchBackDataInfo.setHasNext(((FollowNeedTodoSearchBackDataInfo)oaDataV3.getData()).isHasNext());
                                followNeedTodoSearchBackDataInfo.getData().addAll(((FollowNeedTodoSearchBackDataInfo)oaDataV3.getData()).getData());
                                followSearchAdapter.notifyDataSetChanged();
                            }else{
                                // A first-page reply replaces the whole object, and initDataList
                                // rebuilds the adapter and layout manager from it.
                                followNeedTodoSearchBackDataInfo = (FollowNeedTodoSearchBackDataInfo)oaDataV3.getData();
                                initDataList();
                            }
                            // Load-more stays visible while the server reports more pages.
                            // Otherwise the end marker shows only when at least one row exists, so
                            // an empty result shows neither.
                            if(followNeedTodoSearchBackDataInfo.isHasNext()){
                                load_more_layout.setVisibility(View.VISIBLE);
                                no_next_view.setVisibility(View.GONE);
                            }else{
                                if(followNeedTodoSearchBackDataInfo.getData().size()>0){
                                    no_next_view.setVisibility(View.VISIBLE);
                                }
                                load_more_layout.setVisibility(View.GONE);
                            }
                            // The button and loading text are reset after every accepted reply, so
                            // load-more can be tapped again.
                            load_more_data.setVisibility(View.VISIBLE);
                            is_loading.setVisibility(View.GONE);
                        }
                    });
                }else {
                    // Any other code is handled as a failure.
                    fail(oaDataV3.getErr_msg());
                }
            }

            @Override
            public void fail(String error) {
                // If no result adapter exists yet, a failure changes nothing on screen. Otherwise
                // the load-more controls are reset, and a failed first-page search also drops the
                // shown results.
                if(followSearchAdapter!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isStale(selecttype, text)) {
                                return;
                            }
                            load_more_data.setVisibility(View.VISIBLE);
                            is_loading.setVisibility(View.GONE);
                            // followSearchAdapter is checked again inside the runnable because
                            // another posted failure can set it to null before this one runs.
                            if (!isLoadMore && followSearchAdapter != null) {
                                followSearchAdapter.notifyDataSetChanged();
                                followSearchAdapter= null;
                                data_list.setAdapter(null);
                                load_more_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A reply to a search whose key or type is no longer the current one.
     */
    private boolean isStale(int selecttype, String text) {
        // The captured tab index and key are compared with the live ones. Example: a reply for key
        // "ab" that arrives when the field reads "abc" returns true and is discarded.
        return selecttype != this.selecttype || !text.equals(search_ed.getText().toString().trim());
    }

    /**
     * The result list adapter is null before the first result set and after a first-page failure.
     * Both fail and the tab click check for that null.
     */
    private FollowSearchV2ChildAdapter followSearchAdapter;
    @SuppressLint("WrongConstant")
    private void initDataList(){
        //按第一条数据决定布局：subject有值--布局一，否则content有值--布局三，否则tittle有值--布局二
        if(followNeedTodoSearchBackDataInfo.getData().size()>0){
            // An empty result builds no adapter, so data_list keeps the null adapter set before
            // the request. Otherwise the rows are sorted by their own natural order before the
            // first row chooses the layout.
            Collections.sort(followNeedTodoSearchBackDataInfo.getData());
            boolean iscontent=true,istittle=true,issubject=true;
            iscontent=followNeedTodoSearchBackDataInfo.getData().get(0).getContent()!=null;//true表示有值；false表示没值
            istittle=followNeedTodoSearchBackDataInfo.getData().get(0).getTitle()!=null;
            issubject=followNeedTodoSearchBackDataInfo.getData().get(0).getSubject()!=null;
            // viewType is 1 when the first row has a subject, else 3 if it has content, else 2 if
            // it has a title, else 0. Example: subject null and content set gives 3. The one
            // chosen type then applies to every row.
            int viewType=0;
            if(issubject){
                viewType=1;
            }else if(iscontent){
                viewType=3;
            }else if(istittle){
                viewType=2;
            }

            followSearchAdapter=new FollowSearchV2ChildAdapter(this,followNeedTodoSearchBackDataInfo.getData(),viewType);
            data_list.setFocusable(false);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setMeasurementCacheEnabled(true);
            data_list.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            data_list.setNestedScrollingEnabled(false);
            data_list.setAdapter(followSearchAdapter);
            // Taps on result rows reach itemOnclick through this listener, which passes the row's
            // adapter position.
            itemTouchListener.attachRecyclerView(data_list);
        }
    }

    //监听子条目点击事件
    ItemTouchListener itemTouchListener = new ItemTouchListener() {
        @Override
        protected void onClickListener(RecyclerView.ViewHolder holder) {

            int position = holder.getAdapterPosition();
            itemOnclick(position);
        }
    };
    private void itemOnclick(int position) {

        // The selected category's item action decides the target: "web" builds and opens a URL,
        // and "native" opens a screen. Both branches require at least one result row.
        if ("web".equals(followNeedTodoSearchInfos.get(selecttype).getItemAction().getType()) && followNeedTodoSearchBackDataInfo.getData().size() > 0) {
            List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
            // The {account}, {password} and {userId} placeholders in the action URL are filled
            // from the logged-in user. Then each key of the tapped row's querys map fills its own
            // {key} placeholder.
            String account = AppApplication.getInstance().getAppConfig().getUserInfo().getAccount();
            // URL-encoded, so a password with &, #, + or a space stays one query value
            String password = Uri.encode(AppApplication.getInstance().getAppConfig().getUserInfo().getPassword());
            String userID = AppApplication.getInstance().getAppConfig().getUserInfo().getUserId();
            ReplaceUtil.replaceInfo accountInfo = new ReplaceUtil.replaceInfo("{account}", account);
            replaceInfos.add(accountInfo);
            ReplaceUtil.replaceInfo passwordInfo = new ReplaceUtil.replaceInfo("{password}", password);
            replaceInfos.add(passwordInfo);
            ReplaceUtil.replaceInfo userIDInfo = new ReplaceUtil.replaceInfo("{userId}", userID);
            replaceInfos.add(userIDInfo);
            String url = ReplaceUtil.replaceUrl(followNeedTodoSearchInfos.get(selecttype).getItemAction().getUrl(), replaceInfos);
            if(followNeedTodoSearchBackDataInfo.getData().get(position).getQuerys()!=null){
                for (String key:followNeedTodoSearchBackDataInfo.getData().get(position).getQuerys().keySet()){
                    // Example: querys {id: 7} turns "...?id={id}" into "...?id=7". String.valueOf
                    // writes non-string values as text, and a null value becomes "null".
                    url=url.replace("{"+key+"}",String.valueOf(followNeedTodoSearchBackDataInfo.getData().get(position).getQuerys().get(key)));
                }
            }
            startActivity(url);
        } else if ("native".equals(followNeedTodoSearchInfos.get(selecttype).getItemAction().getType()) && followNeedTodoSearchBackDataInfo.getData().size() > 0) {
            Log.i(TAG, "itemOnclick: ");

            //原生：传相应字符串然后传
            if ("yz_native_mail_message_v1".equals(followNeedTodoSearchInfos.get(selecttype).getItemAction().getBusinessId())) {
                Intent intent = new Intent(this, MailDetailsActivity.class);
                //邮件
                if(followNeedTodoSearchBackDataInfo.getData().get(position).getQuerys()!=null){
                    // When the row has no querys map, no screen is opened.
                    intent.putExtra("mailBoxId", followNeedTodoSearchBackDataInfo.getData().get(position).getQuerys().get("mailBoxId"));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * This overload wraps the URL in a Bundle stored under "bundle", so JsBridgeWebActivity must
     * read that bundle first and then its "url" entry.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(this, JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search_v2_layout;
    }
}
