/*
 * Fluent builder for a long toast. Its text is an optional glyph string followed by the message,
 * and both parts default to empty.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private final Context context;
    private String message = "";
    private String image = "";

    public Toaster(Context context) {
        this.context = context;
    }

    public Toaster setMessage(String message) {
        this.message = message;
        return this;
    }

    public Toaster setImage(Context context, int glyphResId) {
        // The glyph is resolved with the given context, and a trailing space separates it from the
        // message.
        image = context.getString(glyphResId) + " ";
        return this;
    }

    public void show() {
        Toast.makeText(context, image + message, Toast.LENGTH_LONG).show();
    }
}
