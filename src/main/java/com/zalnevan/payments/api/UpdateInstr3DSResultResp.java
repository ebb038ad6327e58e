/*
 * Response model with public fields for the 3DS result of the instrument update calls.
 */
package com.zalnevan.payments.api;

public class UpdateInstr3DSResultResp {

    public String instrumentGuid;

    public boolean isValid;

    public boolean liabilityShifted;

    public boolean liabilityShiftPossible;
}
