/*
 * Downloads one photo gallery by id and shows it in a swipeable pager with a title, publish date,
 * photo counter and share action. The portrait and landscape pagers draw from the same
 * mGalleryItemList, which the download appends to. Both pagers report page changes here, so
 * mCurrentGalleryItemPosition follows whichever pager is in use. Tapping a gallery image opens
 * PhotoFullScreenActivity with all full-image URLs and the current index, and the index it returns
 * moves the portrait pager. Views must exist before the download starts, because its success
 * callback notifies the portrait adapter without a null check.
 */
package com.velvino.auto.photos.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnCustomClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.photos.PhotosManager;
import com.velvino.auto.photos.dto.PhotoGalleryItem;
import com.velvino.auto.photos.dto.PhotoGalleryResponse;
import com.velvino.auto.photos.ui.adapter.PhotoGalleryLandscapePagerAdapter;
import com.velvino.auto.photos.ui.adapter.PhotoGalleryViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotosGalleryFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        OnCustomClickListener, View.OnClickListener {

    /**
     * Passed to startActivityForResult when opening the full-screen viewer; onActivityResult does
     * not compare against it.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Created once in onCreate and handed to both adapters, so items appended after the download
     * appear in either pager once that pager's adapter is notified.
     */
    private List<PhotoGalleryItem> mGalleryItemList;
    private PhotoGalleryViewPagerAdapter mPhotoGalleryViewPagerAdapter;
    private PhotoGalleryLandscapePagerAdapter mLandscapePhotoGalleryViewPagerAdapter;
    /**
     * Full-size image URLs, in page order, passed to the full-screen viewer.
     */
    private ArrayList<String> mImageURLsList;
    /**
     * Index of the selected page from onPageSelected. It opens the viewer on that image and keeps
     * the two pagers on the same photo across rotations.
     */
    private int mCurrentGalleryItemPosition;
    private String mShareLink;
    private String mTitle;
    private String mSelectedPhotoId;
    private ViewPager mViewPager;
    private ViewPager mLandscapeViewPager;

    /**
     * Gets instance.
     *
     * @param photoId the photo id
     * @return the instance
     */
    public static PhotosGalleryFragment getInstance(String photoId) {
        // The id goes under "selected_item_id", the key that onCreate and downloadPhotoGalleryInfo
        // both read back.
        PhotosGalleryFragment galleryFragment = new PhotosGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_id", photoId);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGalleryItemList = new ArrayList<>();
        mImageURLsList = new ArrayList<>();
        if (getArguments() != null) {
            mSelectedPhotoId = getArguments().getString("selected_item_id");
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photos_fragment_photos_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because it creates the portrait adapter that the download's
        // success callback notifies.
        initViews(getView());
        downloadPhotoGalleryInfo();
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.toolbar_share).setOnClickListener(this);
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("Photos");
        // Starts at page 0 since the item list is still empty at this point.
        setViewPagerAdapter(0);
    }

    private void setViewPagerAdapter(int position) {
        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager_photo_gallery);
        mPhotoGalleryViewPagerAdapter = new PhotoGalleryViewPagerAdapter(this, mGalleryItemList);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setAdapter(mPhotoGalleryViewPagerAdapter);
        mViewPager.setCurrentItem(position);
        // The fragment listens to both pagers, so its counter and stored position track whichever
        // one the user swipes.
        mViewPager.addOnPageChangeListener(this);
    }

    private void setLandscapeViewPagerAdapter(int position) {
        mLandscapeViewPager = (ViewPager) getView().findViewById(R.id.view_pager_landscape_photo_gallery);
        // Built only when onConfigurationChanged sees landscape, which is why the download
        // callback checks this adapter for null before notifying it.
        mLandscapePhotoGalleryViewPagerAdapter = new PhotoGalleryLandscapePagerAdapter(mGalleryItemList);
        mLandscapeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mLandscapeViewPager.setAdapter(mLandscapePhotoGalleryViewPagerAdapter);
        mLandscapeViewPager.setCurrentItem(position);
        mLandscapeViewPager.addOnPageChangeListener(this);
    }

    /**
     * Download photo gallery information.
     */
    private void downloadPhotoGalleryInfo() {
        Bundle args = getArguments();
        String photoId = args.getString("selected_item_id");
        // Without a connection the request is skipped, so no progress dialog appears and the
        // gallery stays empty.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            PhotosManager.getInstance().getPhotosGalleryInfo(getActivity().getApplication(), getClass().getSimpleName(),
                    photoId, new BaseManager.UiCallbacks<PhotoGalleryResponse>() {
                        @Override
                        public void onDownloadSuccess(PhotoGalleryResponse photoGalleryResponse) {
                            mFragmentInteractionListener.hideProgressDialog();
                            // The response can arrive after the fragment has left its activity or
                            // lost its view. The UI updates are skipped then, though the dialog is
                            // hidden first.
                            if ((getActivity() != null) && (getView() != null)) {
                                ((TextView) getView().findViewById(R.id.txt_photo_gallery_title)).setText(photoGalleryResponse
                                        .response.title);
                                ((TextView) getView().findViewById(R.id.txt_photo_gallery_publish_date))
                                        .setText(DateUtils.convertServerDateToLocal(photoGalleryResponse.response.publishedDate, "MMM dd, yyyy"));
                                ((TextView) getView().findViewById(R.id.txt_photo_gallery_total_photo_count))
                                        .setText(photoGalleryResponse.response.totalImages);
                                // Appends to the list both adapters hold, and notifies each
                                // adapter that has been built.
                                mGalleryItemList.addAll(photoGalleryResponse.response.photosList);
                                mPhotoGalleryViewPagerAdapter.notifyDataSetChanged();
                                if (mLandscapePhotoGalleryViewPagerAdapter != null) {
                                    mLandscapePhotoGalleryViewPagerAdapter.notifyDataSetChanged();
                                }
                                mTitle = photoGalleryResponse.response.title;
                                // Rebuilt from this response's photos only, so the viewer's URLs
                                // follow the same order as the pages from this download.
                                mImageURLsList.clear();
                                for (PhotoGalleryItem item : photoGalleryResponse.response.photosList) {
                                    mImageURLsList.add(item.fullImageUrl);
                                }
                                mShareLink = photoGalleryResponse.response.shareLink;
                                getView().findViewById(R.id.lyt_photo_gallery_photo_count).setVisibility(View.VISIBLE);
                                ((TextView) getView().findViewById(R.id.txt_photo_gallery_current_photo_count)).setText(R.string.one_digit);
                            }
                        }

                        @Override
                        public void onDownloadFail(String errorMessage) {
                            mFragmentInteractionListener.hideProgressDialog();
                            showErrorMessage(errorMessage);
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Counts from one for display: selecting page 0 shows "1", and page 4 shows "5".
        mCurrentGalleryItemPosition = i;
        ((TextView) getView().findViewById(R.id.txt_photo_gallery_current_photo_count)).setText("" + (i + 1));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClicked(View view) {
        switch (view.getId()) {
            // Only the gallery image opens the viewer, which receives every full-image URL and
            // starts at the stored index.
            case R.id.img_photo_gallery_item:
                Intent detailIntent = new Intent(getContext(), PhotoFullScreenActivity.class);
                detailIntent.putStringArrayListExtra("webview_url", mImageURLsList);
                detailIntent.putExtra("image_path", mCurrentGalleryItemPosition);
                startActivityForResult(detailIntent, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applied whatever the request or result code, when the viewer returned data. The move
        // fires onPageSelected, which updates the counter and the stored position.
        if (data != null) {
            mViewPager.setCurrentItem(data.getIntExtra("image_path", 0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                if (getActivity() != null) {
                    // Hides the keyboard using the activity's content view before passing the back
                    // press on to the activity.
                    KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(
                            android.R.id.content));
                    getActivity().onBackPressed();
                }
                break;
            case R.id.toolbar_share:
                // Both values are set only by a successful download, so sharing does nothing until
                // then. With title "Rally", link "L" and id "7", the body is "Rally", a newline,
                // then "L?id=7".
                if ((mTitle != null) && (mShareLink != null)) {
                    String shareBody = mTitle + "\n" + mShareLink + "?id=" + mSelectedPhotoId;
                    Utils.shareText(getContext(), mTitle, shareBody);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A fresh landscape adapter is built at the stored position each time landscape is
            // entered. The landscape container is then shown over the portrait one and the ad is
            // hidden.
            setLandscapeViewPagerAdapter(mCurrentGalleryItemPosition);
            getView().findViewById(R.id.view_photo_gallery_landscape).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.view_photo_gallery_portrait).setVisibility(View.INVISIBLE);
            ((BaseActivity) getActivity()).hideAdView();
        } else {
            // The portrait pager is kept, so only its page is moved to the photo last selected in
            // landscape before it is shown again with the ad.
            mViewPager.setCurrentItem(mCurrentGalleryItemPosition);
            getView().findViewById(R.id.view_photo_gallery_landscape).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.view_photo_gallery_portrait).setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).showAdView();
        }
    }
}
