/*
 * Backs a RecyclerView of location rows, giving each row a label, a text colour and a pin icon
 * chosen from the item's state. The list is either replaced whole through setLocationResults or
 * edited in place. In-place edits keep a selected-location item at index 0 and find the current
 * and all-locations items by their type. Row taps are pushed through a PublishSubject that callers
 * observe via getPositionClicks. Filtering is left to the Filter passed to the constructor.
 */
package com.zalnevan.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.location.util.LocationNameManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;


public class LocationRecycleViewAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Emits one wrapper per row tap; as a PublishSubject it gives a subscriber only the taps made
     * after it subscribed.
     */
    private final PublishSubject<LocationItemWrapper> onClickSubject = PublishSubject.create();
    /**
     * Not final because setLocationResults swaps in the caller's list.
     */
    private List<LocationInfo> mLocationList;
    private final Context mContext;
    private final Filter mFilter;

    public LocationRecycleViewAdapter(Context context, Filter filter) {
        mLocationList = new ArrayList<>();
        mContext = context;
        mFilter = filter;
    }

    @Override
    public Filter getFilter() {
        // The adapter does no filtering itself; it hands back the Filter it was constructed with.
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }

    /**
     * Returns the live backing list, not a copy, so a caller's edits change what is drawn once a
     * notify call runs.
     */
    public List<LocationInfo> getItems() {
        return mLocationList;
    }

    /**
     * Exposes the subject only as an Observable, so callers can subscribe but cannot push taps
     * into it.
     */
    public Observable<LocationItemWrapper> getPositionClicks() {
        return onClickSubject;
    }

    /**
     * The text is used only when a new selected item is inserted; when one already sits at index
     * 0, only its state changes and its label stays.
     */
    public void insertOrUpdateSelectedLocation(final String text, int state) {
        // The selected location (type 3) is kept as the first item of the list.
        if (mLocationList.isEmpty() || mLocationList.get(0).locationItemType != LocationInfo.TYPE_SELECTED_LOCATION_ITEM) {
            LocationInfo locationInfo = new LocationInfo(text, LocationInfo.TYPE_SELECTED_LOCATION_ITEM);
            locationInfo.setLocationItemState(state);
            mLocationList.add(0, locationInfo);
        } else {
            mLocationList.get(0).setLocationItemState(state);
        }

        // A full refresh is used because inserting at index 0 shifts the position of every other
        // row.
        notifyDataSetChanged();

        // Selecting the location moves the current-location and all-locations rows to their
        // unselected state, which is drawn grey with pin_active instead of pink.
        if (state == LocationInfo.STATE_SELECTED) {
            updateLocationItem(LocationInfo.TYPE_CURRENT_LOCATION_ITEM, LocationInfo.STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED);
            updateLocationItem(LocationInfo.TYPE_ALL_LOCATION_ITEM, LocationInfo.STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        LocationItemViewHolder viewHolder = (LocationItemViewHolder)holder;

        LocationInfo locationInfo = mLocationList.get(position);
        // mustShowState receives the whole list, so how one row is labelled can depend on the
        // other rows.
        String locationName = locationInfo.getLabel(LocationNameManager.mustShowState(locationInfo, mLocationList));

        viewHolder.labelText.setText(locationName);

        int resColor;
        int pinDrawable;

        // State to look: SELECTED gives pink with the current pin; SUGGESTED or
        // CURRENT_OR_ALL_LOCATIONS_UNSELECTED gives grey6 with pin_active; UNSELECTED gives grey3
        // with pin_inactive; any other state gives grey3 with the previous-location icon.
        if (locationInfo.getLocationItemState() == LocationInfo.STATE_SELECTED) {
            resColor = com.zalnevan.uikit.R.color.uikit_pink;
            pinDrawable = R.drawable.pin_current_active;
        } else if (locationInfo.getLocationItemState() == LocationInfo.STATE_SUGGESTED || locationInfo.getLocationItemState() == LocationInfo.STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED) {
            resColor = com.zalnevan.uikit.R.color.uikit_grey6;
            pinDrawable = R.drawable.pin_active;
        } else if (locationInfo.getLocationItemState() == LocationInfo.STATE_UNSELECTED) {
            resColor = com.zalnevan.uikit.R.color.uikit_grey3;
            pinDrawable = R.drawable.pin_inactive;
        } else { // Previous items.
            resColor = com.zalnevan.uikit.R.color.uikit_grey3;
            pinDrawable = R.drawable.prev_location_icon;
        }

        viewHolder.itemImage.setImageResource(pinDrawable);
        viewHolder.labelText.setTextColor(ContextCompat.getColor(mContext, resColor));

        // Add click event for each item in the list
        viewHolder.itemView.setOnClickListener(click -> onClickSubject.onNext(new LocationItemWrapper(mLocationList.get(position), position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; every view type
        // inflates this same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.location_picker_item, parent, false);
        return new LocationItemViewHolder(view);
    }

    /**
     * Does nothing unless the item at index 0 is of the selected-location type.
     */
    public void removeSelectedLocationItem() {
        if (!mLocationList.isEmpty() && mLocationList.get(0).locationItemType == LocationInfo.TYPE_SELECTED_LOCATION_ITEM) {
            mLocationList.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list by reference, so later inserts and removals change the caller's list
     * too.
     */
    public void setLocationResults(List<LocationInfo> results) {
        mLocationList = results;
        notifyDataSetChanged();
    }

    /**
     * Only the first row of the given type is updated and refreshed on its own; if no row matches,
     * nothing changes.
     */
    public void updateLocationItem(int type, int state) {
        // find the index of the first item of the given type.
        for (int i = 0 ; i < mLocationList.size(); i++) {
            LocationInfo locationInfo = mLocationList.get(i);
            if (locationInfo.locationItemType == type) {
                locationInfo.setLocationItemState(state);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Looks up the label and icon views once per inflated row so later binds can reuse them.
     */
    static class LocationItemViewHolder extends RecyclerView.ViewHolder {
        final TextView labelText;
        final ImageView itemImage;

        public LocationItemViewHolder(View view) {
            super(view);

            labelText = (TextView) view.findViewById(R.id.location_name);
            itemImage = (ImageView) view.findViewById(R.id.location_icon);
        }
    }

    /**
     * Pairs a tapped item with the adapter position it was bound at.
     */
    public class LocationItemWrapper {
        private final LocationInfo locationInfo;
        private final int pos;

        public LocationItemWrapper(LocationInfo locationInfo, int pos) {
            this.locationInfo = locationInfo;
            this.pos = pos;
        }

        public LocationInfo getLocationInfo() {
            return locationInfo;
        }

        public int getPos() {
            return pos;
        }
    }
}
