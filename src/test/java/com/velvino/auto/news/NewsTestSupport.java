package com.velvino.auto.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.velvino.auto.common.ui.DetailScreenActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the news and review tests: the detail screen's intent, article links. */
public final class NewsTestSupport {

    private NewsTestSupport() {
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
}
