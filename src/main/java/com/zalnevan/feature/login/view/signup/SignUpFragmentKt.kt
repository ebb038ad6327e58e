package com.zalnevan.feature.login.view.signup

/**
 * The region picker must send its result with this same key.
 */
private const val REGION_PICKER_REQUEST_KEY = "REGION_PICKER_REQUEST_KEY"
