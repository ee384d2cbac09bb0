package com.velvino.auto.common.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;

/**
 * Shows the "webview_url" extra in a WebViewFragment. "actionbar_title" is a string resource id,
 * 0 for no title, and "isToolbarRequired" false hides the toolbar. Back steps back in the page
 * history before it leaves the screen.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment reads "webview_url" and "isToolbarRequired" from its arguments under the
        // same keys as the extras.
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(getIntent().getExtras());
        loadFragment(getFragmentContainerId(), webViewFragment, null, 0, 0,
                BaseFragment.FragmentTransactionType.REPLACE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view was made in onStart, so its toolbar is the support action bar now.
        int titleId = getIntent().getIntExtra("actionbar_title", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId != 0 ? getString(titleId) : "");
        }
    }

    @Override
    public void onBackPressed() {
        WebView webView = (WebView) findViewById(R.id.webview);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
