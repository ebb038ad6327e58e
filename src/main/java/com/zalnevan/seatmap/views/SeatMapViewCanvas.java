/*
 * Collects section paths in the default no-tickets style and finds them by id. build sorts the
 * list by section id and must run after all paths are added and before getById, whose binary
 * search needs that order.
 */
package com.zalnevan.seatmap.views;

import android.graphics.Path;

import com.zalnevan.seatmap.models.SectionPath;
import com.zalnevan.seatmap.models.SectionStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SeatMapViewCanvas {
    private final List<SectionPath> mSectionPaths = new ArrayList<>();

    void addPath(Path path, String sectionId, String sectionName) {
        try {
            mSectionPaths.add(new SectionPath(path, sectionId, sectionName, SectionStyle.NO_TICKETS_STYLE));
        } catch (IllegalArgumentException e) {
            // Paths rejected by SectionPath are skipped
        }
    }

    void build() {
        // Sorting uses String ordering of the ids. A null id would throw here.
        Collections.sort(mSectionPaths, (first, second) -> first.getSectionId().compareTo(second.getSectionId()));
    }

    SectionPath getById(String id) {
        int index = Collections.binarySearch(mSectionPaths, id);
        // A negative index means no match, which gives null.
        if (index >= 0) {
            return mSectionPaths.get(index);
        }
        return null;
    }

    List<SectionPath> getSectionPaths() {
        // This is the live list, so the draw loop sees any path added later.
        return mSectionPaths;
    }
}
