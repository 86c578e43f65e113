/*
 * Web container activity that exposes native handler objects to page JavaScript through
 * addJavascriptObject on dWebView, a field from its base class. initJsBridge registers six fixed
 * handlers, each under a fixed namespace. It then registers every handler listed by Settings under
 * the name that entry carries.
 */
package com.zenvafen.app;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseJsBridgeWebActivity;
import com.zenvafen.app.jshandler.CallFileHandler;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;
import com.zenvafen.app.jshandler.NavigateToWebHandler;
import com.zenvafen.app.jshandler.NavigationBarHandler;
import com.zenvafen.app.jshandler.YunZaiHandlerV5;

import wendu.dsbridge.handler.GetScanCodeHandler;
import wendu.dsbridge.handler.GetUserInfoHandler;

/**
 * JSBridge化后的原生扩展Web容器。
 */

public class JsBridgeWebActivity extends BaseJsBridgeWebActivity {
    @Override
    protected void initJsBridge() {
        dWebView.addJavascriptObject(new NavigationBarHandler(this),"NavigationBar");
        dWebView.addJavascriptObject(new GetUserInfoHandler(this),"UserInfo");
        dWebView.addJavascriptObject(new NavigateToWebHandler(this),"Navigate");
        dWebView.addJavascriptObject(new GetScanCodeHandler(this),"CodeScan");
        dWebView.addJavascriptObject(new CallFileHandler(this),"Upload");
        dWebView.addJavascriptObject(new YunZaiHandlerV5(this),"YunZaiV5");

        // Configured handlers are read from Settings each time initJsBridge runs and are added
        // after the six built-in handlers.
        for (JsBridgeHandlerInfo jsBridgeHandlerInfo: Settings.getInstance().jsBridgeHandlers()){
            dWebView.addJavascriptObject(jsBridgeHandlerInfo.getAbsApiHandler(),jsBridgeHandlerInfo.getName());
        }
    }
}
