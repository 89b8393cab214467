/*
 * Creates a new platform AlertDialog builder bound to the given context.
 */
package com.syrivel.atouch.infrastructure.android;

import android.app.AlertDialog;
import android.content.Context;

public class DialogBuilderFactory {
    public static AlertDialog.Builder newAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
