/*
 * Builds the go-to-page-tab broadcast intent, carrying the target page and tab ids in
 * PageActivity's extras.
 */
package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.atouch.infrastructure.android.PageActivity;

public class NavigationIntentFactory {
    public static final String ACTION_GO_TO_PAGE_TAB = "com.syrivel.intent.action.GO_TO_PAGE_TAB";

    public static Intent buildGoToPageTabIntent(Context context, String pageId, String tabId) {
        // No component is set, so this intent reaches whichever PageActivity currently has its
        // receiver registered.
        return new Intent(ACTION_GO_TO_PAGE_TAB)
                .putExtra(PageActivity.EXTRA_PAGE_ID, pageId).putExtra(PageActivity.EXTRA_TAB_ID, tabId);
    }
}
