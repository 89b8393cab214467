/*
 * Toggles the visited mark on a booth target and supplies the parser for query-style parameter
 * strings that AddToShortList also uses. execute parses the stored parameters and builds an
 * anonymous favorite strategy. That strategy sends its visited checks and updates to
 * FavoriteVisitableBoothDataProvider, with the id read as an int. execute then flips the state,
 * and only marking a target as visited shows a toast.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.favoritetoolbar.AddTargetItemToFavoriteStrategy;
import com.syrivel.smartaction.R;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AddToVisited implements SmartAction {

    private String params;

    public AddToVisited(String parameters) {
        this.params = parameters;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        HashMap<String, String> list_params = AddToVisited.splitUrl(params);
        TargetType targetType = TargetType.fromString(list_params.get("type"));
        String target_id = list_params.get("id");

        // The anonymous strategy reports that it can be visited, and it creates a new data
        // provider on each call, so it keeps no state between calls.
        AddTargetItemToFavoriteStrategy strategy = new AddTargetItemToFavoriteStrategy(targetType) {
            @Override
            public boolean canBeVisited() {
                return true;
            }

            @Override
            public boolean isVisited(Context context, String entityId) {
                FavoriteVisitableBoothDataProvider visitableBoothDataProvider = new FavoriteVisitableBoothDataProvider(context);
                return visitableBoothDataProvider.isVisited(convertEntityIDToExhibitorID(entityId));
            }

            @Override
            public void setAsVisited(Context context, String entityId) {
                FavoriteVisitableBoothDataProvider visitableBoothDataProvider = new FavoriteVisitableBoothDataProvider(context);
                visitableBoothDataProvider.markExhibitorAsVisited(convertEntityIDToExhibitorID(entityId));
            }

            @Override
            public void setAsUnvisited(Context context, String entityId) {
                FavoriteVisitableBoothDataProvider visitableBoothDataProvider = new FavoriteVisitableBoothDataProvider(context);
                visitableBoothDataProvider.markExhibitorAsNotVisited(convertEntityIDToExhibitorID(entityId));
            }

            private int convertEntityIDToExhibitorID(String entityID) {
                return Integer.parseInt(entityID);
            }
        };

        // The current state is read first so that a visited target is cleared and an unvisited one
        // is marked.
        boolean isVisited = strategy.isVisited(context, target_id);
        if (isVisited) {
            strategy.setAsUnvisited(context, target_id);
        } else {
            strategy.setAsVisited(context, target_id);
            new Toaster(context).setMessage(context.getString(R.string.alert_bar_exhibitor_set_visited))
                    .setImage(context, R.string.icon_rich_toast_visited)
                    .show();
        }
    }

    /**
     * Keeps only the text after the last '?', or the whole string when there is none, and splits
     * it on '&'. For example, "x?type=booth&id=7" gives {type=booth, id=7}, "12" gives {id=12},
     * and an empty string gives {id=""}.
     */
    public static HashMap<String, String> splitUrl(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        int lastIndex = url.lastIndexOf('?');
        String urlCopy = url.substring(lastIndex + 1);
        for (String param : urlCopy.split("&")) {
            // A piece without '=' is taken as the id. Because later puts win, a later bare piece
            // or an explicit id= pair overwrites an earlier one.
            if (!param.contains("=")) {
                params.put("id", param);
            } else {
                // The key is the text before the first '=' and the value is everything after it,
                // so "a=b=c" maps a to "b=c".
                params.put(StringUtils.substringBefore(param, "="), StringUtils.substringAfter(param, "="));
            }
        }
        return params;
    }
}
