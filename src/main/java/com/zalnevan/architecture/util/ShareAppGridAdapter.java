/*
 * Feeds a GridView with share targets. Each cell shows the name and icon resource of one
 * ShareOptions entry, and scrapped cells are reused through a ViewHolder kept in the view's tag.
 */
package com.zalnevan.architecture.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;

import java.util.ArrayList;

/**
 * Adapter for Share Sheet GridView
 */
public class ShareAppGridAdapter extends BaseAdapter {
    /**
     * The list is stored as passed in, and getCount and getView read it on each call.
     */
    private final ArrayList<SharingUtils.ShareOptions> gridData;
    private final Context mContext;

    public ShareAppGridAdapter(Context context, ArrayList<SharingUtils.ShareOptions> gridData) {
        this.gridData = gridData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return gridData.size();
    }

    /**
     * Returns the option's display name, not the ShareOptions object.
     */
    @Override
    public String getItem(int i) {
        return gridData.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are stable only while the list order is.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View gridView;
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell gets a fresh holder stored in its tag. A recycled cell's tag is read back,
        // which works because every inflated cell had its tag set here.
        if (convertView == null) {
            gridView = mInflater.inflate(R.layout.share_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemTextView = (AppCompatTextView) gridView.findViewById(R.id.item_title);
            viewHolder.itemImageView = (ImageView) gridView.findViewById(R.id.item_image);
            gridView.setTag(viewHolder);
        } else {
            gridView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text and icon are set on both paths so that a recycled cell never keeps the previous
        // option's content.
        viewHolder.itemTextView.setText(gridData.get(i).getName());
        viewHolder.itemImageView.setImageResource(gridData.get(i).getIcon());

        return gridView;
    }

    static class ViewHolder {
        AppCompatTextView itemTextView;
        ImageView itemImageView;
    }
}
