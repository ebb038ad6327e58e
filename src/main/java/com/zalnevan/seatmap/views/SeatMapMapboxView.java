package com.zalnevan.seatmap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.seatmap.R;

/**
 * The seat map of the event page, the price alert map and the order's seat map. It is the
 * section-drawing {@link SeatMapView} plus what those screens add: the static venue image URL,
 * the zone ticket disclaimer and a refresh when the shown currency changes.
 */
public class SeatMapMapboxView extends SeatMapView {

  private TextView zoneTicketDisclaimer;

  public SeatMapMapboxView(Context context) {
    super(context);
  }

  public SeatMapMapboxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SeatMapMapboxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setStaticVenueUrl(String url) {
    setStaticMapUrl(url);
  }

  /**
   * A zone ticket has no section of its own, so a note under the map says the seats can be
   * anywhere in the zone.
   */
  public void showZoneTicketDisclaimer(boolean isZoneTicket) {
    if (zoneTicketDisclaimer == null) {
      if (!isZoneTicket) {
        return;
      }
      zoneTicketDisclaimer = new TextView(getContext());
      zoneTicketDisclaimer.setId(R.id.zone_ticket_disclaimer);
      zoneTicketDisclaimer.setText(R.string.event_page_zone_ticket_disclaimer);
      zoneTicketDisclaimer.setBackgroundResource(R.drawable.seat_zone_disclaimer_background);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      addView(zoneTicketDisclaimer, params);
    }
    zoneTicketDisclaimer.setVisibility(isZoneTicket ? View.VISIBLE : View.GONE);
  }

  /** The bubble shows a price in the old currency, so it is taken down until the next listing. */
  public void onCurrencyChanged() {
    hidePriceBubble();
  }
}
