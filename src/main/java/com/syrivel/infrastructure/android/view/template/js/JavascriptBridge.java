/*
 * Receives JSON messages from page scripts through the JSBridge interface and handles them on the
 * UI thread. Only the submitRegisterForm action is acted on. It goes to a
 * SubmitRegisterFormAction, which gets the activity, the parsed message and this bridge as
 * callback.
 */
package com.syrivel.infrastructure.android.view.template.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.infrastructure.android.view.template.js.action.submit.SubmitRegisterFormAction;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridge implements JavascriptCallback {
    private final Activity activity;

    public JavascriptBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebView calls interface methods on a background thread, so the work moves to the UI thread
     * before it touches the activity.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject action = new JSONObject(message);
                    if ("submitRegisterForm".equals(action.getString("action"))) {
                        new SubmitRegisterFormAction().execute(activity, action, JavascriptBridge.this);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing action field is logged and dropped. Messages
                    // with other actions are ignored without a log.
                    Logger.getLogger().e(JavascriptBridge.class, "Bad message: " + e.getMessage());
                }
            }
        });
    }
}
