/*
 * Screen that shows one bundled HTML page from the app assets in a JavaScript-enabled WebView. The
 * page comes from the pageId extra, or from a string resource when that extra is absent.
 * SmartActionFactory turns links into commands that run against this activity instead of loading.
 * Page scripts talk back through a JavascriptBridge exposed as JSBridge. While resumed, the screen
 * listens for go-to-page-tab broadcasts, which either switch its tab or open another page. Its
 * options menu offers logout only while a login is stored.
 */
package com.syrivel.atouch.infrastructure.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.view.template.js.JavascriptBridge;
import com.syrivel.infrastructure.android.view.utils.LoginLogoutUtils;
import com.syrivel.smartaction.command.SmartActionFactory;

public class PageActivity extends FragmentActivity implements LoginLogoutUtils.LoginLogoutEvents {
    public static final String EXTRA_PAGE_ID = "pageId";
    public static final String EXTRA_TAB_ID = "tabId";

    private String pageId;
    private WebView webView;
    private LoginLogoutUtils loginLogoutUtils;

    /**
     * If the broadcast names this page, only the URL fragment changes. Otherwise a new
     * PageActivity starts with the same extras, so it opens the requested page and tab.
     */
    private final BroadcastReceiver goToPageTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pageId is already set here, because onCreate runs before onResume registers this
            // receiver.
            if (pageId.equals(intent.getStringExtra(EXTRA_PAGE_ID))) {
                showPage(intent.getStringExtra(EXTRA_TAB_ID));
            } else {
                startActivity(new Intent(PageActivity.this, PageActivity.class).putExtras(intent));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getIntent().getStringExtra(EXTRA_PAGE_ID);
        if (pageId == null) {
            // The tests expect this resource to resolve to main, so a launch with no extra loads
            // main.html.
            pageId = getString(R.string.main_page_id);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptBridge(this), "JSBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any URL the factory does not recognise.
                // Returning true after execute cancels the navigation.
                SmartAction action = SmartActionFactory.create(url);
                if (action == null) {
                    return false;
                }
                action.execute(PageActivity.this);
                return true;
            }
        });
        setContentView(webView);
        // tabId may be null here, in which case showPage loads the page without a fragment.
        showPage(getIntent().getStringExtra(EXTRA_TAB_ID));
        loginLogoutUtils = new LoginLogoutUtils(this, this);
    }

    private void showPage(String tabId) {
        // Example: pageId register with tabId form loads register.html#form. A null or empty tabId
        // drops the fragment and loads register.html.
        webView.loadUrl("file:///android_asset/" + pageId + ".html" + (StringUtils.isNotNullAndNotEmpty(tabId) ? "#" + tabId : ""));
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means only the foreground page
        // handles the broadcast. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        registerReceiver(goToPageTabReceiver, new IntentFilter(NavigationIntentFactory.ACTION_GO_TO_PAGE_TAB));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(goToPageTabReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A fresh provider reads the session preferences each time the menu is built, so the
        // Logout item appears only while a login key is stored.
        if (LoginService.createProvider(this).isLogged()) {
            menu.add(R.string.logout);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item starts logout, since the menu holds at most the one Logout entry.
        loginLogoutUtils.beginLogout();
        return true;
    }

    @Override
    public void onAppResume() {
        // Invalidating the menu makes onCreateOptionsMenu re-check the login state, which adds or
        // drops the Logout item.
        invalidateOptionsMenu();
    }
}
