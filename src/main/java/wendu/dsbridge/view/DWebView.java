/*
 * Exposes Java handler objects to page script and lets Java call script handlers in the page.
 * Handlers are stored per namespace by addJavascriptObject. The Bridge object, registered under
 * the page name _dsbridge in both constructors, splits each called name at its last dot, looks up
 * that namespace and runs an @JavascriptInterface method by reflection. Async replies and
 * callHandler messages both pass through evaluate, which posts the script to the view's thread.
 * The namespace map is shared by the bridge and the add and remove methods.
 */
package wendu.dsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.appointment.CompletionHandler;

/**
 * The web view with the JS bridge. A page calls _dsbridge.call("Namespace.method", argJson), where
 * argJson is {"data": ..., "_dscbstub": "callbackName"}; the handler registered under the
 * namespace gets the data as JSON text and answers either by returning a value (sync) or through
 * its CompletionHandler, which calls window[callbackName](value) in the page.
 */
public class DWebView extends WebView {

    /**
     * Maps each namespace to its handler object. A second put for the same namespace replaces the
     * first, and names without a dot look up the empty-string key.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Gson gson = new Gson();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without JavaScript enabled, the page could not reach the _dsbridge object at all.
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public void removeAllJavascriptObject() {
        javaScriptNamespaceInterfaces.clear();
    }

    /**
     * Calls a handler that the page registered, with the arguments as JSON.
     */
    public void callHandler(String method, Object[] args) {
        JsonObject message = new JsonObject();
        message.addProperty("method", method);
        // Gson writes args as a JSON array, for example {"method":"m","data":[1,"a"]}.
        message.add("data", gson.toJsonTree(args));
        // JsonObject.toString gives compact JSON, which is also a valid JavaScript object literal,
        // so it is passed in as it is.
        evaluate("window._handleMessageFromNative(" + message + ")");
    }

    /**
     * Tells the listener the vertical scroll position each time the page scrolls.
     */
    public void addDWebTopListener(final DWebToTopListener listener) {
        // A view holds only one scroll listener, so each call replaces the earlier one. The
        // listener gets the new scrollY, not the change.
        getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.scrollToTop(scrollY);
            }
        });
    }

    private void evaluate(final String script) {
        // JavascriptInterface methods run off the UI thread, so the script is posted to the view's
        // thread before it is evaluated. The result callback is null, so whatever the script
        // returns is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The answer is a JSON string with code 0 when a matching annotated public method ran, and -1
     * otherwise. It also carries data for sync calls and msg for reflection failures.
     */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // "Application.navigate" gives namespace Application and method navigate, and "a.b.c"
            // gives a.b and c. "ping" has dot -1, so it gives namespace "" and substring(0), which
            // is the whole name.
            int dot = methodName.lastIndexOf('.');
            Object handler = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            // Malformed JSON, or JSON that is not an object, throws out of call, because only
            // ReflectiveOperationException is caught below.
            JsonObject arg = new JsonParser().parse(argStr).getAsJsonObject();
            JsonElement data = arg.get("data");
            // The handler gets data written back out as JSON text, so the string abc arrives with
            // its quotes. A missing data key gives null.
            String dataJson = data == null ? null : data.toString();
            // The presence of _dscbstub alone chooses the async path, whatever its value.
            final JsonElement callback = arg.get("_dscbstub");
            JsonObject result = new JsonObject();
            // Starts as failure, and only a method that is found and annotated sets 0.
            result.addProperty("code", -1);
            if (handler == null) {
                return result.toString();
            }
            try {
                if (callback != null) {
                    // getMethod finds only public methods, and the parameter types must be exactly
                    // (Object, CompletionHandler). A method without the annotation is not run, and
                    // code stays -1.
                    Method method = handler.getClass().getMethod(name, Object.class, CompletionHandler.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.invoke(handler, dataJson, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object value) {
                                // A stub of cb and a value of "ok" give window.cb("ok"). complete
                                // may be called from any thread, because evaluate posts the
                                // script.
                                evaluate("window." + callback.getAsString() + "(" + gson.toJson(value) + ")");
                            }
                        });
                        // 0 here means the handler was invoked, not that it has completed.
                        result.addProperty("code", 0);
                    }
                } else {
                    Method method = handler.getClass().getMethod(name, Object.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        result.add("data", gson.toJsonTree(method.invoke(handler, dataJson)));
                        result.addProperty("code", 0);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // NoSuchMethodException, IllegalAccessException and InvocationTargetException end
                // up here. For InvocationTargetException, msg shows the handler's own exception,
                // and code stays -1 because the success step was never reached.
                result.addProperty("msg", String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
            return result.toString();
        }
    }
}
