package com.zalnevan.inventory.api;

import com.zalnevan.core.models.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Response holding catalog events, with the list initialised empty so the getter returns a list
 * before any events are set.
 */
public class GetCatalogEventsResp {

    private List<Event> events = new ArrayList<>();

    public List<Event> getEvents() {
        return events;
    }
}
