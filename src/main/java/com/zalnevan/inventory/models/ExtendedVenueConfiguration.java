package com.zalnevan.inventory.models;

/**
 * A venue configuration as the extended event details send it: the configuration plus whether
 * ticket recommendations are shown for it.
 */
public class ExtendedVenueConfiguration extends VenueConfiguration {

    private boolean hasTicketRecommendation;

    public ExtendedVenueConfiguration(String id, String description, String venueId, String staticImageUrl, boolean generalAdmissionOnly, boolean blendedIndicator, String version, VenueMap venueMap, boolean hasTicketRecommendation) {
        super(id, description, venueId, staticImageUrl, generalAdmissionOnly, blendedIndicator, version, venueMap);
        this.hasTicketRecommendation = hasTicketRecommendation;
    }

    /**
     * A configuration as the venue services send it, with the ticket recommendation taken from its
     * own reco attribute; null stays null.
     */
    public static ExtendedVenueConfiguration wrap(VenueConfiguration vc) {
        if (vc == null) {
            return null;
        }
        return new ExtendedVenueConfiguration(vc.getId(), vc.getDescription(), vc.getVenueId(), vc.getStaticImageUrl(),
                vc.isGeneralAdmissionOnly(), vc.isBlendedEvent(), vc.getVersion(), vc.getVenueMap(), vc.hasTicketRecoScore());
    }

    public boolean hasTicketRecommendation() {
        return hasTicketRecommendation;
    }
}
