package wendu.dsbridge.appointment;

import com.google.gson.Gson;

/**
 * What every bridge call hands back to the page: success, a message and the data.
 */
public class JsBridgeData<T> {
    private boolean success;
    private String msg;
    private T data;

    /**
     * data stays null here. Gson omits null fields by default, so this form sends no data key.
     */
    public JsBridgeData(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public JsBridgeData(boolean success, String msg, T data) {
        this(success, msg);
        this.data = data;
    }

    public String toJSONString() {
        // Fields are serialized by name, so renaming one changes the page's JSON keys.
        return new Gson().toJson(this);
    }
}
