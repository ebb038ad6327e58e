/*
 * Response body for location searches; locations starts as an empty list.
 */
package com.zalnevan.location.api;

import com.zalnevan.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class GetLocationResp {
    public List<LocationInfo> locations = new ArrayList<>();
}
