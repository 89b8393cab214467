/*
 * Shortlist command that removes the entity instead of adding it. The inherited one-argument
 * execute calls this method with an empty bundle.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.service.ShortListService;

public class UnShortListEntity extends ShortListEntity {

    public UnShortListEntity(String id, TargetType targetType) {
        super(id, targetType);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        ShortListService.remove(context, Integer.parseInt(id), targetType);
    }
}
