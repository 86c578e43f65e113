/*
 * Lets the user choose which tags a mail carries, starting from the tags passed in the launch
 * intent, and sends the chosen tag ids for the mailbox to the server. initView copies the incoming
 * tags into the selection, and initData fetches the user's full tag list. showTagList then marks
 * the rows that are already selected and builds the adapter, and onRestart repeats the fetch
 * whenever the screen comes back. Row clicks toggle entries in selectedTagInfos, which both save
 * requests read. Edit mode instead opens rows in TagEditActivity and offers deletion through the
 * DelTag callback. A successful save returns the new tags with result code 55 and finishes.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.TagInfo;
import com.zenvafen.app.mailbox.adapters.TagSelectAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.MessageTagSaveParam;
import com.zenvafen.app.network.business2.oa.mail.TagChangeParam;
import com.zenvafen.app.network.business2.oa.mail.TagParam;
import com.zenvafen.app.network.business2.oa.mail.TagRemoveParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DelTagInterface so the adapter can hand a tag back here to be confirmed and deleted.
 */
public class TagSelectActivity extends BaseActivity implements TagSelectAdapter.DelTagInterface {

    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.lvTag)
    ListViewForScrollView lvTag;
    @Bind(R.id.addTagLayout)
    LinearLayout addTagLayout;
    private TagSelectAdapter tagSelectAdapter;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    private List<TagInfo> tagInfos;
    @Bind(R.id.tvTagCount)
    TextView tvTagCount;
    @Bind(R.id.btnOk)
    Button btnOk;
    /**
     * While true, row clicks open the tag editor instead of toggling selection, and the bottom bar
     * and the add row are hidden.
     */
    private boolean isEdit = false;
    /**
     * The current selection. It starts as copies of the incoming tags and is what TagChange and
     * MessageTagSave send. Rows are matched to it by id, not by object.
     */
    private List<TagInfo> selectedTagInfos = new ArrayList<>();
    /**
     * Reused by the add row and by row clicks in edit mode to launch TagEditActivity; the save
     * callbacks build their own local result intent.
     */
    private Intent intent;
    private String messageId = "", mailboxId = "";
    /**
     * The tags the mail arrived with. The OK click reads this list to choose a request, then
     * rebuilds it from the selection, and the save callbacks return it as the result.
     */
    private ArrayList<MailListInfo.Tag> tags = new ArrayList<>();

    @OnClick({R.id.ivBack, R.id.tvEdit, R.id.btnOk, R.id.addTagLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.addTagLayout:
                // Edit "0" opens the editor for a new tag; row clicks in edit mode pass "1"
                // together with the tag's id, name and color.
                intent = new Intent(TagSelectActivity.this, TagEditActivity.class);
                intent.putExtra("Edit", "0");
                startActivity(intent);
                break;
            case R.id.tvEdit:
                // Toggles edit mode and passes the new mode to the adapter. While editing, the bar
                // holding the count and the OK button is hidden, as is the add row, so a save
                // can't be started mid-edit.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    bottomLayout.setVisibility(View.VISIBLE);
                    addTagLayout.setVisibility(View.VISIBLE);
                    tagSelectAdapter.refreshData(isEdit);
                } else {
                    isEdit = true;
                    tvEdit.setText("完成");
                    bottomLayout.setVisibility(View.GONE);
                    addTagLayout.setVisibility(View.GONE);
                    tagSelectAdapter.refreshData(isEdit);
                }
                break;
            case R.id.btnOk:
                // The request is chosen from the incoming tags before they are replaced. A mail
                // that arrived with two tags goes through TagChange; one that arrived with none
                // goes through MessageTagSave.
                if (tags != null && tags.size() > 0) {
                    TagChange();
                } else {
                    MessageTagSave();
                }
                // This runs right after the request is started, and the success callbacks put this
                // rebuilt list into the result intent. Each selected TagInfo is copied field by
                // field into a MailListInfo.Tag, the type the screen was launched with. Example: a
                // mail with no tags, one tag chosen, OK sends MessageTagSave; if that fails, tags
                // now holds one entry, so a second OK sends TagChange.
                tags.clear();
                for (TagInfo tagInfo : selectedTagInfos) {
                    MailListInfo.Tag tag = new MailListInfo.Tag();
                    tag.setColor(tagInfo.getColor());
                    tag.setFlagShow(tagInfo.getFlagShow());
                    tag.setGmtCreate(tagInfo.getGmtCreate());
                    tag.setGmtModified(tagInfo.getGmtModified());
                    tag.setId(tagInfo.getId());
                    tag.setName(tagInfo.getName());
                    tag.setUserId(tagInfo.getUserId());
                    tags.add(tag);
                }
                break;

        }
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_selecttag;
    }

    @Override
    public void initView() {
        // The "tags" extra must be an ArrayList of MailListInfo.Tag and must be present, because
        // the loop below walks it; an empty list only leaves the selection empty.
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageId");
        mailboxId = intent.getStringExtra("mailboxId");
        tags = (ArrayList<MailListInfo.Tag>) intent.getSerializableExtra("tags");
        // Copies each incoming tag into a TagInfo so it can be compared with the fetched rows by
        // id.
        for (MailListInfo.Tag tag : tags) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setColor(tag.getColor());
            tagInfo.setFlagShow(tag.getFlagShow());
            tagInfo.setGmtCreate(tag.getGmtCreate());
            tagInfo.setGmtModified(tag.getGmtModified());
            tagInfo.setId(tag.getId());
            tagInfo.setName(tag.getName());
            tagInfo.setUserId(tag.getUserId());
            selectedTagInfos.add(tagInfo);
        }
    }

    @Override
    public void initData() {
        // Also reached from onRestart, so every return to this screen fetches the list again.
        getTag();
    }

    /**
     * Fetches all tags of the logged-in user. A failure only shows a toast. A reply whose err_code
     * is not 2000 is ignored and leaves the list as it was.
     */
    protected void getTag() {
        TagParam tagParam = new TagParam();
        tagParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(tagParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                // Callbacks can arrive off the UI thread, so toasts and view updates are posted
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, "查询标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3<List<TagInfo>> tagData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<List<TagInfo>>>() {
                });
                if (tagData.getErr_code() == 2000) {
                    // A fresh list on each fetch means selection flags from an earlier fetch don't
                    // carry over; showTagList sets them again from selectedTagInfos.
                    tagInfos = new ArrayList<>();
                    tagInfos.addAll(tagData.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTagList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run on the UI thread. Rows whose id matches a tag of the current selection (at first
     * the mail's own tags) are marked selected before the adapter is built, so they show as
     * checked.
     */
    private void showTagList() {
        // With no tags at all, Edit is drawn in easyCheckColor and disabled, and no adapter is
        // set.
        if (tagInfos.size() > 0) {
            tvEdit.setTextColor(getResources().getColor(R.color.white));
            tvEdit.setEnabled(true);
            // Marks and counts from selectedTagInfos, so a refetch keeps what will be saved.
            if (selectedTagInfos.size() > 0) {
                for (int i = 0; i < selectedTagInfos.size(); i++) {
                    for (int j = 0; j < tagInfos.size(); j++) {
                        if (selectedTagInfos.get(i).getId().equals(tagInfos.get(j).getId())) {
                            tagInfos.get(j).setSelect(true);
                        }
                    }
                }
                tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
            }
            // A new adapter is built for every fetch, using the current isEdit, so a refetch that
            // happens while editing stays in edit mode.
            tagSelectAdapter = new TagSelectAdapter(TagSelectActivity.this, tagInfos, isEdit);
            tagSelectAdapter.setDelTagInterface(TagSelectActivity.this);
            lvTag.setAdapter(tagSelectAdapter);
            lvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In edit mode a row opens the editor for that tag and leaves the selection
                    // unchanged.
                    if (isEdit) {
                        intent = new Intent(TagSelectActivity.this, TagEditActivity.class);
                        intent.putExtra("Edit", "1");
                        intent.putExtra("tagId", tagInfos.get(position).getId());
                        intent.putExtra("name", tagInfos.get(position).getName());
                        intent.putExtra("color", tagInfos.get(position).getColor());
                        startActivity(intent);
                    } else {
                        //从已选列表中移除与点击项 id 相同的标签
                        for (int i = 0; i < selectedTagInfos.size(); i++) {
                            if (tagInfos.get(position).getId().equals(selectedTagInfos.get(i).getId())) {
                                selectedTagInfos.remove(i);
                            }
                        }
                        // The flag is flipped after the removal, and a row that becomes selected
                        // adds its own TagInfo. Example: a tag that came in selected loses its
                        // copy on the first click and its flag is cleared (count 1 to 0); a second
                        // click sets the flag and adds the row object (count 0 to 1).
                        if (tagInfos.get(position).isSelect()) {
                            tagInfos.get(position).setSelect(false);
                        } else {
                            tagInfos.get(position).setSelect(true);
                            selectedTagInfos.add(tagInfos.get(position));
                        }
                        // Redraws the rows from the flags just changed, then shows the new count.
                        tagSelectAdapter.notifyDataSetChanged();
                        tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
                    }
                }
            });
        } else {
            tvEdit.setTextColor(getResources().getColor(R.color.easyCheckColor));
            tvEdit.setEnabled(false);
        }

    }

    /**
     * Deletes one tag of the user on the server. On success it shows the server's message and
     * replaces the whole selection with an empty list, not only the deleted tag. It then sets the
     * count to zero and refetches, so every row comes back unselected.
     */
    protected void deleteTag(final TagInfo tagInfo) {
        TagRemoveParam tagRemoveParam = new TagRemoveParam();
        tagRemoveParam.setTagId(tagInfo.getId());
        tagRemoveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(tagRemoveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, "删除标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                final OaDataV3 object = NetWorkManager2.formJson(json, new TypeToken<OaDataV3>() {
                });
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            Toast.makeText(TagSelectActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            selectedTagInfos = new ArrayList<>();
                            tvTagCount.setText("已选择：" + selectedTagInfos.size() + "个标签");
                            getTag();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the ids in selectedTagInfos with mailboxId and the user id; an empty selection sends
     * an empty list. Only an err_code of 2000 closes the screen. A failure shows a toast and
     * leaves the screen open with its selection; any other code shows nothing.
     */
    protected void TagChange() {
        List<String> tagIdList = new ArrayList<>();
        for (int i = 0; i < selectedTagInfos.size(); i++) {
            tagIdList.add(selectedTagInfos.get(i).getId());
        }
        TagChangeParam tagChangeParam = new TagChangeParam();
        tagChangeParam.setMailboxId(mailboxId);
        tagChangeParam.setTagIds(tagIdList);
        tagChangeParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        NetWorkManager2.share().fetchApiV3(tagChangeParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, "修改标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(TagSelectActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            //修改成功后将标签作为结果返回
                            Intent intent = new Intent();
                            // tags was rebuilt from the selection in the OK click, so the caller
                            // receives the new set under result code 55.
                            intent.putExtra("tags", tags);
                            setResult(55, intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the same id list as TagChange but sends it as a MessageTagSaveParam; it is used when
     * the mail arrived with no tags. It also finishes with result 55 on success, but shows a fixed
     * toast instead of the server's message.
     */
    protected void MessageTagSave() {
        List<String> tagIdList = new ArrayList<>();
        for (int i = 0; i < selectedTagInfos.size(); i++) {
            tagIdList.add(selectedTagInfos.get(i).getId());
        }
        MessageTagSaveParam messageTagSaveParam = new MessageTagSaveParam();
        messageTagSaveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());
        messageTagSaveParam.setMailboxId(mailboxId);
        messageTagSaveParam.setTagIds(tagIdList);
        NetWorkManager2.share().fetchApiV3(messageTagSaveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TagSelectActivity.this, "添加标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(TagSelectActivity.this, "添加标签成功 ", Toast.LENGTH_SHORT).show();
                            //添加成功后将标签作为结果返回
                            Intent intent = new Intent();
                            intent.putExtra("tags", tags);
                            setResult(55, intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back, for example from TagEditActivity after adding or changing
        // a tag. The refetch remarks rows from selectedTagInfos, so the selection survives the
        // round trip.
        initData();
        super.onRestart();
    }


    @Override
    public void DelTag(final TagInfo tagInfo) {

        final NormalDialog normalDialog = new NormalDialog(TagSelectActivity.this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_tag);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        normalDialog.dismiss();
                        deleteTag(tagInfo);
                    }
                });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                normalDialog.dismiss();
            }
        });
    }

}
