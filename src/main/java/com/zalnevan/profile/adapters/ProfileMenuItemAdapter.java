/*
 * Supplies the group and child rows of an animated expandable menu from a list of GroupItem
 * objects, each of which carries its own list of ChildItem entries. A caller hands the data over
 * with setData, and the list then pulls counts, items and views from the adapter. Row views are
 * inflated once and reused through a holder stored in the view's tag, so each bind only re-applies
 * text, icon and indicator state. Group and child ids are their positions.
 */
package com.zalnevan.profile.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalnevan.profile.AnimatedExpandableListView;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenuItemAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Null until setData runs, so setData must be called before the list asks for counts. The
     * caller's list is kept as-is, not copied.
     */
    private List<GroupItem> mItems;

    public ProfileMenuItemAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index within its group, so the same child index in two groups
        // gives the same id.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, and hasStableIds reports true. For example, group 3 always gets id
        // 3.
        return groupPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        ChildItem item = getChild(groupPosition, childPosition);
        // A fresh view is inflated only when none is offered for reuse, and its views are looked
        // up once into a holder. A recycled view brings its holder back through getTag.
        if (convertView == null) {
            holder = new ChildHolder();

            convertView = mInflater.inflate(R.layout.profile_menu_child_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.title.setText(item.title);
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Counts the entries in that group's own child list.
        return mItems.get(groupPosition).items.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.profile_menu_group_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.indicatorLayout = (RelativeLayout) convertView.findViewById(R.id.group_item_indicator_layout);
            holder.dotIndicator = convertView.findViewById(R.id.group_item_dot_indicator);
            holder.indicatorTextView = (TextView) convertView.findViewById(R.id.group_item_number_indicator_text);
            convertView.setTag(holder);
            // Content description and accessibility importance are applied only when the view is
            // first inflated, not on each rebind.
            convertView.setContentDescription(item.contentDescription);
            convertView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        Resources resources = mContext.getResources();
        // item.icon is a drawable resource id. It is resolved with no theme.
        holder.icon.setImageDrawable(ResourcesCompat.getDrawable(resources, item.icon, null));
        holder.title.setText(item.title);
        // GONE also frees the indicator's layout space, so a hidden indicator does not leave a gap
        // in the row.
        if (GroupItem.getShouldShowNumberIndicator(item)) {
            holder.indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorLayout.setVisibility(View.GONE);
        }
        if (GroupItem.getShouldShowDotIndicator(item)) {
            holder.dotIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.dotIndicator.setVisibility(View.GONE);
        }
        // The text is set even when the number indicator is hidden. Items built with the short
        // constructor carry an empty string here.
        holder.indicatorTextView.setText(GroupItem.getIndicatorText(item));
        return convertView;
    }

    public void setData(List<GroupItem> items) {
        mItems = items;
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).items.get(childPosition);
    }


    @Override
    public GroupItem getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    static class GroupHolder {
        TextView title;
        ImageView icon;
        RelativeLayout indicatorLayout;
        View dotIndicator;
        TextView indicatorTextView;
    }

    static class ChildHolder {
        TextView title;
    }

    public static class GroupItem {
        /**
         * The reference is final but the list is not, so children are added to it after the group
         * is built.
         */
        public final List<ChildItem> items = new ArrayList<ChildItem>();
        public final String title;
        final String contentDescription;
        final int icon;
        private boolean shouldShowNumberIndicator;
        private boolean shouldShowDotIndicator;
        private String indicatorText;

        /**
         * Both indicators start off and the indicator text starts empty.
         */
        public GroupItem(String contentDescription, int icon, String title) {
            this.contentDescription = contentDescription;
            this.icon = icon;
            this.title = title;
            this.shouldShowNumberIndicator = false;
            this.shouldShowDotIndicator = false;
            this.indicatorText = "";
        }

        /**
         * The dot flag is not assigned here and keeps Java's default of false.
         */
        public GroupItem(String contentDescription, int icon, String title, boolean shouldShowNumberIndicator, String indicatorText) {
            this.contentDescription = contentDescription;
            this.icon = icon;
            this.title = title;
            this.shouldShowNumberIndicator = shouldShowNumberIndicator;
            this.indicatorText = indicatorText;
        }

        /**
         * These static package-level accessors let getGroupView read the private indicator fields.
         */
        static boolean getShouldShowNumberIndicator(GroupItem groupItem) {
            return groupItem.shouldShowNumberIndicator;
        }

        static boolean getShouldShowDotIndicator(GroupItem groupItem) {
            return groupItem.shouldShowDotIndicator;
        }

        static String getIndicatorText(GroupItem groupItem) {
            return groupItem.indicatorText;
        }

        /**
         * The change only shows once the group view is bound again.
         */
        public void setShouldShowNumberIndicator(boolean shouldShowNumberIndicator) {
            this.shouldShowNumberIndicator = shouldShowNumberIndicator;
        }

        public void setIndicatorText(String indicatorText) {
            this.indicatorText = indicatorText;
        }
    }

    /**
     * Holds only the text shown in a child row.
     */
    public static class ChildItem {
        final String title;

        public ChildItem(String title) {
            this.title = title;
        }
    }


}
