/*
 * Describes an event's selling capabilities as read-only flags and strings, plus a nested Epl
 * holder with its own flag. Nothing here assigns the fields, so booleans default to false and
 * references to null until set from outside.
 */
package com.zalnevan.sell.api;

public class SellIntegratedEventResp {

    private boolean isSeatsRequired;
    private boolean cmtaSupported;
    private String id;
    private boolean parkingPassSupported;
    private boolean integrated;
    private Epl epl;
    private String barcodeType;
    private boolean isSRSRequired;
    private String ptvId;

    public String getBarcodeType() {
        return barcodeType;
    }

    public Epl getEpl() {
        return epl;
    }

    public String getId() {
        return id;
    }

    public String getPtvId() {
        return ptvId;
    }

    public boolean isCmtaSupported() {
        return cmtaSupported;
    }

    public boolean isIntegrated() {
        return integrated;
    }

    public boolean isParkingPassSupported() {
        return parkingPassSupported;
    }

    public boolean isSRSRequired() {
        return isSRSRequired;
    }

    /**
     * The field and this getter share the name isSeatsRequired, as do isSRSRequired and Epl.isEpl.
     */
    public boolean isSeatsRequired() {
        return isSeatsRequired;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing SellIntegratedEventResp.
     */
    public class Epl {
        private boolean isEpl;

        public boolean isEpl() {
            return isEpl;
        }
    }


}
