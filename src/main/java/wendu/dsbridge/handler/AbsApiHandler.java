/*
 * Base class for bridge handlers, storing the Context that subclasses use.
 */
package wendu.dsbridge.handler;

import android.content.Context;

public abstract class AbsApiHandler {
    protected Context context;

    public AbsApiHandler(Context context) {
        this.context = context;
    }
}
