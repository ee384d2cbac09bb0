/*
 * Shows a back button and four social icons. Tapping an icon sends its page address to
 * openWebLink, which hands it to the system as an ACTION_VIEW intent. The back button defers to
 * the activity's own back handling.
 */
package com.velvino.auto.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;

public class LikeAndFollowFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_and_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        // All four icons share this fragment's onClick, which matches on their ids.
        view.findViewById(R.id.img_like_gplus).setOnClickListener(this);
        view.findViewById(R.id.img_like_youtube).setOnClickListener(this);
        view.findViewById(R.id.img_like_facebook).setOnClickListener(this);
        view.findViewById(R.id.img_like_twitter).setOnClickListener(this);
    }

    private void initToolbar(View view) {
        view.findViewById(R.id.btn_like_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling, so this button behaves like the
                // system Back key.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so any other id registered with this listener is ignored.
        switch (v.getId()){
            case R.id.img_like_facebook:
                openWebLink("https://www.facebook.com/exampleportal");
                break;
            case R.id.img_like_gplus:
                openWebLink("https://plus.google.com/+exampleportal");
                break;
            case R.id.img_like_twitter:
                openWebLink("https://twitter.com/exampleportal");
                break;
            case R.id.img_like_youtube:
                openWebLink("https://www.youtube.com/c/exampleportal");
                break;
        }
    }

    private void openWebLink(String url) {
        // An implicit VIEW intent lets the system choose an app, such as a browser, for the URI.
        // If nothing on the device can handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
