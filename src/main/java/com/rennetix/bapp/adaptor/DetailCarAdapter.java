/*
 * Supplies a ViewPager with three fragments and their tab titles. Fragments are created fresh by
 * position. Each title starts with the size of a list on the shared user record from
 * UserDatamanagement when that list is set, and otherwise shows the plain label.
 */
package com.rennetix.bapp.adaptor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennetix.bapp.R;
import com.rennetix.bapp.UserDatamanagement;
import com.rennetix.bapp.fragment.MyFollowersFragment;
import com.rennetix.bapp.fragment.MyFollowingFragment;
import com.rennetix.bapp.fragment.MyQuestionFragment;
import com.rennetix.bapp.model.User;

/**
 * Three pager tabs for the signed-in user: questions, followings and followers.
 */
public class DetailCarAdapter extends FragmentStatePagerAdapter {

    private Context mContext;

    public DetailCarAdapter(Context context, FragmentManager fm) {

        super(fm);
        mContext = context;

    }


    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null; getCount keeps the pager inside that range.
        Fragment fragment = null;
        switch (position) {

            case 0:
                fragment = new MyQuestionFragment();
                break;
            case 1:
                fragment = new MyFollowersFragment();
                break;
            case 2:
                fragment = new MyFollowingFragment();
                break;
        }


        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells FragmentStatePagerAdapter that no existing page keeps its place, so
        // notifyDataSetChanged destroys and re-creates every page.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {

        return 3;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // The record is read on each call, so a title reflects the shared user data at the moment
        // the pager asks for it.
        User managedUser = UserDatamanagement.getInstance().getUserProfileData();
        switch (position) {
            case 0:
                // A question key list of size 4 gives "4 " followed by the string resource; a null
                // list gives the resource alone.
                if (managedUser.getQuestionKeys() != null)
                    title = managedUser.getQuestionKeys().size() + " " + mContext.getString(R.string.txt_questions);
                else
                    title = mContext.getString(R.string.txt_questions);
                break;

            case 1:
                if (managedUser.getFollowingList() != null)
                    title = managedUser.getFollowingList().size() + " " + mContext.getString(R.string.txt_followings);
                else
                    title = mContext.getString(R.string.txt_followings);

                break;

            case 2:
                if (managedUser.getFollowersList() != null)
                    title = managedUser.getFollowersList().size() + " " + mContext.getString(R.string.txt_followers);
                else
                    title = mContext.getString(R.string.txt_followers);

                break;

        }

        // Positions other than 0 to 2 give a null title.
        return title;
    }
}
