// Stand-in for the payment SDKs (Alipay and WeChat Pay), which are not rebuilt here: started for
// a payment, it answers at once that nothing was paid (Alipay's "6001", WeChat's -2: cancelled).
package com.zenvafen.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_FIRST_USER, new Intent().putExtra("alipay_result", "6001").putExtra("wechat_pay_key", -2));
        finish();
    }
}
