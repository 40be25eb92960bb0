/*
 * Checks the profile screen reached by tapping a question author's avatar, the follow and unfollow
 * it offers, and the signed-in user's own profile pager. Each follow change is checked on both
 * sides: the counts and key lists under user/ for the follower and the followed, the in-memory
 * profile held by UserDatamanagement, and the tab titles HomeActivity builds from them. The
 * questions list shows newest first, so the row position picks the author.
 */
package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rennetix.bapp.fragment.MyFollowersFragment;
import com.rennetix.bapp.fragment.MyFollowingFragment;
import com.rennetix.bapp.fragment.MyQuestionFragment;
import com.rennetix.bapp.model.QuestionModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An author's profile with follow and unfollow, and the user's own pages.
 */
public class ProfileTest extends Fixture {

    /** Opens the profile of the author of the question at position, as a tap on her avatar does. */
    private static ViewProfileActivity profile(int position) {
        // The list's context is cast to HomeActivity to read the intent the tap launched, and that
        // intent is then started as the profile screen.
        RecyclerView list = questions();
        row(list, position).findViewById(R.id.profileimage).performClick();
        return start(ViewProfileActivity.class, next((HomeActivity) list.getContext()));
    }

    @Test
    public void followUpdatesBothUsersAndListsTheAuthorInFollowings() {
        // Her email has a dot before "@", which her node key drops.
        signIn("Lena Berg", "lena.berg@example.org");
        // Lena asks a question and confirms the dialog, so as the newest question it sits at row 0
        // when Omar opens the list.
        AskTest.ask("Best cuticle oil?", "For dry nails.");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        signIn("Omar", "omar@example.org");
        ViewProfileActivity profile = profile(0);
        View screen = profile.getWindow().getDecorView();
        assertEquals("LENA BERG", text(screen, R.id.name));
        // The title must read Since, then a two-digit day, a month word and a four-digit year.
        assertTrue(text(screen, R.id.title).matches("Since \\d\\d \\w+ \\d{4}"));
        assertEquals("0 Followers  0 Followings", text(screen, R.id.tv_followers_count));
        assertEquals("Follow", text(screen, R.id.follow));

        // A follow raises each side's count to 1, adds each one's key to the other's list, and
        // then closes the profile.
        profile.findViewById(R.id.follow).performClick();
        idle();
        assertEquals(1L, value("user/omar/followings"));
        assertEquals(Arrays.asList("lenaberg"), value("user/omar/followingslist"));
        assertEquals(1L, value("user/lenaberg/followers"));
        assertEquals(Arrays.asList("omar"), value("user/lenaberg/followersList"));
        assertEquals(Arrays.asList("lenaberg"), UserDatamanagement.getInstance().getUserProfileData().getFollowingList());
        assertTrue(profile.isFinishing());

        HomeActivity home = start(HomeActivity.class);
        // The home screen's profile pager titles its second tab with the following count.
        assertEquals("1 Followings", ((ViewPager) home.findViewById(R.id.profile_pager)).getAdapter().getPageTitle(1));
        assertTrue(shows(fragment(home, MyFollowersFragment.class).getView(), "LENA BERG"));
    }

    @Test
    public void unfollowUpdatesBothUsers() {
        signIn("Mia", "mia@example.com");
        ViewProfileActivity profile = profile(1);
        // Mia already follows Anna, the author of row 1, so the button offers to undo it.
        assertEquals("Following", text(profile.getWindow().getDecorView(), R.id.follow));

        profile.findViewById(R.id.follow).performClick();
        idle();
        // An unfollow brings both counts back to 0, and the emptied lists read back as null
        // because no data is left at those paths.
        assertEquals(0L, value("user/mia/followings"));
        assertNull(value("user/mia/followingslist"));
        assertEquals(0L, value("user/anna/followers"));
        assertNull(value("user/anna/followersList"));
        assertTrue(UserDatamanagement.getInstance().getUserProfileData().getFollowingList().isEmpty());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void closeControlDismissesTheProfile() {
        signIn("Mia", "mia@example.com");
        ViewProfileActivity profile = profile(1);
        ArrayList<View> close = new ArrayList<>();
        // The control is found by its text, not by an id.
        profile.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void myPagesListMyQuestionsFollowersAndFollowingsWithTheirCounts() {
        signIn("Anna", "anna@example.com");
        HomeActivity home = start(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.profile_pager);
        PagerAdapter tabs = pager.getAdapter();
        // Tab titles put the count before the label: Anna has one question, follows nobody and has
        // one follower.
        assertEquals("1 Questions", tabs.getPageTitle(0));
        assertEquals("0 Followings", tabs.getPageTitle(1));
        assertEquals("1 Followers", tabs.getPageTitle(2));

        // Anna's own questions sit in a LinearLayout, so a row is reached as a child view rather
        // than through row.
        LinearLayout mine = fragment(home, MyQuestionFragment.class).getView().findViewById(R.id.myquestionlv);
        View row = mine.getChildAt(0);
        assertEquals("How often should I trim my hair?", text(row, R.id.firstquestion));
        // Each tap toggles Anna's like on her own question: 2 goes to 3, then back to 2.
        row.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(3L, value("faq/-N0000001/likes"));
        row.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(2L, value("faq/-N0000001/likes"));
        row.findViewById(R.id.seemore).performClick();
        Intent answers = next(home);
        // The answers intent carries the whole question as a Parcelable, and its key identifies
        // which question it is.
        assertEquals("-N0000001", ((QuestionModel) answers.getParcelableExtra("question")).getKey());

        pager.setCurrentItem(2);
        idle();
        assertTrue(shows(fragment(home, MyFollowingFragment.class).getView(), "MIA"));

        // Signing in as Mia turns the counts around: one following and no followers.
        signIn("Mia", "mia@example.com");
        home = start(HomeActivity.class);
        tabs = ((ViewPager) home.findViewById(R.id.profile_pager)).getAdapter();
        assertEquals("1 Followings", tabs.getPageTitle(1));
        assertEquals("0 Followers", tabs.getPageTitle(2));
        assertTrue(shows(fragment(home, MyFollowersFragment.class).getView(), "ANNA"));
    }
}
