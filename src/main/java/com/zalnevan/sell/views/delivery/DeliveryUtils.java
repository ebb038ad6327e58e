/*
 * Sets the title and content of a delivery status tile from a listing's fulfillment type, with one
 * path for relisting and one for a new sale. The relist path tests the type with FulfillmentType
 * predicates and always shows a fixed "ready" message. The sell path switches on exact type
 * strings and, when the selection asks for a date, fills a localized template with the fulfillment
 * date. For UPS, Shipping, LMS and LocalDelivery, the tileToUpdate value picks between the type
 * title and the season-card title. A type that no branch matches leaves the tile unchanged.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;

import com.zalnevan.core.models.FulfillmentType;
import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.StatusTile;

public class DeliveryUtils {

    /**
     * Reads the type from the listing and sets the title and content as a pair, each from a fixed
     * string resource, with no date. A type that none of the four predicates accepts writes
     * nothing, so the tile keeps whatever it showed before.
     */
    public static void setupDeliveryTileForRelist(
            StatusTile statusTile, NewListing listing) {

        final String deliveryMethod = listing.getFulfillmentType();
        // The predicates are tried in order PDF, barcode, UPS, external mobile, and the first
        // match wins, so a type accepted by two of them takes the earlier branch.
        if (FulfillmentType.isPdf(deliveryMethod)) {
            statusTile.setTitle(R.string.status_tile_delivery_type_electronic);
            statusTile.setContent(
                    R.string.status_tile_delivery_ready_to_upload);
        } else if (FulfillmentType.isBarcode(deliveryMethod)) {
            statusTile.setTitle(R.string.status_tile_delivery_type_barcode);
            statusTile.setContent(
                    R.string.status_tile_delivery_ready_to_upload_barcode);
        } else if (FulfillmentType.isUPS(deliveryMethod)) {
            statusTile.setTitle(R.string.status_tile_delivery_type_physical);
            statusTile.setContent(
                    R.string.status_tile_delivery_ready_to_ship);
        } else if (FulfillmentType.isExtMobile(deliveryMethod)) {
            statusTile.setTitle(R.string.status_tile_delivery_type_extmobile);
            statusTile.setContent(
                    R.string.status_tile_delivery_ready_to_transfer);
        }

    }

    /**
     * Uses context only to resolve the format strings in the dated branch. The type is matched by
     * exact, case-sensitive string equality, so a value spelled differently from the case labels
     * falls through.
     */
    public static void setupDeliveryTileForSell(Context context,
                                                StatusTile statusTile,
                                                FulfillmentSelection selection,
                                                int tileToUpdate) {
        // The dated branch puts the fulfillment date into a resource template. The undated branch
        // uses fixed messages and is the only one that handles "Mobile".
        if (selection.shouldDisplayDate()) {
            String content;
            switch (selection.getFulfillmentType()) {
                // UPS and Shipping share one branch, and LMS below differs only in its "LMS by"
                // template.
                case "UPS":
                case "Shipping":
                    // A tileToUpdate of 0 selects the type title and 1 selects the season-card
                    // title. Any other value leaves the title as it was, but the content is still
                    // written.
                    if(tileToUpdate == 0) {
                        statusTile
                                .setTitle(R.string.status_tile_delivery_type_physical);
                    }else if(tileToUpdate == 1){
                        statusTile.setTitle(R.string.status_tile_delivery_type_seasoncard);
                    }
                    content = String.format(
                            context.getString(R.string.status_tile_delivery_ship_by),
                            selection.getFulfillmentDate());
                    break;
                case "LMS":
                    if(tileToUpdate == 0) {
                        statusTile
                                .setTitle(R.string.status_tile_delivery_type_physical);
                    }else if(tileToUpdate == 1){
                        statusTile.setTitle(R.string.status_tile_delivery_type_seasoncard);
                    }
                    content = String.format(
                            context.getString(R.string.status_tile_delivery_lms_by),
                            selection.getFulfillmentDate());
                    break;
                // PDF, Barcode and ExternalMobileTransfer ignore tileToUpdate and always use their
                // own title.
                case "PDF":
                    statusTile
                            .setTitle(R.string.status_tile_delivery_type_electronic);
                    content = String.format(
                            context.getString(R.string.status_tile_delivery_upload_by),
                            selection.getFulfillmentDate());
                    break;
                case "LocalDelivery":
                    if(tileToUpdate == 0) {
                        statusTile
                                .setTitle(R.string.status_tile_delivery_type_handdelivery);
                    }else if (tileToUpdate == 1){
                        statusTile.setTitle(R.string.status_tile_delivery_type_seasoncard);
                    }
                    content = String.format(
                            context.getString(R.string.status_tile_delivery_inperson_by),
                            selection.getFulfillmentDate());
                    break;
                case "Barcode":
                    statusTile
                            .setTitle(R.string.status_tile_delivery_type_barcode);
                    content = String.format(
                            context.getString(R.string.status_tile_delivery_upload_by),
                            selection.getFulfillmentDate());
                    break;
                case "ExternalMobileTransfer":
                    statusTile.setTitle(R.string.status_tile_delivery_type_extmobile);
                    // Context.getString with format arguments gives the same result as the
                    // String.format calls in the other cases.
                    content = context.getString(
                            R.string.status_tile_delivery_transfer_by,
                            selection.getFulfillmentDate());
                    break;
                // Returns before setContent because content has no value here. Types such as
                // "Mobile" get neither a title nor content in the dated branch.
                default:
                    return;
            }
            // Reached only from a matched case, so content always holds a formatted string at this
            // point.
            statusTile.setContent(content);
        } else {
            // This switch has no default, so LocalDelivery and any other unlisted type leave the
            // tile untouched when no date is shown.
            switch (selection.getFulfillmentType()) {
                case "Mobile":
                    statusTile
                            .setTitle(R.string.sell_mobile_tickets_screenshot_title);
                    statusTile
                            .setContent(R.string.sell_mobile_tickets_screenshot_fulfill_page_upload_tickets_subtitle);
                    break;
                // LMS shares the plain "ready to ship" content here, unlike the dated branch,
                // where it has its own template.
                case "UPS":
                case "LMS":
                case "Shipping":
                    if(tileToUpdate == 0) {
                        statusTile
                                .setTitle(R.string.status_tile_delivery_type_physical);
                    }else if(tileToUpdate == 1){
                        statusTile.setTitle(R.string.status_tile_delivery_type_seasoncard);
                    }
                    statusTile
                            .setContent(R.string.status_tile_delivery_ready_to_ship);
                    break;
                case "PDF":
                    statusTile
                            .setTitle(R.string.status_tile_delivery_type_electronic);
                    statusTile
                            .setContent(R.string.status_tile_delivery_ready_to_upload);
                    break;
                case "Barcode":
                    statusTile
                            .setTitle(R.string.status_tile_delivery_type_barcode);
                    statusTile
                            .setContent(R.string.status_tile_delivery_ready_to_upload_barcode);
                    break;
                case "ExternalMobileTransfer":
                    statusTile.setTitle(R.string.status_tile_delivery_type_extmobile);
                    statusTile
                            .setContent(R.string.status_tile_delivery_ready_to_transfer);
                    break;
            }
        }
    }
}
