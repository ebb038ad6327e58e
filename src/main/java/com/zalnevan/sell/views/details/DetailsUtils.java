/*
 * Fills a status tile with a completed summary of a NewListing. The title is the section; the
 * content starts with either a GA quantity line or a row-and-seats line and then appends counts of
 * features and of other comments. Formats and plural forms come from string and plural resources.
 */
package com.zalnevan.sell.views.details;

import android.content.Context;

import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.StatusTile;

import java.util.ArrayList;

public class DetailsUtils {

    public static void setDetailValues(Context context, StatusTile statusTile, NewListing newListing) {
        statusTile.setType("completed");
        statusTile.setTitle(newListing.getSection());
        StringBuilder contentStringBuilder;
        // GA listings, and non-GA listings with a null seat selection, use the GA format with the
        // selected quantity.
        if (newListing.isListingGA()) {
            contentStringBuilder = new StringBuilder(String.format(context.getString(R.string.status_tile_details_content_ga), String.valueOf(newListing.getQuantitySelected())));
        } else {
            StringBuilder seatsStringBuilder = new StringBuilder();
            if(newListing.getSeatsSelected() != null) {
                // Seats are joined with commas, e.g. 5 and 6 become "5, 6", and the seat plural is
                // chosen by the selection size.
                for (String seat : newListing.getSeatsSelected()) {
                    if (seatsStringBuilder.length() != 0) {
                        seatsStringBuilder.append(", ");
                    }
                    seatsStringBuilder.append(seat);
                }
                contentStringBuilder = new StringBuilder(String.format(context.getString(R.string.status_tile_details_content), newListing.getRow(),
                        context.getResources().getQuantityString(com.zalnevan.core.R.plurals.seat,newListing.getSeatsSelected().size()),
                        seatsStringBuilder.toString()));
            } else {
                contentStringBuilder = new StringBuilder(String.format(context.getString(R.string.status_tile_details_content_ga), String.valueOf(newListing.getQuantitySelected())));
            }
        }
        ArrayList<SeatTrait> disclosuresSelected = newListing.getDisclosuresSelected();
        // A null disclosure, restriction or connection list counts as zero.
        int disclosuresCount = disclosuresSelected != null ? newListing.getDisclosuresSelected().size() : 0;
        int restrictionsCount = newListing.getRestrictionsSelected() != null ? newListing.getRestrictionsSelected().size() : 0;
        int connectionsCount = newListing.getConnectionsSelected() != null ? newListing.getConnectionsSelected().size() : 0;
        int featuresCount = newListing.getFeaturesSelected().size();
        // Example: 2 features and 1 restriction plus 1 disclosure append "2" with the feature
        // plural, a comma, then "2" with the disclosure plural; the comma is added only when a
        // second part follows.
        if (featuresCount > 0) {
            contentStringBuilder.append(featuresCount).append(' ');
            contentStringBuilder.append(context.getResources().getQuantityString(R.plurals.feature_plurals, featuresCount));
            if (restrictionsCount > 0 || disclosuresCount > 0 || connectionsCount > 0) {
                contentStringBuilder.append(", ");
            }
        }

        if (restrictionsCount > 0 || disclosuresCount > 0 || connectionsCount > 0) {
            // Restrictions, disclosures and connections are summed into one count shown with the
            // disclosure plural.
            int totalOtherComments = disclosuresCount + restrictionsCount + connectionsCount;
            contentStringBuilder.append(totalOtherComments).append(' ');
            contentStringBuilder.append(context.getResources().getQuantityString(R.plurals.disclosure_plurals, totalOtherComments));

        }
        statusTile.setContent(contentStringBuilder.toString());
    }
}
