package com.zalnevan.sell.pdfupload.eventbus;

/** Posted when a row of the seat spinner is picked: the hint row, or a seat. */
public class SpinnerItemClicked {
    private final boolean wasHintItemClicked;
    private String seat;

    public SpinnerItemClicked(boolean wasHintItemClicked) {
        this.wasHintItemClicked = wasHintItemClicked;
    }

    public boolean getWasHintItemClicked() {
        return wasHintItemClicked;
    }

    public String getSeat() {
        return seat;
    }

    public SpinnerItemClicked setSeat(String seat) {
        this.seat = seat;
        return this;
    }
}
