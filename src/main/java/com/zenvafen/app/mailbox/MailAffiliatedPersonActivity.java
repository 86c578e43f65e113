/*
 * Shows who takes part in one mail: a sender row at the top and a recipient list, both filled by a
 * status query for the msgid passed in the intent. The screen also offers withdrawal to the
 * sender. initView reads the intent extras and reveals the withdraw text only when the signed-in
 * user is the sender. initData starts the query, whose success replaces mailStatusBackInfo, sets
 * the withdraw text and rebuilds the list. A withdraw click acts only while the last loaded
 * backStatus is "0", and a successful withdraw reruns the query to refresh everything. The network
 * callbacks hand UI work to runOnUiThread.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.RecipientsMailStatusAdapter;
import com.zenvafen.app.data.MailStatusBackInfo;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.BackParam;
import com.zenvafen.app.network.business2.oa.mail.QueryMailStatusParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ListViewForScrollView;

/**
 * 1.邮件参预人页面
 * 2.如果用户为有阅读权限的人，则可以看见每个参预收件人的阅读状态<br>
 * 已阅读/已收未阅
 * 3.如果用户是发件人则可以撤回邮件
 */
public class MailAffiliatedPersonActivity extends BaseActivity {

    /**
     * Sent as the message id in both the status query and the withdraw request.
     */
    String msgid;               //邮件的msgid
    @Bind(R.id.ivBack)          //返回键
            ImageView ivBack;
    @Bind(R.id.tvTitle)         //标题
            TextView tvTitle;
    @Bind(R.id.send_mail_layout) //发件人
    LinearLayout send_mail_layout;

    @Bind(R.id.iconLayout)      //发件人头像
    CircleRelativeLayout iconLayout;
    @Bind(R.id.addresser_read_text)//发件人已读/未读
            TextView addresser_read_text;
    @Bind(R.id.tvLinkManName)   //发件人名字
            TextView tvLinkManName;
    @Bind(R.id.recipients_list)  //收件人列表
            ListViewForScrollView listView;
    private RecipientsMailStatusAdapter recipientsMailStatusAdapter;
    @Bind(R.id.tvWithdraw)      //撤回
            TextView tvWithdraw;
    /**
     * Starts as an empty object, so a withdraw click before the first reply reads this
     * placeholder. The first successful query replaces it.
     */
    private MailStatusBackInfo mailStatusBackInfo = new MailStatusBackInfo();
    String sendUser_name;//发件人名字
    /**
     * Compared with the signed-in user's id to decide sender rights, and passed on when the sender
     * row is tapped.
     */
    String userId;//发件人id
    /**
     * True only for the sender. The recipient adapter receives it, so recipients' read state is
     * shown only to the sender.
     */
    private boolean isCanLook = false;

    @Override
    public void initView() {
        tvTitle.setText(getResources().getText(R.string.text_affiliated_person));
        msgid = getIntent().getStringExtra("msgid");
        sendUser_name = getIntent().getStringExtra("name");
        // userId must be present in the intent, because the sender check calls equals on it.
        userId = getIntent().getStringExtra("userid");
        tvLinkManName.setText(sendUser_name);
        iconLayout.setColor(getResources().getColor(R.color.app_main_color));

        //如果发件人为登录者，则可以撤回
        if (userId.equals(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId())) {
            // Visibility and isCanLook change together; for any other user both keep their
            // defaults.
            tvWithdraw.setVisibility(View.VISIBLE);
            isCanLook = true;
        }
    }

