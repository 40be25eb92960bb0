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
import android.widget.TextView;

import com.rennetix.bapp.fragment.MyFollowersFragment;
import com.rennetix.bapp.fragment.MyFollowingFragment;
import com.rennetix.bapp.fragment.MyQuestionFragment;
import com.rennetix.bapp.fragment.QuestionFragment;
import com.rennetix.bapp.model.QuestionModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Jobs 11 and 12: an author's profile with follow and unfollow, and the user's own pages.
 */
public class ProfileTest extends Fixture {

    /** Opens Anna's profile as a tap on her avatar in the questions list does. */
    private static ViewProfileActivity annasProfile() {
        HomeActivity home = start(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        idle();
        RecyclerView list = fragment(home, QuestionFragment.class).getView().findViewById(R.id.recycler_view);
        row(list, 1).findViewById(R.id.profileimage).performClick();
        return start(ViewProfileActivity.class, next(home));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void followUpdatesBothUsers() {
        signIn("Zoe", "zoe@example.com");
        ViewProfileActivity profile = annasProfile();
        assertEquals("ANNA", text(profile.getWindow().getDecorView(), R.id.name));
        assertTrue(text(profile.getWindow().getDecorView(), R.id.title).matches("Since \\d\\d \\w+ 20(24|25)"));
        assertEquals("1 Followers  0 Followings", text(profile.getWindow().getDecorView(), R.id.tv_followers_count));
        assertEquals("Follow", text(profile.getWindow().getDecorView(), R.id.follow));

        profile.findViewById(R.id.follow).performClick();
        idle();
        assertEquals(1L, value("user/zoe/followings"));
        assertEquals(Arrays.asList("anna"), value("user/zoe/followingslist"));
        assertEquals(2L, value("user/anna/followers"));
        assertEquals(Arrays.asList("mia", "zoe"), value("user/anna/followersList"));
        assertEquals(Arrays.asList("anna"), UserDatamanagement.getInstance().getUserProfileData().getFollowingList());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void unfollowUpdatesBothUsers() {
        signIn("Mia", "mia@example.com");
        ViewProfileActivity profile = annasProfile();
        assertEquals("Following", text(profile.getWindow().getDecorView(), R.id.follow));

        profile.findViewById(R.id.follow).performClick();
        idle();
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
        ViewProfileActivity profile = annasProfile();
        ArrayList<View> close = new ArrayList<>();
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
        assertEquals("1 Questions", tabs.getPageTitle(0));
        assertEquals("0 Followings", tabs.getPageTitle(1));
        assertEquals("1 Followers", tabs.getPageTitle(2));

        LinearLayout mine = fragment(home, MyQuestionFragment.class).getView().findViewById(R.id.myquestionlv);
        View row = mine.getChildAt(0);
        assertEquals("How often should I trim my hair?", text(row, R.id.firstquestion));
        row.findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(3L, value("faq/-N0000001/likes"));
        row.findViewById(R.id.seemore).performClick();
        Intent answers = next(home);
        assertEquals("-N0000001", ((QuestionModel) answers.getParcelableExtra("question")).getKey());

        pager.setCurrentItem(2);
        idle();
        assertTrue(shows(fragment(home, MyFollowingFragment.class).getView(), "MIA"));

        signIn("Mia", "mia@example.com");
        home = start(HomeActivity.class);
        tabs = ((ViewPager) home.findViewById(R.id.profile_pager)).getAdapter();
        assertEquals("1 Followings", tabs.getPageTitle(1));
        assertEquals("0 Followers", tabs.getPageTitle(2));
        assertTrue(shows(fragment(home, MyFollowersFragment.class).getView(), "ANNA"));
    }
}
