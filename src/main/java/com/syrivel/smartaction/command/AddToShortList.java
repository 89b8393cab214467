/*
 * Toggles whether a target is on the short list. It parses the stored parameter string with
 * AddToVisited.splitUrl into a type and an id, asks ShortListService whether that target is
 * already shortlisted, and then runs the un-shortlist or shortlist action to match.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.service.ShortListService;

import java.util.HashMap;

public class AddToShortList implements SmartAction {


    private String params;
    private HashMap<String, String> list_params;

    public AddToShortList(String parameters) {
        this.params = parameters;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // The parameters are parsed again on each call, so list_params holds only the values from
        // the latest call.
        list_params = AddToVisited.splitUrl(params);
        TargetType targetType = TargetType.fromString(list_params.get("type"));
        String target_id = list_params.get("id");
        // The id must parse as an int, or parseInt throws before any shortlist action runs.
        boolean isShortlisted = ShortListService.isShortlisted(context, Integer.parseInt(target_id), targetType);
        if (isShortlisted)
            new UnShortListEntity(target_id, targetType).execute(context);
        else
            new ShortListEntity(target_id, targetType).execute(context);
    }

}
