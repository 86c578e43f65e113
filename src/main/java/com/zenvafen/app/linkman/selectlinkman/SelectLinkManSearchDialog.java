/*
 * Runs a full-screen dialog that searches people by keyword, pages through the results and lets
 * the user tick several of them before handing the ticked list back. Typing or the keyboard's
 * search key resets the page to 0 and calls queryBaseUserInfoByName, while onLoad asks for the
 * next page of the same key. Replies are posted to the UI thread, where a request counter drops
 * all but the newest reply before rows are appended. Ticks arrive from the adapter through
 * LinkManClick, and OK passes the ticked list to the registered SelectSearchLinkManInterface.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.adapters.SelectLinkManAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.QueryBaseUserInfoByNameParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.LoadListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectLinkManSearchDialog extends Dialog implements LoadListView.IloadListener, SelectLinkManAdapter.SelectLinkManInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.mClearEditText)
    ClearableEditText mClearEditText;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.lvSearchLinkMan)
    LoadListView lvSearchLinkMan;
    //搜索人员的页数
    private int page = 0;
    //根据搜索关键字查询人员时的每页的数据数量
    private int size = 20;
    //搜索关键字
    private String searchKey = "";
    // Requests sent so far; only the latest one's reply is shown.
    private int requestCount = 0;
    //搜索结果人员列表
    private List<LinkManInfo> searchlinkManInfos = new ArrayList<>();
    //搜索结果列表适配器
    private SelectLinkManAdapter searchLinkManAdapter;
    //已选人员列表
    private List<LinkManInfo> selectlinkManInfos = new ArrayList<>();

    /**
     * click calls this directly, so it must be set before a selection is confirmed with OK.
     */
    private SelectSearchLinkManInterface selectSearchLinkManInterface;

    public SelectSearchLinkManInterface getSelectSearchLinkManInterface() {
        return selectSearchLinkManInterface;
    }

    public void setSelectSearchLinkManInterface(SelectSearchLinkManInterface selectSearchLinkManInterface) {
        this.selectSearchLinkManInterface = selectSearchLinkManInterface;
    }

    /**
     * Back closes the dialog unchanged. OK forwards the ticked list and closes only when at least
     * one person is ticked; otherwise it shows a hint toast and stays open.
     */
    @OnClick({R.id.ivBack,R.id.tvOk})
    void click(View view){
        switch (view.getId()){
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.tvOk:
                if(selectlinkManInfos.size()>0){
                    selectSearchLinkManInterface.SearchLinkManClick(selectlinkManInfos);
                    dismiss();
                }else{
                    AppApplication.getInstance().showToast(context.getResources().getString(R.string.hint_select_friend));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Activity is kept because the callbacks need its runOnUiThread, and resources and toasts
     * are reached through it.
     */
    public SelectLinkManSearchDialog(@NonNull Activity context) {
        super(context, R.style.NoAnimationDialog);
        this.context = context;
    }
    private Activity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views inside it, and initData
        // uses the bound fields, so these steps keep this order.
        setContentView(R.layout.dialog_selectlinkman_search);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        initData();
    }
    /**
     * Wires the input's listeners and focus, shows the initial count on OK and attaches the
     * adapter. It runs once, from onCreate.
     */
    private void initData(){
        mClearEditText.addTextChangedListener(new MyTextWatcher());
        //设置搜索自动获取焦点
        mClearEditText.setFocusable(true);
        mClearEditText.setFocusableInTouchMode(true);
        mClearEditText.requestFocus();
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search here. Returning false for any
                // other action leaves it to the default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    toggleSoftKeyboard(context,mClearEditText,false);
                    // A blank or all-space key hides the keyboard but sends nothing, so the
                    // previous results stay.
                    if(!TextUtils.isEmpty(mClearEditText.getText().toString().trim())){
                        searchlinkManInfos.clear();
                        page = 0;
                        searchKey = mClearEditText.getText().toString().trim();
                        queryBaseUserInfoByName();
                    }
                    return true;
                }
                return false;
            }
        });
        removeDuplicate(selectlinkManInfos);
        // The OK label carries the ticked count in parentheses; for example, three ticked people
        // give the label followed by (3).
        tvOk.setText(context.getResources().getString(R.string.btn_ok)+"("+selectlinkManInfos.size()+")");
        initSearchList();
    }

    /**
     * Sends one page request for the current searchKey, page and size, so callers set those fields
     * first. A new search clears searchlinkManInfos beforehand and a load-more does not, so the
     * reply is appended either way.
     */
    private void queryBaseUserInfoByName(){
        QueryBaseUserInfoByNameParam param = new QueryBaseUserInfoByNameParam();
        param.setSize(size);
        param.setSearchKey(searchKey);
        param.setPage(page);
        // Each call takes the next number, and the callbacks compare it with requestCount. After
        // request 1 for "a" and request 2 for "ab", a late reply to request 1 sees requestCount 2
        // and is ignored.
        final int request = ++requestCount;
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMessage) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply to an earlier request is stale and dropped.
                        if (request != requestCount) {
                            return;
                        }
                        Toast.makeText(context,errMessage,Toast.LENGTH_SHORT).show();
                        // A failed load-more ends its footer and leaves the page to be asked for
                        // again.
                        if (lvSearchLinkMan.isLoading()) {
                            // For example, if loading page 2 fails, page drops back to 1 and the
                            // next onLoad raises it to 2 again. Page 0 is not lowered.
                            if (page > 0) {
                                page--;
                            }
                            lvSearchLinkMan.loadComplete();
                        }
                    }
                });

            }
            @Override
            public void success(String response) {
                // Gson's TypeToken keeps the generic OaDataV3<List<LinkManInfo>> type for parsing.
                final OaDataV3<List<LinkManInfo>> oaData = NetWorkManager2.formJson(response, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                });
                // Only err_code 2000 updates the list. Any other code is a failure.
                if (oaData.getErr_code() == 2000) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply to an earlier request is stale and dropped.
                            if (request != requestCount) {
                                return;
                            }
                            // The rows change on the UI thread, where the list reads them.
                            if (oaData.getData().size() > 0)
                                searchlinkManInfos.addAll(oaData.getData());
                            searchLinkManAdapter.notifyDataSetChanged();
                            // With no rows at all, the empty-state image replaces the list; any
                            // rows show the list and hide the image.
                            if (searchlinkManInfos.size() == 0) {
                                ivNoData.setVisibility(View.VISIBLE);
                                lvSearchLinkMan.setVisibility(View.GONE);
                            } else {
                                ivNoData.setVisibility(View.GONE);
                                lvSearchLinkMan.setVisibility(View.VISIBLE);
                            }
                            if (lvSearchLinkMan.isLoading())
                                lvSearchLinkMan.loadComplete();
                        }
                    });

                } else {
                    // Non-success codes go through fail, so they get the same stale check, toast
                    // and page rollback as network errors.
                    fail(oaData.getErr_msg());
                }
            }
        });
    }

    private void initSearchList(){
        // The adapter shares searchlinkManInfos, so the rows refresh by changing that list and
        // then calling notifyDataSetChanged.
        searchLinkManAdapter = new SelectLinkManAdapter(context,"Department",searchlinkManInfos);
        searchLinkManAdapter.setSelectLinkManInterface(this);
        lvSearchLinkMan.setAdapter(searchLinkManAdapter);
        lvSearchLinkMan.setInterface(this);
    }

    @Override
    public void onLoad() {
        // Waits 2000 ms on a Handler of the current thread's looper before requesting. With no key
        // yet there is nothing to page, so the footer is just closed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(searchKey)) {
                    page = page + 1;
                    queryBaseUserInfoByName();
                } else {
                    lvSearchLinkMan.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void LinkManClick(final LinkManInfo linkManInfo, final int position, boolean isSelect) {
        // Keeps selectlinkManInfos in step with the row ticks: a tick appends the person, and an
        // untick removes entries whose userId matches.
        if(isSelect){
            selectlinkManInfos.add(linkManInfo);
        }else{
            if(selectlinkManInfos!=null && selectlinkManInfos.size()>0){
                for(int i=0;i<selectlinkManInfos.size();i++){
                    if(selectlinkManInfos.get(i).getUserId().equals(linkManInfo.getUserId())){
                        selectlinkManInfos.remove(i);
                    }
                }
            }

        }
        // position indexes searchlinkManInfos, so the checked flag is set on the row the adapter
        // reported.
        searchlinkManInfos.get(position).setChecked(isSelect);
        searchLinkManAdapter.notifyDataSetChanged();
        removeDuplicate(selectlinkManInfos);
        tvOk.setText(context.getResources().getString(R.string.btn_ok)+"("+selectlinkManInfos.size()+")");
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each non-blank edit starts a fresh search from page 0, so fast typing sends one
            // request per keystroke and the counter keeps only the last reply. Clearing the text
            // sends nothing and leaves the old rows.
            if(!TextUtils.isEmpty(editable.toString().trim())){
                searchlinkManInfos.clear();
                page = 0;
                searchKey = editable.toString().trim();
                queryBaseUserInfoByName();
            }
        }
    }

    /**
     * 控制键盘显示隐藏状态
     * @param mEditText 输入框实例
     */
    public static void toggleSoftKeyboard(Context mContext, View mEditText, boolean isOpen) {
        // Showing focuses the view first, since showSoftInput acts on that view. Hiding uses the
        // view's window token with no flags.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 去重
     */
    public static List removeDuplicate(List list) {
        // Collapses equal elements through a HashSet, so duplicates are judged by the elements'
        // equals and hashCode. Afterwards the list's order follows the set's iteration, not
        // insertion order. The same list is cleared, refilled and returned.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * The dialog's opener implements this to receive the ticked people when OK is confirmed.
     */
    public interface SelectSearchLinkManInterface{
        void SearchLinkManClick(List<LinkManInfo> selectlinkManInfos);
    }
}
