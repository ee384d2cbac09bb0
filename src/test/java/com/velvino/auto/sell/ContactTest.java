/*
 * Tests the seller contact form that CarDetailActivity opens for FRAGMENT_CONTACT_FILL with a
 * mobile number. openContact launches it and waits for the default city; fillIn completes the
 * remaining fields validly. The main test walks the terms link, then the missing agreement, a
 * server-side email error, a successful post, the result screen, its estimate link and a duplicate
 * post. The other two tests cover a typed but unpicked city and an unreachable server. The server
 * field is shared with setUp and is replaced when the last test restarts the server.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.newvehicles.ui.ErrorPopUpFragment;
import com.velvino.auto.usedvehicles.ui.ContactFillFragment;
import com.velvino.auto.usedvehicles.ui.ContactInfoResultDisplayScreen;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The seller's contact form (CarDetailActivity 107, opened with the seller's mobile number). */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private ContentServer server;

    @Before
    public void setUp() {
        // Runs before any screen is launched, so the app reads the servers' addresses when they
        // are up.
        server = SellFlow.servers();
    }

    /** The contact form as the sell screen opens it, with the default city filled in. */
    private static ContactFillFragment openContact(String mobile) {
        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, CarDetailActivity.getActivityIntent(
                RuntimeEnvironment.getApplication(), CarDetailActivity.FRAGMENT_CONTACT_FILL, mobile, ""));
        ContactFillFragment contact = SellFlow.shown(screen, ContactFillFragment.class);
        TextView city = contact.getView().findViewById(R.id.city);
        // The default city arrives asynchronously; its pincode, 110001, is what the successful
        // post later sends.
        AppTestSupport.waitFor("the default city", () -> "New Delhi".equals(city.getText().toString()));
        return contact;
    }

    /** Fills in the name and a valid email and agrees to the terms; returns the form. */
    private static View fillIn(ContactFillFragment contact) {
        View form = contact.getView();
        ((TextView) form.findViewById(R.id.name)).setText("Asha Rao");
        ((TextView) form.findViewById(R.id.email)).setText("asha.rao@mail.example");
        // One tap on this toggle shows the agree state, as the main test checks, so the form ends
        // agreed.
        form.findViewById(R.id.contact_disagree).performClick();
        return form;
    }

    @Test
    public void contactIsPostedAndShowsItsResult() {
        String mobile = SellFlow.newMobile();
        ContactFillFragment contact = openContact(mobile);
        CarDetailActivity screen = (CarDetailActivity) contact.getActivity();
        View form = contact.getView();

        // The terms link URL comes from a navigation-webview request. The test waits for that
        // request and then settles so the response is applied before the link is tapped.
        AppTestSupport.waitFor("the terms link", () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("GET /native/navigation-webview/")));
        AppTestSupport.settle();
        form.findViewById(R.id.terms_and_service).performClick();
        Intent terms = AppTestSupport.nextStarted(screen);
        assertEquals(CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, terms.getIntExtra("fragment_type", -1));
        // The terms URL is built on the server address and carries a density query parameter.
        assertTrue(terms.getStringExtra("webview_url").startsWith(server.url() + "/web/seller-terms?density="));

        ((TextView) form.findViewById(R.id.name)).setText("Asha Rao");
        ((TextView) form.findViewById(R.id.email)).setText("asha.rao-at-mail.example");
        // The agreement check runs before the email is looked at, so the toast names the terms,
        // not the malformed email.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please agree to the terms of service", SellFlow.toast());

        form.findViewById(R.id.contact_disagree).performClick();
        assertTrue(form.findViewById(R.id.contact_agree).isShown());
        // The malformed email passes the form's own checks and is rejected by the server. Its
        // message comes back as an ErrorPopUpFragment in linear_container, with the progress
        // overlay hidden again.
        form.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor("the field error", () -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof ErrorPopUpFragment);
        View popUp = screen.getSupportFragmentManager().findFragmentById(R.id.linear_container).getView();
        assertEquals("Email is not a valid email address.", ((TextView) popUp.findViewById(R.id.error_msg)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar_layout).getVisibility());

        ((TextView) form.findViewById(R.id.email)).setText("asha.rao@mail.example");
        form.findViewById(R.id.submit).performClick();
        Intent result = AppTestSupport.nextStarted(screen);
        assertEquals(CarDetailActivity.FRAGMENT_CONTACT_INFO_RESULT_DISPLAY, result.getIntExtra("fragment_type", -1));
        // Stored posts pile up across tests on the shared server, so the last entry is this one.
        List<Map<String, String>> posted = server.stored("contact_user_info");
        Map<String, String> contactInfo = posted.get(posted.size() - 1);
        assertEquals(mobile, contactInfo.get("UserInfo[mobile]"));
        assertEquals("110001", contactInfo.get("UserInfo[id_pincode]"));
        // Agreement is posted as "1".
        assertEquals("1", contactInfo.get("UserInfo[user_agreement]"));

        // The result intent is launched as its own activity, as the app would.
        CarDetailActivity resultScreen = AppTestSupport.launch(CarDetailActivity.class, result);
        View shown = SellFlow.shown(resultScreen, ContactInfoResultDisplayScreen.class).getView();
        assertEquals("Thank You", ((TextView) shown.findViewById(R.id.title_status)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.text_status)).getText().toString().contains("Asha Rao"));
        shown.findViewById(R.id.get_estimate).performClick();
        Intent estimate = AppTestSupport.nextStarted(resultScreen);
        // The estimate page URL carries the seller's mobile as its query.
        assertEquals(server.url() + "/web/used-vehicle-valuation?mobile=" + mobile, estimate.getStringExtra("webview_url"));

        // The same number again is a duplicate, shown on the same result screen.
        form.findViewById(R.id.submit).performClick();
        // A duplicate reuses the result screen; its title arrives in the "arguments" bundle.
        Bundle again = AppTestSupport.nextStarted(screen).getBundleExtra("arguments");
        assertEquals("Already Received", again.getString("title"));
    }

    @Test
    public void typedCityCountsOnlyOncePicked() {
        ContactFillFragment contact = openContact(SellFlow.newMobile());
        View form = fillIn(contact);
        ((TextView) form.findViewById(R.id.city)).setText("Mumbai");
        // Counting before the tap lets the equality below show that nothing new was posted.
        int posted = server.stored("contact_user_info").size();
        // A city only typed into the field, not picked from its suggestions, is refused with a
        // toast before any request.
        form.findViewById(R.id.submit).performClick();
        AppTestSupport.settle();
        assertEquals("Enter valid city name", SellFlow.toast());
        assertEquals(posted, server.stored("contact_user_info").size());
    }

    @Test
    public void unreachableServerHidesTheProgress() {
        ContactFillFragment contact = openContact(SellFlow.newMobile());
        View form = fillIn(contact);
        View progress = contact.getActivity().findViewById(R.id.progressbar_layout);

        // With the server stopped, the progress overlay shows at once and must be hidden again
        // once the request fails.
        server.stop();
        try {
            form.findViewById(R.id.submit).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            AppTestSupport.waitFor("the progress hidden", () -> progress.getVisibility() == View.GONE);
        } finally {
            // Restarts the servers even if an assertion failed, so the field again refers to a
            // running server.
            server = SellFlow.servers();
        }
    }
}
