/*
 * Checks posting a question to the expert. One test reaches the form from the home screen's more
 * dialog, posts valid fields and accepts the confirmation, which closes the screen. The other
 * shows that an empty name is refused on the device with no request sent, and that a too-short
 * question is refused by the server, with its field error as a toast and nothing stored. Both read
 * the server's stored ask_the_expert rows.
 */
package com.velvino.auto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.asktheexpert.ui.AskTheExpertActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Ask the expert from the "more" dialog: the form's checks, the server's field errors, a stored question. */
@RunWith(RobolectricTestRunner.class)
public class AskTheExpertTest {

    @Test
    public void questionFromMoreDialogIsPostedAndConfirmed() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        // MoreMenu opens the ask_expert item and returns the intent it started, which the test
        // then launches itself.
        Intent intent = MoreMenu.open(home, "ask_expert");
        assertEquals(AskTheExpertActivity.class.getName(), intent.getComponent().getClassName());
        AskTheExpertActivity ask = AppTestSupport.launch(AskTheExpertActivity.class, intent);
        assertEquals("Post your Question", ((TextView) ask.findViewById(R.id.toolTitle)).getText().toString());
        List<Map<String, String>> stored = server.stored("ask_the_expert");
        // Size before the post, so the new question is expected at that index afterwards.
        int before = stored.size();

        fill(ask, "Which SUV suits a family of five?", "Asha Rao", "asha@mail.example");
        ask.findViewById(R.id.buttonASEPostQuestion).performClick();
        // The confirmation follows the server's reply, hence the wait.
        AppTestSupport.waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before + 1, stored.size());
        Map<String, String> question = stored.get(before);
        assertEquals("Asha Rao", question.get("name"));
        assertEquals("asha@mail.example", question.get("email"));
        assertEquals("Which SUV suits a family of five?", question.get("question"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // Accepting the confirmation finishes the screen.
        assertTrue(ask.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedAndServerFieldErrorsShow() {
        ContentServer server = AppTestSupport.server();
        AskTheExpertActivity ask = AppTestSupport.launch(AskTheExpertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskTheExpertActivity.class));
        int before = server.stored("ask_the_expert").size();
        // Earlier requests are cleared so the empty-field check below can show none was sent.
        server.clearRequests();

        // The form itself refuses an empty field, before anything is sent.
        fill(ask, "Which bike for a daily commute?", "", "ravi@mail.example");
        ask.findViewById(R.id.buttonASEPostQuestion).performClick();
        // The message ends in a space, exactly as the screen shows it.
        assertEquals("Please Enter Your Name ", ShadowToast.getTextOfLatestToast());
        // Settling first lets any queued request reach the server before the check.
        AppTestSupport.settle();
        assertTrue(server.requestsTo("/native/ask-the-expert").isEmpty());

        // The server checks the question's length and answers with its field error.
        fill(ask, "Which bike?", "Ravi", "ravi@mail.example");
        ask.findViewById(R.id.buttonASEPostQuestion).performClick();
        AppTestSupport.waitFor("the field error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The question"));
        // The toast is the server's field error followed by a newline.
        assertEquals("The question should contain at least 15 characters.\n", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.stored("ask_the_expert").size());
        // No confirmation dialog appears when the server refuses.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Sets all three fields on each call, so a second call replaces every value from the first.
     */
    private static void fill(AskTheExpertActivity ask, String question, String name, String email) {
        ((EditText) ask.findViewById(R.id.editTextASEQuestion)).setText(question);
        ((EditText) ask.findViewById(R.id.editTextASEName)).setText(name);
        ((EditText) ask.findViewById(R.id.editTextASEEmail)).setText(email);
    }
}
