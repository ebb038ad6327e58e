/*
 * Shows an in-place seat-upgrade offer during checkout and handles accepting or undoing it.
 * setData stores the original and alternate listings with the original delivery choice, then fills
 * the price-difference text, section-view thumbnail and quantity plurals and enables the controls.
 * Tapping the upgrade button, or confirming in the compare dialog opened by tapping the layout,
 * runs handleSeatUpgraded, which collapses the offer, reveals the remove action and reports the
 * alternate listing through SeatUpgradeCallback. The remove action, armed by enableRemoveView,
 * reverses this and hands the stored original values back so the caller can restore them. reset
 * clears the stored values, optionally reporting a revert first.
 */
package com.zalnevan.checkout.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.checkout.R;
import com.zalnevan.checkout.models.BuyerPays;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.inventory.BlendedManager;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.models.ExtendedVenueConfiguration;
import com.zalnevan.inventory.models.FulfillmentWindow;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.uikit.utils.ExpandCollapseAnimation;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.RemoveActionView;
import com.zalnevan.uikit.views.RoundCornerTransform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SeatUpgradeView extends FrameLayout {

    /**
     * Duration in milliseconds shared by the reveal, hide and first-load expand animations.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Corner radius passed to RoundCornerTransform for the section-view thumbnail, whether it is a
     * loaded image or the fallback drawable.
     */
    private static final int RADIUS = 28;
    /**
     * Fragment tag under which the compare dialog is added to the activity's fragment manager.
     */
    private static final String FRAGMENT_SEAT_COMPARE = "fragment_seat_compare";

    private View mSeatUpgradeInPlaceLayout;

    private TextView mBetterSeatsTextView;

    private ImageView mVFSThumbnailImage;
    private RemoveActionView mRemoveUpgradeView;
    private Button mUpgradeSeatsButton;
    private TextView mChangeDisclaimerText;
    private View mUnavailableOverlay;

    /**
     * The fields from here to mVenueConfiguration are written by setData and read later by the
     * click listeners, the disclaimer logic and triggerRevert, so those paths see whatever the
     * last setData call stored.
     */
    private Event mEvent;
    private BlendedManager mOriginalListing;
    private BlendedManager mAlternateListing;
    private FulfillmentWindow mOriginalSelectedFulfillment;
    private FulfillmentWindow mAlternateSelectedFulfillment;
    private String mAlternateDeliveryMethodName;
    /**
     * Kept final and refilled in place by setData; triggerRevert passes this same list object to
     * the callback, and reset clears it after triggerRevert, so a listener that keeps the
     * reference will see it emptied.
     */
    private final List<FulfillmentWindow> mOriginalFulfillmentWindows = new ArrayList<>();
    private BuyerPays mOriginalBuyerPays;
    private int mQuantity;
    private String mVenueId;
    private String mVenueConfigId;
    private String mVenueConfigVersion;
    private ExtendedVenueConfiguration mVenueConfiguration;

    /**
     * True until the first setData call that passes the availability check; only that call makes
     * the offer layout visible and plays the expand animation. reset does not set it back, so
     * later setData calls skip the animation.
     */
    private boolean mIsFirstLoad = true;
    private SeatUpgradeCallback mSeatUpgradeCallback;

    private boolean mIsSeatUpgradeAvailable = false;

    public interface SeatUpgradeCallback {
        void onSeatUpgraded(BlendedManager newBlendedManager);

        void onSeatUpgradeRemoved(BlendedManager originalBlendedManager,
                                  FulfillmentWindow originalDeliveryMethod,
                                  List<FulfillmentWindow> fulfillmentWindowList,
                                  BuyerPays originalBuyerPays);
    }

    /**
     * Snapshots the current fields into the compare dialog. It requires the context to be a
     * ZalneVanActivity and mOriginalSelectedFulfillment to be non-null.
     */
    private final View.OnClickListener mOnShowCompareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The values are copied at click time, so the dialog gets whatever setData stored most
            // recently, not what was current when the listener was created.
            Event event = SeatUpgradeView.this.mEvent;
            BlendedManager originalListing = SeatUpgradeView.this.mOriginalListing;
            BlendedManager alternateListing = SeatUpgradeView.this.mAlternateListing;
            String originalDeliveryMethodString = mOriginalSelectedFulfillment.getDeliveryMethodDisplayName();
            String alternateMethodString = SeatUpgradeView.this.mAlternateDeliveryMethodName;
            int quantity = SeatUpgradeView.this.mQuantity;
            String venueId = SeatUpgradeView.this.mVenueId;
            String venueConfigId = SeatUpgradeView.this.mVenueConfigId;
            String venueConfigVersion = SeatUpgradeView.this.mVenueConfigVersion;
            ExtendedVenueConfiguration venueConfiguration = mVenueConfiguration;
            SeatCompareDialogFragment dialogFragment = SeatCompareDialogFragment.newInstance(
                    event,
                    originalListing,
                    alternateListing,
                    originalDeliveryMethodString,
                    alternateMethodString,
                    quantity,
                    venueId,
                    venueConfiguration, venueConfigId,
                    venueConfigVersion);
            // Confirming in the dialog goes through the same handleSeatUpgraded path as the inline
            // upgrade button, so both ways of accepting behave identically.
            dialogFragment.setSeatUpgradeCallback(
                    new SeatCompareDialogFragment.Callback() {
                        @Override
                        public void onUpgradeSeat() {
                            handleSeatUpgraded();
                        }
                    });
            ((ZalneVanActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .add(dialogFragment, FRAGMENT_SEAT_COMPARE)
                    .commit();
        }
    };

    private final OnClickListener mOnUpgradeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            handleSeatUpgraded();
        }
    };

    public SeatUpgradeView(Context context) {
        this(context, null);
    }

    public SeatUpgradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before setupViews, because setupViews looks up the child views that
        // this layout adds.
        inflate(context, R.layout.layout_seat_upgrade, this);
        setupViews();
    }

    /**
     * Must be called before the remove action does anything, and again after each upgrade, because
     * handleSeatUpgraded clears this listener.
     */
    public void enableRemoveView() {
        mRemoveUpgradeView.setOnRemoveListener(new RemoveActionView.OnRemoveActionClickListener() {
            @Override
            public void onRemoveActionClicked() {
                handleSeatRemove();
            }
        });
    }

    /**
     * The delta is alternate minus original, e.g. original 100 and alternate 125 give 25; a
     * cheaper alternate gives a negative value. Only the original's currency is used for
     * formatting, and the alternate's currency is not checked.
     */
    private void setBetterSeatsText(AmountCurrency originalPrice, AmountCurrency alternatePrice) {
        BigDecimal deltaPrice = alternatePrice.getAmount().subtract(originalPrice.getAmount());
        getBetterSeatsTextView().setMovementMethod(LinkMovementMethod.getInstance());
        getBetterSeatsTextView().setText(
                getBetterSeatsTextValue(
                        deltaPrice,
                        originalPrice.getCurrency()
                )
        );
    }

    /**
     * Formats the price, inserts it into the plural string picked by mQuantity, then colors the
     * first occurrence of the formatted price with the theme accent color. The plural string must
     * contain that exact formatted text, otherwise indexOf returns -1 and setSpan rejects the
     * range.
     */
    private Spannable getBetterSeatsTextValue(BigDecimal betterSeatsPrice, String originalCurrency) {

        String nativeFormattedText = CurrencyUtils.getNativeFormattedPrice(betterSeatsPrice, originalCurrency);

        final String textFound = String.format(
                getContext().getResources().getQuantityString(R.plurals.checkout_listing_found_better_seats, mQuantity),
                nativeFormattedText
        );

        SpannableString spannableString = new SpannableString(textFound);
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ViewUtils.getThemedAccentColor(getContext())
                ),
                textFound.indexOf(nativeFormattedText),
                textFound.indexOf(nativeFormattedText) + nativeFormattedText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setupViews() {
        mSeatUpgradeInPlaceLayout = findViewById(R.id.layout_seat_upgrade_in_place);
        mBetterSeatsTextView = (TextView) findViewById(R.id.text_found_better_seats);
        mUpgradeSeatsButton = (Button) findViewById(R.id.button_upgrade_seats);
        mVFSThumbnailImage = (ImageView) findViewById(R.id.img_vfs_thumbnail);
        mRemoveUpgradeView = (RemoveActionView) findViewById(R.id.remove_upgrade_view);
        mChangeDisclaimerText = (TextView) findViewById(R.id.text_change_disclaimer);
        mUnavailableOverlay = findViewById(R.id.layout_unavailable_overlay);
    }

    /**
     * Reads mQuantity, so it must run after setData has stored the new quantity; otherwise the
     * plural forms would follow the previous count.
     */
    private void setQuantityStrings() {
        mRemoveUpgradeView.setActionCompletedText(
                getContext().getResources().getQuantityString(R.plurals.checkout_listing_upgraded,
                        mQuantity));

        mUpgradeSeatsButton.setTypeface(Typeface.create("roboto_regular", Typeface.NORMAL));
        mUpgradeSeatsButton.setText(
                getContext().getResources().getQuantityString(R.plurals.checkout_listing_upgrade_seats_action,
                        mQuantity));
    }

    public void setSeatUpgradeCallback(SeatUpgradeCallback callback) {
        this.mSeatUpgradeCallback = callback;
    }

    private View getSeatUpgradeLayout() {
        return mSeatUpgradeInPlaceLayout;
    }

    private TextView getBetterSeatsTextView() {
        return mBetterSeatsTextView;
    }

    /**
     * Builds a network request only when all three ids are non-empty, with the no-view drawable as
     * placeholder and error image. Otherwise it loads that drawable directly, so callers always
     * receive a usable RequestCreator.
     */
    private RequestCreator getRequestCreatorForVFS(String venueId, String configId, String sectionId) {
        if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(venueId) &&
                !TextUtils.isEmpty(configId)) {

            return Picasso.get()
                    .load(InventoryUtils.getViewFromSectionURL(venueId,
                            configId, sectionId, InventoryUtils.getSectionViewImageWidth(getContext())))
                    .placeholder(com.zalnevan.inventory.R.drawable.img_no_vfs)
                    .error(com.zalnevan.inventory.R.drawable.img_no_vfs);
        }
        return Picasso.get()
                .load(com.zalnevan.inventory.R.drawable.img_no_vfs);
    }

    /**
     * AnimationSet(true) makes both animations share one interpolator, so the fade-in and the
     * expand run together over ANIMATION_DURATION.
     */
    private void revealUpgrade() {
        final Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(ANIMATION_DURATION);
        final Animation expandAnim = new ExpandCollapseAnimation(getSeatUpgradeLayout(), View.VISIBLE);
        expandAnim.setDuration(ANIMATION_DURATION);

        AnimationSet mAnimation = new AnimationSet(true);
        mAnimation.addAnimation(fadeIn);
        mAnimation.addAnimation(expandAnim);
        getSeatUpgradeLayout().startAnimation(mAnimation);
    }

    /**
     * Mirror of revealUpgrade: fades the offer layout out while running ExpandCollapseAnimation on
     * it over the same duration.
     */
    private void hideUpgrade() {
        final Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(ANIMATION_DURATION);
        final Animation expandAnim = new ExpandCollapseAnimation(getSeatUpgradeLayout(), 1);
        expandAnim.setDuration(ANIMATION_DURATION);

        AnimationSet mAnimation = new AnimationSet(true);
        mAnimation.addAnimation(fadeOut);
        mAnimation.addAnimation(expandAnim);
        getSeatUpgradeLayout().startAnimation(mAnimation);
    }

    /**
     * Clears the remove listener right after revealing the remove action, so tapping remove does
     * nothing until enableRemoveView is called again. The callback receives mAlternateListing as
     * stored by the last setData.
     */
    private void handleSeatUpgraded() {
        mRemoveUpgradeView.reveal();
        hideUpgrade();

        mRemoveUpgradeView.setOnRemoveListener(null);
        if (mSeatUpgradeCallback != null) {
            mSeatUpgradeCallback.onSeatUpgraded(mAlternateListing);
        }
    }

    /**
     * Hands back the snapshot taken by setData. Values already cleared by reset arrive as null,
     * and the window list arrives empty.
     */
    private void triggerRevert() {
        if (mSeatUpgradeCallback != null) {
            mSeatUpgradeCallback.onSeatUpgradeRemoved(
                    mOriginalListing,
                    mOriginalSelectedFulfillment,
                    mOriginalFulfillmentWindows,
                    mOriginalBuyerPays);
        }
    }

    /**
     * The UI is restored first (disclaimer hidden, remove action hidden, offer shown again), and
     * only then is the caller notified, so a callback that calls setData or reset runs against the
     * restored view.
     */
    private void handleSeatRemove() {
        mChangeDisclaimerText.setVisibility(View.GONE);
        mRemoveUpgradeView.hide();
        revealUpgrade();
        triggerRevert();
    }

    /**
     * The venue and config ids for the image URL come from venueConfiguration, not from mVenueId.
     * If view-from-section is unavailable or the section id is empty, the no-view drawable is
     * shown, with the same rounded corners.
     */
    private void requestViewFromSection(String sectionId, ExtendedVenueConfiguration venueConfiguration) {
        if (InventoryUtils.isViewFromSectionAvailable(venueConfiguration) && !TextUtils.isEmpty(sectionId)) {
            getRequestCreatorForVFS(venueConfiguration.getVenueId(), venueConfiguration.getId(), sectionId)
                    .transform(new RoundCornerTransform(RADIUS))
                    .into(mVFSThumbnailImage);
        } else {
            Picasso.get()
                    .load(com.zalnevan.inventory.R.drawable.img_no_vfs)
                    .transform(new RoundCornerTransform(RADIUS))
                    .into(mVFSThumbnailImage);
        }
    }

    /**
     * Does nothing until both listings and the alternate fulfillment window are set. It also reads
     * mOriginalSelectedFulfillment without a null check, so setData must have stored it first.
     * Each differing aspect adds one phrase, in this order: delivery method, attributes, ticket
     * class.
     */
    private void displayChangeDisclaimerIfNeeded() {
        if (mOriginalListing != null && mAlternateListing != null && mAlternateSelectedFulfillment != null) {
            List<String> changeTypes = new ArrayList<>();

            Listing originalListing = mOriginalListing.listing();
            Listing alternateListing = mAlternateListing.listing();

            final String originalFulfillmentMethodId = mOriginalSelectedFulfillment.getDeliveryMethod().getId();
            final String alternateFulmillMethodId = mAlternateSelectedFulfillment.getDeliveryMethod().getId();
            if (!(TextUtils.equals(originalFulfillmentMethodId, alternateFulmillMethodId))) {
                String fulfillmentText = getContext().getString(R.string.checkout_listing_upgrade_changed_delivery_method);
                changeTypes.add(fulfillmentText);
            }

            // Attributes are compared as sets, so order and duplicates are ignored. For example,
            // [a, b] and [b, a, a] count as equal, while [a] and [a, b] differ.
            Set<Object> originalAttributes = new HashSet<>(originalListing.getListingAttributeList());
            Set<Object> alternateAttributes = new HashSet<>(alternateListing.getListingAttributeList());
            if (!(originalAttributes.containsAll(alternateAttributes) &&
                    alternateAttributes.containsAll(originalAttributes))) {
                String disclaimerText = getContext().getString(R.string.checkout_listing_upgrade_changed_disclosures_features);
                changeTypes.add(disclaimerText);
            }

            if (!(TextUtils.equals(originalListing.getTicketClass(), alternateListing.getTicketClass()))) {
                String ticketClassText = getContext().getString(R.string.checkout_listing_upgrade_changed_ticket_class);
                changeTypes.add(ticketClassText);
            }

            // Example: a different delivery method id plus the same attribute set and the same
            // ticket class yields one phrase. Two differences are joined with ", " into the single
            // checkout_listing_upgrade_changed string.
            if (changeTypes.isEmpty()) {
                mChangeDisclaimerText.setVisibility(View.GONE);
            } else {
                mChangeDisclaimerText.setVisibility(View.VISIBLE);
                mChangeDisclaimerText.setText(getContext().
                        getString(R.string.checkout_listing_upgrade_changed, StringUtils.join(changeTypes, ", ")));
            }
        }
    }

    /**
     * Entry point for the caller when the alternate delivery choice changes; it stores the window
     * and recomputes. If it is called before setData, the disclaimer stays untouched because the
     * listings are still null.
     */
    public void displayChangeDisclaimerIfNeeded(FulfillmentWindow alternativeSelectedWindow) {
        mAlternateSelectedFulfillment = alternativeSelectedWindow;
        displayChangeDisclaimerIfNeeded();
    }

    /**
     * With shouldRevertUpgrade true, the callback gets the stored originals before they are
     * cleared; with false, nothing is reported. The clickable state, visibility and animation
     * flags are left as they are.
     */
    public void reset(boolean shouldRevertUpgrade) {
        if (shouldRevertUpgrade) {
            triggerRevert();
        }
        mEvent = null;
        mOriginalListing = null;
        mAlternateListing = null;
        mQuantity = 0;
        mVenueId = null;
        mVenueConfigId = null;
        mOriginalBuyerPays = null;
        mOriginalSelectedFulfillment = null;
        mOriginalFulfillmentWindows.clear();
    }

    public void displayUnavailableOverlay(boolean showUnavailableOverlay) {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout when hidden.
        mUnavailableOverlay.setVisibility(showUnavailableOverlay ? View.VISIBLE : View.INVISIBLE);
    }

    public BlendedManager getUpgradeListing() {
        return mAlternateListing;
    }

    private boolean shouldCompareWithFees(String siteId, boolean isXo) {
        return !LocalizationConfigurationHelper.getLocalizationConfiguration(siteId).getSHOrderDetailsPage().isHideFees() || isXo;
    }

    /**
     * The click flags are set explicitly because passing null to setOnClickListener does not make
     * a view unclickable. Without setClickable(false), the disabled views would still consume
     * touches.
     */
    public void setControlsEnabled(boolean controlsEnabled) {
        mSeatUpgradeInPlaceLayout.setOnClickListener(controlsEnabled ? mOnShowCompareClickListener : null);
        mSeatUpgradeInPlaceLayout.setClickable(controlsEnabled);
        mUpgradeSeatsButton.setOnClickListener(controlsEnabled ? mOnUpgradeClickListener : null);
        mUpgradeSeatsButton.setClickable(controlsEnabled);
    }

    /**
     * Every field is stored before the availability check, so the compare dialog, the disclaimer
     * and triggerRevert have current data. alternateBlendedManager and originalFulfillmentWindows
     * are dereferenced without null checks.
     */
    public void setData(Event event, BlendedManager originalBlendedManager, BlendedManager alternateBlendedManager,
                        String alternateDeliveryMethodString,
                        List<FulfillmentWindow> originalFulfillmentWindows,
                        FulfillmentWindow originalSelectedWindow,
                        BuyerPays originalBuyerPays,
                        int quantity,
                        String venueId,
                        ExtendedVenueConfiguration venueConfiguration) {

        if (mIsFirstLoad) {
            mIsSeatUpgradeAvailable = true;
            mSeatUpgradeInPlaceLayout.setVisibility(View.VISIBLE);
        }

        mEvent = event;
        mOriginalListing = originalBlendedManager;
        mAlternateListing = alternateBlendedManager;
        mAlternateDeliveryMethodName = alternateDeliveryMethodString;
        mOriginalSelectedFulfillment = originalSelectedWindow;

        mOriginalFulfillmentWindows.clear();
        // Copies the caller's elements into the field's own list, so later changes to the caller's
        // list do not affect what triggerRevert reports.
        mOriginalFulfillmentWindows.addAll(originalFulfillmentWindows);

        mOriginalBuyerPays = originalBuyerPays;
        mQuantity = quantity;
        mVenueId = venueId;
        // A null venue configuration is stored as an empty config id and a version of "0".
        mVenueConfigId = venueConfiguration != null ? venueConfiguration.getId() : "";
        mVenueConfigVersion = venueConfiguration != null ? venueConfiguration.getVersion() : "0";
        mVenueConfiguration = venueConfiguration;

        if (!mIsSeatUpgradeAvailable) {
            return;
        }

        // Re-enabling the controls and hiding the overlay here undoes any disabled or unavailable
        // state left from an earlier call.
        setControlsEnabled(true);
        displayUnavailableOverlay(false);
        requestViewFromSection(alternateBlendedManager.listing().getSectionId(),
                venueConfiguration);

        // If either price is missing, the better-seats text is left as it was, which may still
        // show the value from an earlier setData call.
        if (originalBlendedManager.listing().getPrice() != null && alternateBlendedManager.listing().getPrice() != null) {
            setBetterSeatsText(
                    ListingsExtensions.toOldAmountCurrency(originalBlendedManager.listing().getPrice()),
                    ListingsExtensions.toOldAmountCurrency(alternateBlendedManager.listing().getPrice()));
        }
        setQuantityStrings();

        // The whole view is made visible before the first-load expand animation starts on it.
        // Unlike revealUpgrade, that animation runs on this view rather than on the inner offer
        // layout.
        setVisibility(View.VISIBLE);

        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            final Animation expandAnim = new ExpandCollapseAnimation(getSeatUpgradeLayout(),
                    View.VISIBLE);
            expandAnim.setDuration(ANIMATION_DURATION);
            startAnimation(expandAnim);
        }
    }
}
