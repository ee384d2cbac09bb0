/*
 * Drives the home screen's search view against the test content server. openSearch taps the header
 * icon and returns the view once it exists. Each test then types, speaks or submits, and checks
 * two things: the keyword requests the server recorded and the suggestion list the view shows. The
 * generic find walks the view tree, so the suggestion ListView and the voice button are reached
 * without ids. suggestions reads that list's adapter as strings.
 */
package com.velvino.auto.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Search from the home header's search icon: suggestions as you type, voice, opening results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Path of the keyword suggestion endpoint; requestsTo filters the server's recorded requests
     * by it, and the typed text travels in its q parameter.
     */
    private static final String KEYWORDS = "/native/general/search/get-search-keyword";

    /** The home screen with the search view opened from the header's search icon. */
    private static MaterialSearchView openSearch(HomeActivity home) {
        // As a user does, once the home screen shows: it replaces whatever the container holds.
        AppTestSupport.waitForHomeScreen(home);
        home.findViewById(R.id.header_right_img).performClick();
        // The search view is added only after the click is handled, so the helper polls for it
        // rather than reading it at once.
        AppTestSupport.waitFor("the search view", () -> home.findViewById(R.id.search_view) != null);
        return home.findViewById(R.id.search_view);
    }

    /** The views of the given type under the view, in layout order. */
    static <T extends View> List<T> find(View view, Class<T> type) {
        // Pre-order walk: a view is added before its children, so get(0) is the outermost match in
        // layout order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * An adapter that is still null gives an empty list instead of throwing, so waitFor predicates
     * can poll this before the view has set one.
     */
    private static List<String> suggestions(MaterialSearchView searchView) {
        List<String> out = new ArrayList<>();
        // get(0) throws if the search view holds no ListView; the view is expected to hold exactly
        // the one suggestion list.
        ListAdapter adapter = find(searchView, ListView.class).get(0).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    @Test
    public void typingMoreThanOneCharacterShowsSuggestions() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        MaterialSearchView searchView = openSearch(home);
        // Drops the requests made while starting up and opening search, so get(0) below is the
        // request caused by the typed text.
        server.clearRequests();

        // A single character must send no request and keep the list hidden; settle lets queued
        // work run before that is checked.
        searchView.mSearchSrcTextView.setText("g");
        AppTestSupport.settle();
        assertTrue(server.requestsTo(KEYWORDS).isEmpty());
        assertEquals(View.GONE, find(searchView, ListView.class).get(0).getVisibility());

        // Two characters are enough: the first keyword request carries "gt", and the list turns
        // visible with the server's two suggestions.
        searchView.mSearchSrcTextView.setText("gt");
        AppTestSupport.waitFor("suggestions", () -> !suggestions(searchView).isEmpty());
        assertEquals("gt", server.requestsTo(KEYWORDS).get(0).param("q"));
        assertEquals(List.of("Corvale GT", "Corvale GT Sport"), suggestions(searchView));
        assertEquals(View.VISIBLE, find(searchView, ListView.class).get(0).getVisibility());
    }

    @Test
    public void voiceResultFillsTheTextAndFetchesSuggestions() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        MaterialSearchView searchView = openSearch(home);
        server.clearRequests();

        // The voice button is taken as the last ImageButton in layout order, so this depends on
        // the view's layout keeping it last.
        List<ImageButton> buttons = find(searchView, ImageButton.class);
        buttons.get(buttons.size() - 1).performClick();
        // Robolectric records an activity started for a result instead of launching it; this
        // returns that record.
        ShadowActivity.IntentForResult voice = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        assertEquals(9999, voice.requestCode);

        // Two recognition results; only the first is expected to become the text.
        ArrayList<String> heard = new ArrayList<>(List.of("marlo sprint", "marlo print"));
        // Delivers the result to the home activity under the recorded request code, as the
        // recognizer would on success.
        shadowOf(home).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        AppTestSupport.waitFor("suggestions", () -> !suggestions(searchView).isEmpty());
        assertEquals("marlo sprint", searchView.mSearchSrcTextView.getText().toString());
        // The query sent is "marlosprint", without the space the field keeps; anyMatch allows the
        // text change to have caused more than one request.
        assertTrue(server.requestsTo(KEYWORDS).stream().anyMatch(r -> "marlosprint".equals(r.param("q"))));
        assertEquals(List.of("Marlo Sprint 250", "Marlo Sprint 390"), suggestions(searchView));
    }

    @Test
    public void choosingASuggestionOrSubmittingOpensTheResults() {
        HomeActivity home = AppTestSupport.startApp(null);
        MaterialSearchView searchView = openSearch(home);
        searchView.mSearchSrcTextView.setText("arden");
        // Waits for this particular entry, since the list may first show suggestions for a shorter
        // prefix.
        AppTestSupport.waitFor("suggestions", () -> suggestions(searchView).contains("Arden Vista"));

        ListView list = find(searchView, ListView.class).get(0);
        int position = suggestions(searchView).indexOf("Arden Vista");
        // getChildAt(position) takes the child index to equal the adapter position, which holds
        // while the list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent chosen = AppTestSupport.nextStarted(home);
        assertEquals(HomeDetailActivity.class.getName(), chosen.getComponent().getClassName());
        // Both paths start HomeDetailActivity with fragment type 104 and pass the query text in
        // the webview_url extra.
        assertEquals(104, chosen.getIntExtra("fragment_type", -1));
        assertEquals("Arden Vista", chosen.getStringExtra("webview_url"));

        searchView.showSearch();
        // Leading and trailing spaces are expected to be trimmed from the submitted query, as the
        // assertion below shows.
        searchView.mSearchSrcTextView.setText("  pelham mini ");
        // Stands for the keyboard's search key.
        searchView.mSearchSrcTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent submitted = AppTestSupport.nextStarted(home);
        assertEquals(104, submitted.getIntExtra("fragment_type", -1));
        assertEquals("pelham mini", submitted.getStringExtra("webview_url"));
        assertNotNull(submitted.getComponent());
    }
}
