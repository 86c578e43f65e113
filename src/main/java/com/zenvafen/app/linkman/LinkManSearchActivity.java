/*
 * Searches people by name against a remote API and shows the matches in a paged list that loads
 * more rows when scrolled to the end. A search starts from typing, the keyboard's search action or
 * the OK button; each one clears the shared result list, resets the page to zero and stores the
 * trimmed query before sending a request. Replies come back through a callback and are applied on
 * the UI thread, where a request counter drops replies to older requests. Load-more calls reuse
 * the stored query with the next page, and tapping a row opens that person's details.
 */
package com.zenvafen.app.linkman;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.QueryBaseUserInfoByNameParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class LinkManSearchActivity extends BaseActivity implements View.OnClickListener, LoadListView.IloadListener, LinkManListAdapter.LinkManClickInterface {

    private LoadListView lvLinkMan;
    private Button btnOk;
    private ImageView ivNoData, ivBack;
    /**
     * Backing list handed to the adapter; each new search clears it in place so the adapter keeps
     * the same list reference.
     */
    private List<LinkManInfo> linkmanInfoLists = new ArrayList<>();
    private LinkManListAdapter linkManListAdapter;
    private ClearableEditText etSearch;
    /**
     * Zero-based page sent with each request: set to 0 by a new search, raised by onLoad and
     * lowered again if that load fails.
     */
    private int page = 0;
    private int size = 20;
    /**
     * Query that load-more pages continue; it is only ever set from trimmed, non-blank input.
     */
    private String searchKey = "";
    /**
     * Counts the requests sent; a reply to any but the latest one is stale and dropped.
     */
    private int requestCount = 0;

    @Override
    public int intiLayout() {
        return R.layout.dialog_linkman_search;
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new MyTextWatcher());
        // The keyboard's search action hides the keyboard and runs the same reset-and-query as the
        // OK button; it returns true to consume the action even when the text is blank.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toggleSoftKeyboard(LinkManSearchActivity.this, etSearch, false);
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        linkmanInfoLists.clear();
                        page = 0;
                        searchKey = etSearch.getText().toString().trim();
                        queryBaseUserInfoByName();
                    }
                    return true;
                }
                return false;
            }
        });
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        ivNoData = findViewById(R.id.ivNoData);
        lvLinkMan = findViewById(R.id.lvLinkMan);
    }

    @Override
    public void initData() {
        initListView();
    }

    private void initListView() {
        linkManListAdapter = new LinkManListAdapter(this, linkmanInfoLists);
        linkManListAdapter.setLinkManClickInterface(this);
        lvLinkMan.setAdapter(linkManListAdapter);
        lvLinkMan.setInterface(this);
    }

    /**
     * Builds the request from the current page, searchKey and size, so callers must set those
     * fields before calling.
     */
    private void queryBaseUserInfoByName() {
        QueryBaseUserInfoByNameParam param = new QueryBaseUserInfoByNameParam();
        param.setPage(page);
        param.setSearchKey(searchKey);
        param.setSize(size);
        // The captured number lets each callback check that it still belongs to the latest
        // request; for example, three quick keystrokes send requests 1, 2 and 3, and the replies
        // to 1 and 2 find requestCount at 3 and return without touching the list.
        final int request = ++requestCount;
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != requestCount) {
                            return;
                        }
                        Toast.makeText(LinkManSearchActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        // A failed load-more ends its footer and leaves the page to be asked for
                        // again.
                        if (lvLinkMan.isLoading()) {
                            // For example, onLoad raised page from 0 to 1 and the load failed, so
                            // page goes back to 0 and the next onLoad asks for page 1 again; the
                            // guard keeps page from going below zero.
                            if (page > 0) {
                                page--;
                            }
                            lvLinkMan.loadComplete();
                        }
                    }
                });
            }

            @Override
            public void success(String data) {
                final OaDataV3<List<LinkManInfo>> oaData = NetWorkManager2.formJson(data, new TypeToken<OaDataV3<List<LinkManInfo>>>() {
                });
                // Only error code 2000 fills the list; any other code is a failure.
                if (oaData.getErr_code() == 2000) {
                    // The callback may run off the main thread, so the list, the adapter and view
                    // visibility are updated through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (request != requestCount) {
                                return;
                            }
                            // Replies append rather than replace, because a new search has already
                            // cleared the list, so page 0 starts fresh while later pages extend
                            // it.
                            if (oaData.getData().size() > 0) {
                                linkmanInfoLists.addAll(oaData.getData());
                            }
                            linkManListAdapter.notifyDataSetChanged();
                            // When the list is still empty after a reply, the no-data image is
                            // shown in place of the list.
                            if (linkmanInfoLists.size() == 0){
                                lvLinkMan.setVisibility(View.GONE);
                                ivNoData.setVisibility(View.VISIBLE);
                            }else {
                                lvLinkMan.setVisibility(View.VISIBLE);
                                ivNoData.setVisibility(View.GONE);
                            }
                            if (lvLinkMan.isLoading()) {
                                lvLinkMan.loadComplete();
                            }
                        }
                    });
                } else {
                    // Codes other than 2000 go through fail with the server's message, so they
                    // raise the same toast and undo a pending load-more the same way; fail posts
                    // its own work to the UI thread.
                    fail(oaData.getErr_msg());
                }
            }
        });
    }

    @Override
    public void LinkManClick(int position, LinkManInfo info) {
        Intent intent = new Intent(this, LinkManDetailsActivity.class);
        intent.putExtra("targetUserId", info.getUserId());
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        // Waits 2000 ms on a Handler for the current thread before asking for the next page; if no
        // search has run yet, it only closes the loading footer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(searchKey)) {
                    page++;
                    queryBaseUserInfoByName();
                } else {
                    lvLinkMan.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnOk:
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    linkmanInfoLists.clear();
                    page = 0;
                    searchKey = etSearch.getText().toString().trim();
                    queryBaseUserInfoByName();
                }
                break;
        }
    }

    /**
     * Every edit that leaves non-blank text starts a new search from page 0, so typing sends one
     * request per keystroke and the counter keeps only the last reply; clearing the text to blank
     * leaves the previous results on screen.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                linkmanInfoLists.clear();
                page = 0;
                searchKey = s.toString().trim();
                queryBaseUserInfoByName();
            }
        }
    }

    /**
     * Shows or hides the soft keyboard for the given view; showing first requests focus so the
     * keyboard attaches to that view, while hiding uses the view's window token.
     */
    public static void toggleSoftKeyboard(Context context, View editText, boolean visibility) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visibility) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
