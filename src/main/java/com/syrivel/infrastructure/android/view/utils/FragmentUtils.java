/*
 * Starts an activity for result from any FragmentActivity and hands the result to a callback,
 * using a headless helper fragment that receives onActivityResult. The helper is added, attached
 * synchronously and then starts the activity; when the result arrives it removes itself before
 * invoking the callback.
 */
package com.syrivel.infrastructure.android.view.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class FragmentUtils {

    public interface ActivityResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public static class AuxiliaryFragment extends Fragment {
        private ActivityResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Removing itself first means each helper serves a single request.
            getFragmentManager().beginTransaction().remove(this).commit();
            if (callback != null) {
                callback.onResult(requestCode, resultCode, data);
            }
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode, ActivityResultCallback callback) {
        // Without a FragmentActivity there is no support fragment manager; the call logs and
        // returns, and the callback is never invoked.
        if (!(context instanceof FragmentActivity)) {
            Log.e(FragmentUtils.class.toString(), "Trying to create activity from non fragment activity.");
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        AuxiliaryFragment auxiliary = new AuxiliaryFragment();
        auxiliary.callback = callback;
        fm.beginTransaction().add(auxiliary, "ActivityForResultFragment").commit();
        // Forces the add to complete now, because the fragment must be attached before it can
        // start an activity.
        fm.executePendingTransactions();
        auxiliary.startActivityForResult(intent, requestCode);
    }
}
