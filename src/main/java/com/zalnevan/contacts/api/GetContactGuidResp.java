/*
 * Response model for the contact mapping lookup, exposing the mapped GUID and the internal id.
 */
package com.zalnevan.contacts.api;

public class GetContactGuidResp {
    private ContactMapping contactMapping;

    /**
     * Returns an empty string when no mapping was received; otherwise returns the mapping's id,
     * which can itself be null.
     */
    public String getId() {
        if (contactMapping == null) return "";
        return ContactMapping.extractId(contactMapping);
    }

    public String getInternalId() {
        if (contactMapping == null) return "";
        return ContactMapping.extractInternalId(contactMapping);
    }

    /**
     * extractId and extractInternalId read the private fields directly and return the same values
     * as the public getters.
     */
    public static class ContactMapping {
        private String id;
        private String internalId;

        static String extractId(ContactMapping cm) { return cm.id; }
        static String extractInternalId(ContactMapping cm) { return cm.internalId; }

        public String getId() { return id; }
        public String getInternalId() { return internalId; }
    }
}
