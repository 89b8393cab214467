/*
 * Navigates to a page named by a string such as a page id, optionally followed by '?tabId=...'.
 * execute splits off the page id and the query pairs. It does nothing when that page is already
 * current and no tab is given. It sends the main page id to GoToHome, and for any other page it
 * broadcasts a go-to-page-tab intent that carries the extras.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.smartaction.R;

import java.util.LinkedHashMap;
import java.util.Map;

class OpenPage implements SmartAction {

    private String pageID;

    OpenPage(String pageID) {
        this.pageID = pageID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // A null Bundle is replaced so that GoToHome and putExtras always receive a non-null
        // extras.
        if (extras == null) {
            extras = new Bundle();
        }
        Map<String, String> queryPairs = new LinkedHashMap<String, String>();
        String pageId = parseURL(queryPairs);
        String tabId = queryPairs.get("tabId");
        String currentPageId = ATouchApplication.asAtouchApp(context).getCurrentPageId();
        // Navigation is skipped only when the target is the current page and no tabId is set, so a
        // tabId forces it even on the current page.
        if (!currentPageId.equals(pageId) || StringUtils.isNotNullAndNotEmpty(tabId)) {
            if (pageId.equals(context.getString(R.string.main_page_id))) {
                new GoToHome(pageId, tabId).execute(context, extras);
            } else {
                Intent intent = NavigationIntentFactory.buildGoToPageTabIntent(context, pageId, tabId);
                intent.putExtras(extras);
                context.sendBroadcast(intent);

            }
        }
    }

    private String parseURL(Map<String, String> queryPairs) {
        // split takes a regex, so '?' is escaped, and any text after a second '?' is dropped. With
        // "p1?tabId=t2", pageId is "p1" and queryPairs gets tabId=t2. A string that is only "?"
        // splits to an empty array, hence the fallback to "".
        String[] splitURL = pageID.split("\\?");
        String pageId = splitURL.length > 0 ? splitURL[0] : "";

        if (splitURL.length > 1) {
            String query = splitURL[1];
            parseParameters(queryPairs, query);

        }
        return pageId;
    }

    private void parseParameters(Map<String, String> queryPairs, String query) {
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // A pair without '=' is skipped. The key is the text before the first one.
            int idx = pair.indexOf("=");
            if (idx >= 0) {
                // A repeated key keeps its last value.
                queryPairs.put(pair.substring(0, idx), pair.substring(idx + 1));
            }
        }
    }
}
