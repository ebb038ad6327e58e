/*
 * Feeds the pager one page per file id, building each page fresh from its position and the same
 * shared list; a null list yields zero pages.
 */
package com.zalnevan.sell.views.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> fileInfoIds;

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<String> fileInfoIds) {
        super(fm);
        this.fileInfoIds = fileInfoIds;
    }

    @Override
    public int getCount() {
        return fileInfoIds != null ? fileInfoIds.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenSlidePageFragment.newInstance(position, fileInfoIds);
    }

    /**
     * getCount and getItem see the new list only when the pager next queries them, for example
     * after notifyDataSetChanged.
     */
    public void setFileInfoIds(ArrayList<String> fileInfoIds) {
        this.fileInfoIds = fileInfoIds;
    }
}
