/*
 * Robolectric tests of the widget fragments under a news article, the ad recommendations among
 * them. openArticle launches the detail screen, keeps it and its NewsDetailFragment in mActivity
 * and mDetail, and waits until a child fragment of each given kind has a view; widget then returns
 * that view and started the intent the last tap recorded. One test taps through the widgets and
 * checks each intent they start, one rebuilds three widgets from their arguments after a parcel
 * round trip, and one checks the recommendations request and the visibility notice sent after
 * scrolling to the end.
 */
package com.velvino.auto.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.ui.WebViewActivity;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.news.ui.AffiliateWidgetFragment;
import com.velvino.auto.news.ui.MakeWidgetFragment;
import com.velvino.auto.news.ui.NewsDetailFragment;
import com.velvino.auto.news.ui.RelatedArticlesWidgetFragment;
import com.velvino.auto.news.ui.TaboolaWidgetInDetailsFragment;
import com.velvino.auto.news.ui.ToolsAndServicesWidgetFragment;
import com.velvino.auto.news.ui.TrendingArticlesWidgetFragment;
import com.velvino.auto.news.ui.UpcomingWidgetFragment;
import com.velvino.auto.reviews.ui.ModelWidgetFragment;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The widgets under a news article, the ad service's recommendations among them. */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetsTest {

    /**
     * Set by openArticle and read by widget and started, so each test calls openArticle before
     * using them.
     */
    private DetailScreenActivity mActivity;
    private NewsDetailFragment mDetail;

    /** Opens the article and waits until the widgets of the given kinds show. */
    private void openArticle(String id, Class<?>... kinds) {
        // Its result is dropped; only the call before launch matters.
        AppTestSupport.server();
        mActivity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news", id));
        AppTestSupport.waitFor("the article", () -> mActivity.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof NewsDetailFragment);
        mDetail = (NewsDetailFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        // One wait per kind, each with its own label, so a timeout names the widget that never
        // showed.
        for (Class<?> kind : kinds) {
            AppTestSupport.waitFor("the widget " + kind.getSimpleName(), () -> widget(kind) != null);
        }
    }

    /**
     * The first child of the detail fragment of that kind that has a view, or null while none has
     * one, which makes it usable as a wait condition.
     */
    private View widget(Class<?> kind) {
        for (Fragment f : mDetail.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the last tap started. */
    private Intent started() {
        return AppTestSupport.nextStarted(mActivity);
    }

    private static void assertWebPage(Intent intent, String path) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The expected address is the test server's base url followed by the path.
        assertEquals(AppTestSupport.server().url() + path, intent.getStringExtra("webview_url"));
    }

    @Test
    public void widgetsShowTheirDataAndOpenWhatTheyName() {
        openArticle("1001", RelatedArticlesWidgetFragment.class, TrendingArticlesWidgetFragment.class,
                ToolsAndServicesWidgetFragment.class, AffiliateWidgetFragment.class, ModelWidgetFragment.class,
                UpcomingWidgetFragment.class, MakeWidgetFragment.class);

        View related = widget(RelatedArticlesWidgetFragment.class);
        assertEquals("Related Articles", text(related, R.id.txt_related_articals_title));
        // The first row of the related list: tapping its title opens that story, 1003, as a news
        // detail.
        View story = AppTestSupport.row(related.findViewById(R.id.recycler_related_articals), 0);
        assertEquals("Pelham Mini crosses 10,000 bookings", text(story, R.id.txt_related_artical_widget_title));
        story.findViewById(R.id.txt_related_artical_widget_title).performClick();
        Intent intent = started();
        assertEquals(DetailScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("news", intent.getStringExtra("fragment_type"));
        assertEquals("1003", intent.getStringExtra("selected_item_id"));

        // The second trending row, index 1; here the whole row takes the tap.
        View trending = AppTestSupport.row(widget(TrendingArticlesWidgetFragment.class).findViewById(R.id.recycler_trending_articals_widget), 1);
        assertEquals("Ravel Terra gets a diesel automatic", text(trending, R.id.txt_trending_article_title));
        trending.performClick();
        assertEquals("1004", started().getStringExtra("selected_item_id"));

        RecyclerView tools = widget(ToolsAndServicesWidgetFragment.class).findViewById(R.id.recycler_tools_services_widget);
        View compare = AppTestSupport.row(tools, 0);
        assertEquals("Compare Cars", text(compare, R.id.txt_tools_services_widget));
        // Compare Cars opens CarDetailActivity with int type 111 and compare_type inside the
        // arguments bundle, not as a plain extra.
        compare.findViewById(R.id.img_tools_services_widget).performClick();
        intent = started();
        assertEquals(CarDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(111, intent.getIntExtra("fragment_type", 0));
        assertEquals("compare_cars", intent.getBundleExtra("arguments").getString("compare_type"));
        // The fourth tool, index 3, opens a web page instead of a native screen.
        View loan = AppTestSupport.row(tools, 3);
        loan.findViewById(R.id.img_tools_services_widget).performClick();
        assertWebPage(started(), "/web/car-loan-emi");

        View shop = widget(AffiliateWidgetFragment.class);
        assertEquals("Shop: Accessories", text(shop, R.id.txt_affiliate_title));
        View offer = AppTestSupport.row(shop.findViewById(R.id.recycler_affiliate_widget), 0);
        assertEquals("Dash camera HD", text(offer, R.id.title_affiliate));
        offer.findViewById(R.id.buy_now_affiliate).performClick();
        intent = started();
        assertWebPage(intent, "/web/shop/dash-camera");
        // The default is true, so the check fails both when the extra is missing and when it is
        // true.
        assertFalse(intent.getBooleanExtra("isToolbarRequired", true));

        View model = widget(ModelWidgetFragment.class);
        assertEquals("Arden Vista", text(model, R.id.model_name));
        assertEquals("1497 cc", text(model, R.id.engine_cc));
        model.findViewById(R.id.book_btn).performClick();
        assertWebPage(started(), "/web/test-drive/arden-vista");

        View upcoming = widget(UpcomingWidgetFragment.class);
        assertEquals("Arden Vista EV", text(upcoming, R.id.vehicle_name));
        upcoming.findViewById(R.id.alert_me_btn).performClick();
        assertWebPage(started(), "/web/upcoming/arden-vista-ev");

        View make = widget(MakeWidgetFragment.class);
        assertEquals("Arden", text(make, R.id.make_name));
        RecyclerView models = make.findViewById(R.id.recycler_make_widget);
        assertEquals(2, models.getAdapter().getItemCount());
        // Tapping the widget itself opens type 113 with the make's category address, built with a
        // make query, inside the arguments bundle.
        make.findViewById(R.id.linear_make_widget).performClick();
        intent = started();
        assertEquals(113, intent.getIntExtra("fragment_type", 0));
        assertEquals(AppTestSupport.server().url() + "/native/new-car-category?make=arden",
                intent.getBundleExtra("arguments").getString("webview_url"));
        // A model row opens that model's web page.
        AppTestSupport.row(models, 1).findViewById(R.id.linear_parent).performClick();
        assertWebPage(started(), "/web/new-cars/arden-polo-cross");
    }

    @Test
    public void widgetsRestoredFromTheirSavedArgumentsKeepTheirContent() {
        // Only these three kinds are rebuilt, so only they are waited for.
        openArticle("1001", RelatedArticlesWidgetFragment.class, ModelWidgetFragment.class, MakeWidgetFragment.class);
        // The system keeps a fragment's arguments as a parcel and builds the fragment anew from it.
        for (Fragment f : mDetail.getChildFragmentManager().getFragments()) {
            if (f instanceof RelatedArticlesWidgetFragment || f instanceof ModelWidgetFragment || f instanceof MakeWidgetFragment) {
                Parcel parcel = Parcel.obtain();
                // Writing the arguments to a parcel and reading them back copies what a restored
                // fragment would get from its saved state.
                f.getArguments().writeToParcel(parcel, 0);
                // The read must start at offset 0, where writing began.
                parcel.setDataPosition(0);
                // The test's class loader is given so the bundle's parcelable values can be
                // rebuilt.
                Bundle restored = parcel.readBundle(getClass().getClassLoader());
                parcel.recycle();
                Fragment copy = Fragment.instantiate(mActivity, f.getClass().getName(), restored);
                // The copy takes the original's container id, and commitNow applies the swap
                // before the loop goes on.
                mDetail.getChildFragmentManager().beginTransaction().replace(f.getId(), copy).commitNow();
            }
        }
        // Lets the rebuilt widgets bind their data before their views are read.
        AppTestSupport.settle();
        // Three rows again, now built only from the restored arguments.
        assertEquals(3, ((RecyclerView) widget(RelatedArticlesWidgetFragment.class).findViewById(R.id.recycler_related_articals))
                .getAdapter().getItemCount());
        View model = widget(ModelWidgetFragment.class);
        assertEquals("Petrol", text(model, R.id.fuel_name));
        assertEquals("113 bhp", text(model, R.id.engine_power));
        View make = widget(MakeWidgetFragment.class);
        assertEquals("Arden", text(make, R.id.make_name));
        assertEquals("Polo Cross", text(AppTestSupport.row(make.findViewById(R.id.recycler_make_widget), 1), R.id.make_model_name));
    }

    @Test
    public void adRecommendationsShowWithTheConfigKeyAndTheirVisibilityIsNotified() {
        // The app is started before the config is read and before requests are cleared, so only
        // the requests after startup are counted.
        AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        server.clearRequests();
        ConfigManager config = ConfigManager.getInstance();
        // The recommendations path holds the publisher id taken from the config.
        String recommendations = "/taboola/" + config.getTaboolaPublisherId() + "/recommendations.get";
        openArticle("1001", TaboolaWidgetInDetailsFragment.class);
        RecyclerView ads = widget(TaboolaWidgetInDetailsFragment.class).findViewById(R.id.recycler_taboola_ads);
        // The adapter is only set once recommendations arrive, hence the null check before its
        // count of 5.
        AppTestSupport.waitFor("the recommendations", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 5);
        ContentServer.Request asked = server.requestsTo(recommendations).get(0);
        // The request carries the config's API key and the article's path as its source id.
        assertEquals(config.getTaboolaApiKey(), asked.param("app.apikey"));
        assertEquals("/news/1001", asked.param("source.id"));
        View first = AppTestSupport.row(ads, 0);
        assertFalse(text(first, R.id.txt_taboola_ad_title).isEmpty());
        first.performClick();
        // Tapping a recommendation opens a web page under the server's sponsored path.
        assertTrue(started().getStringExtra("webview_url").startsWith(server.url() + "/web/sponsored/"));

        // Scrolling to the end of the article tells the ad service its recommendations were seen.
        NestedScrollView scroll = mActivity.findViewById(R.id.nested_scrool_news);
        // Notices stored before the scroll are counted so that only a new one is read below.
        int before = server.stored("taboola-visible").size();
        AppTestSupport.settle();
        // The content height minus the viewport height is the largest scroll offset, e.g. 3000 -
        // 800 = 2200, which puts the end of the article in view.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        AppTestSupport.waitFor("the visibility notice", () -> server.stored("taboola-visible").size() > before);
        // The first notice stored after the count taken above.
        Map<String, String> seen = server.stored("taboola-visible").get(before);
        // The notice carries the response id kept in the widget's static field and the article's
        // source path.
        assertEquals(TaboolaWidgetInDetailsFragment.sResponseID, seen.get("id"));
        assertEquals("/news/1001", seen.get("source"));
        List<ContentServer.Request> notices = server.requestsTo("/taboola/" + config.getTaboolaPublisherId()
                + "/recommendations.notify-visible");
        // Exactly one visibility request went out, carrying the same API key.
        assertEquals(1, notices.size());
        assertEquals(config.getTaboolaApiKey(), notices.get(0).param("app.apikey"));
    }
}
