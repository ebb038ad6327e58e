/*
 * Supplies performer names to a list view, with one row per entry in the given list. getCount and
 * getItem both accept a null list. getItem returns an empty string for a position past the end or
 * for a null performer. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.zalnevan.buy.event.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.core.models.Performer;
import com.zalnevan.zalnevan.R;

import java.util.List;

public class EventPageMenuPerformerListAdapter extends BaseAdapter {

    private final List<Performer> listData;
    private final Context mContext;

    public EventPageMenuPerformerListAdapter(Context context, List<Performer> listData) {
        this.listData = listData;
        mContext = context;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public String getItem(int position) {
        return (listData != null && listData.size() > position && listData.get(position) != null) ? listData.get(position).getName() : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the item XML root are not applied;
            // the lint warning for this is suppressed above.
            convertView = layoutInflater.inflate(R.layout.event_page_performer_menu_list_item, null);
            holder = new ViewHolder();
            holder.itemTextView = (AppCompatTextView) convertView.findViewById(R.id.performer_name);
            // The tag caches the text view so that recycled rows skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemTextView.setText(getItem(position));

        return convertView;
    }

    static class ViewHolder {
        AppCompatTextView itemTextView;
    }
}
