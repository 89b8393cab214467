/*
 * Command that adds an entity to the shortlist. UnShortListEntity overrides only the two-argument
 * execute, so both commands share this one-argument path.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.service.ShortListService;

public class ShortListEntity implements SmartAction {
    protected final String id;
    protected final TargetType targetType;

    public ShortListEntity(String id, TargetType targetType) {
        this.id = id;
        this.targetType = targetType;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // id must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
        ShortListService.add(context, Integer.parseInt(id), targetType);
    }
}
