/*
 * Builds explicit intents for UserDataSyncService. Each intent gets an action and the current time
 * in milliseconds as a timestamp extra.
 */
package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.service.UserDataSyncService;

public class SynchronizerIntentFactory {
    public static final String ACTION_LOGOUT = "com.syrivel.intent.action.ACTION_LOGOUT";
    public static final String EXTRA_TIMESTAMP = "com.syrivel.extra.TIMESTAMP";

    public static Intent buildLogout(Context context) {
        return build(context, ACTION_LOGOUT);
    }

    public static Intent buildDeleteSync(Context context) {
        // Any action other than ACTION_LOGOUT makes the service clear user data without uploading
        // it.
        return build(context, "com.syrivel.intent.action.ACTION_DELETE_SYNC");
    }

    private static Intent build(Context context, String action) {
        return new Intent(context, UserDataSyncService.class).setAction(action)
                .putExtra(EXTRA_TIMESTAMP, System.currentTimeMillis());
    }
}
