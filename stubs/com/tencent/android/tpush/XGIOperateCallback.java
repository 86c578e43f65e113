// Stand-in for the XG (Tencent) push SDK's result callback (see XGPushManager).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
