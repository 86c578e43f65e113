/*
 * Searches the user's mail by keyword in four modes, one pager page each, and each page's fragment
 * shows the results for its mode. The pager position is also the search type sent to the server: 0
 * is content, 1 is send, 2 is theme and 3 is receive. The OK button, the keyboard search key,
 * every text edit and pager scroll state changes all call SearchMail with the trimmed key and the
 * current page. SearchMail asks for the first 20 results and gives them to the fragment for that
 * type, or shows that fragment's no-data view. A reply for a key that no longer matches the field
 * is dropped.
 */
package com.zenvafen.app.mailbox;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MailSearchAdapter.MailSearchAdapter;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.fragment.mailsearchfragment.ContentFragment;
import com.zenvafen.app.fragment.mailsearchfragment.ReceiveFragment;
import com.zenvafen.app.fragment.mailsearchfragment.SendFragment;
import com.zenvafen.app.fragment.mailsearchfragment.ThemeFragment;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.MailSearchParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.common.ToastFactory;

public class MailSearchActivity extends BaseActivity {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.toolbar_tab)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Filled in pager order once setupWithViewPager has created the tabs.
     */
    private TabLayout.Tab receive, send, theme, content;
    @Bind(R.id.btnOk)
    Button btnOk;
    @Bind(R.id.etSearch)
    ClearableEditText clearableEditText;
    /**
     * The order of this list fixes which search type each page sends.
     */
    private List<Fragment> list;
    private MailSearchAdapter mailSearchAdapter;
    private ReceiveFragment receiveFragment;
    private SendFragment sendFragment;
    private ThemeFragment themeFragment;
    private ContentFragment contentFragment;

    @Override
    public void initView() {
        list = new ArrayList<Fragment>();
        sendFragment = new SendFragment();
        contentFragment = new ContentFragment();
        themeFragment = new ThemeFragment();
        receiveFragment = new ReceiveFragment();
        // Added as content, send, theme, receive, which makes positions 0 to 3 match the type
        // codes SearchMail documents.
        list.add(contentFragment);
        list.add(sendFragment);
        list.add(themeFragment);
        list.add(receiveFragment);
        mailSearchAdapter = new MailSearchAdapter(getSupportFragmentManager(), list);

        // With four pages, a limit of 3 keeps every page alive from any position, so each fragment
        // stays attached to receive results.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mailSearchAdapter);
        // The tabs are created from the adapter's pages, so they exist only after this call and
        // follow the same order.
        tabLayout.setupWithViewPager(viewPager);
        //获取各个tab
        content = tabLayout.getTabAt(0);
        send = tabLayout.getTabAt(1);
        theme = tabLayout.getTabAt(2);
        receive = tabLayout.getTabAt(3);
    }

    @Override
    public void initData() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "initData: 当前选中" + viewPager.getCurrentItem());
                // Trimming makes a key of only spaces count as empty, which shows the prompt
                // instead of searching.
                String key = clearableEditText.getText().toString().trim();
                if ("".equals(key)) {
                    ToastFactory.showShort(MailSearchActivity.this, "请输入搜索邮件的关键词");
                } else {
                    // The page on screen picks the search type.
                    SearchMail(viewPager.getCurrentItem(), key);
                }
            }
        });

        //退出按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearableEditText.addTextChangedListener(new MyTextWatcher());
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The IME search action is consumed even when the key is empty, so the
                // keyboard does not fall back to a default action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //软键盘搜索键
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString().trim())) {
                        SearchMail(viewPager.getCurrentItem(), clearableEditText.getText().toString().trim());
                    }
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        // Only the scroll-state callback is used, and it fires on each state change of a swipe
        // (dragging, settling, idle). One swipe can therefore send several searches.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // getCurrentItem is read at each state change, so a search can use the page that
                // was current before the swipe finished.
                if (!"".equals(clearableEditText.getText().toString().trim())) {
                    SearchMail(viewPager.getCurrentItem(), clearableEditText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                // Searches on every edit, so each typed character sends its own request, and
                // responses may arrive in any order; SearchMail drops those for an older key.
                SearchMail(viewPager.getCurrentItem(), editable.toString().trim());
            }
        }
    }

    /**
     * 搜索邮件
     *
     * @param type 0、1、2、3分别对应正文、发件、主题、收件页
     * @param key  搜索关键字
     */
    private void SearchMail(final int type, final String key) {
        // Every search asks for page 0 with a size of 20, so each tab shows at most the first 20
        // matches.
        MailSearchParam param = new MailSearchParam();
        param.setKey(key);
        param.setPage(0);
        param.setSize(20);
        param.setType(type);
        // The signed-in user's id scopes the search to that user's mail.
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                MailSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailSearchActivity.this, "搜索邮件失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final String json) {
                // The TypeToken lets Gson build a list of MailListInfo inside the wrapper.
                final OaDataV3<List<MailListInfo>> list = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<MailListInfo>>>() {
                });
                // Only code 2000 is handled. Any other code leaves the tabs unchanged and shows no
                // message.
                if (list.getErr_code() == 2000) {//搜索邮件成功
                    MailSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for a key that is no longer the search text is stale.
                            if (!key.equals(clearableEditText.getText().toString().trim())) {
                                return;
                            }
                            // getData must be non-null here. An empty list goes to the no-data
                            // branch.
                            if (list.getData().size() > 0) {
                                if (type == 0) {
                                    // Each branch copies the results into a new ArrayList and
                                    // hands it to the fragment for that type.
                                    ArrayList<MailListInfo> search = new ArrayList<MailListInfo>(list.getData());
                                    contentFragment.setData(search);
                                } else if (type == 1) {
                                    ArrayList<MailListInfo> search = new ArrayList<MailListInfo>(list.getData());
                                    sendFragment.setData(search);
                                } else if (type == 2) {
                                    ArrayList<MailListInfo> search = new ArrayList<MailListInfo>(list.getData());
                                    themeFragment.setData(search);
                                } else if (type == 3) {
                                    ArrayList<MailListInfo> search = new ArrayList<MailListInfo>(list.getData());
                                    receiveFragment.setData(search);
                                }
                            } else {
                                // The same type routing as above, but it shows the fragment's
                                // no-data view.
                                if (type == 0) {
                                    contentFragment.setIvNoData();
                                } else if (type == 1) {
                                    sendFragment.setIvNoData();
                                } else if (type == 2) {
                                    themeFragment.setIvNoData();
                                } else if (type == 3) {
                                    receiveFragment.setIvNoData();
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_mailsearch;
    }
}
