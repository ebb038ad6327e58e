/*
 * Holds one venue configuration as read from JSON and keeps it usable with Java serialization.
 * Gson fills the fields; the custom writeObject and readObject pair writes the listed fields by
 * default and then carries sectionZoneMetas as its JSON text, parsing it back on read. The getters
 * supply fallbacks where data may be missing: version becomes "0" when empty, and the ticket-reco
 * flag is false when the nested attributes are absent.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class VenueConfiguration implements Serializable {

    private String id;
    private String description;
    private String venueId;
    private String staticImageUrl;
    private boolean generalAdmissionOnly;
    private boolean blendedIndicator;
    /**
     * Gson reads either "venueConfigurationVersion" or "version" from the JSON into this field,
     * and writes it back under "venueConfigurationVersion".
     */
    @SerializedName(
            value = "venueConfigurationVersion",
            alternate = "version"
    )
    private String version;
    private VenueMap map;
    /**
     * Kept as a raw JSON tree and left out of serialPersistentFields, so it is written and read by
     * hand in writeObject and readObject.
     */
    private JsonObject sectionZoneMetas;
    private boolean active;
    private boolean isSectionMapped;
    private VenueAttribute attributes;

    /**
     * Only these fields go through defaultWriteObject and defaultReadObject; a new field must be
     * added here or it is dropped when the object is serialized.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("id", String.class),
            new ObjectStreamField("description", String.class),
            new ObjectStreamField("venueId", String.class),
            new ObjectStreamField("staticImageUrl", String.class),
            new ObjectStreamField("generalAdmissionOnly", boolean.class),
            new ObjectStreamField("blendedIndicator", boolean.class),
            new ObjectStreamField("version", String.class),
            new ObjectStreamField("map", VenueMap.class),
            new ObjectStreamField("active", boolean.class),
            new ObjectStreamField("isSectionMapped", boolean.class),
            new ObjectStreamField("attributes", VenueAttribute.class)
    };

    /**
     * Only the listed values are set here; sectionZoneMetas and attributes stay null and active
     * and isSectionMapped stay false unless Gson fills them.
     */
    public VenueConfiguration(String id, String description, String venueId, String staticImageUrl, boolean generalAdmissionOnly, boolean blendedIndicator, String version, VenueMap venueMap) {
        this.id = id;
        this.description = description;
        this.venueId = venueId;
        this.staticImageUrl = staticImageUrl;
        this.generalAdmissionOnly = generalAdmissionOnly;
        this.blendedIndicator = blendedIndicator;
        this.version = version;
        this.map = venueMap;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public JsonObject getMetaData() {
        return sectionZoneMetas;
    }

    public String getStaticImageUrl() {
        return staticImageUrl;
    }

    public String getVenueId() {
        return venueId;
    }

    public VenueMap getVenueMap() {
        return map;
    }

    public String getVersion() {
        // Null and empty both map to "0", so callers always get a non-empty string; for example ""
        // gives "0" and "3" gives "3".
        return TextUtils.isEmpty(version) ? "0" : version;
    }

    /**
     * Walks attributes then reco, returning false if either is missing rather than failing.
     */
    public boolean hasTicketRecoScore() {
        if (attributes != null && attributes.getReco() != null) {
            return attributes.getReco().getShowTicketRecoInd();
        }
        return false;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBlendedEvent() {
        return blendedIndicator;
    }

    public boolean isGeneralAdmissionOnly() {
        return generalAdmissionOnly;
    }

    public boolean isSectionMapped() {
        return isSectionMapped;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written right after the default fields, as null or the JSON text; readObject must read
        // it back at the same position.
        out.writeObject(sectionZoneMetas == null ? null : sectionZoneMetas.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String metas = (String) in.readObject();
        // Reverses writeObject: null stays null, otherwise the text is parsed back into a
        // JsonObject.
        sectionZoneMetas = metas == null ? null : new JsonParser().parse(metas).getAsJsonObject();
    }

    /*
    This is a sub-section, place holder for object json like this
    "attributes" : {
        "reco" : {
            "showTicketRecoInd" : false
        }
    }
     */
    public class VenueAttribute implements Serializable {
        /**
         * Null when the JSON has no "reco" object, which hasTicketRecoScore checks before using
         * it.
         */
        private RecoObject reco;

        public RecoObject getReco() {
            return reco;
        }
    }

    public class RecoObject implements Serializable {
        private boolean showTicketRecoInd;

        public boolean getShowTicketRecoInd() {
            return showTicketRecoInd;
        }
    }
}
