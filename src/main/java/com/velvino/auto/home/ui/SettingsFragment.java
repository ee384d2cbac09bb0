/*
 * Shows the settings menu. Its rows open notification settings, the phone dialer, a feedback
 * email, the like-and-follow screen, and three web pages whose urls come from the server.
 * onActivityCreated requests the link list; on success each url is stored by its key, and until
 * then the about, privacy and terms rows ignore taps. isClickEventDisabled is set in onPause and
 * cleared in onResume. It gates only the contact and feedback rows, so a tap arriving while the
 * fragment is paused does not launch the dialer or mail chooser.
 */
package com.velvino.auto.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.NavigationResponse;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These keys are matched against each link's key in the response. Because they are final and
     * set from literals, they are compile-time constants and can serve as string switch labels.
     */
    private final String ABOUT_US = "about_us";
    private final String PRIVACY = "privacy_policy";
    private final String TERMS = "terms_of_service";
    /**
     * These stay null until a download succeeds, and also stay null if the reply lacks their key.
     * A later entry with the same key overwrites an earlier one.
     */
    private String aboutUsLink, privacyLink, termsAndCondnLink;
    private boolean isClickEventDisabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance().sendPageVisited("settings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        view.findViewById(R.id.lyt_notifications).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_contact_us).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_feedback).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_like_us).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_about_us).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.lyt_settings_terms_of_service).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadSettingsLinkAPI();
    }

    private void downloadSettingsLinkAPI() {
        // Offline, no dialog is shown and no request is made, so the three link rows stay inert
        // for the life of this view.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getSettingsLinkData(getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<NavigationResponse>() {
                @Override
                public void onDownloadSuccess(NavigationResponse response) {
                    for (NavigationResponse.Response.Links links : response.response.linkList) {
                        // For example, an entry keyed "privacy_policy" sets privacyLink. Keys
                        // other than the three constants are skipped.
                        switch (links.key) {
                            case ABOUT_US:
                                aboutUsLink = links.url;
                                break;
                            case PRIVACY:
                                privacyLink = links.url;
                                break;
                            case TERMS:
                                termsAndCondnLink = links.url;
                                break;
                            default:
                                break;
                        }
                    }
                    // The dialog is hidden only after every link has been read, so the rows become
                    // usable once it disappears.
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    // On failure all three links stay null, and their rows do nothing when tapped.
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    private void initToolbar(View view) {
        View leftBtn = view.findViewById(R.id.btn_settings_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The notifications and like-us rows are not gated by isClickEventDisabled and always
            // launch.
            case R.id.lyt_notifications:
                AnalyticsHelper.getInstance().sendEvent("settings", "notifcation", null);
                Intent intent =new Intent(getActivity(),NotificationSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.lyt_settings_contact_us:
                if (!isClickEventDisabled) {
                    AnalyticsHelper.getInstance().sendEvent("settings", "contact_us", null);
                    Intent intentContact = new Intent(Intent.ACTION_DIAL);  //Open the dialer with the number not calling it right away
                    intentContact.setData(Uri.parse("tel:5550100123"));
                    startActivity(intentContact);
                }
                break;
            case R.id.lyt_settings_feedback:
                if (!isClickEventDisabled) {
                    AnalyticsHelper.getInstance().sendEvent("settings", "feedback", null);

                    // setPackage narrows the send intent to a single mail app. The body carries
                    // the device maker and model plus fixed version lines.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample App Feedback");

                    emailIntent.putExtra(Intent.EXTRA_TEXT, "DEVICE : " + Build.MANUFACTURER + " " + Build.MODEL +
                            "\nV_CODE : 8"
                            + "\nV_NAME : 2.1");
                    emailIntent.setType("text/html");
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }

                break;
            case R.id.lyt_settings_like_us:
                AnalyticsHelper.getInstance().sendEvent("settings", "like_follow", null);
                startActivity(new Intent(getActivity(), LikeAndFollowActivity.class));
                break;
            case R.id.lyt_settings_about_us:
                // A null link means the download has not finished or failed. The tap is then
                // dropped with no message and no analytics event.
                if (aboutUsLink != null) {
                    AnalyticsHelper.getInstance().sendEvent("settings", "about_us", null);
                    ActivityHelper.navigateToWebViewActivity(getContext(), R.string.about_us, aboutUsLink);
                }
                break;
            case R.id.lyt_settings_privacy_policy:
                if (privacyLink != null) {
                    AnalyticsHelper.getInstance().sendEvent("settings", "privacy_policy", null);
                    ActivityHelper.navigateToWebViewActivity(getContext(), R.string.privacy_policy, privacyLink);
                }
                break;
            case R.id.lyt_settings_terms_of_service:
                if (termsAndCondnLink != null) {
                    AnalyticsHelper.getInstance().sendEvent("settings", "terms_of_service", null);
                    ActivityHelper.navigateToWebViewActivity(getContext(), R.string.terms_of_service, termsAndCondnLink);
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set when the fragment is paused and cleared in onResume. While it is set, taps on
        // contact and feedback are ignored.
        isClickEventDisabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isClickEventDisabled = false;
    }

}
