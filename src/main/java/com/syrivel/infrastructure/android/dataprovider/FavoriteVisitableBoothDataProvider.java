/*
 * Stores visited flags per exhibitor id in the shared user-data preferences. The presence of a
 * visited_<id> key alone marks a visit.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.infrastructure.android.service.UserDataSyncService;

public class FavoriteVisitableBoothDataProvider {
    private final SharedPreferences userData;

    public FavoriteVisitableBoothDataProvider(Context context) {
        userData = UserDataSyncService.userData(context);
    }

    public boolean isVisited(int exhibitorId) {
        // Only the key's presence counts; the stored true value is never read.
        return userData.contains(key(exhibitorId));
    }

    public void markExhibitorAsVisited(int exhibitorId) {
        userData.edit().putBoolean(key(exhibitorId), true).commit();
    }

    public void markExhibitorAsNotVisited(int exhibitorId) {
        // Removing the key, rather than storing false, keeps unvisited entries out of the data
        // that the logout sync uploads.
        userData.edit().remove(key(exhibitorId)).commit();
    }

    private static String key(int exhibitorId) {
        // For example, id 12 gives visited_12.
        return "visited_" + exhibitorId;
    }
}
