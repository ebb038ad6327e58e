/*
 * Lists a user's price alerts in a RecyclerView as a header row followed by one row per alert, or
 * by a single "no active alerts" row when there are none. addPriceAlerts builds the backing list.
 * getItemViewType classifies each entry, first by its header flag and then by whether it has an
 * alert id. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Alert
 * rows show the performer image, description, formatted date, quantity and max price, and pass
 * taps to PriceAlertListener with the row's adapter position.
 */
package com.zalnevan.pricealerts.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.pricealerts.R;
import com.zalnevan.pricealerts.listeners.PriceAlertListener;
import com.zalnevan.pricealerts.models.BFNPriceAlerts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PriceAlertManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. Their values only need to be distinct, because getItemViewType,
     * onCreateViewHolder and onBindViewHolder all switch on these same constants.
     */
    private static final int ALERT_ACTIVE_VIEW = 1;
    private static final int HEADER_STATUS_ALERT_VIEW = 0;
    private static final int ALERT_EMPTY_VIEW = 3;

    private final Context context;
    private final PriceAlertListener listener;

    /**
     * Backing list read by every callback. After addPriceAlerts has run, index 0 holds the header
     * entry, followed by the real alerts or by one placeholder.
     */
    private final List<BFNPriceAlerts> priceAlertsList = new ArrayList<>();

    public PriceAlertManagerAdapter(Context context, PriceAlertListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return priceAlertsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag is tested before the id, so a header entry is never classified by its
        // id.
        if (priceAlertsList.get(position).isHeader()) {
            return HEADER_STATUS_ALERT_VIEW;
        }
        // A null or empty alert id marks the placeholder added when there are no alerts.
        if (priceAlertsList.get(position).getPriceAlertId() !=null &&
                !priceAlertsList.get(position).getPriceAlertId().isEmpty()) {
            return ALERT_ACTIVE_VIEW;
        } else {
            return ALERT_EMPTY_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, which is the type getItemViewType gave for this
        // position, so each cast below matches the holder class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {

            case HEADER_STATUS_ALERT_VIEW:
                StatusItemHeaderViewHolder headerViewHolder = (StatusItemHeaderViewHolder) holder;
                // The header text is always the "active" string, whatever alerts follow it.
                String headerString = context.getString(R.string.price_alert_active);
                headerViewHolder.mStatusName.setText(headerString);
                break;
            case ALERT_ACTIVE_VIEW:
                BFNPriceAlerts priceAlerts = priceAlertsList.get(position);
                ActivePriceAlertViewHolder activePriceViewHolder = (ActivePriceAlertViewHolder) holder;
                initPriceAlertViewHolder(activePriceViewHolder, priceAlerts, position);
                break;
            case ALERT_EMPTY_VIEW:
                EmptyPriceAlertViewHolder emptyPriceViewHolder = (EmptyPriceAlertViewHolder) holder;
                emptyPriceViewHolder.emptyTextView.setText(context.getString(R.string.price_alert_no_active_alerts));
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case HEADER_STATUS_ALERT_VIEW:
                return createHeaderViewHolder(parent);
            case ALERT_ACTIVE_VIEW:
                return createActiveViewHolder(parent);
            case ALERT_EMPTY_VIEW:
                return createEmptyViewHolder(parent);
            // Unknown types fall back to the empty-row layout, so a holder is always returned.
            default:
                return createEmptyViewHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_alert_header, parent, false);
        return new StatusItemHeaderViewHolder(view);
    }

    private RecyclerView.ViewHolder createActiveViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_alert_row, parent, false);
        return new ActivePriceAlertViewHolder(view);
    }

    private RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_alert_empty_row, parent, false);
        return new EmptyPriceAlertViewHolder(view);
    }

    /**
     * Fills one alert row. The click lambdas capture the adapter position at bind time, and that
     * position counts the header at index 0. A listener that looks up the alert should therefore
     * index getList(); for example, the first alert arrives as position 1.
     */
    private void initPriceAlertViewHolder(ActivePriceAlertViewHolder activePriceViewHolder, final BFNPriceAlerts priceAlerts, int position){
        loadPerformersImages(activePriceViewHolder.imageView, priceAlerts.getPerformerImageURL());
        activePriceViewHolder.eventDescription.setText(priceAlerts.getDescription());
        activePriceViewHolder.eventDate.setText(processEventDate(priceAlerts));
        int quantity = priceAlerts.getQuantity();
        // getQuantityString picks the plural form for quantity, and String.format then inserts the
        // number. In English, for example, 1 selects the singular tickets text and 3 selects the
        // other form.
        activePriceViewHolder.quantityText.setText(
                String.format(context.getResources().getQuantityString(R.plurals.price_alerts_tickets,
                        quantity), quantity));
        activePriceViewHolder.quantityLabel.setText(context.getString(R.string.price_alerts_quantity_hint).toUpperCase(Locale.getDefault()));
        activePriceViewHolder.priceLabel.setText(context.getString(R.string.event_page_max_price).toUpperCase(Locale.getDefault()));
        // The max price is formatted by CurrencyUtils and then substituted into the per-ticket
        // price template.
        activePriceViewHolder.priceText.setText(String.format(context.getString(R.string.price_alert_each_price),
                CurrencyUtils.getNativeFormattedPrice(priceAlerts.getMaxTicketPrice())));
        activePriceViewHolder.findTicketsBtn.setVisibility(View.VISIBLE);
        activePriceViewHolder.findTicketsBtn.setOnClickListener(view -> listener.onButtonClick(position));
        activePriceViewHolder.view.setOnClickListener(view -> listener.onPriceAlertClick(position));
    }

    /**
     * Turns the alert's local date string into display text. A null string gives "". Otherwise the
     * string is parsed with seconds, then without seconds through formatWithoutTimeZone. The
     * resulting Date, which is null if both parses fail, goes to
     * DateTimeUtils.formatDateForPriceAlerts.
     */
    private String processEventDate(BFNPriceAlerts priceAlert) {
        Date dateTimeObj;
        String eventDateStr = priceAlert.getEventDateLocal();
        if (eventDateStr != null) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                dateTimeObj = sdf1.parse(eventDateStr);
            } catch (ParseException e) {
                dateTimeObj = formatWithoutTimeZone(eventDateStr);
            }
            String formattedEventDate = DateTimeUtils.formatDateForPriceAlerts(dateTimeObj);
            // The helper's result is compared with the decimal text of the core TBD string
            // resource id. On a match, that id is resolved to the localized TBD text; otherwise
            // the formatted date is shown unchanged.
            if (formattedEventDate.equals(String.valueOf(com.zalnevan.core.R.string.global_date_tbd))) {
                return context.getString(com.zalnevan.core.R.string.global_date_tbd);
            } else {
                return formattedEventDate;
            }
        }
        return "";
    }

    /**
     * Second parse attempt, for strings that have only hours and minutes, such as the form
     * yyyy-MM-ddTHH:mm that the seconds pattern rejected. Returns null for null input or when this
     * pattern fails too.
     */
    private Date formatWithoutTimeZone(String eventDateStr) {
        Date dateTimeObj = null;
        SimpleDateFormat sdf2;
        if (eventDateStr != null) {
            try {
                sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                dateTimeObj = sdf2.parse(eventDateStr);
            } catch (ParseException e) {
                return dateTimeObj;
            }
        }

        return dateTimeObj;
    }

    /**
     * A null or empty URL shows the error thumbnail at once. Otherwise Picasso loads the URL
     * asynchronously and falls back to the same thumbnail if loading fails.
     */
    private void loadPerformersImages(ImageView imageView, String performerImageUrl){
        if(!TextUtils.isEmpty(performerImageUrl)){
            Picasso.get()
                    .load(performerImageUrl)
                    .error(R.drawable.error_thumbnail)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.error_thumbnail);
        }
    }

    /**
     * Replaces the whole content: it clears old entries, adds the header, then adds either the
     * given alerts in order or one blank BFNPriceAlerts placeholder. priceAlerts must be non-null
     * because isEmpty is called on it. For example, three alerts give four rows, and an empty list
     * gives the header plus the no-active-alerts row.
     */
    public void addPriceAlerts(List<BFNPriceAlerts> priceAlerts) {

        if(!priceAlertsList.isEmpty()) {
            priceAlertsList.clear();
        }
        priceAlertsList.add(addHeaderElement());

        if(!priceAlerts.isEmpty()){
            priceAlertsList.addAll(priceAlerts);
        } else {
            priceAlertsList.add(new BFNPriceAlerts());
        }
    }

    private BFNPriceAlerts addHeaderElement(){
        BFNPriceAlerts activeHeader = new BFNPriceAlerts();
        activeHeader.setHeader(true);
        return activeHeader;
    }

    /**
     * Returns the live backing list, header and placeholder included, and the positions passed to
     * the listener index into it.
     */
    public List<BFNPriceAlerts> getList(){
        return priceAlertsList;
    }

    private class EmptyPriceAlertViewHolder extends RecyclerView.ViewHolder {

        final TextView emptyTextView;
        public EmptyPriceAlertViewHolder(View itemView) {
            super(itemView);
            emptyTextView =itemView.findViewById(R.id.empty_text_price_alert);
        }
    }

    /**
     * Holds the views of one price_alert_row, looked up once by id. The view field is the whole
     * row, which receives the row click.
     */
    private class ActivePriceAlertViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView eventDescription;
        final TextView eventDate;
        final TextView quantityLabel;
        final TextView quantityText;
        final TextView priceLabel;
        final TextView priceText;

        final View view;
        final Button findTicketsBtn;

        public ActivePriceAlertViewHolder(View inflate) {
            super(inflate);
            this.view = inflate;
            imageView = view.findViewById(R.id.image_price_alert);
            eventDescription = view.findViewById(R.id.event_description);
            eventDate = view.findViewById(R.id.eventdatetime);
            quantityLabel = view.findViewById(R.id.quantity_tickets);
            quantityText = view.findViewById(R.id.num_quantity_tickets);
            priceLabel = view.findViewById(R.id.max_price_tickets);
            priceText = view.findViewById(R.id.num_max_price_tickets);
            findTicketsBtn = view.findViewById(R.id.check_event_button);
        }

    }

    private class StatusItemHeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView mStatusName;

        public StatusItemHeaderViewHolder(View view) {
            super(view);
            mStatusName = view.findViewById(R.id.text_price_alert);
        }
    }
}
