/*
 * These tests use Fixture helpers to sign in, start activities, type text, let pending work finish
 * and read database values. Each test signs in, asks through HomeActivity's Ask button and
 * AskQuestionActivity, then checks the terms dialog, the stored "faq" data, the profile and the
 * toasts. The expected numbers assume the data already holds two questions under "faq", one of
 * them asked by mia with key "-N0000002".
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rennetix.bapp.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * A signed-in user asks a question from HomeActivity.
 */
public class AskTest extends Fixture {

    /**
     * Starts the activity from the intent that the Ask click launched. idle() runs pending work,
     * so the dialog, database writes and toasts exist before any assertion.
     */
    static AskQuestionActivity ask(String title, String description) {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.ask_question).performClick();
        AskQuestionActivity ask = start(AskQuestionActivity.class, next(home));
        type(ask, R.id.question_title, title);
        type(ask, R.id.question_description, description);
        ask.findViewById(R.id.submit).performClick();
        idle();
        return ask;
    }

    /**
     * Reads the whole "faq" node as a map keyed by each question's key.
     */
    private static Map<?, ?> faq() {
        return (Map<?, ?>) value("faq");
    }

    @Test
    public void acceptedTermsSaveTheQuestionWithItsKeyAndUpdateTheProfile() {
        signIn("Mia", "mia@example.com");
        AskQuestionActivity ask = ask("Best night cream?", "For dry skin in winter.");
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        ((MaterialDialog) terms).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Two questions existed before, and this one makes 3.
        assertEquals(3, faq().size());
        // Index 1, because the profile's key list already holds one earlier key at index 0.
        String key = UserDatamanagement.getInstance().getUserProfileData().getQuestionKeys().get(1);
        Map<?, ?> question = (Map<?, ?>) faq().get(key);
        assertEquals(key, question.get("key"));
        assertEquals("Best night cream?", question.get("question"));
        assertEquals("For dry skin in winter.", question.get("description"));
        assertEquals("Mia", question.get("userFullname"));
        // "mia" is the part of the email before "@", the same form LoginActivity uses as the
        // profile key.
        assertEquals("mia", question.get("userName"));
        assertEquals("mia@example.com", question.get("userEmail"));
        // The database returns whole numbers as Long, so 0L is compared rather than 0.
        assertEquals(0L, question.get("likes"));

        User profile = UserDatamanagement.getInstance().getUserProfileData();
        // The count goes from 1 to 2, both in the saved profile and in the database.
        assertEquals(2, profile.getQuestionAsked());
        assertEquals(2L, value("user/mia/questionAsked"));
        assertEquals(Arrays.asList("-N0000002", key), value("user/mia/questionAskedKeys"));
        assertEquals("Question Submitted Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // Accepting the terms clears the flag stored by PreferenceManager.
        assertFalse(PreferenceManager.getSingleton().getshowterms());

        // Its push key sorts after the older keys, so it heads the newest-first list.
        RecyclerView list = questions();
        assertEquals("Best night cream?", text(row(list, 0), R.id.firstquestion));
        assertEquals("Which sunscreen works under make-up?", text(row(list, 1), R.id.firstquestion));
        assertEquals("How often should I trim my hair?", text(row(list, 2), R.id.firstquestion));

        // Accepted once, the terms are not shown again.
        ShadowDialog.reset();
        // After the reset, a new dialog would show up here; none does, and the question is saved
        // at once, so 4.
        ask("Second one?", "Without the terms.");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, faq().size());
    }

    @Test
    public void termsDismissedSubmitNothing() {
        signIn("Mia", "mia@example.com");
        AskQuestionActivity ask = ask("Best night cream?", "For dry skin in winter.");
        // Dismissing instead of accepting writes nothing, keeps the terms flag true and leaves the
        // screen open.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(2, faq().size());
        assertTrue(PreferenceManager.getSingleton().getshowterms());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheToast() {
        signIn("Mia", "mia@example.com");
        // A description of only spaces counts as empty, so the fields are checked before any terms
        // dialog and nothing is saved.
        AskQuestionActivity ask = ask("Best night cream?", "   ");
        assertEquals("Please enter your question and description", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, faq().size());
        assertFalse(ask.isFinishing());
    }
}
