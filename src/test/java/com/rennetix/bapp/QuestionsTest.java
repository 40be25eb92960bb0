/*
 * Signs in and works the questions list, the answers screen and the answer form. Each like is
 * followed through the stored count under faq/ and through the list of liked keys kept in TinyDB
 * under questionLiked. A tap on a liked question removes a like and its key, and a tap on an
 * unliked one adds both. Rows run newest first, so row 0 is -N0000002 and row 1 is -N0000001.
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The questions, their likes, the answers screen and a new answer.
 */
public class QuestionsTest extends Fixture {

    /** Opens AnswerActivity as the list's "see more" does, for the row at position. */
    private static AnswerActivity answers(int position) {
        RecyclerView list = questions();
        row(list, position).findViewById(R.id.seemore).performClick();
        // The intent the see-more tap launched is started as AnswerActivity.
        return start(AnswerActivity.class, next((HomeActivity) list.getContext()));
    }

    private static List<String> liked() {
        // Reads the liked keys as the app stores them.
        return new TinyDB(App.getAppContext()).getListString("questionLiked");
    }

    @Test
    public void questionsShowNewestFirstWithTheLikedMarks() {
        signIn("Mia", "mia@example.com");
        // Seeded before the list is built, so both rows start out liked.
        new TinyDB(App.getAppContext()).putListString("questionLiked", new ArrayList<>(Arrays.asList("-N0000001", "-N0000002")));
        RecyclerView list = questions();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Which sunscreen works under make-up?", text(newest, R.id.firstquestion));
        assertEquals("No answers yet. Go ahead and be the first one", text(newest, R.id.firstanswer));
        // -N0000002 has no answers and no likes, so its row shows the placeholder and 0 Likes.
        assertEquals("0 Likes", text(newest, R.id.total_likes));
        View older = row(list, 1);
        assertEquals("A dusting trim every two months works for me.", text(older, R.id.firstanswer));
        assertEquals("2 comments", text(older, R.id.total_response));
        // Marked liked, so a tap takes the like back.
        older.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(1L, value("faq/-N0000001/likes"));
        // Taking back a like from a question with no likes left stores 0.
        row(list, 0).findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(0L, value("faq/-N0000002/likes"));
        // Both unlikes have removed their keys, leaving the liked list empty.
        assertTrue(liked().isEmpty());
    }

    @Test
    public void likeAndUnlikeFromTheListStoreTheCountAndTheKey() {
        signIn("Mia", "mia@example.com");
        RecyclerView list = questions();
        // Starting from 0 likes, the tap stores 1 and records the key, and after row lays the list
        // out again the label shows 1 Likes.
        row(list, 0).findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(1L, value("faq/-N0000002/likes"));
        assertEquals(Arrays.asList("-N0000002"), liked());
        assertEquals("1 Likes", text(row(list, 0), R.id.total_likes));

        row(list, 0).findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(0L, value("faq/-N0000002/likes"));
        assertTrue(liked().isEmpty());

        // A like and an unlike before the list is rebuilt leave the count as it was.
        View older = row(list, 1);
        older.findViewById(R.id.star_button).performClick();
        older.findViewById(R.id.star_button).performClick();
        idle();
        // -N0000001 keeps its 2 stored likes.
        assertEquals(2L, value("faq/-N0000001/likes"));
    }

    @Test
    public void answersScreenShowsTheQuestionAndItsAnswersNewestFirst() {
        signIn("Mia", "mia@example.com");
        AnswerActivity screen = answers(1);
        // The header repeats the question, names the asker after Asked by - and gives the
        // description.
        assertEquals("How often should I trim my hair?", text(screen.getWindow().getDecorView(), R.id.firstquestion));
        assertEquals("Asked by - Anna", text(screen.getWindow().getDecorView(), R.id.firstanswer));
        assertEquals("My ends split quickly and I want to grow it long.", text(screen.getWindow().getDecorView(), R.id.firstquestiondesc));
        RecyclerView list = screen.findViewById(R.id.answerlist);
        // The answers appear with Lea's first and Mia's second.
        assertEquals("A dusting trim every two months works for me.", text(row(list, 0), R.id.firstanswer));
        assertEquals("Lea", text(row(list, 0), R.id.username));
        assertEquals("Mia", text(row(list, 1), R.id.username));
    }

    @Test
    public void likeOnTheAnswersScreenStoresTheCountNeverBelowZero() {
        signIn("Mia", "mia@example.com");
        AnswerActivity screen = answers(1);
        // The star starts unliked here, so the first tap raises -N0000001 from 2 to 3.
        screen.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(3L, value("faq/-N0000001/likes"));
        // Unlike and like again on the same screen: back to 2, then 3.
        screen.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(2L, value("faq/-N0000001/likes"));
        screen.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(3L, value("faq/-N0000001/likes"));
        // After like, unlike and like, the liked list holds the key once.
        assertEquals(Arrays.asList("-N0000001"), liked());

        screen = answers(0);
        LikeButton like = screen.findViewById(R.id.star_button);
        // Forced into the liked state although -N0000002 is not in the liked list, so the tap is
        // an unlike from 0: it stores 0 and leaves the list as it was.
        like.setLiked(true);
        like.performClick();
        idle();
        assertEquals(0L, value("faq/-N0000002/likes"));
        assertEquals(Arrays.asList("-N0000001"), liked());
    }

    @Test
    public void onlyTheOwnerGetsTheMenuThatDeletesTheQuestion() {
        signIn("Mia", "mia@example.com");
        // Mia did not ask -N0000001, so the screen declines to show a menu.
        assertFalse(answers(1).onCreateOptionsMenu(new RoboMenu()));

        signIn("Anna", "anna@example.com");
        AnswerActivity screen = answers(1);
        RoboMenu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        // On this screen the item with id action_signout deletes the whole question node and
        // closes the screen.
        screen.onOptionsItemSelected(menu.findItem(R.id.action_signout));
        idle();
        assertNull(value("faq/-N0000001"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answerButtonAddsTheAnswerToTheQuestion() {
        signIn("Mia", "mia@example.com");
        AnswerActivity screen = answers(1);
        screen.findViewById(R.id.fab_answer).performClick();
        Intent intent = next(screen);
        SubmitAnswer submit = start(SubmitAnswer.class, intent);
        submit.findViewById(R.id.submit_answer).performClick();
        // An empty answer is refused with a toast before anything is stored.
        assertEquals("Please enter your answer", ShadowToast.getTextOfLatestToast());

        type(submit, R.id.answer_text, "Trim when the ends look thin.");
        submit.findViewById(R.id.submit_answer).performClick();
        idle();
        // The new answer is appended: the stored list grows from 2 to 3, the first entry is
        // unchanged, and the new one at index 2 carries Mia's name.
        List<?> stored = (List<?>) value("faq/-N0000001/answers");
        assertEquals(3, stored.size());
        assertEquals("Every 8 to 12 weeks keeps the ends healthy.", ((Map<?, ?>) stored.get(0)).get("answer"));
        assertEquals("Trim when the ends look thin.", ((Map<?, ?>) stored.get(2)).get("answer"));
        assertEquals("Mia", ((Map<?, ?>) stored.get(2)).get("userName"));
        assertTrue(submit.isFinishing());
    }
}
