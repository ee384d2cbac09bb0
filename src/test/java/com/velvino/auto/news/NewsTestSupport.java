package com.velvino.auto.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.base.MenuAdapter;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.home.HomeActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the news and review tests: the drawer entry, the detail screen's intent, article links. */
public final class NewsTestSupport {

    private NewsTestSupport() {
    }

    /** Taps the drawer entry with the key, as a user opens a section from the home screen. */
    public static void openDrawerEntry(HomeActivity home, String key) {
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        List<com.velvino.auto.home.dto.NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        int position = -1;
        for (int i = 0; i < links.size(); i++) {
            if (links.get(i).key.equals(key)) {
                position = i;
            }
        }
        menu.scrollToPosition(position);
        AppTestSupport.settle();
        final int at = position;
        AppTestSupport.waitFor("the drawer entry " + key, () -> menu.findViewHolderForAdapterPosition(at) != null);
        menu.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.left_nav_imageView).performClick();
    }

    /** The intent the app builds for DetailScreenActivity (ActivityHelper.navigateToDetailScreenActivity). */
    public static Intent detailIntent(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreenActivity.class);
        intent.putExtra("fragment_type", type);
        intent.putExtra("selected_item_id", id);
        return intent;
    }

    /** The links of the article's HTML that call the page's AndroidFunction.openAndroidDialog. */
    public static List<String> articleLinks(WebView webView) {
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("openAndroidDialog\\('([^']*)'\\)").matcher(shadowOf(webView).getLastLoadData().data);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    /** Scrolls the recycler to the row at the position, waits until it shows and returns its view. */
    public static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        AppTestSupport.waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
