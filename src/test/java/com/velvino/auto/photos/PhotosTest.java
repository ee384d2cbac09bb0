/*
 * Checks photo galleries from several sides: the paged list opened from the drawer, a tap that
 * passes through DetailScreenActivity to PhotosDetailActivity, the gallery pager with its counter,
 * title, date and share text, the swap between portrait and landscape pagers on rotation, and full
 * screen with pinch zoom and the result it hands back. openGallery builds PhotosDetailActivity
 * with a gallery id and waits until the gallery fragment's pager has pages. currentPage finds the
 * page on screen by matching a child's left edge to the pager's scroll. pinch sends a two-finger
 * gesture built by event, and scale reads the zoom from the image matrix.
 */
package com.velvino.auto.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.custom.TouchImageView;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.photos.ui.PhotoFullScreenActivity;
import com.velvino.auto.photos.ui.PhotosDetailActivity;
import com.velvino.auto.photos.ui.PhotosGalleryFragment;
import com.velvino.auto.photos.ui.PhotosListFragment;
import com.velvino.auto.videos.MediaTestSupport;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Photos: the gallery list from the drawer, a gallery (PhotosDetailActivity as the app opens it), full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    /** PhotosDetailActivity with the intent DetailScreenActivity builds, once the gallery has loaded. */
    private static ActivityController<PhotosDetailActivity> openGallery(String galleryId) {
        // The result is unused; the call is made before the activity is built, since the gallery
        // starts loading as soon as setup runs.
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosDetailActivity.class);
        // The same extra DetailScreenActivity passes on, as the first test checks.
        intent.putExtra("selected_item_id", galleryId);
        // setup runs the activity through create, start, resume and visible, so the gallery
        // fragment is attached before the wait begins.
        ActivityController<PhotosDetailActivity> controller = Robolectric.buildActivity(PhotosDetailActivity.class, intent).setup();
        // Waits on the pager's page count and not just the fragment, because pages exist only once
        // the gallery response has been bound.
        AppTestSupport.waitFor("the gallery", () -> {
            Fragment f = controller.get().getSupportFragmentManager().findFragmentById(R.id.linear_container);
            return f instanceof PhotosGalleryFragment && f.getView() != null
                    && ((ViewPager) f.getView().findViewById(R.id.view_pager_photo_gallery)).getAdapter().getCount() > 0;
        });
        AppTestSupport.settle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page the pager shows. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages as children too; the shown page is the one
            // whose left edge equals the scroll, e.g. with a 1080-wide pager at page 2 the scroll
            // and that child's left are both 2160.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Fails instead of returning null when no child lines up, for example in the middle of a
        // scroll.
        throw new AssertionError("no page shown");
    }

    @Test
    public void drawerPhotosListsGalleriesPageByPageAndATapOpensOne() {
        ContentServer server = AppTestSupport.server();
        // Clears requests so the page count checked below covers only this list.
        server.clearRequests();
        HomeActivity home = AppTestSupport.startApp(null);
        AppTestSupport.openDrawerEntry(home, "photos");
        AppTestSupport.waitFor("the photos list", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof PhotosListFragment);
        Fragment photos = home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        RecyclerView list = photos.getView().findViewById(R.id.recycler_view_common);
        AppTestSupport.waitFor("the first page", () -> list.getAdapter().getItemCount() == 3);
        View first = AppTestSupport.row(list, 0);
        assertEquals("Motor show gallery: the concepts", ((TextView) first.findViewById(R.id.txt_photos_list_row_vehicle_name)).getText().toString());
        assertEquals("4 Photos", ((TextView) first.findViewById(R.id.txt_photos_list_row_vehicle_count)).getText().toString());

        // Scrolling to the end asks for the next page; the third scroll, made after seven rows,
        // still leaves three requests, showing no page past the third is asked for.
        MediaTestSupport.scrollToEnd(list);
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() >= 6);
        MediaTestSupport.scrollToEnd(list);
        AppTestSupport.waitFor("the third page", () -> list.getAdapter().getItemCount() >= 7);
        MediaTestSupport.scrollToEnd(list);
        List<ContentServer.Request> pages = server.requestsTo("/native/get-photos");
        assertEquals(3, pages.size());
        // Page numbers go out as strings and count from 1, so the third request carries "3".
        assertEquals("3", pages.get(2).param("page"));
        View last = AppTestSupport.row(list, 6);
        assertEquals("Monsoon drive to the ghats", ((TextView) last.findViewById(R.id.txt_photos_list_row_vehicle_name)).getText().toString());
        assertEquals("2 Photos", ((TextView) last.findViewById(R.id.txt_photos_list_row_vehicle_count)).getText().toString());

        last.performClick();
        // The list row starts DetailScreenActivity, which only forwards: once launched it starts
        // PhotosDetailActivity with the same id and finishes itself.
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("photos", detail.getStringExtra("fragment_type"));
        assertEquals("4007", detail.getStringExtra("selected_item_id"));
        // Robolectric records started intents without starting them, so the recorded intent is
        // launched here.
        DetailScreenActivity host = AppTestSupport.launch(DetailScreenActivity.class, detail);
        Intent gallery = AppTestSupport.nextStarted(host);
        assertEquals(PhotosDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("4007", gallery.getStringExtra("selected_item_id"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void galleryShowsPhotosWithCounterTitleAndDateAndShares() {
        ContentServer server = AppTestSupport.server();
        PhotosDetailActivity activity = openGallery("4001").get();
        ViewPager pager = activity.findViewById(R.id.view_pager_photo_gallery);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Photos", text(activity, R.id.title));
        assertEquals("Motor show gallery: the concepts", text(activity, R.id.txt_photo_gallery_title));
        assertEquals("Aug 14, 2024", text(activity, R.id.txt_photo_gallery_publish_date));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_photo_gallery_photo_count).getVisibility());
        // The counter is one-based: page index 0 shows "1".
        assertEquals("1", text(activity, R.id.txt_photo_gallery_current_photo_count));
        assertEquals("4", text(activity, R.id.txt_photo_gallery_total_photo_count));
        assertEquals("The Arden Vista concept opened the show.",
                ((TextView) currentPage(pager).findViewById(R.id.txt_photo_gallery_item_description)).getText().toString());

        // Moving without smooth scrolling changes page at once; settle then lets the counter catch
        // up.
        pager.setCurrentItem(2, false);
        AppTestSupport.settle();
        assertEquals("3", text(activity, R.id.txt_photo_gallery_current_photo_count));
        assertEquals("A two-seat electric roadster from Pelham.",
                ((TextView) currentPage(pager).findViewById(R.id.txt_photo_gallery_item_description)).getText().toString());

        activity.findViewById(R.id.toolbar_share).performClick();
        // Sharing goes through a chooser, so the share intent itself is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the gallery title, a newline, then the gallery's web page on the test
        // server.
        assertEquals("Motor show gallery: the concepts\n" + server.url() + "/web/photos?id=4001", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingShowsTheLandscapePagerAtTheSamePhoto() {
        ActivityController<PhotosDetailActivity> controller = openGallery("4003");
        PhotosDetailActivity activity = controller.get();
        ViewPager portrait = activity.findViewById(R.id.view_pager_photo_gallery);
        portrait.setCurrentItem(1, false);

        // Adding the land qualifier and calling configurationChange turns the device without a new
        // launch.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        AppTestSupport.settle();
        // The same instance shows the activity handles the change itself instead of being
        // recreated, which keeps the portrait pager reference valid below.
        assertTrue(activity == controller.get());
        ViewPager landscape = activity.findViewById(R.id.view_pager_landscape_photo_gallery);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_photo_gallery_landscape).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_photo_gallery_portrait).getVisibility());
        // The ad view is hidden in landscape.
        assertEquals(View.GONE, activity.findViewById(R.id.adMobView).getVisibility());
        assertEquals(5, landscape.getAdapter().getCount());
        // The index chosen in portrait carries over to the landscape pager.
        assertEquals(1, landscape.getCurrentItem());

        // Index 4 is set in landscape so the return to portrait can be checked at a different
        // page.
        landscape.setCurrentItem(4, false);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        AppTestSupport.settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_photo_gallery_landscape).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_photo_gallery_portrait).getVisibility());
        assertEquals(4, portrait.getCurrentItem());
        // Index 4 shows "5" since the counter is one-based.
        assertEquals("5", text(activity, R.id.txt_photo_gallery_current_photo_count));
    }

    @Test
    public void photoOpensFullScreenWithPinchZoomAndBackMovesTheGalleryThere() {
        PhotosDetailActivity activity = openGallery("4001").get();
        ViewPager pager = activity.findViewById(R.id.view_pager_photo_gallery);
        pager.setCurrentItem(1, false);
        AppTestSupport.settle();
        // The image starts full screen for a result, so the gallery can move to whichever photo
        // was left on screen there.
        currentPage(pager).findViewById(R.id.img_photo_gallery_item).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoFullScreenActivity.class.getName(), request.intent.getComponent().getClassName());
        // The extra named image_path carries the tapped index, here 1, and webview_url carries the
        // list of all photo URLs.
        assertEquals(1, request.intent.getIntExtra("image_path", -1));
        List<String> urls = request.intent.getStringArrayListExtra("webview_url");
        assertEquals(4, urls.size());
        assertTrue(urls.get(3).endsWith("/img/photo-40014.png"));

        // Launched from the recorded intent so full screen gets the same extras the gallery sent.
        PhotoFullScreenActivity full = AppTestSupport.launch(PhotoFullScreenActivity.class, request.intent);
        ViewPager fullPager = full.findViewById(R.id.viewPager_photos_full_screen);
        assertEquals(4, fullPager.getAdapter().getCount());
        assertEquals(1, fullPager.getCurrentItem());
        TouchImageView photo = currentPage(fullPager).findViewById(R.id.img_photos_full_screen_vehicle);
        // The zoom is read from the image matrix before the gesture; requiring growth of more than
        // 20% keeps a tiny drift from passing the check.
        float before = scale(photo);
        pinch(photo);
        assertTrue(scale(photo) > before * 1.2f);

        fullPager.setCurrentItem(3, false);
        // Back finishes full screen with result code 1 and a result intent from which the gallery
        // takes the index it moves to, here 3.
        full.onBackPressed();
        assertTrue(full.isFinishing());
        assertEquals(1, shadowOf(full).getResultCode());
        // Robolectric does not pass results between activities, so the full screen result is
        // delivered to the gallery by hand.
        shadowOf(activity).receiveResult(request.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        AppTestSupport.settle();
        assertEquals(3, pager.getCurrentItem());
        // Index 3 shows "4" on the one-based counter.
        assertEquals("4", text(activity, R.id.txt_photo_gallery_current_photo_count));

        // Leaving full screen without a result leaves the gallery where it is.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        AppTestSupport.settle();
        assertEquals(3, pager.getCurrentItem());
    }

    private static float scale(ImageView view) {
        // Android matrices have nine values; MSCALE_X is the horizontal scale, which equals the
        // zoom while scaling stays uniform.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers moving apart across the middle of the view. */
    private static void pinch(View view) {
        // Built around the view's centre so both fingers land inside the view.
        float y = view.getHeight() / 2f;
        float middle = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, middle - 80, y));
        // The second finger goes down with pointer index 1 shifted into the action's index bits,
        // the form MotionEvent uses for multi-touch.
        view.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                middle - 80, y, middle + 80, y));
        // Ten moves 20 ms apart, each pushing both fingers 7 pixels further out, so their distance
        // grows from 160 to 300 pixels (160 + 2 × 70).
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(down, down + 10 + i * 20, MotionEvent.ACTION_MOVE, middle - 80 - i * 7, y, middle + 80 + i * 7, y));
        }
        // The second finger lifts first, again with index 1 in the action's index bits, at the
        // full 300-pixel spread.
        view.dispatchTouchEvent(event(down, down + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                middle - 150, y, middle + 150, y));
        // Only the first finger is left, so the final up carries one pointer.
        view.dispatchTouchEvent(event(down, down + 250, MotionEvent.ACTION_UP, middle - 150, y));
    }

    private static MotionEvent event(long down, long time, int action, float... xy) {
        // Coordinates come as x,y pairs, so four values make two pointers; an odd trailing value
        // is dropped by the division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coordinates come meta state and button state 0, x and y precision 1, then
        // device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
