/*
 * Hosts the search result screen and passes voice search text on to a registered fragment. Callers
 * build the launch Intent with a getActivityIntent overload. onCreate reads the fragment type and,
 * for FRAGMENT_SEARCH_DETAIL, replaces the container with a SearchResultFragment built from the
 * "webview_url" extra. A fragment registers through setVoiceSearchListener, and onActivityResult
 * hands it the first recognized phrase.
 */
package com.velvino.auto.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;

import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

import java.util.ArrayList;

/**
 * Activity hosting the search result screen
 *
 */

public class SearchDetailActivity extends BaseActivity {

    /**
     * This is the only type onCreate acts on; any other value, including the -1 used when the
     * extra is missing, leaves the container empty.
     */
    public static final int FRAGMENT_SEARCH_DETAIL = 100;
    private static final String TAG = SearchDetailActivity.class.getSimpleName();
    VoiceSearchListener mVoiceSearchListener;

    /**
     * Creating intent object for the detail screen
     */
    public static Intent getActivityIntent(Context context, int fragmentType,String webviewUrl) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("webview_url", webviewUrl);
        return intent;
    }

    /**
     * Stores a Bundle but no "webview_url", so onCreate passes a null URL to
     * SearchResultFragment.getInstance.
     */
    public static Intent getActivityIntent(Context context, int fragmentType, Bundle arguments) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        intent.putExtra("arguments", arguments);
        return intent;
    }

    @Override
    protected int getHeaderLayoutId() {
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View view) {
        initCommonHeaderViews(view);
    }

    /**
     * Creating method of SearchDetailActivity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int fragmentType = getIntent().getIntExtra("fragment_type", -1);
        String url=getIntent().getStringExtra("webview_url");
        Bundle args=getIntent().getBundleExtra("arguments");
        if (fragmentType == FRAGMENT_SEARCH_DETAIL) {
            Log.d(TAG, "INSIDE ONCREATE:SERACH DETAIL FRAGMENT");
            loadFragment(getFragmentContainerId(), SearchResultFragment.getInstance(url), null, 0, 0, BaseFragment.FragmentTransactionType.REPLACE);

        }
    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener){
        // Holds a single listener; a later registration replaces the earlier one.
        mVoiceSearchListener = voiceSearchListener;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 is the voice search request code
        if (requestCode == 9999 && resultCode == RESULT_OK){
            // The recognizer lists candidate phrases with the best match first, so only index 0 is
            // used; a null or empty list is dropped.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if(matches!=null && matches.size()>0){
                String query = matches.get(0);
                if (mVoiceSearchListener != null){
                    mVoiceSearchListener.onVoiceSearchSuccess(query);
                }
            }
        } else {
            // Reached for other request codes and also for a cancelled or failed voice search.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
