/*
 * Drives the category detail screen the way a user reaches it: a tap on the first category card of
 * HomeActivity produces the intent, and each test replays that intent into CategoryDetailActivity.
 * The tests check the title, tab bar, pager and list. They then follow each like or unlike through
 * both the row label and the stored count under details/hair/categorydetail, read back with
 * Fixture.value. One test recreates the screen and watches the threads named Timer to see the old
 * screen's timer end.
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.like.LikeButton;
import com.rennetix.bapp.customview.CustomViewPager;
import com.rennetix.bapp.fragment.CategoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.Set;

/**
 * A tapped category opens its entries in a pager and a list whose likes are stored.
 */
public class CategoryDetailTest extends Fixture {

    /**
     * Returns the intent rather than an activity, so a test can build its own controller from it.
     * The id extra, details/hair, is the prefix of the like paths checked below.
     */
    private static Intent hairCare() {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView list = fragment(home, CategoryFragment.class).getView().findViewById(R.id.recycler_view);
        row(list, 0).findViewById(R.id.categorycardview).performClick();
        Intent intent = next(home);
        assertEquals("details/hair", intent.getStringExtra("id"));
        return intent;
    }

    private static CategoryDetailActivity openHairCare() {
        return start(CategoryDetailActivity.class, hairCare());
    }

    @Test
    public void tappedCategoryShowsTitleBadgePagerAndLikeableList() {
        CategoryDetailActivity detail = openHairCare();
        assertEquals("Hair care", detail.getSupportActionBar().getTitle());
        // Moves the main looper clock on by 600 ms, so work the screen posts with a shorter delay
        // has run before the tab bar is searched.
        idleFor(600);
        View tabs = detail.findViewById(R.id.ntb_horizontal_detail);
        assertTrue(shows(tabs, "Category"));
        assertTrue(shows(tabs, "NTB"));

        CustomViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter reads position over size: the first of the 3 pages gives 1/3.
        assertEquals("1/3", text(pager, R.id.txt_count));
        assertEquals("Oil before washing", text(pager, R.id.textView4));

        RecyclerView list = detail.findViewById(R.id.category_detail_listview);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("4 Likes", text(first, R.id.nooflikes));
        // One tap from the unliked state adds one: 4 becomes 5, both on the label and in the
        // store.
        first.findViewById(R.id.star_button_like).performClick();
        assertEquals("5 Likes", text(first, R.id.nooflikes));
        assertEquals(5L, value("details/hair/categorydetail/0/likes"));

        ((LikeButton) row(list, 0).findViewById(R.id.star_button_like)).setLiked(true);
        // The row is fetched afresh and forced into the liked state, so this tap is an unlike: 5
        // goes back to 4.
        row(list, 0).findViewById(R.id.star_button_like).performClick();
        assertEquals(4L, value("details/hair/categorydetail/0/likes"));

        // A like and an unlike before the list is rebuilt leave the count as it was.
        View again = row(list, 0);
        again.findViewById(R.id.star_button_like).performClick();
        again.findViewById(R.id.star_button_like).performClick();
        assertEquals("4 Likes", text(again, R.id.nooflikes));
        assertEquals(4L, value("details/hair/categorydetail/0/likes"));
    }

    @Test
    public void recreatedScreenShowsItsPageAndTheOldOneStopsItsTimerAndListener() throws Exception {
        // Snapshots the live threads before the screen is built, so the set difference after setup
        // holds just the threads that setup started. Filtering on names beginning Timer keeps
        // those of java.util.Timer, whose default thread names start that way.
        Intent intent = hairCare();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<CategoryDetailActivity> screen = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        idle();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(t -> !t.getName().startsWith("Timer"));
        assertEquals(1, timers.size());
        CustomViewPager oldPager = screen.get().findViewById(R.id.view_pager);
        Object oldAdapter = oldPager.getAdapter();

        // recreate destroys this activity and builds a new one from the same intent. screen.get()
        // then returns the new instance, while oldPager still belongs to the old one.
        screen.recreate();
        idle();
        assertEquals("Oil before washing", text(screen.get().findViewById(R.id.view_pager), R.id.textView4));
        // Each timer thread of the old screen must end within two seconds of the recreate.
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
        // A change to a stored like count after the recreate must not reach the old screen: its
        // pager keeps the very adapter it had.
        FirebaseDatabase.getInstance().getReference("details/hair/categorydetail/0/likes").setValue(9);
        idle();
        assertSame(oldAdapter, oldPager.getAdapter());
    }

    @Test
    public void unlikeNeverStoresBelowZero() {
        RecyclerView list = openHairCare().findViewById(R.id.category_detail_listview);
        // Row 1 is forced into the liked state, so the click is an unlike and the stored count
        // must come out as 0, not below it.
        LikeButton like = row(list, 1).findViewById(R.id.star_button_like);
        like.setLiked(true);
        like.performClick();
        assertEquals(0L, value("details/hair/categorydetail/1/likes"));
    }

    @Test
    public void backAndUpLeave() {
        CategoryDetailActivity detail = openHairCare();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        detail = openHairCare();
        // The up arrow arrives as a menu item with android.R.id.home. A second screen is opened
        // because the first is already finishing.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }
}
