/*
 * Runs the mail compose screen for a new message, a forward (mailType "relay") or a stored draft
 * (mailType "draft"). initData fills the subject, body and attachments either from the intent or
 * from a draft fetched over the network. Images and files picked here go into selectImgList and
 * are uploaded after a delay, and each gets its server id when its upload succeeds; forwarded or
 * draft attachments sit in relayFiles and are sent by their existing ids. Sending (flag "1") and
 * draft saving (flag "0") both go through MessageSave, which refuses while any upload is
 * unfinished. Back compares the form with what was loaded before offering to save a draft.
 */
package com.zenvafen.app.mailbox;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.MailDetailsFilesListAdapter;
import com.zenvafen.app.mailbox.adapters.MailEditAttachmentListAdapter;
import com.zenvafen.app.mailbox.adapters.RecipientListAdapter;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.MessageParam;
import com.zenvafen.app.network.business2.oa.mail.MessageSaveParam;
import com.zenvafen.app.network.business2.oa.mail.ReadParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.URLImageParser;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.FlowTag.FlowTagView;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.NormalDialog;
import com.zenvafen.app.view.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

import wendu.dsbridge.SuperFileViewActivity;

/**
 * Acts as the callback target for the contact picker, the recipient chips, the new-attachment list
 * and the existing-file list, so selections and deletions made in those adapters land in this
 * activity's lists.
 */
public class MailEditActivity extends BaseActivity  implements SelectLinkManDialog.SelectFinishedInterface, RecipientListAdapter.DelRecipientInterface,MailEditAttachmentListAdapter.MailEditAttachmentDelInterface, MailDetailsFilesListAdapter.MailEditRelayDelInterface {

	@Bind(R.id.ivBack)
	ImageView ivBack;
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	@Bind(R.id.tvSend)
	TextView tvSend;
	@Bind(R.id.lvRecipient)
	FlowTagView lvRecipient;
	@Bind(R.id.ivAddPerson)
	ImageView ivAddPerson;
	@Bind(R.id.etTheme)
	ClearableEditText etTheme;
	@Bind(R.id.etContent)
	EditText etContent;
	@Bind(R.id.lvFile)
	HorizontalListView lvFile;
	@Bind(R.id.lvImg)
	HorizontalListView lvImg;
	@Bind(R.id.ivCamera)
	ImageView ivCamera;
	@Bind(R.id.ivImg)
	ImageView ivImg;
	@Bind(R.id.ivFile)
	ImageView ivFile;

    /**
     * Adapter over relayFiles. It is created only when a forward or a draft brings files, so
     * otherwise it stays null.
     */
    private MailDetailsFilesListAdapter mailDetailsFilesListAdapter;
    private MailEditAttachmentListAdapter mailEditAttachmentListAdapter;
    private RecipientListAdapter recipientListAdapter;

	private ImagePicker imagePicker = new ImagePicker();
	private Handler handler = new Handler();
	private Dialog dialog;
	/**
	 * Empty for a new message or a forward. For a draft it holds the draft's id, which MessageSave
	 * passes on.
	 */
	private String messageId = "";
	/**
	 * Set only for drafts, from the intent extra mailBoxId, and used by getDraftMessage and Read.
	 */
	private String mailboxId = "";
    /**
     * Number of forwarded files at load time; back compares relayFiles against it, so deleting one
     * forwarded file counts as a change.
     */
    private int relayFilesSize = 0;
    /**
     * Request code for the system file chooser; it differs from REQUEST_CODE (17) so
     * onActivityResult can tell the two results apart.
     */
    private static final int FILE_SELECT_CODE = 0;
	/**
	 * Set by a TextWatcher that is attached only after the body has been prefilled, so it turns
	 * true on the first user edit and never goes back to false.
	 */
	private boolean isContentChanged = false;
	private String mailType = "";
	private String mailTheme = "";
	private String fromUserName = "";
	private String sendTime = "";
    private String mailContent = "";
	private ArrayList<MailListInfo.Files> relayFiles = new ArrayList<>();
	/**
	 * Status value sent by Read; it is never reassigned, so it is always "1".
	 */
	private String readStatus = "1";
    /**
     * Replaced by the server's MessageInfo in getDraftMessage; back uses its subject and file
     * count as the baseline for spotting draft changes.
     */
    private MessageInfo draftMessageInfo = new MessageInfo();
	/**
	 * Attachments picked on this screen; an entry becomes sendable only after UploadFile marks it
	 * finished and stores its id.
	 */
	private List<MessageFileInfo> selectImgList = new ArrayList<>();
	private static final int REQUEST_CODE = 17;// 请求码

