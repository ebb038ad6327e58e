/*
 * Backs the event list with an in-memory list, binding each event to a FavoriteEventInfoView and
 * passing taps to a listener. It builds on PaginationRecyclerAdapter: setEvents replaces the list
 * and appendEvents extends it, and both refresh the view and then call the base class's
 * setDataReceived. The activity uses setEvents for the first page and appendEvents for the pages
 * after it.
 */
package com.zalnevan.landings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.architecture.util.PaginationRecyclerAdapter;
import com.zalnevan.core.models.Event;
import com.zalnevan.favorites.views.FavoriteEventInfoView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends PaginationRecyclerAdapter<EventListAdapter.ViewHolder> {
    private final int mBrandingColor;
    /**
     * Changed only by setEvents and appendEvents; positions in it match adapter positions.
     */
    private final List<Event> mEvents = new ArrayList<>();
    /**
     * Stays null until set, and taps are ignored until then.
     */
    private OnEventSelectedListener mOnEventSelectedListener = null;

    public EventListAdapter(RecyclerView recyclerView, int brandingColor) {
        super(recyclerView);
        mBrandingColor = brandingColor;
    }

    public void appendEvents(List<Event> events) {
        mEvents.addAll(events);
        notifyDataSetChanged();
        setDataReceived();
    }

    public Event getItemAtPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mEvents.get(position);
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        com.zalnevan.core.models.Event event = getItemAtPosition(position);

        holder.getEventView().withEvent(event, true, true);
        // The branding color is passed on unchanged, -1 included when the screen has none.
        holder.getEventView().setDateTitleTextColor(mBrandingColor);

        // A fresh listener is set on each bind, holding the event bound at that moment so a
        // recycled row reports its current event.
        holder.itemView.setOnClickListener(new EventClickListener(event) {
            @Override
            void onEventClicked(com.zalnevan.core.models.Event event) {
                if (mOnEventSelectedListener != null) {
                    mOnEventSelectedListener.onEventSelected(event);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a FavoriteEventInfoView, since ViewHolder casts to it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_list, parent, false));
    }

    public void setEvents(List<Event> events) {
        // Clearing first makes this a full replace, unlike appendEvents.
        mEvents.clear();
        mEvents.addAll(events);
        notifyDataSetChanged();
        setDataReceived();
    }

    public void setOnEventSelectedListener(OnEventSelectedListener onEventSelectedListener) {
        mOnEventSelectedListener = onEventSelectedListener;
    }

    public interface OnEventSelectedListener {
        void onEventSelected(Event event);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final FavoriteEventInfoView mEventView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Throws ClassCastException if the inflated root is of another type.
            mEventView = (FavoriteEventInfoView) itemView;
        }

        public FavoriteEventInfoView getEventView() {
            return mEventView;
        }
    }

    /**
     * Keeps the bound event so a click reports it; taps are passed through OnSingleClickListener's
     * onSingleClick.
     */
    private abstract class EventClickListener extends OnSingleClickListener {
        private final Event mEvent;

        public EventClickListener(Event event) {
            mEvent = event;
        }

        @Override
        public void onSingleClick(View v) {
            onEventClicked(mEvent);
        }

        abstract void onEventClicked(Event event);
    }
}
