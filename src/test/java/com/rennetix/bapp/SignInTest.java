package com.rennetix.bapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.rennetix.bapp.fragment.MyQuestionFragment;
import com.rennetix.bapp.fragment.QuestionFragment;
import com.rennetix.bapp.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Signed out, the question pages offer the sign-in, which loads or creates the profile.
 */
public class SignInTest extends Fixture {

    @Test
    public void signedOutQuestionPagesOfferSignInThatOpensLogin() {
        HomeActivity home = start(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        idle();
        for (View page : new View[] {fragment(home, QuestionFragment.class).getView(),
                fragment(home, MyQuestionFragment.class).getView()}) {
            assertTrue(shows(page, "Sign in to see and ask questions"));
            assertEquals(View.GONE, page.findViewById(R.id.recycler_view).getVisibility());
        }
        fragment(home, QuestionFragment.class).getView().findViewById(R.id.continue_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        // Opening the login screen also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstSignInCreatesTheProfileAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_name, "Zoe");
        type(login, R.id.login_email, "zoe.k@example.com");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();
        idle();

        assertEquals("zoe.k@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        Map<?, ?> stored = (Map<?, ?>) value("user/zoek");
        // The stored fields keep their names as spelled: firestname holds the name, and the email
        // goes into both username and userEmail.
        assertEquals("Zoe", stored.get("firestname"));
        assertEquals("zoe.k@example.com", stored.get("username"));
        assertEquals("zoe.k@example.com", stored.get("userEmail"));
        // memberSince must be a positive number.
        assertTrue((Long) stored.get("memberSince") > 0);
        assertEquals("Zoe", UserDatamanagement.getInstance().getUserProfileData().getFirestname());
        Intent home = next(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Once signed in, a new home screen shows the ask button.
        assertEquals(View.VISIBLE, start(HomeActivity.class).findViewById(R.id.ask_question).getVisibility());
    }

    @Test
    public void laterSignInLoadsTheStoredProfile() {
        // The email already has a profile, so the typed name is ignored and the stored Anna is
        // loaded, along with her one question key.
        signIn("Someone else", "anna@example.com");
        User user = UserDatamanagement.getInstance().getUserProfileData();
        assertEquals("Anna", user.getFirestname());
        assertEquals(1, user.getQuestionKeys().size());
        assertEquals("Anna", ((Map<?, ?>) value("user/anna")).get("firestname"));
    }

    @Test
    public void anEmptyFieldShowsTheToastAndSignsNobodyIn() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_name, "Zoe");
        type(login, R.id.login_email, "zoe@example.com");
        // The password is left empty, so the click shows the toast.
        login.findViewById(R.id.login_button).performClick();
        idle();
        assertEquals("Please enter your name, email and password", ShadowToast.getTextOfLatestToast());
        // Nobody is signed in and no user node appears.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(value("user/zoe"));
    }
}
