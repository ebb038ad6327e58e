package com.zalnevan.sell.views.barcode.events;

/** Posted on a back press (DEFAULT) or the toolbar's up button (UP_MENU_EVENT) of the barcode screens. */
public class BarcodeBackButtonEvent {
    public enum NavigationEvent { DEFAULT, UP_MENU_EVENT }

    private NavigationEvent selectedEvent = NavigationEvent.DEFAULT;

    public NavigationEvent getSelectedEvent() {
        return selectedEvent;
    }

    public void setSelectedEvent(NavigationEvent selectedEvent) {
        this.selectedEvent = selectedEvent;
    }
}
