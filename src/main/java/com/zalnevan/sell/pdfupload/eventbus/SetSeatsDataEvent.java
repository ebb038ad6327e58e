package com.zalnevan.sell.pdfupload.eventbus;

import com.zalnevan.core.models.Event;
import com.zalnevan.sell.api.ParsePDFResp;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.models.SellerListing;

import java.util.ArrayList;

/** Carries the seats (and the listing, new listing or event they belong to) to the PDF seat screens. */
public class SetSeatsDataEvent {
    private ArrayList<String> seatsArray;
    private Event event;
    private SellerListing mListing;
    private NewListing mNewListing;
    private ParsePDFResp mParsePDFResp;

    public SetSeatsDataEvent(ArrayList<String> seatsArray) {
        this.seatsArray = seatsArray;
    }

    public SetSeatsDataEvent(Event event) {
        this.event = event;
    }

    public ArrayList<String> getSeatsArray() {
        return seatsArray;
    }

    public void setSeatsArray(ArrayList<String> seatsArray) {
        this.seatsArray = seatsArray;
    }

    public Event getEvent() {
        return event;
    }

    public SellerListing getmListing() {
        return mListing;
    }

    public void setmListing(SellerListing mListing) {
        this.mListing = mListing;
    }

    public NewListing getmNewListing() {
        return mNewListing;
    }

    public void setmNewListing(NewListing mNewListing) {
        this.mNewListing = mNewListing;
    }

    public ParsePDFResp getmParsePDFResp() {
        return mParsePDFResp;
    }

    public void setmParsePDFResp(ParsePDFResp mParsePDFResp) {
        this.mParsePDFResp = mParsePDFResp;
    }
}
