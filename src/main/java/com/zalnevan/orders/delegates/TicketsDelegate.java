package com.zalnevan.orders.delegates;

import android.view.ViewGroup;

/**
 * This interface handles the creation of ticket view holders and their listeners
 */
public interface TicketsDelegate {

    /**
     * Creates a new ViewHolder and initializes it's views
     * @param parent The parent view group
     * @return The new ViewHolder object
     */
    BaseTicketDelegate.BaseTicketViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Stops any running timer tasks.
     */
    void stopTimerTasks();

    /**
     * Sets the on click listener for the more options button
     * @param listener The listener object
     */
    void setOptionsTicketClickListener(BaseTicketDelegate.OnOptionsTicketClickListener listener);

    /**
     * Sets the on click listener for the entire ticket container view
     * @param listener The listener object
     */
    void setTicketClickListener(BaseTicketDelegate.OnTicketsClickListener listener);

}
