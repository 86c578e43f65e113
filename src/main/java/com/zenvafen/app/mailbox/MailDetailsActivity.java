/*
 * Shows one mail, loaded by mailbox id, and runs the actions taken on it. initData reads the ids
 * from the intent and calls getMessage; on success that replaces messageInfo and calls
 * showMessageData to fill the header, tag squares, HTML body and attachments. The previous and
 * next buttons swap mailBoxId and load again. Clicks and bottom-menu choices open dialogs or other
 * activities, or send the MoveTo, Favorite, Read and Remove requests, each with mailBoxId as a
 * one-element list and err_code 2000 read as success. type, favoriteStatus and readStatus are set
 * just before the request that reads them.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.MailDetailsFilesListAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.FavoriteParam;
import com.zenvafen.app.network.business2.oa.mail.MessageParam;
import com.zenvafen.app.network.business2.oa.mail.MoveParam;
import com.zenvafen.app.network.business2.oa.mail.ReadParam;
import com.zenvafen.app.network.business2.oa.mail.RemoveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.URLImageParser;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.CustomView;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.SuperFileViewActivity;

/**
 * 邮件详情
 */

public class MailDetailsActivity extends BaseActivity implements SelectLinkManDialog.SelectFinishedInterface, BottomMenuPopupWindow.BottomMenuClickInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.ivDel)
    ImageView ivDel;
    @Bind(R.id.ivUpEmail)
    ImageView ivUpEmail;
    @Bind(R.id.ivDownEmail)
    ImageView ivDownEmail;
    @Bind(R.id.tvSubject)
    TextView tvSubject;
    @Bind(R.id.iconLayout)
    CircleRelativeLayout iconLayout;
    @Bind(R.id.tvUserNameTitle)
    TextView tvUserNameTitle;
    @Bind(R.id.tvFromUserName)
    TextView tvFromUserName;
    @Bind(R.id.ivFollowed)
    ImageView ivFollowed;
    @Bind(R.id.gridlayout)
    GridLayout gridLayout;
    @Bind(R.id.tvSendTime)
    TextView tvSendTime;
    @Bind(R.id.tvMailContent)
    TextView tvMailContent;
    @Bind(R.id.tvMailAffiliatedPerson)
    TextView tvMailAffiliatedPerson;
    @Bind(R.id.fileLayout)
    LinearLayout fileLayout;
    @Bind(R.id.lvFile)
    HorizontalListView lvFile;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @Bind(R.id.replyAllLayout)
    LinearLayout replyAllLayout;
    @Bind(R.id.ivReply)
    ImageView ivReply;
    @Bind(R.id.ivMsg)
    ImageView ivMsg;
    @Bind(R.id.ivMoreMenu)
    ImageView ivMoreMenu;


    /**
     * Shared by several click paths and the attachment listener; each path builds a fresh Intent
     * into it before starting an activity.
     */
    Intent intent;
    /**
     * Comes from the launching intent and is then overwritten by each successful load, so it
     * follows the up/down navigation.
     */
    private String messageId = "";
    /**
     * The key for every request on this screen; previous/next navigation changes it before calling
     * getMessage.
     */
    private String mailBoxId = "";
    /**
     * Chosen just before MoveTo: the delete confirmation sets "4" and the spam confirmation sets
     * "5", and MoveTo's success toast checks for "4".
     */
    private String type = "4";
    private String folderId = "";
    /**
     * Replaced by each successful getMessage; every display and action below reads from the
     * currently loaded message.
     */
    private MessageInfo messageInfo = new MessageInfo();
    /**
     * Holds the target favorite flag, worked out in BottomMenuListClick as the opposite of the
     * current one.
     */
    private String favoriteStatus = "";
    /**
     * Holds the target read flag: "1" for the automatic mark-as-read on load, or the toggle value
     * chosen from the bottom menu.
     */
    private String readStatus = "1";
    private List<String> userIds = new ArrayList<>();


    /**
     * One handler for every bound clickable view, dispatched on the view id.
     */
    @OnClick({R.id.ivBack, R.id.ivDel, R.id.ivUpEmail, R.id.ivDownEmail, R.id.replyAllLayout, R.id.tvMailAffiliatedPerson, R.id.ivReply, R.id.ivMsg, R.id.ivMoreMenu})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.replyAllLayout:
                new ReplyAllDialog(this, messageInfo, "Reply").show();
                break;
            case R.id.ivDel:
                confirmDelEmail();
                break;
            case R.id.ivUpEmail:
                //标签清除
                if (!TextUtils.isEmpty(messageInfo.getPreviousMessageId())) {
                    // Only the mailbox id changes here; messageId is refreshed later from the
                    // loaded message.
                    mailBoxId = messageInfo.getPreviousMessageId();
                    // The old tag squares are cleared first because showMessageData only adds
                    // squares when the next mail has tags; without this the two mails' tags would
                    // pile up in the grid.
                    gridLayout.removeAllViews();
                    gridLayout.setVisibility(View.GONE);
                    getMessage();
                }
                break;
            // Mirrors the up button using the next id; when there is no next id the click does
            // nothing.
            case R.id.ivDownEmail:
                if (!TextUtils.isEmpty(messageInfo.getNextMessageId())) {
                    mailBoxId = messageInfo.getNextMessageId();
                    gridLayout.removeAllViews();
                    gridLayout.setVisibility(View.GONE);
                    getMessage();
                }
                break;
            case R.id.ivMoreMenu:
                BottomMenuPopupWindow bottomMenuPopupWindow = new BottomMenuPopupWindow(this, messageInfo);
                bottomMenuPopupWindow.setBottomMenuClickInterface(this);
                // The popup is anchored to the bottom bar, at the bottom centre of the window.
                bottomMenuPopupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                //设置背景色
                final WindowManager.LayoutParams bottomMenuParams = getWindow().getAttributes();
                bottomMenuParams.alpha = 0.5f; //设置透明度
                getWindow().setAttributes(bottomMenuParams);
                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                bottomMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bottomMenuParams.alpha = 1.0f;
                        getWindow().setAttributes(bottomMenuParams);
                    }
                });
                break;
            case R.id.tvMailAffiliatedPerson:
                // Passes the sender name as it is shown on screen, trimmed, together with the ids
                // of the loaded message.
                intent = new Intent(this, MailAffiliatedPersonActivity.class);
                intent.putExtra("msgid", messageId);
                intent.putExtra("name", tvFromUserName.getText().toString().trim());
                intent.putExtra("userid", messageInfo.getMessage().getFromUserId());
                Log.i(TAG, "click: " + messageInfo.getMessage().getFromUserId());
                startActivity(intent);
                break;
            case R.id.ivMsg:
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
            case R.id.ivReply:
                // Opens the editor in "relay" mode with the header fields; the bottom-menu option
                // 7 builds the same intent except for the plain "files" extra.
                intent = new Intent(this,MailEditActivity.class);
                intent.putExtra("mailType", "relay");
                intent.putExtra("fromUserName", messageInfo.getMessage().getFromUserName());
                intent.putExtra("sendTime", messageInfo.getMessage().getSendTime());
                intent.putExtra("mailTheme", messageInfo.getMessage().getSubject());
                // The body goes through the MailBigStringTransmit singleton instead of the intent,
                // since a long HTML body can exceed the binder transaction size limit for extras.
                MailBigStringTransmit.getInstance().setTemp(messageInfo.getMessage().getContent());
                // The attachment list goes in twice, once as a direct extra and once inside a
                // Bundle under "filesBundle".
                intent.putExtra("files", messageInfo.getMessage().getFiles());
                Bundle bundle = new Bundle();
                bundle.putSerializable("files", messageInfo.getMessage().getFiles());
                intent.putExtra("filesBundle", bundle);
                startActivity(intent);
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public void initView() {
        // The avatar circle is tinted with the app's main colour; the initials are set later in
        // showMessageData.
        iconLayout.setColor(getResources().getColor(R.color.app_main_color));
    }

    @Override
    public void initData() {
        // A local Intent, not the shared field, so the launching intent is read without touching
        // the field used for navigation.
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageId");
        mailBoxId = intent.getStringExtra("mailBoxId");
        // TextUtils.isEmpty covers both a missing and an empty extra; without a mailbox id there
        // is nothing to load, so the screen closes.
        if (!TextUtils.isEmpty(mailBoxId)) {
            getMessage();
        } else {
            finish();
        }
    }

    /**
     * 移动方法
     */
    protected void MoveTo() {
        // Every request here sends a list holding just the current mailBoxId.
        List<String> mailBoxIdsTemp = new ArrayList<>();
        mailBoxIdsTemp.add(mailBoxId);
        MoveParam moveParam = new MoveParam();
        moveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        moveParam.setType(type);
        moveParam.setMailboxIds(mailBoxIdsTemp);
        moveParam.setFolderId(folderId);
        // Both callbacks post their UI work through runOnUiThread, so the toasts and finish run on
        // the main thread whichever thread calls back.
        NetWorkManager2.share().fetchApiV3(moveParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailDetailsActivity.this, "操作失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                final OaDataV3 d = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code shows the code in a failure toast. Either way the screen
                        // then finishes; only a transport failure keeps it open.
                        if (d.getErr_code() == 2000) {
                            if ("4".equals(type)) {
                                Toast.makeText(MailDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MailDetailsActivity.this, "移动成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MailDetailsActivity.this, "操作失败(" + d.getErr_code() + ")", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        });
    }

    //获取详细信息
    protected void getMessage() {
        // The loading dialog is cancelled first in both callbacks, so it closes whether or not the
        // response is usable.
        AppApplication.getInstance().showLoadingDialog("",getResources().getString(R.string.text_loading),this);
        MessageParam messageParam = new MessageParam();
        messageParam.setMailboxId(mailBoxId);
        messageParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(messageParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailDetailsActivity.this, "请求失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                AppApplication.getInstance().cancelLoadingDialog();
                OaDataV3<MessageInfo> dataV3 = NetWorkManager2.formJson(data, new TypeToken<OaDataV3<MessageInfo>>() {
                });
                // A response code other than 2000 closes the loading dialog and shows nothing,
                // leaving the previous message on screen.
                if (dataV3.getErr_code() == 2000) {
                    messageInfo = new MessageInfo();
                    messageInfo = dataV3.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // messageId is taken from the loaded data so later actions such as the
                            // sender-info screen refer to this mail.
                            messageId = messageInfo.getMessageId();
                            // An unread mail ("0") is marked read as soon as it is opened;
                            // readStatus is set first because Read sends that field.
                            if ("0".equals(messageInfo.getFlagReaded())) {//标记已读
                                readStatus = "1";
                                Read();
                            }
                            showMessageData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the whole screen from messageInfo; it runs on the main thread after each successful
     * load.
     */
    private void showMessageData() {
        //前一封邮件
        if (TextUtils.isEmpty(messageInfo.getPreviousMessageId())) {
            ivUpEmail.setBackgroundResource(R.mipmap.ic_back_up_gray);
        } else {
            ivUpEmail.setBackgroundResource(R.mipmap.ic_back_up_white);
        }
        //下一封邮件
        if (TextUtils.isEmpty(messageInfo.getNextMessageId())) {
            ivDownEmail.setBackgroundResource(R.mipmap.ic_back_down_gray);
        } else {
            ivDownEmail.setBackgroundResource(R.mipmap.ic_back_down_white);
        }
        tvSubject.setText(messageInfo.getMessage().getSubject());
        // When the current user is the sender, the link text is changed to a sending-status label;
        // the ids are trimmed before they are compared.
        if (AppApplication.getInstance().getAppConfig().getUserInfo().getUserId().trim().equals(messageInfo.getMessage().getFromUserId().trim())) {
            tvMailAffiliatedPerson.setText("发送状态 >");
        }
        //收藏
        if (messageInfo.getFlagFavorite().equals("1")) {
            ivFollowed.setVisibility(View.VISIBLE);
        } else {
            ivFollowed.setVisibility(View.GONE);
        }
        //设置标签
        if (messageInfo.getTags().size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            // Each tag is a 15 by 15 pixel square with 2 pixel side margins, in raw pixels and not
            // dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(15, 15);
            layoutParams.setMargins(2, 0, 2, 0);
            // One column per tag keeps all the squares on one row; with 3 tags there are 3 columns
            // and 3 squares. Color.parseColor throws IllegalArgumentException on a colour string
            // it cannot parse.
            gridLayout.setColumnCount(messageInfo.getTags().size());
            for (int i = 0; i < messageInfo.getTags().size(); i++) {
                CustomView customView = new CustomView(this);
                customView.setBackgroundColor(Color.parseColor(messageInfo.getTags().get(i).getColor()));
                gridLayout.addView(customView, layoutParams);
            }
        } else {
            gridLayout.removeAllViews();
            gridLayout.setVisibility(View.GONE);
        }
        //发件人
        if (!TextUtils.isEmpty(messageInfo.getMessage().getFromUserName())) {
            tvFromUserName.setText(messageInfo.getMessage().getFromUserName());
            // The avatar shows the last two characters of the sender name: a 5-character name
            // gives index 3 and keeps characters 3 and 4, while names of 2 or fewer characters are
            // shown whole.
            if (messageInfo.getMessage().getFromUserName().length() > 2) {
                int index = messageInfo.getMessage().getFromUserName().length() - 2;
                tvUserNameTitle.setText(messageInfo.getMessage().getFromUserName().substring(index));
            } else {
                tvUserNameTitle.setText(messageInfo.getMessage().getFromUserName());
            }
        }
        //时间
        if (!TextUtils.isEmpty(messageInfo.getMessage().getSendTime())) {
            // The send time is converted by DateUtils; an empty value leaves the previous text in
            // place.
            tvSendTime.setText(DateUtils.stampToLongDate(messageInfo.getMessage().getSendTime()));
        }
        if (!TextUtils.isEmpty(messageInfo.getMessage().getContent())) {
            //邮件内容
            tvMailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            // This replaces the scrolling method set just above; LinkMovementMethod extends
            // ScrollingMovementMethod, so the body still scrolls and its links can also be tapped.
            tvMailContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The body is rendered as HTML, and URLImageParser serves as the image getter for img
            // tags; no tag handler is passed.
            tvMailContent.setText(Html.fromHtml(messageInfo.getMessage().getContent(), new URLImageParser(MailDetailsActivity.this, tvMailContent, true), null));
        }
        if (messageInfo.getMessage().getFiles().size() > 0) {
            fileLayout.setVisibility(View.VISIBLE);
            MailDetailsFilesListAdapter adapter = new MailDetailsFilesListAdapter(this, messageInfo.getMessage().getFiles());
            lvFile.setAdapter(adapter);
            lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(MailDetailsActivity.this, SuperFileViewActivity.class);
                    // The download address comes from the OA config key "oa_file_download", with
                    // "{id}" replaced by the file id; a template ending in {id} with file id 42
                    // ends in 42 instead. If the key is missing, the tap does nothing.
                    String fileUrl = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_download");
                    if (fileUrl != null) {
                        fileUrl = fileUrl.replace("{id}", messageInfo.getMessage().getFiles().get(position).getFileId());
                        intent.putExtra("url", fileUrl);
                        intent.putExtra("fileName", messageInfo.getMessage().getFiles().get(position).getName());
                        startActivity(intent);
                    }
                }
            });
        } else {
            fileLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Delete is a move request with type "4"; the request runs only from the positive button.
     */
    private void confirmDelEmail() {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_msg);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                // type is set right before MoveTo because MoveTo reads the field rather than
                // taking a parameter.
                type = "4";
                MoveTo();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }

    /**
     * Shown after contacts are picked from the message button; either button closes the prompt.
     */
    private void sendMsg() {
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_send_user_msg);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }


    @Override
    public int intiLayout() {
        // Supplies the layout resource for this screen.
        return R.layout.activity_maildetails;
    }

    @Override
    public void SelectFinishedReturn(List<LinkManInfo> selectedDatas) {
        // Each selection replaces the previous list of user ids, and an empty selection leaves it
        // empty.
        userIds = new ArrayList<>();
        for (int i = 0; i < selectedDatas.size(); i++) {
            userIds.add(selectedDatas.get(i).getUserId());
        }
        sendMsg();
    }

    @Override
    public void BottomMenuListClick(int i) {
        // Each index chosen in the bottom menu is handled by one case; any other index is ignored.
        switch (i) {
            case 0:
                intent = new Intent(this, TagSelectActivity.class);
                intent.putExtra("messageId", messageInfo.getMessageId());
                intent.putExtra("mailboxId", mailBoxId);
                intent.putExtra("tags", messageInfo.getTags());
                // Request code 1000 is the one onActivityResult checks for when the tag picker
                // returns.
                startActivityForResult(intent, 1000);
                break;
            case 1:
                // Toggle: "1" becomes "0", and any other value becomes "1". Favorite then sends
                // favoriteStatus.
                if (messageInfo.getFlagFavorite().equals("1")) {
                    favoriteStatus = "0";
                } else {
                    favoriteStatus = "1";
                }
                Favorite();
                break;
            case 2:
                intent = new Intent(this, MoveToActivity.class);
                ArrayList<String> temp = new ArrayList<>();
                temp.add(mailBoxId);
                // The move screen is started without expecting a result, so this screen is not
                // updated after a move made there.
                intent.putExtra("mailboxIds", temp);
                startActivity(intent);
                break;
            case 3:
                // Toggle: "1" becomes "0", and any other value becomes "1", before Read sends it.
                if (messageInfo.getFlagReaded().equals("1")) {//已读则标为未读
                    readStatus = "0";
                } else {//未读则标为已读
                    readStatus = "1";
                }
                Read();
                break;
            case 4:
                final NormalDialog spamDialog = new NormalDialog(this);
                spamDialog.setTitle(R.string.text_hint);
                spamDialog.setMessage(R.string.hint_moveto_spam);
                spamDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spamDialog.dismiss();
                        // Spam uses the same move request as delete, but with type "5", so MoveTo
                        // shows its non-delete success toast.
                        type = "5";
                        MoveTo();
                    }
                });
                spamDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spamDialog.dismiss();
                    }
                });
                break;
            case 5:
                // Options 5 and 6 open the same dialog; only the "Reply" or "ReplyAll" mode string
                // differs.
                new ReplyAllDialog(this, messageInfo, "Reply").show();
                break;
            case 6:
                new ReplyAllDialog(this, messageInfo, "ReplyAll").show();
                break;
            case 7:
                intent = new Intent(this,MailEditActivity.class);
                intent.putExtra("mailType", "relay");
                intent.putExtra("fromUserName", messageInfo.getMessage().getFromUserName());
                intent.putExtra("sendTime", messageInfo.getMessage().getSendTime());
                intent.putExtra("mailTheme", messageInfo.getMessage().getSubject());
                MailBigStringTransmit.getInstance().setTemp(messageInfo.getMessage().getContent());
                Bundle relayBundle = new Bundle();
                relayBundle.putSerializable("files", messageInfo.getMessage().getFiles());
                intent.putExtra("filesBundle", relayBundle);
                startActivity(intent);
                break;
            case 8:
                confirmDelEmail();
                break;
            case 9:
                // Permanent removal uses its own request, Remove, instead of the type-based move.
                final NormalDialog normalDialog = new NormalDialog(this);
                normalDialog.setTitle(R.string.text_hint);
                normalDialog.setMessage(R.string.hint_delete_msg);
                normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                        Remove();
                    }
                });
                normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void BottomMenuPhoneClick() {
    }

    @Override
    public void BottomMenuStickClick() {
    }

    //收藏
    protected void Favorite() {
        // Sends the favoriteStatus chosen in the menu for the current mailbox id.
        List<String> mailBoxIdsTemp = new ArrayList<>();
        mailBoxIdsTemp.add(mailBoxId);
        FavoriteParam favoriteParam = new FavoriteParam();
        favoriteParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        favoriteParam.setStatus(favoriteStatus);
        favoriteParam.setMailboxIds(mailBoxIdsTemp);
        NetWorkManager2.share().fetchApiV3(favoriteParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailDetailsActivity.this, "关注失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                final OaDataV3 d = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });
                // Only code 2000 changes anything; other codes leave the flag and marker as they
                // were, without a toast.
                if (d.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The local flag is updated so the next toggle in the menu starts from
                            // the new value.
                            messageInfo.setFlagFavorite(favoriteStatus);
                            if (favoriteStatus.equals("0")) {
                                ivFollowed.setVisibility(View.GONE);
                                AppApplication.getInstance().showToast("取消关注成功！");
                            } else {
                                ivFollowed.setVisibility(View.VISIBLE);
                                AppApplication.getInstance().showToast("关注成功！");
                            }
                        }
                    });
                }
            }
        });
    }


    //已读/未读
    protected void Read() {
        // Used both for the automatic mark-read on load and for the menu toggle; readStatus must
        // be set before the call.
        List<String> mailBoxIdsTemp = new ArrayList<>();
        mailBoxIdsTemp.add(mailBoxId);

        ReadParam readParam = new ReadParam();
        readParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        readParam.setStatus(readStatus);
        readParam.setMailboxIds(mailBoxIdsTemp);
        NetWorkManager2.share().fetchApiV3(readParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailDetailsActivity.this, "操作失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                final OaDataV3 d = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });
                if (d.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A toast appears only when marking as unread, so the automatic
                            // mark-read on opening stays silent.
                            if ("0".equals(readStatus)) {
                                AppApplication.getInstance().showToast("标未读成功！");
                            }
                            // Keeps the local flag in step, so the next menu toggle flips from the
                            // value just sent.
                            messageInfo.setFlagReaded(readStatus);
                        }
                    });
                }
            }
        });
    }

    //彻底删除
    protected void Remove() {
        // Removes the current mailbox id; the screen closes only when the response code is 2000.
        List<String> mailBoxIdsTemp = new ArrayList<>();
        mailBoxIdsTemp.add(mailBoxId);
        RemoveParam removeParam = new RemoveParam();
        removeParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        removeParam.setMailboxIds(mailBoxIdsTemp);
        NetWorkManager2.share().fetchApiV3(removeParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailDetailsActivity.this, "删除失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                final OaDataV3 d = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });
                if (d.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.getInstance().showToast("彻底删除成功！");
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //标签选择返回
        if (requestCode ==1000&&resultCode==55){
            ArrayList<MailListInfo.Tag> temp = new ArrayList<>();
            temp = (ArrayList<MailListInfo.Tag>) data.getSerializableExtra("tags");
            // The returned list replaces the message's tags, so the next menu visit passes the new
            // selection.
            messageInfo.setTags(temp);
            if (temp.size()>0){
                // Old squares are removed first here so that the returned set replaces the
                // displayed tags rather than adding to them.
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(15, 15);
                layoutParams.setMargins(2, 0, 2, 0);
                gridLayout.setColumnCount(messageInfo.getTags().size());
                for (int i = 0; i < messageInfo.getTags().size(); i++) {
                    CustomView customView = new CustomView(this);
                    customView.setBackgroundColor(Color.parseColor(messageInfo.getTags().get(i).getColor()));
                    gridLayout.addView(customView, layoutParams);
                }
            } else {
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.GONE);
            }

        }
    }
}