    @Override
    public void initData() {
        getQueryMailStatus();
        // Tapping the sender row opens the contact detail page for the sender's id.
        send_mail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到好友信息展示页面
                Intent intent = new Intent(MailAffiliatedPersonActivity.this, LinkManDetailsActivity.class);
                intent.putExtra("targetUserId", userId);
                startActivity(intent);

            }
        });
    }

    /**
     * 获得当前邮件的接收者接口
     */
    protected void getQueryMailStatus() {
        QueryMailStatusParam param = new QueryMailStatusParam();
        param.setMessageId(msgid);
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                // The loading dialog is cancelled before the toast is posted to the UI thread.
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailAffiliatedPersonActivity.this, "获取邮件参与人失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final String json) {
                // The TypeToken keeps the generic type, so Gson builds a MailStatusBackInfo inside
                // the wrapper.
                final OaDataV3<MailStatusBackInfo> object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<MailStatusBackInfo>>() {
                });
                // Only code 2000 is handled. Any other code leaves the screen unchanged and shows
                // no message.
                if (object.getErr_code() == 2000) {//数据拿取成功
                    // Logs the previous info, because the assignment below has not run yet.
                    Log.i(TAG, "initData: " + mailStatusBackInfo.toString());
                    // Assigned before the UI runnable is posted, so showRecipients and click see
                    // the new data.
                    mailStatusBackInfo = object.getData();
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            String backStatus = object.getData().getBackStatus();
                            // Maps "0", "1" and "2" to text cases. Any other backStatus leaves
                            // withdrawState at -1, and the withdraw text is left as it was.
                            int withdrawState = -1;
                            // backStatus must be non-null here, because a switch on a null String
                            // throws NullPointerException.
                            switch (backStatus) {
                                case "0"://0，未撤回
                                    withdrawState = 0;
                                    break;
                                case "1"://1，全部撤回
                                    withdrawState = 1;
                                    break;
                                case "2": //2，部分撤回
                                    withdrawState = 2;
                                    break;
                                default:
                                    break;
                            }
                            switch (withdrawState) {
                                case 0:
                                    tvWithdraw.setText(R.string.text_withdraw_mail);
                                    break;
                                case 1:
                                    tvWithdraw.setText("邮件已全部撤回");
                                    break;
                                case 2:
                                    // For example, an unbackCount of 3 produces the text
                                    // "3人已读，部分撤回成功".
                                    tvWithdraw.setText(object.getData().getUnbackCount() + "人已读，部分撤回成功");
                                    break;
                                default:
                                    break;
                            }
                            // The list is rebuilt after every successful query, so a refresh after
                            // a withdraw redraws the recipients.
                            showRecipients();
                        }
                    });
                }
            }
        });
    }

    //回显邮件接收者
    private void showRecipients() {
        //接收人的名单
        recipientsMailStatusAdapter = new RecipientsMailStatusAdapter(mailStatusBackInfo.getRecipients(), this, isCanLook);
        // A new adapter is made on each call, taking the current recipients and isCanLook.
        listView.setAdapter(recipientsMailStatusAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击查看好友信息
                Intent intent = new Intent(MailAffiliatedPersonActivity.this, LinkManDetailsActivity.class);
                // The position indexes the same recipients list the adapter was given, so a tap
                // opens the matching person.
                intent.putExtra("targetUserId", mailStatusBackInfo.getRecipients().get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * 撤回邮件
     */
    protected void withDraw() {
        // Shown at once as progress. It stays until the status query succeeds; a failure or any
        // other code shows a toast and puts the withdraw text back.
        tvWithdraw.setText("正在撤回...");
        // The withdraw request carries only the message id.
        BackParam param = new BackParam();
        param.setMessageId(msgid);
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailAffiliatedPersonActivity.this, "撤回邮件失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                        tvWithdraw.setText(R.string.text_withdraw_mail);
                    }
                });
            }

            @Override
            public void success(String json) {
                // A raw wrapper is enough because only the error code and message are read.
                OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {//撤回成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rerunning the status query refreshes backStatus, so later clicks no
                            // longer trigger a withdraw once it is no longer "0".
                            getQueryMailStatus();
                        }
                    });
                } else {
                    // Any code other than 2000 takes the fail path with the server's message,
                    // which shows a toast and restores the withdraw text.
                    fail(object.getErr_msg());
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvWithdraw})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack://返回
                finish();
                break;
            // A withdraw runs only when backStatus is "0". For "1", "2" or anything else the click
            // does nothing.
            case R.id.tvWithdraw:
                //未撤回时才可撤回
                if ("0".equals(mailStatusBackInfo.getBackStatus()))
                    withDraw();
                break;
        }
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_mail_affiliated_person;
    }
}
