/*
 * Builds each page on demand. FactFragment.newInstance gets the entry, its position and the list
 * size, so a page knows its place, for example page 2 of 5. The adapter keeps the list it was
 * given without copying it, and the page count follows that list's size.
 */
package com.rennetix.bapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennetix.bapp.model.Categorydetail;

import java.util.List;

/**
 * One FactFragment page for each entry of a category.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Categorydetail> list;

    public MyPagerAdapter(FragmentManager fm, List<Categorydetail> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return FactFragment.newInstance(list.get(position), position, list.size());
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