	@Override
	public int intiLayout() {
		return R.layout.activity_mailedit;
	}

	/**
	 * Routes the six bound controls. The back case repeats the logic in onKeyDown, so the two must
	 * be changed together.
	 */
	@OnClick({R.id.ivAddPerson, R.id.ivBack, R.id.ivCamera, R.id.ivImg, R.id.tvSend, R.id.ivFile})
	void click(View view) {
		switch (view.getId()) {
			case R.id.ivAddPerson:
				SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(this);
				selectLinkManDialog.setSelectFinishedInterface(this);
				selectLinkManDialog.show();
				break;
			case R.id.ivBack:
                if ("draft".equals(mailType)){
                    // draftMessageInfo starts as an empty MessageInfo and is replaced only once
                    // the draft has loaded. Before that it has no message, and back just closes.
                    if (null != draftMessageInfo && null != draftMessageInfo.getMessage() && (!etTheme.getText().toString().equals(draftMessageInfo.getMessage().getSubject())
                            || isContentChanged || relayFiles.size() != draftMessageInfo.getMessage().getFiles().size())) {
                        //草稿信息变更过
                        confirmSaveDraftBox();
                    }else{
                        finish();
                    }
                }else if ("relay".equals(mailType)){
                    if (etTheme.getText().toString().equals(mailTheme) && !isContentChanged
                                && relayFiles.size() == relayFilesSize && selectImgList.size() <= 0){
                            finish();
                    }else{
                        confirmSaveDraftBox();
                    }
                }else{
                    // A new message counts as empty when the trimmed subject and body are both
                    // blank and no attachment was picked; only then does back close without
                    // asking.
                    if (TextUtils.isEmpty(etTheme.getText().toString().trim()) && TextUtils.isEmpty(etContent.getText().toString().trim()) && selectImgList.size() <= 0) {
                        finish();
                    } else {
                        confirmSaveDraftBox();
                    }
                }
				break;
			case R.id.ivCamera:
				imagePicker.startCamera(this, callback);
				break;
			case R.id.ivImg:
                // The selected paths come back in onActivityResult under REQUEST_CODE.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(0) // 图片的最大选择数量，小于等于0时，不限数量。
                        .start(this, REQUEST_CODE); // 打开相册
				break;
			case R.id.tvSend://发送
				// Flag "1" sends. checkMessage first requires at least one recipient and a
				// non-blank subject.
				checkMessage("1");
				break;
			case R.id.ivFile:
				chooseFile();
				break;
		}
	}

	/**
	 * Creates both list adapters. showDraftData calls recipientListAdapter.setItems, so the
	 * adapters must exist before a draft is shown.
	 */
	@Override
	public void initView() {
        imagePicker.setCropImage(false);
        initRecipientList();
        initAttachmentList();
	}

