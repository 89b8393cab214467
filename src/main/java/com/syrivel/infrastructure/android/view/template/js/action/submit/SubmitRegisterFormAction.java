/*
 * Validates a registration form sent from a page's JavaScript action, then posts the credentials
 * to a registration URL on a background task and reports the outcome with toasts. execute stores
 * the context and the success message in fields that the inner task, the toasts, the statistics
 * and the page closing all read later, so execute must run before any of them. The task returns an
 * error message string, where null means success. onPostExecute then sends a failure or success
 * statistic, shows a toast, and on success finishes the hosting activity.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.JSAction;
import com.syrivel.infrastructure.http.HttpResponseWrapper;
import com.syrivel.infrastructure.http.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRegisterFormAction implements JSAction {
    /**
     * Shown after a successful registration; read later on the main thread by onPostExecute.
     */
    private String successMessage = null;
    /**
     * Context of the last execute call; closePage casts it to Activity, so on the success path it
     * must be an activity.
     */
    private Context ctx;

    @Override
    public void execute(Context ctx, JSONObject action, JavascriptCallback jsCallback) throws JSONException {
        this.ctx = ctx;
        SubmitForm form = new SubmitForm(action);
        // An invalid form has already shown its toast inside isFormValid, so nothing more happens
        // here.
        if (isFormValid(form)) {
            successMessage = form.getAttribute("registration_succeed_message");
            ProgressDialog dialog = new ProgressDialog(ctx);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            String login = form.getAttribute("username");
            String password = form.getAttribute("password");

            // The login is passed as params[0] and the password as params[1]; generateRegisterUrl
            // and doInBackground rely on that order.
            new RegisterAsyncTask().execute(login, password);
        }
    }

    /**
     * Checks the username and password against patterns the form supplies URL-encoded, then checks
     * the confirmation; the first failing check shows its toast and returns false. If decoding
     * throws, the error is logged and the form is treated as valid.
     */
    private boolean isFormValid(SubmitForm form) {
        String login = form.getAttribute("username");
        String password = form.getAttribute("password");
        String confirmedPassword = form.getAttribute("confirmed-password");
        String usernameRegexp = form.getAttribute("username_regexp");
        String passwordRegexp = form.getAttribute("password_regexp");
        String usernameRegexpError = form.getAttribute("username_regexp_error");
        String passwordRegexpError = form.getAttribute("password_regexp_error");

        try {
            // String.matches must match the whole login, not just part of it; e.g. pattern
            // "[a-z]+" accepts "bob" but rejects "bob1".
            if (!login.matches(URLDecoder.decode(usernameRegexp, "UTF-8"))) {
                displayToast(usernameRegexpError);
                return false;
            } else if (!password.matches(URLDecoder.decode(passwordRegexp, "UTF-8"))) {
                displayToast(passwordRegexpError);
                return false;
            } else if (!password.equals(confirmedPassword)) {
                displayToast(passwordRegexpError);
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(RegisterAsyncTask.class, "Register form validation :Error with regexp decoding:" + e.getMessage());
        }
        return true;
    }

    protected void displayToast(String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    private class RegisterAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            sendStat(EventStatType.REGISTRATION_ATTEMPT);
            String errorMessage;
            // The login travels in the URL, while the password goes in the POST body.
            String url = generateRegisterUrl(params);
            HttpResponseWrapper response = HttpUtils.postData(url, "password=" + Uri.encode(params[1]));
            // After an HTTP success the server's JSON decides the outcome; a transport failure
            // always yields the generic registration error.
            if (response.isSuccessful()) {
                errorMessage = getErrorMessageFromResponse(response);
            } else {
                Logger.getLogger().d(RegisterAsyncTask.class, "Registration http ERROR");
                errorMessage = ctx.getString(R.string.registration_error);
            }
            return errorMessage;
        }

        private String getErrorMessageFromResponse(HttpResponseWrapper response) {
            String responseContent = response.getResponseContent();
            JSONObject jsonObject = getJsonObjectFromResponse(responseContent);
            // Unparseable content gives the generic error rather than null, so it is not taken for
            // success.
            return jsonObject == null ? ctx.getString(R.string.registration_error) : getErrorMessageFromJSON(jsonObject);
        }

        private JSONObject getJsonObjectFromResponse(String responseContent) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseContent);
            } catch (JSONException e) {
                Logger.getLogger().e(RegisterAsyncTask.class, "Registration , error with JSON response :" + e.getMessage());
            }
            return jsonObject;
        }

        /**
         * Returns the registerError string; if the key is absent or unreadable, the exception is
         * logged and null is returned, which onPostExecute treats as a successful registration.
         */
        private String getErrorMessageFromJSON(JSONObject jsonObject) {
            String errorMessage;
            try {
                errorMessage = jsonObject.getString("registerError");
            } catch (Exception e) {
                errorMessage = null;
                Logger.getLogger().e(RegisterAsyncTask.class, "registerError :" + e.getMessage());
            }
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String errorMessage) {
            if (errorMessage != null) {
                sendStat(EventStatType.REGISTRATION_FAILURE);
                Logger.getLogger().d(RegisterAsyncTask.class, "error :" + errorMessage);
                displayToast(errorMessage);
            } else {
                sendStat(EventStatType.REGISTRATION_SUCCESS);
                displayToast(successMessage);
                closePage();
            }
        }

        /**
         * Fills the register_url string resource with the URL-encoded login and the user's current
         * locale; e.g. login "a b" becomes "a+b". If encoding fails the result is null.
         */
        private String generateRegisterUrl(String[] params) {
            String login = params[0];
            String localeAsString = LocaleService.getUserCurrentLocaleAsString(ctx);

            String url = null;
            try {
                url = ctx.getString(R.string.register_url, URLEncoder.encode(login, "UTF-8"), localeAsString);
            } catch (UnsupportedEncodingException e) {
                Logger.getLogger().e(RegisterAsyncTask.class, "register_url encoding (login) :" + e.getMessage());
            }
            return url;
        }
    }

    private void sendStat(final EventStatType eventStatType) {
        StatisticSender.send(ctx, eventStatType, "RegisterPage");
    }

    private void closePage() {
        ((Activity) ctx).finish();
    }
}
