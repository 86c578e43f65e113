/*
 * Reads every phone number row from the device contacts, turns each into a SortModel keyed by the
 * first letter of the name's pinyin, and shows them sorted in a list. A side bar of letters
 * scrolls the list to the first row of the touched letter. Tapping a row opens the dialer with
 * that number. Each change to the search box filters the full list by name or pinyin prefix, sorts
 * the matches again and hands them to the adapter. The listeners set up in initView use the
 * adapter, which is created further down in the same method.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.data.SortModel;
import com.zenvafen.app.linkman.adapters.SortAdapter;
import com.zenvafen.app.utils.ChineseToEnglish;
import com.zenvafen.app.utils.PinyinComparator;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneLinkManActivity extends BaseNavigationAdapterActivity {
    private Intent intent;
    @Bind(R.id.sortListView)
    ListView sortListView;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.mClearEditText)
    ClearableEditText mClearEditText;

    /**
     * 汉字转换成拼音的类
     */
    private ChineseToEnglish chineseToEnglish;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SortAdapter adapter;
    /**
     * Full list of loaded contacts. Filtering builds new lists from it, and an empty filter hands
     * this same list back to the adapter.
     */
    private List<SortModel> SourceDateList;
    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * 联系人电话
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};


    @Override
    public int intiLayout() {
        return R.layout.activity_phonelinkman;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.text_phone_linkman));
        chineseToEnglish = new ChineseToEnglish();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first char is looked up in the adapter; -1 means no row has
                // that letter, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(getApplication(), ((SortModel) adapter.getItem(i)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        SourceDateList = loadPhoneContactData();
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        // Dials the row shown at that position, which after filtering is the adapter's list.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((SortModel) adapter.getItem(position)).getMobile()));
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed without the user.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke and scans the whole source list each time.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 加载通讯录信息（包含联系人信息）
     */
    private List<SortModel> loadPhoneContactData() {
        List<SortModel> list = new ArrayList<>();
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers gives
        // two list entries. No selection or sort order is passed, so all rows come back and are
        // sorted later.
        Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        String phoneNumber;
        String contactPhoneName;
        String sortKey;
        if (phoneCursor != null) {
            // The cursor is closed even if a row cannot be read.
            try {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // Spaces are stripped before the empty check, so a number made only of
                    // spaces is skipped; a row without a number is skipped as well.
                    phoneNumber = phoneNumber == null ? "" : phoneNumber.replace(" ", "");
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    contactPhoneName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    SortModel sortModel = new SortModel();
                    sortModel.setMobile(phoneNumber);
                    sortModel.setName(contactPhoneName);
                    // 汉字转换成拼音
                    sortKey = (chineseToEnglish.getPingYin(contactPhoneName)).substring(0, 1).toUpperCase();
                    sortModel.setSortLetters(sortKey);

                    // Only a single letter A to Z is kept as the section key. Anything else, such
                    // as a digit or a symbol, is grouped under "#".
                    if (sortKey.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortKey.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    list.add(sortModel);

                }
            } finally {
                phoneCursor.close();//关闭游标
            }
        }
        return list;
    }


    @Override
    public void initData() {

    }


    /**
     * A row matches when the filter text occurs anywhere in the display name or when the name's
     * pinyin starts with it. Both tests are case-sensitive. An empty filter brings back the full
     * list.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || chineseToEnglish.getPingYin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
}
