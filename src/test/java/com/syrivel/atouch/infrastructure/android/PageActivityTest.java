/*
 * Robolectric tests that drive PageActivity end to end: page loading, smartaction links, the
 * JSBridge registration form and the logout sync. A BackOffice is started before and stopped after
 * each test, and the tests check its accounts, statistics and syncs collections. A listener on the
 * shared page event bus collects OnLogoutEvents into pageEvents. Helpers open a page and click
 * links through the WebView client. Other helpers poll conditions while idling the main looper,
 * because network requests and statistics finish on other threads.
 */
package com.syrivel.atouch.infrastructure.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.squareup.otto.Subscribe;
import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;
import com.syrivel.infrastructure.android.event.OnLogoutEvent;
import com.syrivel.infrastructure.android.event.PageEventListenerRegister;
import com.syrivel.infrastructure.android.service.ShortListService;
import com.syrivel.infrastructure.android.service.UserDataSyncService;
import com.syrivel.infrastructure.android.view.template.js.JavascriptBridge;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;
import com.syrivel.infrastructure.android.view.utils.LoginLogoutUtils;
import com.syrivel.smartaction.command.AddToVisited;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import backoffice.BackOffice;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
    private final BackOffice backOffice = new BackOffice();
    private final List<Object> pageEvents = new ArrayList<Object>();
    private final Object pageListener = new Object() {
        @Subscribe
        public void onLogout(OnLogoutEvent event) {
            pageEvents.add(event);
        }
    };
    private PageActivity page;

    @Before
    public void setUp() throws Exception {
        backOffice.start();
        // The page bus is static, so the fresh instance created in tearDown unregisters this same
        // listener.
        new PageEventListenerRegister().register(pageListener);
    }

    @After
    public void tearDown() {
        backOffice.stop();
        // Unregistering matters because the static bus outlives each test, and a stale listener
        // would keep collecting events.
        new PageEventListenerRegister().unregister(pageListener);
    }

    private void open(String pageId) {
        Intent intent = new Intent().putExtra(PageActivity.EXTRA_PAGE_ID, pageId);
        // setup runs the activity through create, start and resume, so its broadcast receiver is
        // registered. A null pageId falls back to the default page.
        page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    private WebView webView() {
        // PageActivity sets its WebView as the content view, so the WebView is the only child of
        // the content frame.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent click(String link) {
        // Asserts that the link was taken as a smartaction, then idles the main looper so posted
        // work completes. Returns the next started activity, or null when none was started.
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), link));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // callbacks posted from background threads run. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void launchesOnTheMainPage() throws Exception {
        page = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertEquals("file:///android_asset/main.html", shadowOf(webView()).getLastLoadedUrl());
        // Opening and closing the asset proves main.html is actually bundled.
        page.getAssets().open("main.html").close();
        // The application recorded this activity through its lifecycle callbacks.
        assertEquals("main", ATouchApplication.asAtouchApp(page).getCurrentPageId());
    }

    @Test
    public void activityResultReachesTheCallbackOnlyFromAFragmentActivity() {
        final List<Object> results = new ArrayList<Object>();
        FragmentUtils.ActivityResultCallback callback = new FragmentUtils.ActivityResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                results.addAll(Arrays.asList(requestCode, resultCode, data));
            }
        };
        Intent pick = new Intent(Intent.ACTION_PICK);
        open(null);
        FragmentUtils.startActivityForResult(page.getApplication(), pick, 7, callback);
        // A start from the application context is expected to launch nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        FragmentUtils.startActivityForResult(page, pick, 7, callback);
        Intent data = new Intent();
        // Delivering the result is expected to pass request code 7, RESULT_OK and the same data
        // intent to the callback.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertEquals(Arrays.asList(7, Activity.RESULT_OK, data), results);
        FragmentUtils.startActivityForResult(page, pick, 7, callback);
        // Recreating the activity with a request still pending is only expected to complete
        // without throwing.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shortlistLinkToggles() {
        open(null);
        click("smartaction://AddToShortList/?type=exhibitor&id=12");
        // The first click is expected to shortlist exhibitor 12 and the identical second click to
        // remove it.
        assertTrue(ShortListService.isShortlisted(page, 12, TargetType.EXHIBITOR));
        click("smartaction://AddToShortList/?type=exhibitor&id=12");
        assertFalse(ShortListService.isShortlisted(page, 12, TargetType.EXHIBITOR));
    }

    @Test
    public void visitedLinkTogglesAndToastsOnlyWhenVisited() {
        open(null);
        click("smartaction://AddToVisited/?type=booth&id=12");
        assertTrue(new FavoriteVisitableBoothDataProvider(page).isVisited(12));
        // Only marking as visited is expected to toast. The second link, with the id as a bare
        // path segment, unmarks the flag without a new toast, so the count stays at 1.
        assertEquals("✓ Exhibitor marked as visited", ShadowToast.getTextOfLatestToast());
        click("smartaction://AddToVisited/12");
        assertFalse(new FavoriteVisitableBoothDataProvider(page).isVisited(12));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void splitUrlRules() {
        // The first URL expects the trailing bare 3 to end up as id's value. The second expects a
        // later id to replace an earlier one, and a value to keep any further equals signs.
        assertEquals("{id=3}", split("a?b?id=2&3"));
        assertEquals("{a=b=c, id=2}", split("x?id=1&a=b=c&id=2"));
    }

    private static String split(String url) {
        // TreeMap sorts the keys, so the string comparison does not depend on the returned map's
        // order.
        return new TreeMap<String, String>(AddToVisited.splitUrl(url)).toString();
    }

    private void assertOpens(String pageId, String tabId, int flags, Intent intent) {
        assertEquals(pageId, intent.getStringExtra(PageActivity.EXTRA_PAGE_ID));
        assertEquals(tabId, intent.getStringExtra(PageActivity.EXTRA_TAB_ID));
        // Masking keeps only CLEAR_TOP: 0 means a plain new page, and CLEAR_TOP means the home
        // path.
        assertEquals(flags, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void openPageStartsAnotherPageOnTheLastTabOfItsFirstQuery() {
        open(null);
        // The tab is expected to come from the query up to the second question mark, where the
        // last tabId, form, wins. No CLEAR_TOP is expected because register is not the main page.
        assertOpens("register", "form", 0, click("smartaction://OpenPage/register?tabId=a&tabId=form?tabId=c"));
    }

    @Test
    public void openPageOfTheMainPageGoesHome() {
        open("register");
        // Opening the main page from another page is expected to go home with CLEAR_TOP and the
        // requested tab.
        assertOpens("main", "exhibitors", Intent.FLAG_ACTIVITY_CLEAR_TOP, click("smartaction://OpenPage/main?tabId=exhibitors"));
    }

    @Test
    public void openPageOfThePageOnScreenShowsOnlyATab() {
        open("register");
        // Targeting the page on screen is expected to start nothing and only reload its asset,
        // with the fragment when a tab is given.
        assertNull(click("smartaction://OpenPage/register"));
        assertEquals("file:///android_asset/register.html", shadowOf(webView()).getLastLoadedUrl());
        assertNull(click("smartaction://OpenPage/register?tabId=form"));
        assertEquals("file:///android_asset/register.html#form", shadowOf(webView()).getLastLoadedUrl());
    }

    private String submit(String username, String password, String confirmedPassword) throws Exception {
        open("register");
        // The form carries URL-encoded validation patterns with their error texts and a success
        // message, followed by the three field values.
        JSONObject form = new JSONObject("{username_regexp: '%5E%5Cw%7B3%2C20%7D%24', username_regexp_error: 'user?',"
                + " password_regexp: '%5E.%7B6%2C%7D%24', password_regexp_error: 'pass?', registration_succeed_message: 'ok'}")
                .put("username", username).put("password", password).put("confirmed-password", confirmedPassword);
        // Uses the very bridge the activity registered as JSBridge, so the message follows the
        // real path from page script.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(webView()).getJavascriptInterface("JSBridge");
        bridge.postMessage(new JSONObject().put("action", "submitRegisterForm").put("form", form).toString());
        // The result toast may arrive only after network work, so the test polls for it rather
        // than reading it at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertStatistics(String outcome) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each submission that reaches the back office is expected to record exactly two
                // statistics, the attempt and its outcome. containsAll accepts them in either
                // order.
                return backOffice.statistics.size() == 2;
            }
        });
        assertTrue(backOffice.statistics.containsAll(Arrays.asList("event=REGISTRATION_ATTEMPT&page=RegisterPage", "event=" + outcome + "&page=RegisterPage")));
    }

    @Test
    public void registersANewLogin() throws Exception {
        assertEquals("ok", submit("alice", "secret1", "secret1"));
        // A successful registration is expected to finish the register page.
        assertTrue(page.isFinishing());
        assertEquals("{alice=secret1}", backOffice.accounts.toString());
        assertStatistics("REGISTRATION_SUCCESS");
    }

    @Test
    public void registrationFailuresShowTheirError() throws Exception {
        // Pre-seeding alice makes the registration fail, and the message shown is expected to be
        // the taken-login text.
        backOffice.accounts.put("alice", "secret2");
        assertEquals("This login is already taken.", submit("alice", "secret1", "secret1"));
        assertFalse(page.isFinishing());
        assertStatistics("REGISTRATION_FAILURE");
        // With the back office stopped, the generic registration_error text is expected instead.
        // Resetting the toasts makes the poll wait for the new one.
        backOffice.stop();
        ShadowToast.reset();
        assertEquals(page.getString(R.string.registration_error), submit("bob", "secret1", "secret1"));
    }

    @Test
    public void invalidFormShowsItsErrorAndSendsNothing() throws Exception {
        // a! is expected to fail the username pattern, and mismatched passwords to give the
        // password error. Neither case reaches the back office, not even as a statistic.
        assertEquals("user?", submit("a!", "secret1", "secret1"));
        assertEquals("pass?", submit("alice", "secret1", "secret2"));
        assertTrue(backOffice.accounts.isEmpty() && backOffice.statistics.isEmpty());
    }

    private void logIn() {
        open(null);
        // A stored login key is what LoginService treats as logged in. The visited flag gives the
        // logout sync something to upload.
        page.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("login", "alice").commit();
        UserDataSyncService.userData(page).edit().putBoolean("visited_12", true).commit();
    }

    private RoboMenu menu() {
        RoboMenu menu = new RoboMenu(page);
        // Calls onCreateOptionsMenu directly, since that method decides whether Logout is present.
        page.onCreateOptionsMenu(menu);
        return menu;
    }

    private void runSync() {
        // Robolectric does not run started services by itself, so the test builds
        // UserDataSyncService from the recorded intent and delivers that intent by hand.
        Robolectric.buildService(UserDataSyncService.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);
    }

    private void logOutAndSync() {
        logIn();
        MenuItem logout = menu().getItem(0);
        // The expected label assumes the default English resources.
        assertEquals("Log out", logout.getTitle());
        page.onOptionsItemSelected(logout);
        runSync();
    }

    private void waitUntilLoggedOut() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Logged out means both that the session login key is gone and that all user data
                // is cleared.
                return !LoginService.createProvider(page).isLogged() && UserDataSyncService.userData(page).getAll().isEmpty();
            }
        });
        // The logout is also expected to post an OnLogoutEvent to the page bus and to drop Logout
        // from a rebuilt menu.
        assertTrue(pageEvents.get(0) instanceof OnLogoutEvent);
        assertEquals(0, menu().size());
    }

    @Test
    public void logoutSendsTheUserData() throws Exception {
        logOutAndSync();
        waitUntilLoggedOut();
        // The uploaded sync data is expected to include the visited_12 flag set in logIn.
        assertTrue(backOffice.syncs.get(0).contains("visited_12"));
    }

    @Test
    public void failedSyncAsksThenForcesTheLogout() throws Exception {
        // With the back office stopped first, the logout sync fails. The login is then expected to
        // remain while a dialog asks whether to force the logout.
        backOffice.stop();
        logOutAndSync();
        final String question = page.getString(R.string.not_sync_force_logout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
        });
        assertTrue(LoginService.createProvider(page).isLogged());
        // Confirming is expected to start a second sync, which must complete the logout even
        // though the back office is still down.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runSync();
        waitUntilLoggedOut();
    }

    @Test
    public void withNobodyLoggedInOnlyTheLogoutEventFires() {
        open(null);
        // With no session login, beginLogout is expected to fire only the OnLogoutEvent and start
        // no sync service, even with a null second argument.
        new LoginLogoutUtils(page, null).beginLogout();
        assertTrue(pageEvents.get(0) instanceof OnLogoutEvent);
        assertNull(shadowOf(page).getNextStartedService());
    }
}
