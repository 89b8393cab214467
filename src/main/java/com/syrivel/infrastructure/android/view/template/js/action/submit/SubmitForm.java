/*
 * Wraps the "form" object of a script message. The constructor throws JSONException if that object
 * is missing, and getAttribute returns null for absent fields.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitForm {
    private final JSONObject fields;

    public SubmitForm(JSONObject action) throws JSONException {
        fields = action.getJSONObject("form");
    }

    public String getAttribute(String name) {
        return fields.optString(name, null);
    }
}
