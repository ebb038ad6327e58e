/*
 * Pages one seat fragment per ticket file, each built from that file's id.
 */
package com.zalnevan.sell.pdfupload;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.models.FileInfo;

import java.util.ArrayList;

public class PDFSeatAdapter extends FragmentPagerAdapter {

    private final ArrayList<FileInfo> mFileInfoIds;

    public PDFSeatAdapter(FragmentManager fm, ArrayList<FileInfo> list, PDFTicketDeleteCallback deleteCallback) {
        super(fm);
        mFileInfoIds = list;
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page on each data change rather than
     * keep existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public ZalneVanFragment getItem(int position) {
        return PDFSeatFragment.newInstance(mFileInfoIds.get(position).getFileInfoId());
    }

    /**
     * Ids come from the file info id rather than the position, so a page keeps its fragment when
     * tickets before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return String.valueOf(mFileInfoIds.get(position).getFileInfoId()).hashCode();
    }

    @Override
    public int getCount() {

        return mFileInfoIds!=null?mFileInfoIds.size():0;
    }

    @Override
    public CharSequence getPageTitle (int position) {
        return getItem( position ).getTag();
    }

}