	@Override
	public void initData() {
        Intent intent = getIntent();
		// Without a mailType extra, the screen stays a blank new message.
		if (!TextUtils.isEmpty(intent.getStringExtra("mailType"))) {
            mailType = intent.getStringExtra("mailType");
            if ("relay".equals(mailType)){//转发
                tvTitle.setText("转发邮件");

                fromUserName = intent.getStringExtra("fromUserName");
                sendTime = intent.getStringExtra("sendTime");
                mailTheme = intent.getStringExtra("mailTheme");
                // The original body arrives through the MailBigStringTransmit singleton rather
                // than the intent. It is cleared right after reading so that a later compose
                // screen does not pick it up.
                mailContent = MailBigStringTransmit.getInstance().getTemp();
                MailBigStringTransmit.getInstance().clearTemp();

                relayFiles = new ArrayList<>();
                Bundle bundle = intent.getBundleExtra("filesBundle");
                if (null != bundle)
                {
                    // The forwarded file list travels as a Serializable inside a nested bundle.
                    relayFiles = (ArrayList<MailListInfo.Files>)bundle.getSerializable("files");
                }
                if (!TextUtils.isEmpty(mailTheme)){
                    // The prefixed subject is also kept in mailTheme, so back compares the current
                    // subject against this prefixed form.
                    mailTheme = "转发：" + mailTheme;
                    etTheme.setText(mailTheme);
                }
                if (!TextUtils.isEmpty(mailContent)){
                    // Builds the quoted block: a separator line, then the sender, the formatted
                    // send time and the subject, then the original HTML body below it.
                    String  str ="<br><br><br>" +
                                        "<div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------" +
                                        "&nbsp;原始邮件&nbsp;------------------</div>" +
                                        "<div style=\"font-size: 12px;background:#efefef;padding:8px;\">" +
                                        "<div><b>发件人:</b>&nbsp;" + fromUserName + "</div>" +
                                        "<div><b>发送时间:</b>&nbsp;" + DateUtils.stampToDate(sendTime) + "</div>" +
                                        "<div></div>" +
                                        "<div><b>主题:</b>&nbsp;" + mailTheme + "</div>" +
                                        "</div>" +
                                        "<br><br><br>" + mailContent;
                    etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // Only the last movement method set takes effect, so links in the quoted body
                    // are clickable.
                    etContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // URLImageParser is passed as the image getter that Html.fromHtml uses for img
                    // tags in the quoted HTML.
                    etContent.setText(Html.fromHtml(str, new URLImageParser(this, etContent, true), null));
                    // Registered after setText, so prefilling the body does not mark it as
                    // changed.
                    etContent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            isContentChanged = true;
                        }
                    });

                }
                if (relayFiles.size() > 0){//转发附件
                    relayFilesSize = relayFiles.size();
                    lvFile.setVisibility(View.VISIBLE);
                    // Delete buttons are turned on, and deletions come back through
                    // MailEditRelayDelClick.
                    mailDetailsFilesListAdapter = new MailDetailsFilesListAdapter(this, relayFiles);
                    mailDetailsFilesListAdapter.setShowDelFile(true);
                    mailDetailsFilesListAdapter.setMailEditRelayDelInterface(this);
                    lvFile.setAdapter(mailDetailsFilesListAdapter);
                    lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {

                            Intent intent;
                                intent = new Intent(MailEditActivity.this, SuperFileViewActivity.class);
                                // The configured download URL is a template: "{id}" is replaced
                                // with the tapped file's id, and a URL without that token is used
                                // unchanged.
                                String url = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_download");
                                if (url.indexOf("{id}") != -1) {
                                    url = url.replace("{id}", relayFiles.get(arg2).getFileId());
                                }
                                intent.putExtra("url", url);
                                intent.putExtra("fileName", relayFiles.get(arg2).getName());
                                startActivity(intent);

                        }
                    });
                }
            }else if ("draft".equals(mailType)){ //草稿箱
                tvTitle.setText("草稿");
                messageId = intent.getStringExtra("messageId");
                mailboxId = intent.getStringExtra("mailBoxId");
                // The subject, body and files are filled in later, once the network reply arrives.
                getDraftMessage();
            }
		}
	}

    /**
     * Reports mailboxId with status readStatus for the current user. For any mailType other than
     * draft or relay, the id list is sent empty. The reply is parsed but not used further, and a
     * failure only shows a toast.
     */
    protected void Read(){
        List<String> mailboxIds = new ArrayList<>();
        if ("draft".equals(mailType)){
            mailboxIds.add(mailboxId);
        }else if ("relay".equals(mailType)){
            mailboxIds.add(mailboxId);
        }
        ReadParam param = new ReadParam();
        param.setMailboxIds(mailboxIds);
        param.setStatus(readStatus);
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, "操作失败(" + msg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String responseStr) {
                final OaDataV3<OaDataV3> result = NetWorkManager2.formJson(responseStr, new TypeToken<OaDataV3>() {
                });
            }
        });

    }

    /**
     * Shows a loading dialog and fetches the draft by mailboxId. On the UI thread it then stores
     * the draft's messageId, calls Read and fills the form. Any error code other than 2000 just
     * closes the dialog and shows nothing.
     */
    protected void getDraftMessage(){
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_loading), MailEditActivity.this);
        MessageParam param = new MessageParam();
        param.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        param.setMailboxId(mailboxId);
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, "获取邮箱详情失败(" + msg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String responseStr) {
                final OaDataV3<MessageInfo> result = NetWorkManager2.formJson(responseStr, new TypeToken<OaDataV3<MessageInfo>>() {
                });
                AppApplication.getInstance().cancelLoadingDialog();
                if (result.getErr_code() == 2000) {
                    // Replacing draftMessageInfo here turns on the change check in both back
                    // handlers, which is skipped while it has no message.
                    draftMessageInfo = new MessageInfo();
                    draftMessageInfo = result.getData();
                    // Form updates are posted with runOnUiThread, since views may only be touched
                    // on the main thread.
                    MailEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageId = draftMessageInfo.getMessageId();
                            Read();
                            showDraftData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the draft's recipients into selectedPersonInfos, then its subject, body and files
     * into the form; each part is set only when it is present.
     */
    private void showDraftData(){
        if (draftMessageInfo.getRecipients().size() > 0){
			lvRecipient.setVisibility(View.VISIBLE);

			for (int i=0;i <draftMessageInfo.getRecipients().size(); i++){
				// Recipients are added to whatever is already selected rather than replacing it.
				selectedPersonInfos.add(new LinkManInfo(draftMessageInfo.getRecipients().get(i).getUserId(), draftMessageInfo.getRecipients().get(i).getName()));
			}

			recipientListAdapter.setItems(selectedPersonInfos);
		}
		if (!TextUtils.isEmpty(draftMessageInfo.getMessage().getSubject())){
			etTheme.setText(draftMessageInfo.getMessage().getSubject());
		}
        if (!TextUtils.isEmpty(draftMessageInfo.getMessage().getContent())){
			etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
			etContent.setMovementMethod(LinkMovementMethod.getInstance());
			// As with forwards, the watcher is attached after setText, so loading the draft body
			// does not count as an edit.
			etContent.setText(Html.fromHtml(draftMessageInfo.getMessage().getContent(), new URLImageParser(this, etContent), null));
			etContent.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					isContentChanged = true;
				}
			});
		}
        // relayFiles is reset even for a draft with no files, so the back check compares 0 with
        // the draft's file count.
        relayFiles = new ArrayList<>();
        if (draftMessageInfo.getMessage().getFiles().size() > 0){//草稿附件
            lvFile.setVisibility(View.VISIBLE);
            // A copy of the draft's file list, so that deleting a file here leaves
            // draftMessageInfo's list as loaded and the size comparison made on back sees it.
            relayFiles = new ArrayList<>(draftMessageInfo.getMessage().getFiles());
            mailDetailsFilesListAdapter = new MailDetailsFilesListAdapter(this, relayFiles);
            mailDetailsFilesListAdapter.setShowDelFile(true);
            mailDetailsFilesListAdapter.setMailEditRelayDelInterface(this);
            lvFile.setAdapter(mailDetailsFilesListAdapter);
            lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {

                    Intent intent;
                        intent = new Intent(MailEditActivity.this, SuperFileViewActivity.class);
                        String url = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_download");
                        if (url.indexOf("{id}") != -1) {
                            url = url.replace("{id}", relayFiles.get(arg2).getFileId());
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("fileName", relayFiles.get(arg2).getName());
                        startActivity(intent);

                }
            });
        }
    }

	/********
	 * 添加图片回调
	 ***********/
	ImagePicker.Callback callback = new ImagePicker.Callback() {
		// A camera photo is listed at once and uploaded 2000 ms later. Until that upload succeeds,
		// the entry stays unfinished and MessageSave will refuse to send.
		@Override
		public void onPickImage(final Uri imageUri) {
			lvImg.setVisibility(View.VISIBLE);
			MessageFileInfo messageFileInfo = new MessageFileInfo();
			messageFileInfo.setUri(imageUri);
			selectImgList.add(messageFileInfo);
			mailEditAttachmentListAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UploadFile(imageUri);
				}
			}, 2000);

		}

		// Cropping is turned off in initView, so nothing is handled here.
		@Override
		public void onCropImage(Uri imageUri) {

		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, final @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Handles three sources in order. First the gallery selector (REQUEST_CODE), whenever data is
	 * present and whatever the result code. Then the file chooser (FILE_SELECT_CODE), only on
	 * RESULT_OK. Then the camera, through imagePicker.onActivityResult. A result other than
	 * RESULT_OK for anything but the gallery returns early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && data != null) {
			// 图片选择结果回调
			final List<String> pathList = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
			lvImg.setVisibility(View.VISIBLE);
			// Each selected path becomes its own entry with its own delayed upload, so three
			// images give three uploads, each matched back by its Uri.
			for (int i = 0; i < pathList.size(); i++) {
				final Uri uri = Uri.parse(pathList.get(i));
				final MessageFileInfo messageFileInfo = new MessageFileInfo();
				messageFileInfo.setUri(uri);
				selectImgList.add(messageFileInfo);
				mailEditAttachmentListAdapter.notifyDataSetChanged();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						UploadFile(uri);
					}
				}, 2000);
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (requestCode == FILE_SELECT_CODE) {//选择的是文件
			// A chosen file joins the same list as images, goes through the same upload path and
			// shows in lvImg.
			lvImg.setVisibility(View.VISIBLE);
			final Uri uri = data.getData();
			MessageFileInfo messageFileInfo = new MessageFileInfo();
			messageFileInfo.setUri(uri);
			selectImgList.add(messageFileInfo);
			mailEditAttachmentListAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UploadFile(uri);
				}
			}, 2000);
			Log.i(TAG, "------->" + uri.getPath());
		}
		imagePicker.onActivityResult(this, requestCode, resultCode, data);
	}

	//添加文件
	private void chooseFile() {

		// Accepts any MIME type, limited to openable content. The system chooser returns to
		// onActivityResult with FILE_SELECT_CODE, and a device with no handler shows a toast
		// instead.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(
					Intent.createChooser(intent, "选择文件"),
					FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			//没有文件管理器
			Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One picked attachment: uri identifies it while it uploads, and id and isUploadFinish are set
	 * together when the upload succeeds.
	 */
	public class MessageFileInfo{
		private String id;
		private boolean isUploadFinish = false;//上传文件是否完成
		private Uri uri;

		public MessageFileInfo(){

		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public Uri getUri() {
			return uri;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

		public boolean isUploadFinish() {
			return isUploadFinish;
		}

		public void setUploadFinish(boolean uploadFinish) {
			isUploadFinish = uploadFinish;
		}


	}

	/**
	 * Every add to or remove from selectImgList is followed by notifyDataSetChanged on this
	 * adapter.
	 */
	private void initAttachmentList() {//初始化附件列表
        mailEditAttachmentListAdapter = new MailEditAttachmentListAdapter(this, selectImgList);
        mailEditAttachmentListAdapter.setMailEditAttachmentDelInterface(this);
        lvImg.setAdapter(mailEditAttachmentListAdapter);
	}

	/**
	 * Chosen recipients in display order; MessageSave sends their user ids.
	 */
	private List<LinkManInfo> selectedPersonInfos = new ArrayList<>();


	private void initRecipientList() {//初始化收件人列表
        recipientListAdapter = new RecipientListAdapter(this);
        recipientListAdapter.setDelRecipientInterface(this);
		lvRecipient.setAdapter(recipientListAdapter);
	}

	/**
	 * Merges a picker result: any existing entry whose userId appears in the new list is removed,
	 * then the whole new list is appended. With [A, B] selected and [B, C] returned, B is removed
	 * (i-- keeps the index on the next entry), giving [A, B, C] with the new B at the end.
	 */
	@Override
	public void SelectFinishedReturn(List<LinkManInfo> linkManInfos) {
		if (selectedPersonInfos.size() > 0){
			for (int i = 0; i < selectedPersonInfos.size(); i++) {
				for (int j = 0; j < linkManInfos.size(); j++) {
					if (selectedPersonInfos.get(i).getUserId().equals(linkManInfos.get(j).getUserId())) {
						selectedPersonInfos.remove(i);
						i--;
						break;
					}
				}
			}
		}
		lvRecipient.setVisibility(View.VISIBLE);
		selectedPersonInfos.addAll(linkManInfos);
        recipientListAdapter.setItems(selectedPersonInfos);
	}

	/**
	 * Deletion is not immediate; it waits for the delete button in the dialog built by getView.
	 */
	@Override
	public void DelRecipientClick(final int pos,final LinkManInfo linkManInfo) {
		delRecipientDialog(pos, linkManInfo);
	}

	@Override
	public void MailEditAttachmentDelClick(int pos) {
        // pos comes from the attachment adapter. An upload still running for this entry finds no
        // matching Uri when it returns, so it updates nothing.
        selectImgList.remove(pos);
        mailEditAttachmentListAdapter.notifyDataSetChanged();
        if (selectImgList.size() == 0) {
            lvImg.setVisibility(View.GONE);
        }
	}

	@Override
	public void MailEditRelayDelClick(int pos) {
        // Removing a forwarded or draft file makes relayFiles smaller than its baseline, which the
        // back check treats as a change.
        relayFiles.remove(pos);
        mailDetailsFilesListAdapter.notifyDataSetChanged();
        if (relayFiles.size() == 0) {
            lvFile.setVisibility(View.GONE);
        }
	}

	//删除收件人对话框
	private void delRecipientDialog(final int pos,LinkManInfo linkManInfo){
		// Stored in the dialog field so the close and delete buttons built in getView can dismiss
		// it.
		dialog = new Dialog(this, R.style.NoBGDialog);
		dialog.setContentView(getView(pos, linkManInfo), new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.show();
		// The layout params are applied after show and make the dialog span the full screen width
		// with no decor padding.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 对话框宽度铺满屏幕
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * Builds the confirmation view for one recipient; the close button only dismisses, and delete
	 * acts on pos.
	 */
	private View getView(final int pos,LinkManInfo linkManInfo){

		View view = LayoutInflater.from(MailEditActivity.this).inflate(R.layout.dialog_del_recipient, null);
		ImageView ivClose = view.findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		//名字处理
		CircleRelativeLayout linkIconLayout = view.findViewById(R.id.LinkIconLayout);
		TextView tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
		TextView tvLinkManName =  view.findViewById(R.id.tvLinkManName);
		linkIconLayout.setColor(getResources().getColor(R.color.app_main_color));
		if (!TextUtils.isEmpty(linkManInfo.getName())){
			tvLinkManName.setText(linkManInfo.getName());
			// The badge shows at most the last two characters of the name: "Alexander" (length 9)
			// gives startIndex 7 and "er", while a name of two characters or fewer is shown whole.
			if (linkManInfo.getName().length() > 2){
				int startIndex = linkManInfo.getName().length() - 2;
				String titleStr = linkManInfo.getName().substring(startIndex);
				tvLinkTitle.setText(titleStr);
			}else{
				tvLinkTitle.setText(linkManInfo.getName());
			}
		}else{
			tvLinkManName.setText("");
			tvLinkTitle.setText("");
		}


		TextView tvRecDel = view.findViewById(R.id.tvRecDel);
		tvRecDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes by the position captured when the dialog opened, clears the adapter's
				// highlighted item and hides the chip area once no recipient is left.
				selectedPersonInfos.remove(pos);
				recipientListAdapter.setCheckIndex(-1);
				recipientListAdapter.notifyDataSetChanged();
				if (selectedPersonInfos.size() == 0){
					lvRecipient.setVisibility(View.INVISIBLE);
				}
				dialog.dismiss();
			}
		});


		return view;
	}

	/**
	 * Only sending is validated here; the draft save from confirmSaveDraftBox calls MessageSave
	 * directly, with no recipient or subject check.
	 */
	private void checkMessage(String flagSend){
        if (selectedPersonInfos.size() == 0){
			AppApplication.getInstance().showToast("请添加收件人！");
        }else{
            if (TextUtils.isEmpty(etTheme.getText().toString().trim())) {
                AppApplication.getInstance().showToast("请输入主题！");
            }else{
                MessageSave(flagSend);
            }
        }

	}

	/**
	 * Collects recipient ids and attachment ids, converts the body to HTML and posts one save
	 * request; flag "0" stores a draft and "1" sends. The screen closes only on error code 2000,
	 * and a failed request leaves it open with a toast.
	 */
	protected void MessageSave(final String flagSend){
		if ("0".equals(flagSend)){
			AppApplication.getInstance().showLoadingDialog("", "正在保存.....", MailEditActivity.this);
		}else{
			AppApplication.getInstance().showLoadingDialog("", "正在发送.....", MailEditActivity.this);
		}

        recipient = new ArrayList<>();
        for (int i = 0; i < selectedPersonInfos.size(); i++){
            recipient.add(selectedPersonInfos.get(i).getUserId());
        }

        files = new ArrayList<>();
        if (selectImgList.size() > 0){
            for (int i = 0; i < selectImgList.size(); i++){
                // A single unfinished upload stops the whole save before any request is made.
                if (!selectImgList.get(i).isUploadFinish()){
                    AppApplication.getInstance().showToast("有文件上传中或上传失败，请重新上传或取消！");
                    AppApplication.getInstance().cancelLoadingDialog();
                    return;
                }
                files.add(selectImgList.get(i).getId());
            }
            if (files.size() == 0){
                AppApplication.getInstance().showToast("文件上传中或上传失败，请重新上传或取消！");
                AppApplication.getInstance().cancelLoadingDialog();
                return;
            }
        }
        // Ids of newly uploaded files come first, followed by those of forwarded or draft files.
        if (relayFiles.size() > 0){
            for (int i = 0; i < relayFiles.size(); i++){
                files.add(relayFiles.get(i).getFileId());
            }
        }

        // Turns the edited text back into HTML. Html.toHtml output such as <p dir="ltr">Hi</p>
        // followed by a newline becomes <p>Hi</p><br>, and unescapeHtml then turns entities such
        // as &amp; back into characters.
        String htmlcontent = Html.toHtml(etContent.getText());
        htmlcontent = htmlcontent.replace(" dir=\"ltr\"","");
        htmlcontent = htmlcontent.replace("\n", "<br>");
        String content = StringEscapeUtils.unescapeHtml(htmlcontent);

        MessageSaveParam param = new MessageSaveParam();
        param.setContent(content);
        param.setFiles(files);
        param.setFlagSend(flagSend);
        param.setFromUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        param.setMessageId(messageId);
        param.setRecipient(recipient);
        param.setSubject(etTheme.getText().toString());

        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, "操作失败(" + msg + ")", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void success(String responseStr) {
                final OaDataV3<OaDataV3> result = NetWorkManager2.formJson(responseStr, new TypeToken<OaDataV3>() {
                });
                AppApplication.getInstance().cancelLoadingDialog();
                if (result.getErr_code() == 2000) {
                    MailEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("1".equals(flagSend)){
                                AppApplication.getInstance().showToast("发送成功！");
                            }else{
                                AppApplication.getInstance().showToast("保存成功！");
                            }

                            // A response with any other error code only closes the loading dialog
                            // and keeps the form open.
                            finish();
                        }
                    });
                }
            }
        });
	}
    /**
     * Both lists are rebuilt on every MessageSave call, so values from an earlier attempt do not
     * carry over.
     */
    private List<String> recipient = new ArrayList<>();
    private List<String> files = new ArrayList<>();

    /**
     * "Yes" saves the current form as a draft (flag "0"), and the screen closes only once that
     * save succeeds. "No" discards the changes and closes right away. NormalDialog shows itself
     * when built.
     */
    private void confirmSaveDraftBox(){
        final NormalDialog normalDialog = new NormalDialog(MailEditActivity.this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage("是否保存到草稿箱？");
        normalDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                MailEditActivity.this.MessageSave("0");
            }
        });
        normalDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                MailEditActivity.this.finish();
            }
        });
    }

	//上传文件
	protected void UploadFile(final Uri uri)
	{
        // Each call uploads one Uri to the configured upload URL, passing 10 * 1024 * 1024 =
        // 10,485,760 as the size argument. Results are matched back to selectImgList by Uri
        // equality.
        String url = AppApplication.getInstance().getAppConfig().getAppConfigOa("oa_file_upload");
		NetWorkManager.getInstance().uploadFile(url, MailEditActivity.this, 10 * 1024 * 1024, uri, new FileNetWorkCallBack<FileInfo>() {
			@Override
			public void fail(final String msg) {
				// On failure a toast shows the message and the entry is taken out of the list, so
				// the user has to pick it again.
				MailEditActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MailEditActivity.this, msg, Toast.LENGTH_SHORT).show();
						for (int i = 0; i < selectImgList.size(); i++){
                            if (selectImgList.get(i).getUri().equals(uri)){
                                selectImgList.remove(i);
                            }
                        }
                        mailEditAttachmentListAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void success(final FileInfo fileInfo) {
				MailEditActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        // Success stores the server's file id and marks the entry finished, which
                        // MessageSave requires before sending.
                        for (int i = 0; i < selectImgList.size(); i++){
                            if (selectImgList.get(i).getUri().equals(uri)){
                                selectImgList.get(i).setId(fileInfo.getId());
                                selectImgList.get(i).setUploadFinish(true);
                            }
                        }
                        mailEditAttachmentListAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

    /**
     * Mirrors the ivBack case in click. Drafts ask only if the subject, body or file count differ
     * from the loaded draft. Forwards compare against the prefixed subject and the forwarded file
     * count, and also ask if anything new was picked. New messages ask once anything is filled in.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            if ("draft".equals(mailType)){
                if (null != draftMessageInfo && null != draftMessageInfo.getMessage() && (!etTheme.getText().toString().equals(draftMessageInfo.getMessage().getSubject())
                        || isContentChanged || relayFiles.size() != draftMessageInfo.getMessage().getFiles().size())) {
                    //草稿信息变更过
                    confirmSaveDraftBox();
                }else{
                    finish();
                }
            }else if ("relay".equals(mailType)){

                if (etTheme.getText().toString().equals(mailTheme) && !isContentChanged
                            && relayFiles.size() == relayFilesSize && selectImgList.size() <= 0){
                        finish();
                }else{
                    confirmSaveDraftBox();
                }
            }else{
                if (TextUtils.isEmpty(etTheme.getText().toString().trim()) && TextUtils.isEmpty(etContent.getText().toString().trim()) && selectImgList.size() <= 0) {
                    finish();
                } else {
                    confirmSaveDraftBox();

                }
            }
            // The back key is consumed: the prompt or finish above has handled it.
            return true;
        }
        // Other keys are left to the default handling.
        return false;
    }
}
