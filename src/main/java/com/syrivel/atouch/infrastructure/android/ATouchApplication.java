/*
 * Application that records the most recently created or resumed activity and owns an Otto bus that
 * accepts posts from any thread. Each time an activity resumes, it posts an OnResumeEvent to that
 * bus. getCurrentPageId exposes the page on screen when the current activity is a PageActivity.
 * Other code reaches this instance through asAtouchApp, which casts the application context.
 */
package com.syrivel.atouch.infrastructure.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;

public class ATouchApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private Activity currentActivity;

    public static ATouchApplication asAtouchApp(Context context) {
        // If the application context is not an ATouchApplication, this cast throws
        // ClassCastException.
        return (ATouchApplication) context.getApplicationContext();
    }

    public ATouchApplication() {
        // Registering in the constructor puts the callbacks in place before any activity is
        // created.
        registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentAcivity() {
        return currentActivity;
    }

    public String getCurrentPageId() {
        // Returns null for any other kind of activity, and before any activity has been created.
        return currentActivity instanceof PageActivity ? ((PageActivity) currentActivity).getPageId() : null;
    }

    public void registerOnEventBus(Object subscriber) {
        bus.register(subscriber);
    }

    public void postOnEventBus(Object event) {
        bus.post(event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Otto delivers the event on the posting thread, here the main thread, to the subscribers
        // registered through registerOnEventBus.
        bus.post(new OnResumeEvent());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
