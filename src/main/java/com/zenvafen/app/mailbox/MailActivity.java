/*
 * Shows a paged mail list for the current user and lets them switch source, filter, select and act
 * on mails. Drawer rows pick the source (a built-in box, a personal folder or a tag) by setting
 * selectType, type, folderId, tagId and isFollow, and the filter popup sets status.
 * refreshMailList reads those fields to choose among four list requests. Each list response either
 * replaces mailListInfos and rebuilds the adapter through showMailList, or appends the next page
 * while a scroll to the end has set isLoading. A long press enters selection mode, whose bottom
 * menu sends read, follow, move and delete requests and then reloads page 0.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.PersonalInfo;
import com.zenvafen.app.mailbox.adapters.MailFileMenuListAdapter;
import com.zenvafen.app.mailbox.adapters.MailListAdapter;
import com.zenvafen.app.mailbox.adapters.MailTopScreenAdapter;
import com.zenvafen.app.mailbox.adapters.MineFileListAdapter;
import com.zenvafen.app.mailbox.adapters.TagListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.FavoriteListParam;
import com.zenvafen.app.network.business2.oa.mail.FavoriteParam;
import com.zenvafen.app.network.business2.oa.mail.MailboxListParam;
import com.zenvafen.app.network.business2.oa.mail.MessageListParam;
import com.zenvafen.app.network.business2.oa.mail.MessageTagListParam;
import com.zenvafen.app.network.business2.oa.mail.MoveParam;
import com.zenvafen.app.network.business2.oa.mail.PersonalParam;
import com.zenvafen.app.network.business2.oa.mail.ReadAllParam;
import com.zenvafen.app.network.business2.oa.mail.ReadParam;
import com.zenvafen.app.network.business2.oa.mail.RemoveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;
import com.zenvafen.app.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MailListAdapter.MailListItemClickInterface {
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.normalTitleLayout)
    RelativeLayout normalTitleLayout;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvFollowTitle)
    TextView tvFollowTitle;
    @Bind(R.id.screenLayout)
    LinearLayout screenLayout;
    @Bind(R.id.ivScreen)
    ImageView ivScreen;
    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.topSearchLayout)
    LinearLayout topSearchLayout;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.tvMarkAll)
    TextView tvMarkAll;
    @Bind(R.id.lvMail)
    ListView lvMail;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.normalBottomMenuLayout)
    RelativeLayout normalBottomMenuLayout;
    @Bind(R.id.ivMenu)
    ImageView ivMenu;
    @Bind(R.id.tvFreshFinish)
    TextView tvFreshFinish;
    @Bind(R.id.tvFreshTime)
    TextView tvFreshTime;
    @Bind(R.id.ivEdit)
    ImageView ivEdit;
    @Bind(R.id.selectTitleLayout)
    RelativeLayout selectTitleLayout;
    @Bind(R.id.selectedAllLayout)
    LinearLayout selectedAllLayout;
    @Bind(R.id.ivSelectedAll)
    ImageView ivSelectedAll;
    @Bind(R.id.tvSelectedAll)
    TextView tvSelectedAll;
    @Bind(R.id.tvSelectedCount)
    TextView tvSelectedCount;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.selectedBottomMenuLayout)
    LinearLayout selectedBottomMenuLayout;
    @Bind(R.id.readLayout)
    LinearLayout readLayout;
    @Bind(R.id.ivRead)
    ImageView ivRead;
    @Bind(R.id.tvRead)
    TextView tvRead;
    @Bind(R.id.followLayout)
    LinearLayout followLayout;
    @Bind(R.id.ivFollow)
    ImageView ivFollow;
    @Bind(R.id.tvFollow)
    TextView tvFollow;
    @Bind(R.id.trashLayout)
    LinearLayout trashLayout;
    @Bind(R.id.moveLayout)
    LinearLayout moveLayout;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.menuLayout)
    ScrollView menuLayout;
    @Bind(R.id.lvMailFile)
    ListViewForScrollView lvMailFile;
    @Bind(R.id.lvMineFile)
    ListViewForScrollView lvMineFile;
    @Bind(R.id.lvLabel)
    ListViewForScrollView lvLabel;


    /**
     * Created while the activity is constructed on the main thread, so every delayed runnable
     * posted through it runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Names the drawer list the current source came from: "mailFolder", "Folder" or "Tag".
     * refreshMailList switches on it, and the drawer adapters use it with isSelectIndex to
     * highlight one row.
     */
    private String selectType = "mailFolder";
    /**
     * Row index inside the list named by selectType. For example, the sent box is built-in row 3,
     * while personal folders and tags use their position in the server lists.
     */
    private int isSelectIndex = 0;
    /**
     * True only after built-in row 2 (followed mail) is chosen. It routes an unfiltered reload to
     * getFavoriteList, and it makes rows open the details screen even when type is still "2".
     */
    private boolean isFollow = false;
    private MailFileMenuListAdapter mailFileListAdapter;
    private MineFileListAdapter mineFileListAdapter;
    private TagListAdapter labelListAdapter;
    /**
     * Remembers the select-all toggle; click flips it, and mailSelectedAll applies the new state
     * to every row.
     */
    private boolean isAllSelected = false;

    /**
     * The rows on screen. Each full reload replaces this object and the adapter is rebuilt around
     * it. Page loads and selection changes modify it in place, which is why notifyDataSetChanged
     * follows those changes.
     */
    private List<MailListInfo> mailListInfos = new ArrayList<>();
    private Intent intent;
    private MailListAdapter mailListAdapter;
    /**
     * The loading footer made by the latest showMailList call; the page trigger shows its
     * footer_layout and the response handlers hide it.
     */
    private View footer;
    /**
     * Base title text. The filter popup shows it with a "·" suffix for the unread, followed or
     * attachment views, and drawer handlers replace it with the chosen box, folder or tag name.
     */
    private String folderName = "";
    /**
     * Values set by the drawer handlers: "1" inbox, "2" drafts, "3" sent, "4" trash, "5" spam and
     * "0" personal folders. The followed view leaves the previous value in place.
     */
    private String type = "1";//邮箱类型
    /**
     * Empty for built-in boxes; otherwise the id of the chosen personal folder. It is sent with
     * box, filtered and move requests.
     */
    private String folderId = "";
    /**
     * Id of the chosen tag; only getMessageTagList reads it.
     */
    private String tagId = "";
    /**
     * Page number sent with the next list request. Every full reload sets it to 0 first, and only
     * the scroll trigger raises it, e.g. from 0 to 1 for the second batch of ten rows.
     */
    private int page = 0;
    /**
     * Rows requested per page; with 10, the first scroll-triggered load asks for page 1.
     */
    private int size = 10;
    /**
     * Holds the latest filter popup, so the item and touch handlers of its content can dismiss it.
     */
    private Solve7PopupWindow popupWindow;
    /**
     * Index of the chosen filter row, passed to MailTopScreenAdapter to mark it. Choosing a
     * built-in box (except row 6) or a personal folder resets it to 0.
     */
    private int isSelectScreen = 0;
    private String status = "";//""全部 0未读 1关注 2有附件
    /**
     * True while a scroll-triggered next page is pending. Response handlers append the data
     * instead of replacing the list, and then clear this flag. A failed next page clears it too and
     * steps page back, so the next scroll to the end asks for that page again.
     */
    boolean isLoading;
    /**
     * Set by onScroll: the position just past the last visible row, and the item count including
     * the footer. Equal values mean the end of the list is on screen.
     */
    int lastVisibieItem;
    int totalItemCount;
    /**
     * Folders and tags from the last successful getPersonal; the drawer click handlers read rows
     * from it by position.
     */
    private PersonalInfo personalInfo;

    @OnClick({R.id.followLayout, R.id.ivBack, R.id.ivEdit, R.id.ivMenu, R.id.moveLayout, R.id.readLayout, R.id.screenLayout, R.id.searchLayout, R.id.selectedAllLayout, R.id.trashLayout, R.id.tvCancel, R.id.tvMarkAll})
    void click(View view) {
        switch (view.getId()) {
            case R.id.followLayout:
                Favorite();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivEdit:
                intent = new Intent(this, MailEditActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMenu:
                // Opening the drawer also refetches personal folders and tags, so the drawer lists
                // are rebuilt from the latest server data.
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                    getPersonal();
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.moveLayout:
                MoveTo(true);
                break;
            case R.id.readLayout:
                Read();
                break;
            case R.id.screenLayout:
                showScreenPopupWindow(getPopView());
                break;
            case R.id.searchLayout:
                intent = new Intent(this, MailSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.selectedAllLayout:
                // Each press flips the flag and applies it to every row, so two presses select all
                // and then clear all.
                if (isAllSelected) {
                    isAllSelected = false;
                    mailSelectedAll(isAllSelected);
                } else {
                    isAllSelected = true;
                    mailSelectedAll(isAllSelected);
                }
                break;
            case R.id.trashLayout:
                // Type "4" is the trash box. There, the trash button builds a confirm dialog whose
                // positive button dismisses it and calls Remove, and whose negative button only
                // dismisses it.
                if ("4".equals(type)) {
                    final NormalDialog normalDialog = new NormalDialog(this);
                    normalDialog.setTitle(R.string.text_hint);
                    normalDialog.setMessage(R.string.hint_delete_msg);
                    normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalDialog.dismiss();
                            Remove();
                        }
                    });
                    normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalDialog.dismiss();
                        }
                    });
                } else {
                    // Outside the trash, the same button moves the selection with MoveTo(false),
                    // which sends type "4", the trash type.
                    MoveTo(false);
                }
                break;
            case R.id.tvCancel:
                cancelSelected();
                break;
            case R.id.tvMarkAll:
                ReadAll();
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        // The refresh listener is this activity, so a pull-down gesture calls onRefresh.
        refreshLayout.setColorSchemeResources(R.color.checkColor);
        refreshLayout.setOnRefreshListener(this);
        // Starts on the inbox, matching the default type "1" and the empty folderId.
        folderName = getResources().getString(R.string.text_inbox);
        // If no response has arrived yet, mailListInfos is still the empty initial list.
        // showMailList then shows ivNoData, hides lvMail, and installs the adapter, footer and
        // scroll listener.
        showMailList();
    }

    /**
     * Loads page 0 of the inbox (type "1", empty folderId), builds the built-in drawer list, and
     * fetches personal folders and tags for the other two drawer lists.
     */
    @Override
    public void initData() {
        getMailboxList();
        showMailFileList();
        getPersonal();
    }


    /**
     * Shows the filter popup under titleLayout, built from the content that getPopView made on
     * this same press.
     */
    private void showScreenPopupWindow(View view) {
        // A new window is built over the freshly inflated content on every press, full width and
        // as tall as its content.
        popupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        // A freshly built window is not yet showing, so this branch runs on every call and flips
        // ivScreen to the up arrow.
        if (!popupWindow.isShowing()) {
            ivScreen.setBackgroundResource(R.mipmap.ic_back_up_white);
            popupWindow.showAsDropDown(titleLayout);
        }
        // A touch that reaches the root of the popup content closes the popup and restores the
        // down arrow; returning true consumes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ivScreen.setBackgroundResource(R.mipmap.ic_back_down_white);
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * Empties the current list in place and notifies the adapter, so the old rows vanish while the
     * filtered request is in flight.
     */
    private void clearData() {
        if (mailListInfos != null) {
            mailListInfos.clear();
            if (mailListAdapter != null) {
                mailListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates the filter popup content; the adapter receives isSelectScreen so the current filter
     * row is marked.
     */
    private View getPopView() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_mail_screen_popupwindow, null);
        ListView screenListView = popView.findViewById(R.id.lvScreenList);
        screenListView.setAdapter(new MailTopScreenAdapter(this, isSelectScreen));
        screenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to status "" (none), "0", "1" and "2". Row 0 goes through
                // getMailboxList, and rows 1 to 3 go through getMessageList with the current type
                // and folderId. E.g. row 2 with the inbox title shows the inbox text, "·" and the
                // follow text, sets status "1" and requests page 0.
                isSelectScreen = position;
                popupWindow.dismiss();
                ivScreen.setBackgroundResource(R.mipmap.ic_back_down_white);
                // Every filter choice restarts at page 0, so the new list is a full reload and not
                // a page append.
                page = 0;
                switch (position) {
                    case 0:
                        tvTitle.setText(folderName);
                        status = "";
                        clearData();
                        getMailboxList();
                        break;
                    case 1:
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_unread));
                        status = "0";
                        clearData();
                        getMessageList();
                        break;
                    case 2:
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_follow));
                        status = "1";
                        clearData();
                        getMessageList();
                        break;
                    case 3:
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_attachment));
                        status = "2";
                        clearData();
                        getMessageList();
                        break;
                }
            }
        });
        return popView;
    }


    /**
     * Marks every mail of the user as read in one request carrying only the userId. On err_code
     * 2000 it reloads page 0 of the current source; other codes change nothing and show no
     * message.
     */
    protected void ReadAll() {
        ReadAllParam readAllParam = new ReadAllParam();
        readAllParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(readAllParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "标记全部已读失败("+errMsg+")", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void success(String json) {
                // A raw TypeToken is enough here because only err_code is read from this response.
                final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // page is reset before refreshMailList, so the reload replaces the
                            // rows instead of appending to them.
                            page = 0;
                            refreshMailList();
                        }
                    });
                }
            }
        });
    }


    /**
     * Requests one page of the current status filter. It sends type and folderId along with page
     * and size, so the filter applies to the current built-in box or personal folder.
     */
    private void getMessageList() {
        MessageListParam messageListParam = new MessageListParam();
        messageListParam.setFolderId(folderId);
        messageListParam.setPage(page);
        messageListParam.setSize(size);
        messageListParam.setStatus(status);
        messageListParam.setType(type);
        messageListParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(messageListParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "获取邮件列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        // Only a page load has state to undo here; a failed full reload just shows
                        // the toast and leaves the current rows on screen.
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass carries the full generic type, so Gson parses
                // data as a list of MailListInfo.
                final OaDataV3<List<MailListInfo>> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<MailListInfo>>>() {
                });
                // Only an err_code of 2000 leads to any change; other codes leave the rows,
                // isLoading and the footer as they were.
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page load adds rows to the same list object the adapter holds, so
                            // notifyDataSetChanged is enough; e.g. 10 rows plus a page of 10 gives
                            // 20. An empty page adds nothing, yet page keeps its raised value, so
                            // the next scroll to the end asks for the page after it.
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                // A full reload makes the response list the new mailListInfos and
                                // calls showMailList, which builds a new adapter around that
                                // object. Later appends and selection changes then work on this
                                // same list.
                                mailListInfos = new ArrayList<MailListInfo>();
                                mailListInfos = object.getData();
                                showMailList();
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Requests an unfiltered page of the box given by type, narrowed to folderId for personal
     * folders (type "0"). Its responses are handled like getMessageList's: rows are replaced on a
     * full reload and appended on a page load.
     */
    protected void getMailboxList() {
        MailboxListParam mailboxListParam = new MailboxListParam();
        mailboxListParam.setSize(size);
        mailboxListParam.setPage(page);
        mailboxListParam.setFolderId(folderId);
        mailboxListParam.setType(type);
        mailboxListParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(mailboxListParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "查询邮件列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3<List<MailListInfo>> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<MailListInfo>>>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = new ArrayList<MailListInfo>();
                                mailListInfos = object.getData();
                                showMailList();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Requests a page of the mails carrying tagId. No type, folderId or status is sent, so the
     * status filter has no part in this request.
     */
    protected void getMessageTagList() {
        MessageTagListParam tagListParam = new MessageTagListParam();
        tagListParam.setPage(page);
        tagListParam.setSize(size);
        tagListParam.setTagId(tagId);
        tagListParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(tagListParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "查询标记邮件列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3<List<MailListInfo>> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<MailListInfo>>>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = new ArrayList<MailListInfo>();
                                mailListInfos = object.getData();
                                showMailList();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests a page of the user's followed mails. type, folderId and status are not sent with
     * it; paging and the replace-or-append handling match the other list requests.
     */
    protected void getFavoriteList() {
        FavoriteListParam favoriteListParam = new FavoriteListParam();
        favoriteListParam.setPage(page);
        favoriteListParam.setSize(size);
        favoriteListParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(favoriteListParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "查询收藏关注列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void success(String json) {
                final OaDataV3<List<MailListInfo>> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<MailListInfo>>>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = new ArrayList<MailListInfo>();
                                mailListInfos = object.getData();
                                showMailList();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Switches between the list and the no-data image by the size of mailListInfos. It then
     * rebuilds the adapter over that list and adds a footer and scroll listener. Every full reload
     * ends here, and setAdapter puts the list back at its first row.
     */
    private void showMailList() {
        if (mailListInfos.size() > 0) {
            ivNoData.setVisibility(View.GONE);
            lvMail.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.VISIBLE);
            lvMail.setVisibility(View.GONE);
        }
        // Resets the scroll markers so values from the previous list cannot match and start a page
        // load before onScroll reports the new one.
        lastVisibieItem = 0;
        totalItemCount = 0;
        // The adapter wraps the current mailListInfos object and reports row taps and long presses
        // back to this activity.
        mailListAdapter = new MailListAdapter(this, mailListInfos);
        mailListAdapter.setMailListItemClickInterface(this);
        lvMail.setFocusable(false);
        // The footer starts hidden; the page trigger shows footer_layout, and the response
        // handlers hide it again.
        footer = LayoutInflater.from(this).inflate(R.layout.layout_footermore, null);
        footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
        // addFooterView is called before setAdapter, which older platform versions require for a
        // footer to appear.
        lvMail.addFooterView(footer);
        lvMail.setAdapter(mailListAdapter);
        lvMail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page load starts when scrolling stops with the end in view. E.g. ten rows plus
                // the footer give totalItemCount 11; once firstVisibleItem is 3 with 8 items
                // visible, lastVisibieItem is also 11, so the idle state triggers.
                if (totalItemCount == lastVisibieItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // No second trigger while a page is pending or while a pull-to-refresh is
                    // running, since both would change page.
                    if (!isLoading && !refreshLayout.isRefreshing()) {
                        isLoading = true;
                        footer.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
                        // isLoading is set at once to block further triggers. Two seconds later
                        // page is raised and refreshMailList asks the same source and filter for
                        // the next page, which the response handlers then append.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page++;
                                refreshMailList();
                            }
                        }, 2000);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible position, comparable with the total count that
                // includes the footer.
                lastVisibieItem = (firstVisibleItem + visibleItemCount);
                MailActivity.this.totalItemCount = totalItemCount;


                // Pull-to-refresh is enabled only while the first row sits exactly at the top.
                // E.g. once row 0 is partly scrolled off, its top is negative and the gesture is
                // turned off; with no child views it stays off.
                boolean enable = false;
                if (lvMail != null && lvMail.getChildCount() > 0) {
                    boolean firstItemVisible = lvMail.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lvMail.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * In selection mode, isSelected is the row's state as the adapter reported it, so the row is
     * set to the opposite, e.g. tapping a selected row unselects it. The count and bottom menu are
     * then recomputed from all rows.
     */
    @Override
    public void MailListItemClick(int position, MailListInfo mailListInfo, boolean isShowSelected, boolean isSelected) {
        if (isShowSelected) {
            if (isSelected) {
                mailListInfos.get(position).setSelected(false);
            } else {
                mailListInfos.get(position).setSelected(true);
            }
            mailListAdapter.notifyDataSetChanged();
            refreshSelectedMailCount();
            refreshBottomSelectedMenu();
        } else {
            Intent intent;
            // Rows in the drafts box (type "2") open the editor with mailType "draft". In the
            // followed view isFollow is true, so rows open the details screen even if type is
            // still "2". Both screens get messageId and mailBoxId.
            if ("2".equals(type) && !isFollow) {
                intent = new Intent(this, MailEditActivity.class);
                intent.putExtra("mailType", "draft");
            } else {
                intent = new Intent(this, MailDetailsActivity.class);
            }
            intent.putExtra("messageId", mailListInfo.getMessageId());
            intent.putExtra("mailBoxId", mailListInfo.getMailboxId());
            startActivity(intent);
        }
    }

    /**
     * A long press does nothing in the drafts box. Elsewhere it selects the pressed row, updates
     * the count and menu, and then switches selection mode on.
     */
    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {
        if (!"2".equals(type)) {
            mailListInfos.get(position).setSelected(true);
            refreshSelectedMailCount();
            refreshBottomSelectedMenu();
            isShowSelected(true);
        }
    }

    /**
     * Clears every row's flag before leaving selection mode, so a later Read, Favorite, MoveTo or
     * Remove starts from no selected rows.
     */
    private void cancelSelected() {
        for (int i = 0; i < mailListInfos.size(); i++) {
            mailListInfos.get(i).setSelected(false);
        }
        isShowSelected(false);
    }

    /**
     * Applies one state to all rows and sets the toggle's icon and text to the opposite action,
     * e.g. after selecting all, the label offers to cancel.
     */
    private void mailSelectedAll(boolean isSelected) {
        if (isSelected) {
            tvSelectedAll.setText(R.string.text_cancelCheckall);
            ivSelectedAll.setBackgroundResource(R.mipmap.ic_checked_white);
        } else {
            tvSelectedAll.setText(R.string.text_checkall);
            ivSelectedAll.setBackgroundResource(R.mipmap.ic_unchecked_white);
        }
        for (int i = 0; i < mailListInfos.size(); i++) {
            mailListInfos.get(i).setSelected(isSelected);
        }
        mailListAdapter.notifyDataSetChanged();
        refreshSelectedMailCount();
        refreshBottomSelectedMenu();
    }

    /**
     * Counts the selected rows and puts the count into the selection title, e.g. 3 selected of 10
     * shows 3.
     */
    @SuppressLint("SetTextI18n")
    private void refreshSelectedMailCount() {
        int index = 0;
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                index++;
            }
        }
        tvSelectedCount.setText("已选择" + index + "封邮件");
    }

    /**
     * Starts from the mark-unread and add-follow labels. Any selected row with flagReaded "0"
     * switches to the mark-read label, and any selected row with flagFavorite "1" switches to the
     * cancel-follow label. Read and Favorite pick their status with the same tests, so the labels
     * match what those requests send.
     */
    private void refreshBottomSelectedMenu() {
        ivRead.setBackgroundResource(R.mipmap.ic_mail_unread_blue);
        tvRead.setText(R.string.text_add_unread);
        ivFollow.setBackgroundResource(R.mipmap.ic_star_blue_empty);
        tvFollow.setText(R.string.text_add_follow);
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                if ("0".equals(mailListInfos.get(i).getFlagReaded())) {
                    ivRead.setBackgroundResource(R.mipmap.ic_mail_read_blue);
                    tvRead.setText(R.string.text_add_read);
                }
                if ("1".equals(mailListInfos.get(i).getFlagFavorite())) {
                    ivFollow.setBackgroundResource(R.mipmap.ic_star_blue);
                    tvFollow.setText(R.string.text_cancel_follow);
                }
            }
        }
    }

    /**
     * Selection mode swaps the normal title and bottom bars for the selection ones and greys out
     * and disables tvMarkAll; leaving it restores both.
     */
    private void isShowSelected(boolean isShowSelected) {
        if (isShowSelected) {
            selectTitleLayout.setVisibility(View.VISIBLE);
            normalTitleLayout.setVisibility(View.GONE);
            selectedBottomMenuLayout.setVisibility(View.VISIBLE);
            normalBottomMenuLayout.setVisibility(View.GONE);
            tvMarkAll.setTextColor(getResources().getColor(R.color.easyCheckColor));
            tvMarkAll.setEnabled(false);
        } else {
            selectTitleLayout.setVisibility(View.GONE);
            normalTitleLayout.setVisibility(View.VISIBLE);
            selectedBottomMenuLayout.setVisibility(View.GONE);
            normalBottomMenuLayout.setVisibility(View.VISIBLE);
            tvMarkAll.setTextColor(getResources().getColor(R.color.checkColor));
            tvMarkAll.setEnabled(true);
        }
        // The adapter receives the same flag, and onKeyDown later reads it back through
        // isShowSelected.
        mailListAdapter.showSelected(isShowSelected);
    }

    /**
     * Picks the request that matches the current source and filter. Any non-empty status goes to
     * getMessageList whatever selectType is. With no filter, a built-in box uses getFavoriteList
     * when isFollow is set and getMailboxList otherwise, a personal folder uses getMailboxList,
     * and a tag uses getMessageTagList. E.g. the sent box with the unread filter sends type "3"
     * with status "0".
     */
    private void refreshMailList() {
        if ("".equals(status)) {
            switch (selectType) {
                case "mailFolder"://邮箱文件夹
                    if (isFollow) {
                        getFavoriteList();
                    } else {
                        getMailboxList();
                    }
                    break;
                case "Folder"://个人文件夹
                    getMailboxList();
                    break;
                case "Tag"://标签
                    getMessageTagList();
                    break;
            }
        } else {
            getMessageList();
        }
    }

    /**
     * All three drawer adapters get the same selectType and index, so only the list matching
     * selectType highlights a row. The personal and tag adapters exist only after getPersonal
     * succeeds; they are built then with the current selectType and index.
     */
    private void refreshPopList() {
        mailFileListAdapter.refreshData(selectType, isSelectIndex);
        if (mineFileListAdapter != null && labelListAdapter != null) {
            mineFileListAdapter.refreshData(selectType, isSelectIndex);
            labelListAdapter.refreshData(selectType, isSelectIndex);
        }
    }


    /**
     * Builds the drawer's seven built-in rows from two parallel arrays: index n of imgIds and
     * titleIds describes the same row and matches case n of the delayed switch below. The rows are
     * 0 inbox, 1 drafts, 2 followed, 3 sent, 4 trash, 5 spam and 6 blacklist.
     */
    private void showMailFileList() {
        final int[] imgIds = {R.mipmap.ic_mail_box_blue,
                R.mipmap.ic_mail_draftbox_gray,
                R.mipmap.ic_mail_follow_blue,
                R.mipmap.ic_mail_sent_blue,
                R.mipmap.ic_mail_trash_gray,
                R.mipmap.ic_mail_spam_gray,
                R.mipmap.ic_mail_blacklist_gray,};
        final int[] titleIds = {R.string.text_inbox,
                R.string.text_draftbox,
                R.string.text_follow,
                R.string.text_sent,
                R.string.text_trash,
                R.string.text_spam,
                R.string.text_blacklist};
        mailFileListAdapter = new MailFileMenuListAdapter(this, imgIds, titleIds, selectType, isSelectIndex);
        lvMailFile.setAdapter(mailFileListAdapter);
        lvMailFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 6 opens another screen and leaves the current source, highlight, filter and
                // page as they were. Every other row becomes the highlighted source with no
                // filter, no folder and page 0.
                if (position != 6) {
                    selectType = "mailFolder";
                    isSelectIndex = position;
                    refreshPopList();
                    isSelectScreen = 0;
                    status = "";
                    folderId = "";
                    page = 0;
                }
                // Drafts and followed rows show their name in tvFollowTitle and hide the filter
                // button; drafts also hide the top search bar. Other rows, including 6, restore
                // the normal title area.
                if (position == 1 || position == 2) {
                    tvFollowTitle.setVisibility(View.VISIBLE);
                    screenLayout.setVisibility(View.GONE);
                } else {
                    tvFollowTitle.setVisibility(View.GONE);
                    screenLayout.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    topSearchLayout.setVisibility(View.GONE);
                } else {
                    topSearchLayout.setVisibility(View.VISIBLE);
                }
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Cleared for every row here; only the delayed case 2 sets it back to true, so any
                // other row leaves the followed view.
                isFollow = false;

                // The title, type and request change one second after closeDrawer is called. Until
                // the response arrives the old rows stay on screen, because nothing clears them
                // first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                folderName = getResources().getString(R.string.text_inbox);
                                tvTitle.setText(folderName);
                                type = "1";
                                getMailboxList();
                                break;
                            case 1:
                                folderName = getResources().getString(R.string.text_draftbox);
                                tvFollowTitle.setText(folderName);
                                type = "2";
                                getMailboxList();
                                break;
                            case 2:
                                // The followed view keeps the previous type and sets only
                                // isFollow, which refreshMailList and MailListItemClick both
                                // consult.
                                isFollow = true;
                                folderName = getResources().getString(R.string.text_follow);
                                tvFollowTitle.setText(folderName);
                                getFavoriteList();
                                break;
                            case 3:
                                folderName = getResources().getString(R.string.text_sent);
                                tvTitle.setText(folderName);
                                type = "3";
                                getMailboxList();
                                break;
                            case 4:
                                folderName = getResources().getString(R.string.text_trash);
                                tvTitle.setText(folderName);
                                type = "4";
                                getMailboxList();
                                break;
                            case 5:
                                folderName = getResources().getString(R.string.text_spam);
                                tvTitle.setText(folderName);
                                type = "5";
                                getMailboxList();
                                break;
                            // The blacklist row starts BlackListActivity without loading anything;
                            // the list behind it keeps the previous source.
                            case 6:
                                intent = new Intent(MailActivity.this, BlackListActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Fetches the user's personal folders and tags. On err_code 2000 it stores them and rebuilds
     * both drawer lists, which also creates the two adapters that refreshPopList updates. It runs
     * at start-up and each time the menu button opens the drawer.
     */
    protected void getPersonal() {
        PersonalParam personalParam = new PersonalParam();
        personalParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(personalParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "查询文件夹和标签列表失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3<PersonalInfo> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<PersonalInfo>>() {
                });
                if (object.getErr_code() == 2000) {
                    // Stored inside success, before runOnUiThread, so the UI runnable and later
                    // drawer taps read the new value.
                    personalInfo = object.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMineFileList();
                            showLabelList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Lists the personal folders. A tap moves the highlight at once and loads the folder one
     * second later.
     */
    private void showMineFileList() {
        mineFileListAdapter = new MineFileListAdapter(this, personalInfo.getFolder(), selectType, isSelectIndex);
        lvMineFile.setAdapter(mineFileListAdapter);
        lvMineFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The folder is looked up in personalInfo by position when the delayed runnable
                // runs, not at the moment of the tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Personal folders use type "0" with their folderId, and open unfiltered.
                        page = 0;
                        isSelectScreen = 0;
                        status = "";
                        type = "0";
                        isFollow = false;
                        folderId = personalInfo.getFolder().get(position).getId();
                        folderName = personalInfo.getFolder().get(position).getName();
                        tvTitle.setText(folderName);
                        getMailboxList();
                    }
                }, 1000);
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                tvFollowTitle.setVisibility(View.GONE);
                screenLayout.setVisibility(View.VISIBLE);
                // These assignments run right away, before the posted load, so refreshPopList
                // moves the highlight to this folder while the drawer closes.
                selectType = "Folder";
                isSelectIndex = position;
                refreshPopList();
            }
        });
    }

    /**
     * A tag row's delayed runnable sets tagId, clears the filter (tags have no filter menu) and goes
     * back to page 0, then calls getMessageTagList.
     */
    private void showLabelList() {
        // Unlike a folder tap, a tag tap leaves isSelectScreen, type and folderId unchanged;
        // getMessageTagList sends none of them.
        labelListAdapter = new TagListAdapter(this, personalInfo.getTag(), selectType, isSelectIndex);
        lvLabel.setAdapter(labelListAdapter);
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        status = "";
                        tagId = personalInfo.getTag().get(position).getId();
                        folderName = personalInfo.getTag().get(position).getName();
                        tvFollowTitle.setText(folderName);
                        isFollow = false;
                        getMessageTagList();
                    }
                }, 1000);
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                // Tags show their name in tvFollowTitle and hide the filter button, the same title
                // layout as drafts and followed mail.
                tvFollowTitle.setVisibility(View.VISIBLE);
                screenLayout.setVisibility(View.GONE);
                selectType = "Tag";
                isSelectIndex = position;
                refreshPopList();
            }
        });
    }


    /**
     * Runs when the activity returns after being stopped, e.g. after the editor, details or move
     * screen closes. It shows the refresh spinner with the checking text unless a refresh is
     * already running. Two seconds later it clears any selection and reloads page 0 of the current
     * source and filter.
     */
    @Override
    protected void onRestart() {
        if (!refreshLayout.isRefreshing()) {
            tvFreshFinish.setText("正在检查邮件...");
            refreshLayout.setRefreshing(true);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelSelected();
                page = 0;
                refreshMailList();
                // The spinner stops and the update time appears right after the request is sent;
                // the rows change only when the response arrives.
                if (refreshLayout.isRefreshing()) {
                    tvFreshFinish.setText("更新时间");
                    tvFreshTime.setText(DateUtils.getCurrentDate());
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
        super.onRestart();

    }


    /**
     * Called by refreshLayout when the user pulls down. The widget has already started its
     * spinner, and the delayed runnable stops it after sending the page 0 request.
     */
    @Override
    public void onRefresh() {
        tvFreshFinish.setText("正在检查邮件...");
        // page is reset at once. While refreshLayout is refreshing, the scroll trigger in
        // showMailList cannot start a page load that would raise it again.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMailList();

                if (refreshLayout.isRefreshing()) {
                    tvFreshFinish.setText("更新时间");
                    tvFreshTime.setText(DateUtils.getCurrentDate());
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * Marks the selected rows read or unread in one request. status starts at "0" and becomes "1"
     * if any selected row has flagReaded "0", the case in which the mark-read label is shown. E.g.
     * one read and one unread row selected send "1" with both ids.
     */
    protected void Read() {
        List<String> mailboxIds = new ArrayList<>();
        // This local status shadows the filter field of the same name; ReadParam gets the local
        // value, and the filter stays untouched.
        String status = "0";
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                if ("0".equals(mailListInfos.get(i).getFlagReaded())) {
                    status = "1";
                }
                mailboxIds.add(mailListInfos.get(i).getMailboxId());
            }
        }
        // With nothing selected, no request is sent and the hint_choose_msg toast is shown
        // instead.
        if (mailboxIds.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        ReadParam readParam = new ReadParam();
        readParam.setMailboxIds(mailboxIds);
        readParam.setStatus(status);
        readParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(readParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "操作失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void success(String json) {
                final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the selection is cleared and page 0 is reloaded, so the
                            // changed flags come from the server and are not set locally.
                            Toast.makeText(MailActivity.this, "操作成功(" + object.getErr_msg() + ")", Toast.LENGTH_SHORT).show();
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });

                }
            }
        });
    }

    /**
     * Follows or unfollows the selected rows in one request. status starts at "1" and becomes "0"
     * if any selected row already has flagFavorite "1", matching the cancel-follow label. E.g.
     * three selected rows with one followed send "0" for all three ids.
     */
    protected void Favorite() {
        List<String> mailboxIds = new ArrayList<>();
        String status = "1";
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                if ("1".equals(mailListInfos.get(i).getFlagFavorite())) {
                    status = "0";
                }
                mailboxIds.add(mailListInfos.get(i).getMailboxId());
            }
        }
        if (mailboxIds.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        FavoriteParam favoriteParam = new FavoriteParam();
        favoriteParam.setMailboxIds(mailboxIds);
        favoriteParam.setStatus(status);
        favoriteParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(favoriteParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "关注邮件失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void success(String json) {
                final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, "操作成功(" + object.getErr_code() + ")", Toast.LENGTH_SHORT).show();
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });

                }
            }
        });

    }

    /**
     * Deletes the selected rows by mailboxId; click reaches it only from the trash dialog's
     * positive button. As with the other actions, nothing is sent when no row is selected, and on
     * err_code 2000 the selection is cleared and page 0 is reloaded.
     */
    protected void Remove() {
        List<String> mailboxIds = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                mailboxIds.add(mailListInfos.get(i).getMailboxId());
            }
        }
        if (mailboxIds.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        RemoveParam baseParam = new RemoveParam();
        baseParam.setMailboxIds(mailboxIds);
        baseParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(baseParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, "彻底删除邮件失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, "操作成功(" + object.getErr_code() + ")", Toast.LENGTH_SHORT).show();
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });

                }
            }
        });

    }


    /**
     * Collects the selected mailboxIds. With isMoveTo true (the move button) it hands them to
     * MoveToActivity. With false (the trash button outside the trash box) it moves them straight
     * to type "4" with the current folderId.
     */
    protected void MoveTo(boolean isMoveTo) {
        ArrayList<String> mailboxIds = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                mailboxIds.add(mailListInfos.get(i).getMailboxId());
            }
        }
        if (mailboxIds.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        // The move screen path sends no request from here; this activity reloads through onRestart
        // when it comes back.
        if (isMoveTo) {
            intent = new Intent(MailActivity.this, MoveToActivity.class);
            // The declared ArrayList type lets putExtra take the ids as a Serializable extra.
            intent.putExtra("mailboxIds", mailboxIds);
            startActivity(intent);
        } else {
            MoveParam moveParam = new MoveParam();
            moveParam.setFolderId(folderId);
            moveParam.setMailboxIds(mailboxIds);
            // Type "4" is the value the drawer assigns to the trash box, so this path moves the
            // selection there.
            moveParam.setType("4");
            moveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
            NetWorkManager2.share().fetchApiV3(moveParam, new FetchDataCallBack() {
                @Override
                public void fail(final String errMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, "移动邮件失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void success(String json) {
                    final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                    });
                    if (object.getErr_code() == 2000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailActivity.this, "操作成功(" + object.getErr_code() + ")", Toast.LENGTH_SHORT).show();
                                cancelSelected();
                                page = 0;
                                refreshMailList();
                            }
                        });

                    }
                }
            });
        }
    }


    /**
     * Back closes an open drawer first, then leaves selection mode if it is on, and finishes only
     * in normal mode. E.g. with the drawer open in selection mode, the first press closes the
     * drawer, the second clears the selection, and the third leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (!mailListAdapter.isShowSelected()) {
                finish();
            } else {
                cancelSelected();
            }
        }
        // super.onKeyDown is not called for any key, and false is returned whether or not back was
        // handled.
        return false;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mail_main;
    }
}
