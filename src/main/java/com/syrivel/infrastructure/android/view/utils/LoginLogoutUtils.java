/*
 * Drives logout, and fires login and logout events, for the application's current activity.
 * beginLogout either fires the logout event at once when no user is logged in, or shows a spinner,
 * runs every PreLogoutTask plugin and starts a logout synchronization service. The instance
 * listens on the application event bus. onSyncFinished accepts only the completion that matches
 * the intent it started, then either completes the logout or offers a forced logout on failure.
 * Each login, logout and resume notifies the LoginLogoutEvents callback through doAppResume.
 */
package com.syrivel.infrastructure.android.view.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.login.PreLogoutTask;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.domain.event.IEventListenerRegister;
import com.syrivel.infrastructure.android.event.OnLoginEvent;
import com.syrivel.infrastructure.android.event.OnLogoutEvent;
import com.syrivel.infrastructure.android.event.OnUserDataSyncFinishedEvent;
import com.syrivel.infrastructure.android.event.PageEventListenerRegister;
import com.syrivel.infrastructure.android.intent.SynchronizerIntentFactory;
import com.squareup.otto.Subscribe;

public class LoginLogoutUtils {
    /**
     * The application's current activity rather than the context passed in; used for dialogs,
     * services and string lookups.
     */
    private Context context;
    private LoginLogoutEvents events;
    private ProgressDialog dialog;
    /**
     * Set by beginLogout and kept to match the later synchronization result; it is null until
     * then, so earlier results are ignored.
     */
    private Intent syncIntent;
    private IEventListenerRegister listenerRegister;

    public LoginLogoutUtils(Context context, LoginLogoutEvents events){
        this.context = ATouchApplication.asAtouchApp(context).getCurrentAcivity();
        this.events = events;
        setListenerRegister(new PageEventListenerRegister());

        // Registering on the event bus is what lets the @Subscribe methods receive sync-finished
        // and resume events.
        ATouchApplication.asAtouchApp(this.context).registerOnEventBus(this);
        // The callback hears one resume at construction.
        doAppResume();
    }

    public void beginLogout() {
        LoginProvider provider = LoginService.createProvider(context);

        // With no user logged in there is nothing to synchronize, so listeners get the logout
        // event without a dialog or service.
        if (!provider.isLogged()) {
            postLogoutEvent();
            return;
        }

        // Below Honeycomb the Holo theme is unavailable, so a plain dialog is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dialog = new ProgressDialog(context);
        } else {
            dialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.logout_progress_message));
        dialog.show();
        PluginFactory.implementationsOf(PreLogoutTask.class).each().onLogout(context);
        syncIntent = SynchronizerIntentFactory.buildLogout(context);
        context.startService(syncIntent);
    }

    @Subscribe
    public void onSyncFinished(OnUserDataSyncFinishedEvent onSyncFinishedEvent) {
        // A result counts only when both its action and its timestamp equal those of syncIntent,
        // so completions from other synchronizations are skipped.
        if (syncMatchesIntent(onSyncFinishedEvent.getAction(), onSyncFinishedEvent.getTimeStamp())) {
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            // The dialog is dismissed whatever the outcome.
            if(onSyncFinishedEvent.isSuccess()) {
                onSynchronizationSuccess(onSyncFinishedEvent.getAction());
            } else {
                onSyncronizationError(onSyncFinishedEvent.getAction());
            }
        }
    }

    @Subscribe
    public void onResume(OnResumeEvent onResumeEvent){
        doAppResume();
    }

    private void doAppResume(){
        if(events != null){
            events.onAppResume();
        }
    }

    /**
     * The timestamp extra defaults to 0 when absent, so such an intent matches only an event whose
     * timestamp is 0.
     */
    private boolean syncMatchesIntent(String action, long timestamp) {
        return syncIntent != null &&
                syncIntent.getLongExtra("com.syrivel.extra.TIMESTAMP", 0) == timestamp &&
                syncIntent.getAction().equals(action);
    }


    private void onSynchronizationSuccess(String result) {
        // Posting to the main looper runs the logout and its listeners on the main thread,
        // whatever thread delivered the event.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finalizeLogout();
            }
        });
    }

    private void onSyncronizationError(String action) {
        // Only a failed logout synchronization prompts the user; failures of other actions are
        // ignored here.
        if (action.equals("com.syrivel.intent.action.ACTION_LOGOUT")) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showLogoutErrorMessage();
                }
            });
        }
    }

    /**
     * Offers a forced logout: OK starts the delete-sync service and completes the logout locally,
     * while Cancel only closes the dialog and leaves the user logged in.
     */
    private void showLogoutErrorMessage() {
        DialogBuilderFactory.newAlertDialogBuilder(context)
                .setMessage(context.getString(R.string.not_sync_force_logout))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startService(SynchronizerIntentFactory.buildDeleteSync(context));
                        finalizeLogout();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    private void finalizeLogout() {
        LoginProvider loginProvider = LoginService.createProvider(context);
        loginProvider.logout();
        postLogoutEvent();
    }

    private void postLogoutEvent(){
        listenerRegister.fire(new OnLogoutEvent());
        doAppResume();
    }

    public void postLoginEvent(){
        listenerRegister.fire(new OnLoginEvent());
        doAppResume();
    }

    /**
     * Unregisters from any previous register before registering with the new one, so the instance
     * is never subscribed to two at once.
     */
    private void setListenerRegister(IEventListenerRegister listenerRegister) {
        if (this.listenerRegister != null) {
            this.listenerRegister.unregister(this);
        }
        this.listenerRegister = listenerRegister;
        this.listenerRegister.register(this);
    }

    public interface LoginLogoutEvents {
        void onAppResume();
    }
}
