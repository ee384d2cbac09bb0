/*
 * Drives the last step of selling a bike: the more-details form, photos taken by camera or picked
 * from the gallery, their upload to S3, and the form's submit. Each test reaches the form through
 * SellFlow.toMoreDetails, grants storage and camera permissions, and feeds activity results back
 * through Robolectric's shadows. Tests call SellFlow.runTransferService and then wait for the
 * object under velvino-sell/bikes/ plus the classified id in S3StandIn, and for the row's
 * "Uploaded" status. Photo rows live in the app's database, which tearDown empties after each
 * test; the third test inserts such a row itself and lets the home screen pick it up.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Photo;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.usedvehicles.ui.SellCarOtherInformationFragment;
import com.velvino.server.ContentServer;
import com.velvino.server.S3StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Selling a bike, its last step: other information, and the photos uploaded to S3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SellPhotosTest {

    /**
     * Set anew before each test; stored and requestsTo read back what the app posted.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = SellFlow.servers();
    }

    @After
    public void tearDown() {
        // Rows left behind would be picked up by the home screen's periodic upload in later tests.
        new QueryExecutor(RuntimeEnvironment.getApplication(), QueryProvider.deletePhotoItemQuery(null)).executeSynchronously();
    }

    /**
     * Launches the details screen from the intent and grants the permissions needed to take and
     * pick photos before any photo source is chosen, then returns the fragment shown.
     */
    private SellCarOtherInformationFragment openMoreDetails(Intent moreDetails) {
        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, moreDetails);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return SellFlow.shown(screen, SellCarOtherInformationFragment.class);
    }

    /** Picks "upload photo", then the source at index (0 gallery, 1 camera), returning what it started. */
    private ShadowActivity.IntentForResult pickSource(SellCarOtherInformationFragment details, int source) {
        // The upload area opens a dialog of sources; clicking an item is expected to start an
        // activity for a result.
        details.getView().findViewById(R.id.linearLayoutUploadPhoto).performClick();
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(source);
        ShadowActivity.IntentForResult started = shadowOf(details.getActivity()).getNextStartedActivityForResult();
        // The same start must also be the next plain started activity; taking it here removes it
        // from the queue, so later nextStarted calls don't return it.
        assertEquals(started.intent, shadowOf(details.getActivity()).getNextStartedActivity());
        return started;
    }

    /**
     * Returns the row's status text, or null while the row at that position has no view holder
     * yet, so a wait can keep polling until it appears.
     */
    private static String statusOfRow(RecyclerView photos, int position) {
        RecyclerView.ViewHolder row = photos.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.textviewStatus)).getText().toString();
    }

    /**
     * Last element; the list must not be empty, or get throws.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void cameraPhotoIsUploadedAndDetailsSubmitted() throws Exception {
        // This id_classified is both the folder the photo lands in on S3 and the id the server
        // stores with the photo.
        Intent moreDetails = SellFlow.toMoreDetails(server);
        String idClassified = moreDetails.getBundleExtra("arguments").getString("id_classified");
        SellCarOtherInformationFragment details = openMoreDetails(moreDetails);
        View form = details.getView();
        LinearLayout colours = form.findViewById(R.id.linearLayoutSellColorType);
        // Two colours and three owner choices are laid out before anything is chosen.
        assertEquals(2, colours.getChildCount());
        assertEquals(3, ((LinearLayout) form.findViewById(R.id.linearLayoutSellOwnerType)).getChildCount());

        // Index 1 is the camera: it asks for a capture into a file named after the bike and the
        // view.
        ShadowActivity.IntentForResult camera = pickSource(details, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("kestrel-scoot-110-front-view.jpg", shot.getName());
        // Nothing writes the camera's file here, so the test writes the photo into the output file
        // before reporting success.
        SellFlow.writePhoto(shot);
        shadowOf(details.getActivity()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Five seconds of main-looper time let the result be handled and the photo row be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        RecyclerView photos = form.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor("the photo row", () -> photos.getAdapter().getItemCount() == 1);
        // Only after this call is the photo expected on S3; the object key is the folder plus the
        // file name.
        SellFlow.runTransferService();
        String s3Path = "velvino-sell/bikes/" + idClassified + "/kestrel-scoot-110-front-view.jpg";
        AppTestSupport.waitFor("the photo on S3", () -> S3StandIn.start().objects().containsKey(s3Path));
        AppTestSupport.waitFor("the row marked uploaded", () -> "Uploaded".equals(statusOfRow(photos, 0)));
        // A non-empty object shows the file's bytes arrived, not only the key.
        assertTrue(S3StandIn.start().objects().get(s3Path).length > 0);
        // The server's last stored photo holds the same S3 path and the classified id.
        assertEquals(s3Path, last(server.stored("sell_photos")).get("url"));
        assertEquals(idClassified, last(server.stored("sell_photos")).get("id_classified"));

        // Deleting the uploaded photo removes it on the server, then its row.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textviewSellDelete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With its only row deleted the list is hidden; the delete request names the S3 path, and
        // no stored photo keeps it.
        AppTestSupport.waitFor("the photo deleted", () -> photos.getVisibility() == View.GONE);
        assertEquals(s3Path, last(server.requestsTo("/native/sell-bike-image-delete")).param("url"));
        assertTrue(server.stored("sell_photos").stream().noneMatch(p -> s3Path.equals(p.get("url"))));

        View submit = form.findViewById(R.id.textViewSellVehicleSubmit);
        submit.performClick();
        // Submitting without mileage stops at the first check with a toast.
        assertEquals("Please Enter Mileage", SellFlow.toast());
        ((TextView) form.findViewById(R.id.editTextSellMileage)).setText("45");
        // Then each field the submit needs is filled: mileage, the insurance "No" box, the first
        // owner choice, the second accident choice, the first colour and the about text.
        form.findViewById(R.id.checkboxNo).performClick();
        ((LinearLayout) form.findViewById(R.id.linearLayoutSellOwnerType)).getChildAt(0)
                .findViewById(R.id.textViewOwnerAccident).performClick();
        ((LinearLayout) form.findViewById(R.id.linearLayoutSellAccidentHistory)).getChildAt(1)
                .findViewById(R.id.textViewOwnerAccident).performClick();
        colours.getChildAt(0).performClick();
        ((TextView) form.findViewById(R.id.editTextSellAbout)).setText("Single owner, serviced on time.");
        submit.performClick();

        // The ad's page opens over the home screen (the last started comes first here).
        Intent ad = AppTestSupport.nextStarted(details.getActivity());
        // The first started is the web view of the new ad, whose URL ends in used-bike- and the
        // classified id; the home screen comes next.
        assertEquals(CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, ad.getIntExtra("fragment_type", -1));
        assertEquals(server.url() + "/web/used-bike-" + idClassified, ad.getStringExtra("webview_url"));
        Intent home = AppTestSupport.nextStarted(details.getActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Map<String, String> posted = last(server.stored("sell_details"));
        // The owner and accident values posted are 1 and 2 for the first and second choices
        // clicked above.
        assertEquals("1", posted.get("BikeClassifiedPostForm[insurance]"));
        assertEquals("1", posted.get("BikeClassifiedPostForm[id_owner]"));
        assertEquals("2", posted.get("BikeClassifiedPostForm[id_accident]"));
        // The colour value ends with "$" and a colour's name; either name passes, as the test
        // doesn't fix which colour row comes first.
        assertTrue(posted.get("RecommendedPriceForm[list_color]").endsWith("$Ocean Blue")
                || posted.get("RecommendedPriceForm[list_color]").endsWith("$Pearl White"));
    }

    @Test
    public void failedGalleryPhotoUploadIsRetriedByTheOneOffTask() throws Exception {
        Intent moreDetails = SellFlow.toMoreDetails(server);
        String idClassified = moreDetails.getBundleExtra("arguments").getString("id_classified");
        SellCarOtherInformationFragment details = openMoreDetails(moreDetails);
        // The picked file sits in the app's files folder and is registered with GalleryProvider,
        // whose URI is returned as the gallery result.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/picked.jpg");
        SellFlow.writePhoto(picked);
        GalleryProvider.register(picked);

        // Index 0 is the gallery, which starts a pick action.
        ShadowActivity.IntentForResult gallery = pickSource(details, 0);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(details.getActivity()).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(GalleryProvider.URI));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView photos = details.getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor("the photo row", () -> photos.getAdapter().getItemCount() == 1);

        // The next upload to S3 is refused, so the first run fails and only the second puts the
        // object there.
        S3StandIn.start().failNext(1);
        SellFlow.runTransferService();
        // The refused upload is scheduled again as a one-off task, which uploads it anew.
        SellFlow.runTransferService();
        // The key uses the bike's name and view, not picked.jpg, so the upload doesn't keep the
        // picked file's name.
        String s3Path = "velvino-sell/bikes/" + idClassified + "/kestrel-scoot-110-front-view.jpg";
        AppTestSupport.waitFor("the photo on S3", () -> S3StandIn.start().objects().containsKey(s3Path));
        AppTestSupport.waitFor("the row marked uploaded", () -> "Uploaded".equals(statusOfRow(photos, 0)));
        // The picked file must still exist after its upload.
        assertTrue(picked.exists());
    }

    @Test
    public void homeScreenUploadsPhotosStillPending() throws Exception {
        File pending = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pending/brava-cruiser-350-rear-view.jpg");
        SellFlow.writePhoto(pending);
        // A row for classified 6999 still marked uploading in both status fields, with its file on
        // disk.
        Photo row = new Photo();
        row.setId("1700000000001");
        row.setId_classified("6999");
        row.setId_classified_photo("6999");
        row.setFile_name(pending.getName());
        row.setPhoto_upload_path(pending.getAbsolutePath());
        row.setStatus(Photo.STATUS_UPLOADING);
        row.setPhoto_upload_status(Photo.STATUS_UPLOADING);
        row.setPhoto_upload_to_s3("velvino-sell/bikes/6999");
        row.setPhoto_angle("Rear View");
        // Inserted straight into the database before the app starts, so the home screen can find
        // it.
        new QueryExecutor(RuntimeEnvironment.getApplication(), QueryProvider.getInsertPhotoQuery(row)).executeSynchronously();

        // Starting the app without an intent opens the home screen; the transfer run after it is
        // what uploads the pending row.
        AppTestSupport.startApp(null);
        SellFlow.runTransferService();

        AppTestSupport.waitFor("the photo on S3", () -> S3StandIn.start().objects()
                .containsKey("velvino-sell/bikes/6999/brava-cruiser-350-rear-view.jpg"));
        // The rows are read back by classified id; exactly one row in uploaded state shows the row
        // was updated, not duplicated.
        AppTestSupport.waitFor("the row marked uploaded", () -> {
            @SuppressWarnings("unchecked")
            List<Photo> rows = (List<Photo>) new QueryExecutor(RuntimeEnvironment.getApplication(),
                    QueryProvider.getPhotoQueryByClassified(null, "6999")).executeSynchronously();
            return rows.size() == 1 && Photo.STATUS_UPLOADED.equals(rows.get(0).getStatus());
        });
        // last throws on an empty list, so this also shows the server got at least one upload
        // request.
        assertNotNull(last(server.requestsTo("/native/sell-bike-image-upload")));
    }
}
