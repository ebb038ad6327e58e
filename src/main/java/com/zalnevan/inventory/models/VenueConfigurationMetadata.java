/*
 * Models venue seating metadata as a tree of zones, each holding sections, each holding rows with
 * an id and name. Every list field starts as an empty list when its object is built by a
 * constructor. The getters hand back the live lists, so a caller's changes alter the model itself.
 */
package com.zalnevan.inventory.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VenueConfigurationMetadata implements Serializable {
    private List<SeatingZone> seatingZones = new ArrayList<>();

    public List<SeatingZone> getSeatingZones() {
        return seatingZones;
    }

    public class SeatingZone implements Serializable {
        private List<SeatingSection> seatingSections = new ArrayList<>();

        public List<SeatingSection> getSeatingSections() {
            return seatingSections;
        }
    }

    public class SeatingSection implements Serializable {
        private long id;
        private String name;
        private boolean generalAdmission;
        private List<SeatingRow> seatingRows = new ArrayList<>();

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Reports the section's generalAdmission field.
         */
        public boolean getGASectionIndicator() {
            return generalAdmission;
        }

        public List<SeatingRow> getSeatingRows() {
            return seatingRows;
        }
    }

    public class SeatingRow implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
