/*
 * Shows one person's name, department and mobile number. initView looks up the three TextViews.
 * initData then sends a QueryBaseUserInfoByUserIdParam, holding the signed-in user's id and the
 * target id from the Intent, through NetWorkManager2.fetchApiV3. The reply JSON is parsed into an
 * OaDataV3 holding a string map, and its realName, deptName and mobile entries fill the views.
 * initData's callback writes to fields that initView sets, so initView must have run first.
 */
package com.zenvafen.app.linkman;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.network.NetWorkManager2;
import com.zenvafen.app.network.business2.oa.QueryBaseUserInfoByUserIdParam;
import com.zenvafen.app.network.data.FetchDataCallBack;
import com.zenvafen.app.network.data.OaDataV3;

import java.util.Map;

/**
 * One person's details, for the user id in the extra "targetUserId".
 */
public class LinkManDetailsActivity extends BaseNavigationAdapterActivity {

    private TextView tvName;
    private TextView tvDeptName;
    private TextView tvMobile;

    @Override
    public int intiLayout() {
        return R.layout.activity_linkman_details;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.text_linkman_details));
        tvName = findViewById(R.id.tvName);
        tvDeptName = findViewById(R.id.tvDeptName);
        tvMobile = findViewById(R.id.tvMobile);
    }

    @Override
    public void initData() {
        QueryBaseUserInfoByUserIdParam param = new QueryBaseUserInfoByUserIdParam();
        param.setMyUserId(getAppConfig().getUserInfo().getUserId());
        // A missing extra gives null, which is sent as the target id unchanged.
        param.setTargetUserId(getIntent().getStringExtra("targetUserId"));
        NetWorkManager2.share().fetchApiV3(param, new FetchDataCallBack() {
            @Override
            public void fail(final String errMsg) {
                // Both callbacks move to the UI thread before touching views, so they may be
                // delivered on any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LinkManDetailsActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson can build an
                // OaDataV3 whose data is a Map<String, String>.
                final OaDataV3<Map<String, String>> oaData = NetWorkManager2.formJson(json, new TypeToken<OaDataV3<Map<String, String>>>() {
                });
                // Only err_code 2000 updates the screen. Any other code ends here silently,
                // without the toast that fail shows.
                if (oaData.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A key missing from the map yields null, and setText(null) shows an
                            // empty field.
                            tvName.setText(oaData.getData().get("realName"));
                            tvDeptName.setText(oaData.getData().get("deptName"));
                            tvMobile.setText(oaData.getData().get("mobile"));
                        }
                    });
                }
            }
        });
    }
}
