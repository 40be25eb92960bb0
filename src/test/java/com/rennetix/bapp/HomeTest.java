/*
 * Starts HomeActivity signed out or signed in and checks what its pages show: the three tab
 * titles, the category list read from the database, the category banner's timed rotation and the
 * tip screen's text. One test destroys a home screen and writes to the database afterwards, to see
 * that the old lists keep their adapters.
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.rennetix.bapp.fragment.CategoryFragment;
import com.rennetix.bapp.fragment.QuestionFragment;
import com.roughike.swipeselector.SwipeSelector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, the categories with their banner, the tip screen.
 */
public class HomeTest extends Fixture {

    @Test
    public void startShowsThePagesAndTheCategoriesOfTheDatabase() {
        HomeActivity home = start(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.home_pager);
        assertEquals("Categories", pager.getAdapter().getPageTitle(0));
        assertEquals("Trending", pager.getAdapter().getPageTitle(1));
        assertEquals("Questions", pager.getAdapter().getPageTitle(2));
        // Fixture starts each test signed out, so the ask button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ask_question).getVisibility());

        RecyclerView list = fragment(home, CategoryFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hair care", text(row(list, 0), R.id.textView));
        assertEquals("Everyday looks that last", text(row(list, 2), R.id.category_desc));
    }

    @Test
    public void closedHomeNoLongerRebuildsItsCategoriesAndQuestions() {
        signIn("Mia", "mia@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.home_pager)).setCurrentItem(1);
        // With the pager on its middle page, the default offscreen limit of one keeps both
        // neighbours alive, the categories and the questions, so both fragments can be found.
        idle();
        RecyclerView categories = fragment(home.get(), CategoryFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView questions = fragment(home.get(), QuestionFragment.class).getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> shownCategories = categories.getAdapter();
        RecyclerView.Adapter<?> shownQuestions = questions.getAdapter();

        // Once the screen is destroyed, writes to a category title and to a question's likes must
        // not make either list swap in a new adapter.
        home.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("category/category/0/title").setValue("Hair");
        FirebaseDatabase.getInstance().getReference("faq/-N0000002/likes").setValue(1);
        idle();
        assertSame(shownCategories, categories.getAdapter());
        assertSame(shownQuestions, questions.getAdapter());
    }

    @Test
    public void bannerShowsRemoteConfigTextsAndMovesEveryFiveSeconds() {
        String[] titles = {"Beauty tips every day", "Like what helps you", "Ask the community"};
        String[] descriptions = {"Hair, skin and make-up ideas, one category at a time",
                "Tap the heart on a tip to keep count of the favourites", "Sign in to ask questions and answer others"};
        HomeActivity home = start(HomeActivity.class);
        SwipeSelector banner = fragment(home, CategoryFragment.class).getView().findViewById(R.id.swipeSelector);
        // Starting the screen runs its frames, so the banner may have moved on already.
        int first = (Integer) banner.getSelectedItem().value;
        // The loop reads value as an index into titles and descriptions and expects it to step by
        // one every 5 s, wrapping after 3. Starting from 2, the four reads give 2, 0, 1, 2.
        for (int tick = 0; tick < 4; tick++) {
            int value = (Integer) banner.getSelectedItem().value;
            assertEquals((first + tick) % 3, value);
            assertEquals(titles[value], banner.getSelectedItem().title);
            assertEquals(descriptions[value], banner.getSelectedItem().description);
            idleFor(5000);
        }
    }

    @Test
    public void tipScreenShowsItsLayout() {
        DetailTipActivity tip = start(DetailTipActivity.class);
        View content = tip.findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout's root, which the test
        // expects to be a TextView.
        assertTrue(((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString().startsWith("Tip:"));
    }
}
