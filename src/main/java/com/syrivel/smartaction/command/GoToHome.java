/*
 * Command that opens PageActivity on a given page and tab. FLAG_ACTIVITY_CLEAR_TOP closes the
 * activities above an existing PageActivity in the task.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.android.PageActivity;

public class GoToHome implements SmartAction {
    private final String pageId;
    private final String tabId;

    public GoToHome(String pageId, String tabId) {
        this.pageId = pageId;
        this.tabId = tabId;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // Extras are copied first, so the page and tab ids written afterwards replace any
        // same-named entries from the bundle.
        context.startActivity(new Intent(context, PageActivity.class).putExtras(extras)
                .putExtra(PageActivity.EXTRA_PAGE_ID, pageId).putExtra(PageActivity.EXTRA_TAB_ID, tabId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
