/*
 * Screen for creating or editing a mail tag with a name and a color. initView reads the "Edit"
 * extra, and "1" loads tagId, name and color from the intent and sets the edit title. initData
 * builds the color grid from the current color, and grid taps overwrite that color. The confirm
 * button runs checkTagInfo, which validates and then sends an update or a save request through
 * NetWorkManager2; the callbacks post toasts and finish back to the UI thread.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.mailbox.adapters.TagColorAdapter;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.mail.TagSaveParam;
import com.zenvafen.app.network.business2.oa.mail.TagUpdateParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;

public class TagEditActivity extends BaseActivity {
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.etName)
    TextView etName;
    @Bind(R.id.gvColor)
    GridView gvColor;

    // 编辑标志
    private String Edit = "";
    /**
     * Set only in edit mode and sent only by TagUpdate.
     */
    private String tagId = "";// 标签的ID
    private String name = "";// 标签内容
    /**
     * Stays empty until the edit extras supply a color or a grid item is picked, and checkTagInfo
     * refuses to submit while it is empty.
     */
    private String color = "";// 标签颜色

    @OnClick({R.id.ivBack,R.id.tvOk})
    void click(View view) {
        // Back closes the screen without saving anything.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvOk:
                checkTagInfo();
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tagedit;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // initData reads color when it builds the adapter, so color must be filled here first for
        // an edit to start with its existing color.
        Edit = intent.getStringExtra("Edit");

        if (Edit.equals("1")) {
            tvTitle.setText("编辑标签");
            tagId = intent.getStringExtra("tagId");
            name = intent.getStringExtra("name");
            color = intent.getStringExtra("color");
            etName.setText(name);
        }
    }

    @Override
    public void initData() {
        // The adapter gets the color loaded in initView, which is empty when creating a tag.
        final TagColorAdapter tagColorAdapter = new TagColorAdapter(this, this.color);
        gvColor.setAdapter(tagColorAdapter);
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter moves its selection, and the item's value, cast to String, becomes
                // the color that save or update will send.
                tagColorAdapter.setSelectPos(position);
                color = (String) tagColorAdapter.getItem(position);
            }
        });
    }


    /**
     * 检查
     */
    private void checkTagInfo() {
        // The text is trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            AppApplication.getInstance().showToast("请输入标签名称");
            return;
        }
        if (TextUtils.isEmpty(color)) {
            AppApplication.getInstance().showToast("请选择标签颜色");
            return;
        }

        // "1" updates the tag identified by tagId, and "0" creates a new one; any other value
        // passes validation and then sends nothing.
        if (Edit.equals("1")) {
            this.TagUpdate();
        }else if(Edit.equals("0")){
            this.TagSave();
        }
    }


    /**
     * 保存
     */
    protected void TagSave() {
        TagSaveParam tagSaveParam = new TagSaveParam();

        tagSaveParam.setColor(color);
        tagSaveParam.setTagName(etName.getText().toString().trim());
        tagSaveParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        // The callbacks post their toasts and finish through runOnUiThread because UI calls must
        // run on that thread.
        NetWorkManager2.share().fetchApiV3(tagSaveParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(TagEditActivity.this, "保存标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                OaDataV3 oaDataV3 = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });

                // Only err_code 2000 shows the toast and closes the screen; any other code leaves
                // it open with no message.
                if (oaDataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AppApplication.getInstance().showToast("添加成功！");
                            finish();
                        }
                    });
                }

            }
        });
    }

    /**
     * 更新
     */
    protected void TagUpdate() {
        TagUpdateParam tagUpdateParam = new TagUpdateParam();

        tagUpdateParam.setColor(color);
        // The tagId from the intent tells the request which existing tag to change.
        tagUpdateParam.setTagId(tagId);
        tagUpdateParam.setTagName(etName.getText().toString().trim());
        tagUpdateParam.setUserId(AppApplication.getInstance().getAppConfig().getUserInfo().getUserId());

        NetWorkManager2.share().fetchApiV3(tagUpdateParam, new FetchDataCallBack() {
            @Override
            public void fail(String errMsg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(TagEditActivity.this, "更新标签失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String data) {
                OaDataV3 oaDataV3 = NetWorkManager2.formJson(data, new TypeToken<OaDataV3>() {
                });

                if (oaDataV3.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AppApplication.getInstance().showToast("添加成功！");
                            finish();
                        }
                    });
                }

            }
        });
    }
}
