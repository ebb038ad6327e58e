package com.zalnevan.location.events;

/**
 * Posted on the RxBus after the chosen location (or "all locations") changes. It has no fields:
 * subscribers read the new choice from LocationPreferenceManager.
 */
public class SelectedLocationChangedEvent {
}
