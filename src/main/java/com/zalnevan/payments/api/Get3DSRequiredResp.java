/*
 * Carries one flag telling whether 3DS is required.
 */
package com.zalnevan.payments.api;

public class Get3DSRequiredResp {

    public boolean is3DSRequired;

}
