/*
 * Contract for an action triggered from page script. It receives a context, the parsed JSON
 * message and a callback, and may throw JSONException.
 */
package com.syrivel.infrastructure.android.view.template.js.action;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSAction {
    void execute(Context ctx, JSONObject action, JavascriptCallback jsCallback) throws JSONException;
}
