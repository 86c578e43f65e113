package wendu.dsbridge;

import android.content.Context;

import com.google.gson.Gson;

import wendu.dsbridge.data.UserInfo;

/**
 * Keeps what the web layer reads: the user info that GetUserInfoHandler hands to pages.
 */
public class X5WebManager {

    /**
     * Created eagerly, so one instance serves the whole process.
     */
    private static final X5WebManager x5web = new X5WebManager();

    public static X5WebManager getX5web() {
        return x5web;
    }

    public void saveUserInfo(UserInfo userInfo, Context context) {
        // apply() writes asynchronously. The value is JSON under "userInfo" in "x5_data", and a
        // null userInfo is stored as "null".
        context.getSharedPreferences("x5_data", Context.MODE_PRIVATE).edit()
                .putString("userInfo", new Gson().toJson(userInfo))
                .apply();
    }
}
