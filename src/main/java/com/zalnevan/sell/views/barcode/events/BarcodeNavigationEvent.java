/*
 * Carries an Event plus three flags, each stored boxed and read back as a plain boolean.
 */
package com.zalnevan.sell.views.barcode.events;

import com.zalnevan.core.models.Event;

/** Asks the barcode manager to show manual entry, the scanner or the selector. */
public class BarcodeNavigationEvent {
    /**
     * Null until setEvent is called.
     */
    private Event event;
    /**
     * Boxed so a setter may be passed null. The getters compare with Boolean.TRUE, so null reads
     * as false, just like the default.
     */
    private Boolean goToManualEntrypage = Boolean.FALSE;
    private Boolean goToScanpage = Boolean.FALSE;
    private Boolean goToSelectorFragment = Boolean.FALSE;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public boolean getGoToManualEntrypage() {
        return Boolean.TRUE.equals(goToManualEntrypage);
    }

    public void setGoToManualEntrypage(Boolean goToManualEntrypage) {
        this.goToManualEntrypage = goToManualEntrypage;
    }

    public boolean getGoToScanpage() {
        return Boolean.TRUE.equals(goToScanpage);
    }

    public void setGoToScanpage(Boolean goToScanpage) {
        this.goToScanpage = goToScanpage;
    }

    public boolean getGoToSelectorFragment() {
        return Boolean.TRUE.equals(goToSelectorFragment);
    }

    public void setGoToSelectorFragment(Boolean goToSelectorFragment) {
        this.goToSelectorFragment = goToSelectorFragment;
    }
}
