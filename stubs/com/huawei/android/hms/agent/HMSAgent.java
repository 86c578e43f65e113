// Stand-in for Huawei's HMS push agent (a vendor service on EMUI phones, not to be had here): a
// plain stand-in that lets the code run; a token request ends with result code 0.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    public static boolean init(Application application) {
        return true;
    }

    public static void destroy() {
    }

    public static void checkUpdate(Activity activity) {
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(0);
        }
    }
}
