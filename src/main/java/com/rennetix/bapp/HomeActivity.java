/*
 * Sets up the launcher screen once, in onCreate. The home pager gets a HomePagerAdapter with three
 * fixed pages. The profile pager gets a DetailCarAdapter built from this activity. Whether the Ask
 * button shows is checked only here, from the Firebase user at creation time. After a sign-in,
 * LoginActivity starts a new HomeActivity, and that new instance runs the check again with the
 * signed-in user.
 */
package com.rennetix.bapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.rennetix.bapp.adaptor.DetailCarAdapter;
import com.rennetix.bapp.fragment.CategoryFragment;
import com.rennetix.bapp.fragment.QuestionFragment;
import com.rennetix.bapp.fragment.TrendingFragment;

/**
 * The launcher: a pager of categories, trending news and questions, the signed-in user's pager of
 * questions, followings and followers, and the Ask button for a signed-in user.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ((ViewPager) findViewById(R.id.home_pager)).setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        ((ViewPager) findViewById(R.id.profile_pager)).setAdapter(new DetailCarAdapter(this, getSupportFragmentManager()));

        View ask = findViewById(R.id.ask_question);
        // GONE rather than INVISIBLE, so a signed-out user's layout keeps no empty space where the
        // button would be.
        ask.setVisibility(FirebaseAuth.getInstance().getCurrentUser() != null ? View.VISIBLE : View.GONE);
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any user who can see the button can tap it; AskQuestionActivity is started with
                // no extras.
                startActivity(new Intent(HomeActivity.this, AskQuestionActivity.class));
            }
        });
    }

    /**
     * TITLES sets the page count and page titles, and gives each page fragment its own title.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Categories", "Trending", "Questions"};

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CategoryFragment.newInstance(TITLES[0]);
                case 1:
                    return TrendingFragment.newInstance(TITLES[1]);
                // getCount is 3, so the pager asks only for positions 0 to 2 and this branch
                // serves position 2.
                default:
                    return QuestionFragment.newInstance(TITLES[2]);
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TITLES directly; the pager passes only positions below getCount.
            return TITLES[position];
        }
    }
}
