/*
 * Abstract strategy bound to one target type. It says whether items can be visited, and reads or
 * sets an item's visited state by its string id within a context.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;

public abstract class AddTargetItemToFavoriteStrategy {
    protected final TargetType targetType;

    public AddTargetItemToFavoriteStrategy(TargetType targetType) {
        this.targetType = targetType;
    }

    public abstract boolean canBeVisited();

    public abstract boolean isVisited(Context context, String entityId);

    public abstract void setAsVisited(Context context, String entityId);

    public abstract void setAsUnvisited(Context context, String entityId);
}
