/*
 * Background service that handles sync requests one at a time on its worker thread. It also
 * exposes the private "userdata" preferences that the shortlist and visited stores share. For a
 * logout request, it uploads all user data as JSON inside the sync URL and clears the data only if
 * the server answers with a 2xx status. Any other action clears the data at once. In every case,
 * it then posts an OnUserDataSyncFinishedEvent with the outcome.
 */
package com.syrivel.infrastructure.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.event.OnUserDataSyncFinishedEvent;
import com.syrivel.infrastructure.android.intent.SynchronizerIntentFactory;
import com.syrivel.infrastructure.http.HttpUtils;

import org.json.JSONObject;

public class UserDataSyncService extends IntentService {

    public UserDataSyncService() {
        super("UserDataSyncService");
    }

    public static SharedPreferences userData(Context context) {
        return context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences userData = userData(this);
        boolean success = true;
        if (SynchronizerIntentFactory.ACTION_LOGOUT.equals(intent.getAction())) {
            // Uri.encode percent-escapes the JSON so it can sit inside the formatted sync URL.
            String data = Uri.encode(new JSONObject(userData.getAll()).toString());
            success = HttpUtils.getData(getString(R.string.sync_url, data)).isSuccessful();
        }
        if (success) {
            userData.edit().clear().commit();
        }
        // The post happens on the worker thread, which the application bus allows because it uses
        // ThreadEnforcer.ANY. A missing timestamp extra is reported as 0.
        ATouchApplication.asAtouchApp(this).postOnEventBus(new OnUserDataSyncFinishedEvent(intent.getAction(),
                intent.getLongExtra(SynchronizerIntentFactory.EXTRA_TIMESTAMP, 0), success));
    }
}
