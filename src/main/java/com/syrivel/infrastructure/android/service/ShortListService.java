/*
 * Keeps shortlist flags in the shared user-data preferences, keyed by target type and numeric id.
 * The presence of a key alone means shortlisted.
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;

public class ShortListService {
    public static boolean isShortlisted(Context context, int id, TargetType targetType) {
        return UserDataSyncService.userData(context).contains(key(id, targetType));
    }

    public static void add(Context context, int id, TargetType targetType) {
        UserDataSyncService.userData(context).edit().putBoolean(key(id, targetType), true).commit();
    }

    public static void remove(Context context, int id, TargetType targetType) {
        UserDataSyncService.userData(context).edit().remove(key(id, targetType)).commit();
    }

    private static String key(int id, TargetType targetType) {
        // Enum concatenation uses the enum's name. For example, id 12 with EXHIBITOR gives
        // shortlist_EXHIBITOR_12, and a null type gives shortlist_null_12.
        return "shortlist_" + targetType + "_" + id;
    }
}
