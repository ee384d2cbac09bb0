/*
 * Robolectric tests of web pages in three hosts: WebViewActivity, the detail screens that hold
 * WebViewFragment, and a pager tab that holds WebViewFragmentInside. Each test starts the content
 * server, launches the host and reads ShadowWebView's last loaded URL and its goBack count. follow
 * simulates a tapped link by putting entries into the shadow's history around the page client's
 * shouldOverrideUrlLoading, so back presses have somewhere to go. WebViewActivity and the detail
 * hosts load their address with a from=nativeapps parameter added, while the pager tab loads its
 * address unchanged.
 */
package com.velvino.auto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.ui.WebViewActivity;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Web pages: WebViewActivity, the home web view fragment in its two hosts, and the page inside a pager. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webViewActivityLoadsItsPageWithToolbarAndGoesBackInThePageFirst() {
        ContentServer server = AppTestSupport.server();
        // The wrapper's startActivity keeps the intent instead of starting it, so the intent that
        // ActivityHelper builds can be launched directly; a one-slot array lets the anonymous
        // class write to it.
        Intent[] built = new Intent[1];
        Context app = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                built[0] = intent;
            }
        };
        ActivityHelper.navigateToWebViewActivity(app, R.string.about_us, server.url() + "/web/about-us");
        WebViewActivity page = AppTestSupport.launch(WebViewActivity.class, built[0]);
        WebView web = page.findViewById(R.id.webview);
        // The address had no query, so the marker is added as "?from=nativeapps".
        assertEquals(server.url() + "/web/about-us?from=nativeapps", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar_web_view).getVisibility());
        // The action bar shows the text of the resource id that was passed to
        // navigateToWebViewActivity.
        assertEquals("About us", page.getSupportActionBar().getTitle().toString());

        // After follow the shadow's history holds two entries, which is what lets the first back
        // press go back inside the page.
        follow(web, server.url() + "/web/contact-us");
        assertEquals(server.url() + "/web/contact-us?from=nativeapps", shadowOf(web).getLastLoadedUrl());
        // The first press calls goBack once and leaves the activity open; the second press has no
        // page to go back to and finishes it.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Passing 0 as the title and using the hide-toolbar variant gives a page without a
        // toolbar.
        ActivityHelper.navigateToWebViewActivityAndHideToolbar(app, 0, server.url() + "/web/offers#top");
        WebViewActivity bare = AppTestSupport.launch(WebViewActivity.class, built[0]);
        assertEquals(View.GONE, bare.findViewById(R.id.toolbar_web_view).getVisibility());
        // The marker goes before the anchor, so "/web/offers#top" becomes
        // "/web/offers?from=nativeapps#top" and the anchor stays last.
        assertEquals(server.url() + "/web/offers?from=nativeapps#top", shadowOf((WebView) bare.findViewById(R.id.webview)).getLastLoadedUrl());
        // With a query before the anchor, the marker is one more parameter.
        ActivityHelper.navigateToWebViewActivityAndHideToolbar(app, 0, server.url() + "/web/offers?city=pune#top");
        WebViewActivity withQuery = AppTestSupport.launch(WebViewActivity.class, built[0]);
        assertEquals(server.url() + "/web/offers?city=pune&from=nativeapps#top",
                shadowOf((WebView) withQuery.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webLinkOfTheMoreDialogOpensInTheDetailWebViewWithItsTitle() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        // The about_us link of the more dialog opens CarDetailActivity with a WebViewFragment
        // rather than WebViewActivity, and its header shows the link's own title, "About Us",
        // instead of a resource string.
        Intent intent = MoreMenu.open(home, "about_us");
        assertEquals(CarDetailActivity.class.getName(), intent.getComponent().getClassName());
        CarDetailActivity detail = AppTestSupport.launch(CarDetailActivity.class, intent);
        assertTrue(detail.getVisibleFragment() instanceof WebViewFragment);
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(server.url() + "/web/about-us?from=nativeapps", shadowOf(web).getLastLoadedUrl());
        TextView title = detail.findViewById(R.id.header_title_tv);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("About Us", title.getText().toString());
    }

    @Test
    public void homeDetailWebViewGoesBackInThePageBeforeLeaving() {
        HomeDetailActivity detail = newsWebView();
        WebView web = detail.findViewById(R.id.web_view);
        // The address already has "?page=2", so the marker is joined with "&".
        assertEquals("https://auto.velvino.com/news?page=2&from=nativeapps", shadowOf(web).getLastLoadedUrl());
        // One followed link gives the page something to go back to, so back should stay inside the
        // page rather than finish the activity.
        follow(web, "https://auto.velvino.com/news/arden-vista-1001");
        detail.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void onePressOfTheBackKeyGoesBackOnceInTheHomeDetailWebView() {
        HomeDetailActivity detail = newsWebView();
        WebView web = detail.findViewById(R.id.web_view);
        follow(web, "https://auto.velvino.com/news/arden-vista-1001");
        // A device's WebView hands its keys to the OnKeyListener; Robolectric's does not, so the listener gets them here.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
    }

    /** The home detail web view on the site's news page, as a home screen link opens it. */
    private static HomeDetailActivity newsWebView() {
        // The intent is the one a home screen link builds: the web view fragment type, the page
        // address and the title "News".
        AppTestSupport.server();
        return AppTestSupport.launch(HomeDetailActivity.class, HomeDetailActivity.getActivityIntent(
                RuntimeEnvironment.getApplication(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://auto.velvino.com/news?page=2", "News"));
    }

    @Test
    public void webCategoryOfTheVehiclePagerLoadsInsideThePager() {
        ContentServer server = AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreenActivity.class);
        // This fragment_type value makes DetailScreenActivity show its pager of vehicle
        // categories.
        intent.putExtra("fragment_type", "new-cars/models");
        DetailScreenActivity screen = AppTestSupport.launch(DetailScreenActivity.class, intent);
        final WebViewFragmentInside[] inside = new WebViewFragmentInside[1];
        // The condition is run again until it returns true, because the pager, its adapter and the
        // tab's fragment may not exist yet; each pass needs at least three pages, moves to the
        // last one and then looks for a WebViewFragmentInside that has a view.
        AppTestSupport.waitFor("the web page tab", () -> {
            ViewPager pager = findPager(screen.getWindow().getDecorView());
            if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() < 3) {
                return false;
            }
            // The web category is taken to be the last page; selecting it makes the pager create
            // that page's fragment.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            for (Fragment f : AppTestSupport.fragments(screen.getSupportFragmentManager())) {
                if (f instanceof WebViewFragmentInside && f.getView() != null) {
                    inside[0] = (WebViewFragmentInside) f;
                }
            }
            return inside[0] != null;
        });
        WebView web = inside[0].getView().findViewById(R.id.web_view_inside);
        // In the pager the page loads at its plain address, without the from=nativeapps parameter.
        assertEquals(server.url() + "/web/car-insurance", shadowOf(web).getLastLoadedUrl());
    }

    /** A link tapped in the page: the page's client loads it in the same web view, which keeps both in its history. */
    private static void follow(WebView web, String url) {
        // The shadow keeps a history only through pushEntryToHistory, so the current page is
        // pushed, the client loads the new link with loadUrl, and that new address is pushed as
        // well.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first ViewPager in child order, or null when the tree
     * has none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
