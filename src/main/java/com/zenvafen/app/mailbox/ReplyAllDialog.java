/*
 * Shows a bottom-sheet dialog for writing a quick reply to a received mail and sending it.
 * onCreate sizes the window, registers for keyboard changes, finds the views, loads the stored
 * canned phrases and then binds the phrases and the reply-type labels. Tapping a phrase fills the
 * reply box. A second dialog adds phrases, and each add or delete writes the whole list back
 * through ListDataSave under the key mail_normalword. The reply type, picked in a popup, decides
 * the recipients when MessageSave quotes the original mail and posts it; the network callbacks
 * move to the UI thread before they touch views.
 */
package com.zenvafen.app.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.MessageSaveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.KeyboardChangeListener;
import com.zenvafen.app.utils.ListDataSave;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens to clicks on its own views and, through KeyBoardListener, to soft keyboard show and hide
 * events, so that the keyboard icon and the isShowKeyBoard flag stay current.
 */
public class ReplyAllDialog extends Dialog implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    private Activity context;
    private LinearLayout replyAllLayout;
    //回复类型
    private boolean isShowKeyBoard = false;
    /**
     * Holds "Reply" or "ReplyAll" once initData has run, because every value other than "Reply" is
     * turned into "ReplyAll". MessageSave reads it to choose the recipients.
     */
    private String ReplyType = "Reply";
    private TextView tvReplyTypeName;
    private TextView tvReplyName, tvReplyAllName;
    private LinearLayout btnReplyAll, btnReply;
    private TextView btnRelay;
    private ImageView ivKeyBoard;
    private MessageInfo messageInfo;

    //正文
    private ImageView ivEnlarge;
    private EditText etReplyContent;
    private KeyboardChangeListener mKeyboardChangeListener;

    private ListViewForScrollView lvNormalWord;
    private LinearLayout addWordLayout;
    private TextView tvReplyAll;
    private ArrayAdapter adapter;

    /**
     * Both secondary dialogs, the type picker and the add-phrase dialog, are stored here. The
     * field holds whichever was opened last, and the listener classes dismiss through it.
     */
    private Dialog dialog;
    private Button btnCancel, btnOk;
    private ClearableEditText etNormalWord;
    private ListDataSave listDataSave;
    private String mailNormalWord;
    /**
     * The adapter wraps this same list instance, so every edit must change this list in place and
     * then call notifyDataSetChanged. The same list is what gets persisted.
     */
    private List<String> str_list = new ArrayList<String>();

    /**
     * Never reassigned in this class and passed unchanged into the save request.
     */
    private String messageId = "";
    /**
     * Rebuilt from scratch on each MessageSave call, so a second send does not keep recipients
     * from the first.
     */
    private List<String> recipient = new ArrayList<String>();
    private List<String> files = new ArrayList<String>();

    /**
     * The views are not built here; they exist only after onCreate runs, so every view field is
     * null until the dialog is first shown.
     */
    public ReplyAllDialog(Activity context, MessageInfo messageInfo, String replyType) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.messageInfo = messageInfo;
        this.ReplyType = replyType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_replyall_pop);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The outer container works as a scrim: a tap on it closes the dialog.
        View view = findViewById(R.id.pop_layout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimationPop);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height make the dialog show as a strip across the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // The order matters. initView must come first because initData writes to the views it
        // finds. getMailNornalWord must run before initData so the adapter is created over a list
        // that is already filled.
        initView();
        getMailNornalWord();
        initData();
    }

    private void initView() {
        replyAllLayout = findViewById(R.id.replyAllLayout);
        replyAllLayout.setOnClickListener(this);
        tvReplyTypeName = findViewById(R.id.tvReplyTypeName);
        ivEnlarge = findViewById(R.id.ivEnlarge);
        ivEnlarge.setOnClickListener(this);
        etReplyContent = findViewById(R.id.etReplyContent);
        etReplyContent.addTextChangedListener(new MyTextWatcher());
        ivKeyBoard = findViewById(R.id.ivKeyBoard);
        ivKeyBoard.setOnClickListener(this);
        tvReplyAll = findViewById(R.id.tvReplyAll);
        tvReplyAll.setOnClickListener(this);
        lvNormalWord = findViewById(R.id.lvNormalWord);
        addWordLayout = findViewById(R.id.addWordLayout);
        addWordLayout.setOnClickListener(this);
    }

    private void initData() {
        // Only the exact string "Reply" keeps single reply. For example, "ReplyAll" and "Forward"
        // both end up as "ReplyAll" with the reply-all labels.
        if (ReplyType.equals("Reply")) {
            ReplyType = "Reply";
            tvReplyTypeName.setText(R.string.text_reply);
            tvReplyAll.setText(R.string.text_reply);
        } else {
            ReplyType = "ReplyAll";
            tvReplyTypeName.setText(R.string.text_reply_all);
            tvReplyAll.setText(R.string.text_reply_all);
        }
        adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, str_list);
        lvNormalWord.setAdapter(adapter);
        lvNormalWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the whole reply text with the phrase instead of inserting it at the
                // caret.
                etReplyContent.setText(str_list.get(position));
                setSelectionEnd(etReplyContent);
            }
        });
        lvNormalWord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The confirmation's OK button removes the phrase at the captured position,
                // refreshes the list and persists it. Returning true consumes the long press, so
                // no normal item click follows it.
                final NormalDialog normalDialog = new NormalDialog(context);
                normalDialog.setTitle(R.string.text_hint);
                normalDialog.setMessage(R.string.hint_del_normalword);
                normalDialog.setPositiveButton(context.getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                        str_list.remove(position);
                        adapter.notifyDataSetChanged();
                        //写数据
                        listDataSave.setDataList("mail_normalword", str_list);
                    }
                });
                normalDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Loads the canned phrases into str_list. When the stored list prints as "[]", four default
     * phrases are added and written back, so later opens find a non-empty list. If the user
     * deletes every phrase, the next open seeds the defaults again. Otherwise the stored list's
     * toString text is parsed as a JSON array. If parsing throws, the stack trace is printed and
     * str_list keeps the entries read before the failure.
     */
    public void getMailNornalWord() {
        listDataSave = new ListDataSave(context, "mail_normalword");
        // trim keeps surrounding whitespace from defeating the "[]" comparison below.
        mailNormalWord = listDataSave.getDataList("mail_normalword").toString().trim();
        if (mailNormalWord.equals("[]")) {
            str_list.add("好的，我确认后再给您回复！");
            str_list.add("收到，非常感谢您提供的信息！");
            str_list.add("同意，请落实执行！");
            str_list.add("太棒了，热烈祝贺！");
            //第一次打开程序时写入数据
            listDataSave.setDataList("mail_normalword", str_list);
        } else {
            try {
                JSONArray datas = new JSONArray(mailNormalWord);
                for (int i = 0; i < datas.length(); i++) {
                    str_list.add(datas.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the add-phrase layout and shows it first; the window is centred and widened
     * afterwards. OK and Cancel each get their own DialogAddOnClickListener instance, which acts
     * on the button's id.
     */
    private void addNormalWordDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_addnormalword, null);
        dialog = new Dialog(context, R.style.NoBGDialog);
        dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Zero decor padding lets MATCH_PARENT reach the screen edges instead of stopping at the
        // window's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        //控件
        etNormalWord = layout.findViewById(R.id.etNormalWord);
        btnCancel = layout.findViewById(R.id.btnCancel);
        btnOk = layout.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new DialogAddOnClickListener());
        btnCancel.setOnClickListener(new DialogAddOnClickListener());
    }

    /**
     * Opens the picker that switches between reply and reply all, or starts a forward. Its content
     * comes from getView.
     */
    private void ReplyAllLayoutClickDialog() {
        dialog = new Dialog(context, R.style.NoBGDialog);
        dialog.setContentView(getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Inflates the picker and fills in the names. The reply-all line is the sender followed by
     * each recipient, joined by commas. For example, sender A with recipients B and C gives
     * "A,B,C", while the single-reply line shows only "A".
     */
    private View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_maildetails_replyall_click, null);
        //控件
        btnReplyAll = view.findViewById(R.id.btnReplyAll);
        btnReplyAll.setOnClickListener(new DialogReplyTypeOnClickListener());
        btnReply = view.findViewById(R.id.btnReply);
        btnReply.setOnClickListener(new DialogReplyTypeOnClickListener());
        tvReplyAllName = view.findViewById(R.id.tvReplyAllName);
        tvReplyName = view.findViewById(R.id.tvReplyName);
        btnRelay = view.findViewById(R.id.btnRelay);
        btnRelay.setOnClickListener(new DialogReplyTypeOnClickListener());
        //逻辑处理
        String replyAllName = messageInfo.getMessage().getFromUserName();
        for (int i = 0; i < messageInfo.getRecipients().size(); i++) {
            replyAllName = replyAllName + "," + messageInfo.getRecipients().get(i).getName();
        }
        tvReplyAllName.setText(replyAllName);
        tvReplyName.setText(messageInfo.getMessage().getFromUserName());
        return view;
    }

    /**
     * Moves the caret after the last character, so that typing continues the text that was just
     * filled in.
     */
    public static void setSelectionEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Focus is requested before showSoftInput so the input method has a view to attach to. Hiding
     * needs only the view's window token.
     */
    public void toggleSoftKeyboard(Context context, View focus, boolean isShow) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            focus.requestFocus();
            inputMethodManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Sends the reply. A loading dialog is shown first. Recipients are built from ReplyType:
     * ReplyAll with sender u1 and recipients u2 and u3 gives [u1, u2, u3], while Reply gives [u1].
     * The original attachments are carried over by file id. The subject is the current user's real
     * name, then the reply marker, then the original subject.
     */
    protected void MessageSave() {
        AppApplication.getInstance().showLoadingDialog("", "正在发送.....", context);
        recipient = new ArrayList<String>();
        if (ReplyType.equals("ReplyAll")) {
            recipient.add(messageInfo.getMessage().getFromUserId());
            for (int i = 0; i < messageInfo.getRecipients().size(); i++) {
                recipient.add(messageInfo.getRecipients().get(i).getUserId());
            }
        } else {
            recipient.add(messageInfo.getMessage().getFromUserId());
        }
        files = new ArrayList<String>();
        // The size check only guards the loop, which would run zero times on an empty list anyway.
        if (messageInfo.getMessage().getFiles().size() > 0) {
            for (int i = 0; i < messageInfo.getMessage().getFiles().size(); i++) {
                files.add(messageInfo.getMessage().getFiles().get(i).getFileId());
            }
        }
        // The typed text comes first. An HTML header block with the original sender, the send time
        // formatted by DateUtils and the subject follows it, and the original HTML body is
        // appended last.
        String content = etReplyContent.getText().toString() +
                "<br><br><br><div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------&nbsp;原始邮件&nbsp;------------------</div>" +
                "<div style=\"font-size: 12px;background:#efefef;padding:8px;\">" +
                "<div><b>发件人:</b>&nbsp;" + messageInfo.getMessage().getFromUserName() + "</div>" +
                "<div><b>发送时间:</b>&nbsp;" + DateUtils.stampToLongDate(messageInfo.getMessage().getSendTime()) + "</div>" +
                "<div></div>" +
                "<div><b>主题:</b>&nbsp;" + messageInfo.getMessage().getSubject() + "</div>" +
                "</div><br><br><br>" +
                messageInfo.getMessage().getContent();
        final MessageSaveParam messageSaveParam = new MessageSaveParam();
        messageSaveParam.setMessageId(messageId);
        messageSaveParam.setFromUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        messageSaveParam.setSubject(AppApplication.getInstance().getAppConfig().getUserInfo().getRealName() + "回复：" + messageInfo.getMessage().getSubject());
        messageSaveParam.setContent(content);
        messageSaveParam.setRecipient(recipient);
        messageSaveParam.setFiles(files);
        messageSaveParam.setFlagSend("1");
        // Both callbacks post their work through context.runOnUiThread, so the loading dialog and
        // toasts are handled on the UI thread.
        NetWorkManager2.share().fetchApiV3(messageSaveParam, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        Toast.makeText(context, "发送失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String jsonStr) {
                final OaDataV3 data = NetWorkManager2.formJson(jsonStr, new TypeToken<OaDataV3>() {
                });
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().cancelLoadingDialog();
                        // The code treats error code 2000 as success; any other code is shown in
                        // the toast. In both cases the dialog closes once the server has answered.
                        if (data.getErr_code() == 2000) {
                            Toast toast = Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(context, "发送失败(" + data.getErr_code() + ")", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replyAllLayout://点击底部回复时的类型选择框
                ReplyAllLayoutClickDialog();
                break;
            case R.id.ivKeyBoard:
                // isShowKeyBoard is the keyboard's current state, as onKeyboardChange reports it,
                // so one tap toggles the keyboard.
                if (isShowKeyBoard) {
                    isShowKeyBoard = false;
                    toggleSoftKeyboard(context, etReplyContent, isShowKeyBoard);
                } else {
                    isShowKeyBoard = true;
                    toggleSoftKeyboard(context, etReplyContent, isShowKeyBoard);
                }
                break;
            case R.id.tvReplyAll:
                // Blank or whitespace-only text is rejected. This matches the check MyTextWatcher
                // uses to highlight the send button.
                if (TextUtils.isEmpty(etReplyContent.getText().toString().trim())) {
                    AppApplication.getInstance().showToast("请输入回复内容！");
                } else {
                    MessageSave();
                }
                break;
            case R.id.addWordLayout://添加常用语
                addNormalWordDialog();
                break;
        }
    }

    /**
     * The keyboard listener calls this on each show or hide. It keeps the flag that ivKeyBoard's
     * toggle relies on in step and swaps the icon between its keyboard and message images.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow) {
            isShowKeyBoard = true;
            ivKeyBoard.setBackgroundResource(R.mipmap.ic_keyboard_blue);
        } else {
            isShowKeyBoard = false;
            ivKeyBoard.setBackgroundResource(R.mipmap.ic_mail_msg_blue);
        }
    }

    /**
     * Reply and Reply All set ReplyType and both labels, then close the picker. Forward opens
     * MailEditActivity in "relay" mode with the sender, send time, subject and attachments, then
     * closes this dialog.
     */
    private class DialogReplyTypeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnReplyAll://全部回复
                    ReplyType = "ReplyAll";
                    tvReplyTypeName.setText(R.string.text_reply_all);
                    tvReplyAll.setText(R.string.text_reply_all);
                    dialog.dismiss();
                    break;
                case R.id.btnReply://回复
                    ReplyType = "Reply";
                    tvReplyTypeName.setText(R.string.text_reply);
                    tvReplyAll.setText(R.string.text_reply);
                    dialog.dismiss();
                    break;
                case R.id.btnRelay://转发
                    Intent intent = new Intent(context, MailEditActivity.class);
                    intent.putExtra("mailType", "relay");
                    intent.putExtra("fromUserName", messageInfo.getMessage().getFromUserName());
                    intent.putExtra("sendTime", messageInfo.getMessage().getSendTime());
                    intent.putExtra("mailTheme", messageInfo.getMessage().getSubject());
                    // The body goes through MailBigStringTransmit instead of the intent, which a
                    // long body would make too large to start the activity.
                    MailBigStringTransmit.getInstance().setTemp(messageInfo.getMessage().getContent());
                    Bundle bundle = new Bundle();
                    // putSerializable needs the attachment collection that getFiles returns to be
                    // Serializable.
                    bundle.putSerializable("files", messageInfo.getMessage().getFiles());
                    intent.putExtra("filesBundle", bundle);
                    context.startActivity(intent);
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Handles the add-phrase dialog. Cancel only closes it. OK adds the trimmed text and persists
     * the list.
     */
    private class DialogAddOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel://常用语
                    dialog.dismiss();
                    break;
                case R.id.btnOk://常用语
                    // Empty or whitespace-only input is ignored and the add dialog stays open.
                    if (TextUtils.isEmpty(etNormalWord.getText().toString().trim())) {
                        return;
                    } else {
                        // The phrase is added at the end without checking for duplicates, so the
                        // same phrase can appear twice.
                        str_list.add(etNormalWord.getText().toString().trim());
                        listDataSave.setDataList("mail_normalword", str_list);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Only afterTextChanged does work. It shows the filled button background while the trimmed
     * text is non-empty and the pale background otherwise.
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
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_allbluecircle);
            } else {
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_easyblue);
            }
        }
    }
}
