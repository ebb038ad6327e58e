/*
 * Shows a ticket's section, row and seat text and a list of seat features, and lets the feature
 * list collapse and expand when the view is tapped anywhere. populateSeatFeatures rebuilds the
 * feature rows through addSeatFeatureView and then calls initExpandedCollapsedAnimation. That
 * method waits for a layout pass to measure the list's full height, then builds one ValueAnimator
 * that every later tap reuses. The animator, its two heights and mIsExpanded are shared by the
 * layout listener, the animation listeners and the click listener. populateSeatInfo does not touch
 * the feature list and only fills the header, section and row text views.
 */
package com.zalnevan.orders.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.core.models.buy.event.StaticSeatFeatureAttributes;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.inventory.models.SeatFeatureCategoryType;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.util.OrderUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderTicketInfoView extends LinearLayout {

    /**
     * Holds one inflated row per seat feature and is emptied at the start of every
     * populateSeatFeatures call.
     */
    private LinearLayout mSeatFeaturesContainer;
    /**
     * The section whose height is animated; while the animator runs, its layout params take each
     * animated value.
     */
    private LinearLayout mExpandCollapseContainer;
    private AppCompatTextView mTicketInfoHeader;
    private AppCompatTextView mTicketInfoSection;
    private AppCompatTextView mTicketInfoRow;

    /**
     * The full height measured after layout, and zero; these are the two ends of every animation,
     * and the click listener swaps them to pick a direction.
     */
    private int mAnimationExpandedHeight;
    private int mAnimationCollapsedHeight;

    private ValueAnimator mExpandCollapseAnimator;

    private ImageView mExpandCollapseButton;

    /**
     * True while the section is open. It is flipped only in onAnimationEnd, so a tap during a
     * running animation still reads the state from before that animation began.
     */
    private boolean mIsExpanded;

    /**
     * Counts calls to initExpandedCollapsedAnimation. Each layout listener keeps the count it was
     * created with and does nothing if a newer call has happened since.
     */
    private int mLayoutRequestCount;

    /**
     * The height from the inflated layout params. After an animation the params hold a pixel
     * height, often zero, so this value is kept to give the section back its original size before
     * it is measured again.
     */
    private int mContainerLayoutHeight;

    public OrderTicketInfoView(Context context) {
        this(context, null);
    }

    public OrderTicketInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTicketInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.order_info_ticket_info_view, this, true);
        mExpandCollapseButton = findViewById(R.id.expand_collapse_button);
        mSeatFeaturesContainer = findViewById(R.id.ticket_traits_container);
        mExpandCollapseContainer = findViewById(R.id.row_details_layout);
        // Read once here, before anything has changed the params.
        mContainerLayoutHeight = mExpandCollapseContainer.getLayoutParams().height;
        mTicketInfoHeader = findViewById(R.id.ticket_info_header);
        mTicketInfoSection = findViewById(R.id.ticket_info_section);
        mTicketInfoRow = findViewById(R.id.ticket_info_row);
    }

    /**
     * Adds one feature row. Only the first generic row keeps its icon, so a block of generic rows
     * shows one icon with the other rows aligned under it; INVISIBLE, unlike GONE, keeps the
     * icon's space for that alignment. Generic descriptions get a "- " prefix only when there is
     * more than one generic row.
     */
    private void addSeatFeatureView(SeatFeatureCategoryType seatFeatureCategoryType,
            String seatFeatureDescription, boolean isSecondGenericFeature, boolean multipleGenericFeatures) {
        View seatFeaturesItemView = LayoutInflater.from(getContext())
                .inflate(R.layout.order_info_ticket_features_item, mSeatFeaturesContainer, false);
        final AppCompatTextView seatFeatureDescriptionTextView = seatFeaturesItemView
                .findViewById(R.id.seat_feature_description);
        final ImageView seatFeatureIconImage = seatFeaturesItemView
                .findViewById(R.id.seat_feature_icon);
        seatFeatureIconImage.setImageResource(seatFeatureCategoryType.getIconId());
        if (isSecondGenericFeature) {
            seatFeatureIconImage.setVisibility(View.INVISIBLE);
        }
        if (seatFeatureCategoryType == SeatFeatureCategoryType.GENERIC && multipleGenericFeatures) {
            seatFeatureDescriptionTextView.setText("- " + seatFeatureDescription);
        } else {
            seatFeatureDescriptionTextView.setText(seatFeatureDescription);
        }
        mSeatFeaturesContainer.addView(seatFeaturesItemView);
    }

    /**
     * Picks the plural form from the section's transferred item count and formats that same count
     * into it; for example, three transferred items select the form for three and substitute 3.
     */
    private String getStringTransferredString(BuyerOrder.SeatInfoContainer seatInfoForSection,
            int key) {
        return String.format(
                getResources().getQuantityString(
                        key,
                        seatInfoForSection.getTransferredItemsForSection().size()),
                seatInfoForSection.getTransferredItemsForSection().size());
    }

    /**
     * Opens the section at its restored height, then after the next layout pass measures it and
     * starts the animator from that height down to zero, so the list first shows open and then
     * collapses on its own. The click listener is set only inside the layout callback, so it is
     * not replaced until that first measured layout happens.
     */
    private void initExpandedCollapsedAnimation() {
        mIsExpanded = true;
        mExpandCollapseButton.setVisibility(View.VISIBLE);
        // Restore the container's own height so the next layout measures its full content.
        LinearLayout.LayoutParams containerParams =
                (LinearLayout.LayoutParams) mExpandCollapseContainer.getLayoutParams();
        containerParams.height = mContainerLayoutHeight;
        mExpandCollapseContainer.setLayoutParams(containerParams);
        // Taken before the listener is registered; if populateSeatFeatures runs twice before
        // layout, only the second listener's request still equals the counter.
        final int request = ++mLayoutRequestCount;
        // run the animation only after the views have finished the required drawing and
        // measurement is done
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed straight away so the setup runs at most once per call, not on
                        // every later layout pass. Only the latest call does the setup.
                        OrderTicketInfoView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (request != mLayoutRequestCount) {
                            return;
                        }
                        // Measured here rather than at call time, because the height is only valid
                        // after the restored params have been laid out.
                        mAnimationExpandedHeight = mExpandCollapseContainer.getHeight();
                        mAnimationCollapsedHeight = 0;
                        mExpandCollapseAnimator = ValueAnimator.ofInt(
                                mAnimationExpandedHeight, mAnimationCollapsedHeight);
                        mExpandCollapseAnimator.setDuration(300);
                        mExpandCollapseAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override public void onAnimationStart(Animator animation) {
                                // When opening, the section was hidden at the end of the previous
                                // collapse, so it must be made visible before it grows.
                                if (!mIsExpanded) {
                                    mExpandCollapseContainer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override public void onAnimationEnd(Animator animation) {
                                // mIsExpanded still holds the state from before the animation:
                                // true means a collapse just finished, so the section is hidden
                                // and the expand caret is shown.
                                if (mIsExpanded) {
                                    mExpandCollapseContainer.setVisibility(View.INVISIBLE);
                                    mExpandCollapseButton.setImageResource(R.drawable.caret_expand);
                                } else {
                                    mExpandCollapseButton.setImageResource(R.drawable.caret_collapse);
                                }
                                mIsExpanded = !mIsExpanded;
                            }
                        });
                        mExpandCollapseAnimator.addUpdateListener(animation -> {
                            // Update Height
                            int value = (Integer) animation.getAnimatedValue();

                            // Writing the animated value into the params and applying them again
                            // requests a new layout on every frame.
                            LinearLayout.LayoutParams layoutParams =
                                    (LinearLayout.LayoutParams) mExpandCollapseContainer.getLayoutParams();
                            layoutParams.height = value;
                            mExpandCollapseContainer.setLayoutParams(layoutParams);
                        });
                        // Taps on the whole view toggle the section. The direction comes from
                        // mIsExpanded: with heights H and 0, an open section animates H to 0 and a
                        // closed one 0 to H.
                        setOnClickListener(v -> {
                            if (mIsExpanded) {
                                mExpandCollapseAnimator.setIntValues(mAnimationExpandedHeight,
                                        mAnimationCollapsedHeight);
                            } else {
                                mExpandCollapseAnimator.setIntValues(mAnimationCollapsedHeight, mAnimationExpandedHeight);
                            }
                            mExpandCollapseAnimator.start();
                        });
                        // Starts the first collapse right away, from the measured height to zero.
                        mExpandCollapseAnimator.start();
                    }
                });
    }

    /**
     * Rebuilds the feature list from ticketTraits, which must not be null. Traits whose id is in
     * one of the four static attribute sets get a row with that category's icon, at most one row
     * per id. All other traits are collected by name into a set, so duplicate names give one row.
     * For example, an aisle id plus other traits named "A" and "B" give an aisle row, then "- A"
     * and "- B", the second without an icon. Generic rows always come after the categorised ones,
     * in the set's iteration order.
     */
    public void populateSeatFeatures(List<TicketTrait> ticketTraits) {
        mSeatFeaturesContainer.removeAllViews();
        if (ticketTraits.size() > 0) {
            mExpandCollapseContainer.setVisibility(View.VISIBLE);
            final Set<String> addedSeatTypes = new HashSet<>();
            final Set<String> addedGenerics = new HashSet<>();
            for (final TicketTrait trait : ticketTraits) {
                SeatFeatureCategoryType seatFeatureType = null;
                if (StaticSeatFeatureAttributes.SET_AISLE_SEAT_FEATURE_ATTRIBUTES.contains(trait.getId())) {
                    seatFeatureType = SeatFeatureCategoryType.AISLE;
                } else if (StaticSeatFeatureAttributes.SET_OBSTRUCTED_SEAT_FEATURE_ATTRIBUTES.contains(trait.getId())) {
                    seatFeatureType = SeatFeatureCategoryType.OBSTRUCTED;
                } else if (StaticSeatFeatureAttributes.SET_PARKING_SEAT_FEATURE_ATTRIBUTES.contains(trait.getId())) {
                    seatFeatureType = SeatFeatureCategoryType.PARKING;
                } else if (StaticSeatFeatureAttributes.SET_WHEELCHAIR_SEAT_FEATURE_ATTRIBUTES.contains(trait.getId())) {
                    seatFeatureType = SeatFeatureCategoryType.WHEELCHAIR;
                } else {
                    addedGenerics.add(trait.getName());
                }

                // Deduplicated by trait id, not by category, so two different ids from the same
                // set both get a row.
                if (seatFeatureType != null && !addedSeatTypes.contains(trait.getId())) {
                    addedSeatTypes.add(trait.getId());
                    addSeatFeatureView(seatFeatureType, trait.getName(), false, false);
                }
            }
            // Decided before the loop so that even the first generic row gets the "- " prefix when
            // more rows follow.
            final boolean multiGenericAttributes = addedGenerics.size() > 1;
            boolean isSecondGeneric = false;
            for (final String generic : addedGenerics) {
                addSeatFeatureView(SeatFeatureCategoryType.GENERIC, generic,
                        isSecondGeneric, multiGenericAttributes);
                isSecondGeneric = true;
            }
            initExpandedCollapsedAnimation();
        } else {
            // hide the section if there are no ticket traits.
            mExpandCollapseContainer.setVisibility(View.GONE);
            // Removing the listener stops taps from running an animator that was built for an
            // earlier, non-empty list.
            this.setOnClickListener(null);
            mExpandCollapseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header, section and row text. General admission shows a fixed label plus a
     * section-wide transferred count. Otherwise each row becomes the formatted row label, followed
     * by " | " and the joined seats when there are any. Rows are separated by newlines, and a
     * transferred note goes after a blank line. For parking the row view is hidden, so the built
     * text is not shown.
     */
    public void populateSeatInfo(BuyerOrder.SeatInfoContainer seatInfo, boolean isParking,
            boolean isGeneralAdmission) {
        StringBuilder sectionRowText = null;
        // The header is changed only for parking; otherwise it keeps the text it already has.
        if (isParking) {
            mTicketInfoHeader.setText(R.string.order_info_drawer_parking_info_title);
        }
        mTicketInfoSection.setText(seatInfo.getSection());

        if (isGeneralAdmission) {
            String generalAdmissionSectionInfo = getResources().getString(com.zalnevan.inventory.R.string.listing_general_admission);
            sectionRowText = new StringBuilder(generalAdmissionSectionInfo);
            if (seatInfo.getTransferredItemsForSection().size() > 0) {
                String transferredString = getStringTransferredString(
                        seatInfo,
                        R.plurals.mytickets_transferred_general_admission_tickets
                );
                sectionRowText.append("\n\n").append(transferredString);
            }
        } else {
            // With no rows and no general admission, sectionRowText stays null and the row view
            // below is left as it was.
            for (BuyerOrder.SeatInfo rowSeatInfo : seatInfo.getRows()) {
                String seats = getResources().getString(R.string.mytickets_order_row_seats_transferred);
                // set the row information
                String rowInfo = String.format(seats, rowSeatInfo.getRow());
                StringBuilder actualSectionRowText = new StringBuilder(rowInfo);
                String joinedSeats = OrderUtils.joinSeatsToString(getContext(), rowSeatInfo.getSeats());
                if (!joinedSeats.isEmpty()) actualSectionRowText.append(" | ").append(joinedSeats);
                if (sectionRowText == null) {
                    sectionRowText = new StringBuilder(actualSectionRowText);
                } else {
                    sectionRowText.append("\n").append(actualSectionRowText);
                }
                // Parking uses the section-wide transferred count. Other rows list their named
                // transferred seats when they have any, and only otherwise fall back to the row's
                // transferred item count.
                if (isParking) {
                    if (seatInfo.getTransferredItemsForSection().size() > 0) {
                        String transferredInfo = getStringTransferredString(seatInfo, R.plurals.mytickets_transferred_parking_passes);
                        sectionRowText.append("\n\n").append(transferredInfo);
                    }
                } else if (rowSeatInfo.getTransferredSeats().size() > 0) {
                    List<String> transferredSeats = rowSeatInfo.getTransferredSeats();
                    String transferredInfo = getResources().getQuantityString(
                            R.plurals.mytickets_transferred_tickets,
                            transferredSeats.size(),
                            OrderUtils.joinSeatsToString(getContext(), transferredSeats)
                    );
                    sectionRowText.append("\n\n").append(transferredInfo);
                } else if (rowSeatInfo.getTransferredItemsForRow().size() > 0) {
                    int rowTransferredCount = rowSeatInfo.getTransferredItemsForRow().size();
                    String transferredInfo = String.format(getResources().getQuantityString(
                            R.plurals.mytickets_transferred_general_admission_tickets,
                            rowTransferredCount), rowTransferredCount);
                    sectionRowText.append("\n\n").append(transferredInfo);
                }
            }
        }


        // Parking hides the row view but keeps its space, so the surrounding layout does not
        // shift.
        if (isParking) {
            mTicketInfoRow.setVisibility(View.INVISIBLE);
        } else if (sectionRowText != null) {
            mTicketInfoRow.setVisibility(View.VISIBLE);
            mTicketInfoRow.setText(sectionRowText);
        }
    }
}
