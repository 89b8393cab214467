/*
 * Immutable result of one UserDataSyncService run, posted on the application bus. It carries the
 * request's action, its timestamp extra and whether the sync succeeded.
 */
package com.syrivel.infrastructure.android.event;

public class OnUserDataSyncFinishedEvent {
    private final String action;
    private final long timeStamp;
    private final boolean success;

    public OnUserDataSyncFinishedEvent(String action, long timeStamp, boolean success) {
        this.action = action;
        this.timeStamp = timeStamp;
        this.success = success;
    }

    public String getAction() {
        return action;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSuccess() {
        return success;
    }
}
