/*
 * Shows one listing's section, rows, price and chosen ticket count, and offers the cart action or
 * checkout that the cart state allows. The listing arrives either as JSON in the intent, or, given
 * only an id, as fetched listing details rebuilt into the event page's listing shape, followed by
 * an event request, since cart actions and checkout need the event. Showing a listing, choosing a
 * quantity, receiving the event and each successful or emptying cart action all call
 * refreshButtons, which asks the view model for the cart status and shows at most one of four
 * buttons. Checkout first fetches the legal buyer and then the listing's fulfillment before it
 * opens the checkout screen. Cart actions set a result code for the caller.
 */
package com.zalnevan.buy.ticketdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.checkout.CheckoutActivity;
import com.zalnevan.checkout.cart.view.CartFlow;
import com.zalnevan.contacts.api.AttendeesServices;
import com.zalnevan.contacts.api.LegalBuyerResp;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.feature.login.view.log.FlowType;
import com.zalnevan.inventory.BlendedManager;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.api.FulfillmentServices;
import com.zalnevan.inventory.api.GetFulfillmentResp;
import com.zalnevan.inventory.api.InventoryServices;
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices;
import com.zalnevan.inventory.models.DetailedListing;
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.VenueConfiguration;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;
import com.zalnevan.zalnevan.R;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A listing of the event page (or of a deep link, or of the cart): its section, rows and price,
 * the number of tickets wanted, and the cart action that fits (add, update, remove), or checkout while the cart is off.
 */
public class TicketDetailsActivity extends ZalneVanActivity {
    /**
     * Intent extra keys; each newIntent overload fills its own subset, and onCreate reads a
     * missing one as null, or 0 for the quantity.
     */
    private static final String ARG_LISTING_JSON = "arg_listing_json";
    private static final String ARG_LISTING_ID = "arg_listing_id";
    private static final String ARG_EVENT_JSON = "arg_event_json";
    private static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_VENUE_CONFIG_JSON = "arg_venue_config_json";
    private static final String ARG_HAS_TICKET_RECOMMENDATION = "arg_has_ticket_recommendation";
    private static final String ARG_QUANTITY = "arg_quantity";
    private static final String ARG_ALL_IN_PRICE = "arg_all_in_price";
    private static final String ARG_CART_FLOW = "arg_cart_flow";

    /** Result codes the cart's ticket details contract reads (see com.zalnevan.di's module). */
    public static final int RESULT_EMPTY_CART = 7000;
    public static final int RESULT_CART_MODIFIED = 7001;

    /**
     * Resolved from Koin when the activity is constructed; only the login dialog uses it.
     */
    private final ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    private TicketDetailsViewModel viewModel;
    /**
     * Set only by showListing; the cart handlers dereference it, and their buttons stay hidden
     * until refreshButtons finds it set.
     */
    private Listing mListing;
    /**
     * Comes from the intent JSON or the event-details response; while it is null, refreshButtons
     * hides every button, so no cart action or checkout can start without it.
     */
    private Event mEvent;
    /**
     * Comes from the intent's event id, the event JSON, or else the listing details; it is used
     * for the event request, cart calls, the legal-buyer request and screen-view logging.
     */
    private String mEventId;
    /**
     * Tickets wanted; it starts from the intent (0 if absent) and is replaced by the listing's
     * first split option when the listing doesn't offer it.
     */
    private int mQuantity;
    /**
     * The listing's split vector in its own order; the quantity dialog reports its choice as an
     * index into this list.
     */
    private final List<Integer> mQuantityOptions = new ArrayList<>();

    private TextView mSection;
    private TextView mPrice;
    private TextView mQuantityText;
    private Button mCheckOut;
    private Button mAddToCart;
    private Button mUpdateCart;
    private Button mRemoveFromCart;

    /** From the event page: the listing as shown there (in the event's currency). */
    public static Intent newIntent(Context context, Listing listing, Event event, VenueConfiguration venueConfiguration,
                                   boolean hasTicketRecommendation, int quantity, boolean allInPrice, CartFlow cartFlow) {
        Intent intent = new Intent(context, TicketDetailsActivity.class);
        // Listing, event and venue configuration travel as JSON strings from the same Gson
        // instance that onCreate uses to read them back.
        intent.putExtra(ARG_LISTING_JSON, ZalneVanGson.getInstance().toJson(listing));
        intent.putExtra(ARG_EVENT_JSON, ZalneVanGson.getInstance().toJson(event));
        intent.putExtra(ARG_VENUE_CONFIG_JSON, ZalneVanGson.getInstance().toJson(venueConfiguration));
        intent.putExtra(ARG_HAS_TICKET_RECOMMENDATION, hasTicketRecommendation);
        intent.putExtra(ARG_QUANTITY, quantity);
        intent.putExtra(ARG_ALL_IN_PRICE, allInPrice);
        // The cart flow travels as its enum name; a null flow stays null.
        intent.putExtra(ARG_CART_FLOW, cartFlow == null ? null : cartFlow.name());
        return intent;
    }

    /** From the cart: a listing in it, by id, with the quantity held and the cart flow's name. */
    public static Intent newIntent(Context context, String listingId, int quantity, String cartFlow) {
        // No event is passed, so onCreate fetches the listing by id and then the event.
        Intent intent = new Intent(context, TicketDetailsActivity.class);
        intent.putExtra(ARG_LISTING_ID, listingId);
        intent.putExtra(ARG_QUANTITY, quantity);
        intent.putExtra(ARG_CART_FLOW, cartFlow);
        return intent;
    }

    /** From a deep link: a listing by id (the event id may be unknown) and the tickets wanted. */
    public static Intent newIntent(Context context, String listingId, String eventId, int quantity) {
        // The event id may be null; the listing details then supply it.
        Intent intent = new Intent(context, TicketDetailsActivity.class);
        intent.putExtra(ARG_LISTING_ID, listingId);
        intent.putExtra(ARG_EVENT_ID, eventId);
        intent.putExtra(ARG_QUANTITY, quantity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        viewModel = ViewModelCompat.getViewModel(this, TicketDetailsViewModel.class);
        Intent intent = getIntent();
        // Defaults to 0 when absent; showListing then moves it to the first offered quantity
        // unless 0 is offered.
        mQuantity = intent.getIntExtra(ARG_QUANTITY, 0);
        mEventId = intent.getStringExtra(ARG_EVENT_ID);
        String eventJson = intent.getStringExtra(ARG_EVENT_JSON);
        // Only the event-page intent carries the event; the other two leave mEvent null until
        // mEventDetailsListener fills it.
        if (eventJson != null) {
            mEvent = ZalneVanGson.getInstance().fromJson(eventJson, Event.class);
            mEventId = mEvent.getId();
            // checkout's payment methods take the token fetched here
            viewModel.setupBraintreeClientToken(mEvent.getCurrencyCode());
        }
        // The title is the event name, or empty when the intent carries no event.
        setupToolbar(mEvent != null ? mEvent.getName() : "");

        mSection = findViewById(R.id.section_text);
        mPrice = findViewById(R.id.price);
        mQuantityText = findViewById(R.id.quantity_value);
        mCheckOut = findViewById(R.id.listing_details_next_button);
        mAddToCart = findViewById(R.id.listing_details_add_to_cart_button);
        mUpdateCart = findViewById(R.id.listing_details_update_cart_button);
        mRemoveFromCart = findViewById(R.id.layout_remove_from_cart);
        // Listeners are set before any listing exists; refreshButtons keeps the action buttons
        // hidden until both mListing and mEvent are set.
        mQuantityText.setOnClickListener(view -> showQuantityDialog());
        mCheckOut.setOnClickListener(view -> checkOut());
        // Each cart handler wraps the current listing and passes the current mQuantity and
        // mEventId; observeCartAction handles the LiveData it returns.
        mAddToCart.setOnClickListener(view -> observeCartAction(viewModel.addToCartClicked(
                BlendedManager.newInstance(mListing), mQuantity, mEventId, mListing.getPrice().getCurrency())));
        mUpdateCart.setOnClickListener(view -> observeCartAction(viewModel.updateItemQuantity(
                BlendedManager.newInstance(mListing), mEventId, mQuantity)));
        mRemoveFromCart.setOnClickListener(view -> observeCartAction(viewModel.removeFromCartClicked(
                BlendedManager.newInstance(mListing), mEventId)));

        // A listing given as JSON is shown at once; otherwise the listing is fetched by id and
        // mListingDetailsListener shows it.
        String listingJson = intent.getStringExtra(ARG_LISTING_JSON);
        if (listingJson != null) {
            showListing(ZalneVanGson.getInstance().fromJson(listingJson, Listing.class));
        } else {
            InventoryServices.getListingDetails(this, mListingDetailsListener, intent.getStringExtra(ARG_LISTING_ID));
        }
    }

    private final SHApiResponseListener<DetailedListing> mListingDetailsListener = new SHApiResponseListener<DetailedListing>() {
        @Override
        public void onSuccess(DetailedListing result) {
            // A deep link may lack the event id; the listing details supply it before the event
            // request below.
            if (mEventId == null) {
                mEventId = result.getEventId();
            }
            // The listing as the event page's listings give it, made from the listing details.
            JsonObject listing = new JsonObject();
            listing.addProperty("listingId", result.getId());
            listing.addProperty("sectionId", result.getVenueConfigSectionId());
            listing.addProperty("sectionName", result.getSection());
            listing.addProperty("zoneId", result.getVenueConfigZoneId());
            listing.addProperty("ticketClass", result.getTicketClass());
            // Price and the parsed split vector become JSON trees so the whole object can be read
            // back as a Listing by the same serializer.
            listing.add("price", ZalneVanGson.getInstance().getSerializer().toJsonTree(result.getPricePerProduct()));
            // The comma string becomes a list, e.g. "1,2,4" gives [1, 2, 4].
            listing.add("splitVector", ZalneVanGson.getInstance().getSerializer().toJsonTree(splitVector(result.getSplitVector())));
            JsonArray seats = new JsonArray();
            // Each product becomes one seat entry that carries the listing id, row, seat number
            // and seat id.
            for (DetailedListing.Product product : result.getProducts()) {
                JsonObject seat = new JsonObject();
                seat.addProperty("listingId", result.getId());
                seat.addProperty("row", product.getRow());
                seat.addProperty("seatNumber", product.getSeat());
                seat.addProperty("ticketSeatId", product.getSeatId());
                seats.add(seat);
            }
            listing.add("seats", seats);
            // The listing is shown before the event is requested, so it appears while the event
            // loads, and its buttons appear once the event arrives.
            showListing(ZalneVanGson.getInstance().getSerializer().fromJson(listing, Listing.class));
            // The cart and links pass no event; its cart actions and checkout need it.
            CatalogEventServices.getEventDetails(TicketDetailsActivity.this, mEventDetailsListener, mEventId);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // Nothing can be shown without the listing, so the dialog can't be cancelled and OK
            // closes the screen.
            new ZalneVanAlertDialog.Builder(TicketDetailsActivity.this)
                    .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> finish())
                    .show();
        }

        @Override
        public void onResponse() {
        }
    };

    private final SHApiResponseListener<Event> mEventDetailsListener = new SHApiResponseListener<Event>() {
        @Override
        public void onSuccess(Event event) {
            mEvent = event;
            // Fetches the client token on this path, as onCreate does when the intent carries the
            // event.
            viewModel.setupBraintreeClientToken(mEvent.getCurrencyCode());
            // With the event now known, the cart status can decide the buttons.
            refreshButtons();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // An event failure is handled like a listing failure: the same dialog closes the
            // screen.
            mListingDetailsListener.onFailure(error);
        }

        @Override
        public void onResponse() {
        }
    };

    /** As the app's other buy paths: a signed-out buyer signs in (or up) in the login dialog, then checkout starts. */
    private void checkOut() {
        if (User.getInstance().isLoggedIn()) {
            startCheckout();
        } else {
            LoginHelper.showLoginDialog(getSupportFragmentManager(), errorReporter, FlowType.BUY, () -> {
                startCheckout();
                // The login callback is a Kotlin function returning Unit, so the Java lambda must
                // return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Without the cart, the listing goes straight to checkout, as replacement listings' non-cart checkout does: with
     * the event's attendee rules, the listing's first delivery window (checkout offers the others) and the event's
     * seat traits.
     */
    private void startCheckout() {
        // Each outcome below dismisses this progress dialog, either before opening checkout or in
        // showCheckoutError.
        ZalneVanProgressDialog.getInstance().showDialog(this, false);
        // The two requests run one after the other, legal buyer for the event first and then the
        // listing's fulfillment, because checkout needs both results.
        AttendeesServices.getLegalBuyer(this, new SHApiResponseListener<LegalBuyerResp>() {
            @Override
            public void onSuccess(LegalBuyerResp legalBuyer) {
                FulfillmentServices.getFulfillmentForListing(TicketDetailsActivity.this, mListing.getListingId(),
                        new SHApiResponseListener<GetFulfillmentResp>() {
                            @Override
                            public void onSuccess(GetFulfillmentResp fulfillment) {
                                // With no delivery window, checkout can't start, so this case
                                // takes the error path.
                                if (fulfillment.getFulfillmentWindows().isEmpty()) {
                                    showCheckoutError();
                                    return;
                                }
                                ZalneVanProgressDialog.getInstance().dismissDialog();
                                // Passes the listing wrapped as BlendedManager, the first window,
                                // the event's seat traits, the attendee type info and the client
                                // token cached by the view model.
                                startActivity(CheckoutActivity.newIntent(TicketDetailsActivity.this, mEvent,
                                        BlendedManager.newInstance(mListing), mQuantity,
                                        fulfillment.getFulfillmentWindows().get(0),
                                        new DynamicSeatTraitAttributes(mEvent.getSeatTraits()), null,
                                        legalBuyer.getAttendeeTypeInfo(), null, 0, viewModel.getCachedBraintreeToken()));
                            }

                            @Override
                            public void onFailure(SHApiErrorResponse error) {
                                showCheckoutError();
                            }
                        });
            }

            @Override
            public void onFailure(SHApiErrorResponse error) {
                showCheckoutError();
            }
        }, mEventId);
    }

    private void showCheckoutError() {
        // Dismisses the progress dialog first; unlike the listing failure, this dialog leaves the
        // screen open.
        ZalneVanProgressDialog.getInstance().dismissDialog();
        new ZalneVanAlertDialog.Builder(this)
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    /** "1,2,4" (the quantities the seller lets a buyer take) as numbers. */
    private static List<Integer> splitVector(String splitVector) {
        List<Integer> result = new ArrayList<>();
        // A null or empty string gives an empty list, which showListing treats as no quantity
        // options.
        if (!TextUtils.isEmpty(splitVector)) {
            for (String part : splitVector.split(",")) {
                // Blank parts are skipped, e.g. "1,,2 " gives [1, 2]; a part that isn't a number
                // makes Integer.parseInt throw NumberFormatException.
                if (!part.trim().isEmpty()) {
                    result.add(Integer.parseInt(part.trim()));
                }
            }
        }
        return result;
    }

    private void showListing(Listing listing) {
        mListing = listing;
        // The options are replaced each time a listing is shown.
        mQuantityOptions.clear();
        mQuantityOptions.addAll(listing.getSplitVector());
        // A quantity the listing does not offer is replaced by its smallest offer.
        if (!mQuantityOptions.isEmpty() && !mQuantityOptions.contains(mQuantity)) {
            // E.g. options [2, 4] with quantity 0 from an intent without one: the quantity becomes
            // 2. With no options, the quantity stays as given.
            mQuantity = mQuantityOptions.get(0);
        }
        mSection.setText(listing.getSectionName());
        TextView rows = findViewById(R.id.section_row_view);
        rows.setText(getString(com.zalnevan.inventory.R.string.inventory_listing_row, InventoryUtils.getCommaSeparatedRows(listing)));
        // A listing without a price leaves the price view as laid out.
        if (listing.getPrice() != null) {
            mPrice.setText(CurrencyUtils.getNativeFormattedPrice(listing.getPrice().getAmount(), listing.getPrice().getCurrency()));
        }
        showQuantity();
        // The screen view is logged only with a known event id; on the fetched path, onSuccess
        // sets mEventId just before this call when the details carry one.
        if (mEventId != null) {
            viewModel.logTicketDetailsScreenView(mEventId, listing.getListingId());
        }
        // On the fetched path mEvent is still null here, so every button stays hidden until the
        // event arrives.
        refreshButtons();
    }

    private void showQuantity() {
        // mQuantity picks the plural form and is also the number formatted into it.
        mQuantityText.setText(getResources().getQuantityString(
                com.zalnevan.inventory.R.plurals.inventory_listing_tickets_quantity, mQuantity, mQuantity));
    }

    private void showQuantityDialog() {
        // Without options there is no dialog, so the quantity can't be changed.
        if (mQuantityOptions.isEmpty()) {
            return;
        }
        QuantityDialog dialog = new QuantityDialog();
        Bundle args = new Bundle();
        args.putIntegerArrayList(QuantityDialog.KEY_QUANTITY_OPTIONS, new ArrayList<>(mQuantityOptions));
        // Preselects the current quantity, or index 0 when indexOf returns -1.
        args.putInt(QuantityDialog.KEY_QUANTITY_SELECTED_INDEX, Math.max(0, mQuantityOptions.indexOf(mQuantity)));
        dialog.setArguments(args);
        dialog.setSelectionListener(index -> {
            // The index maps back into the same options list that was given to the dialog.
            mQuantity = mQuantityOptions.get(index);
            showQuantity();
            refreshButtons();
        });
        dialog.show(getSupportFragmentManager(), "QuantityDialog");
    }

    /** The cart decides the action: add, update (another quantity held) or remove (the same one). */
    private void refreshButtons() {
        // A missing event, listing or listing id hides all four buttons.
        if (mEvent == null || mListing == null || mListing.getListingId() == null) {
            showButton(null);
            return;
        }
        // The listing id must be a decimal number, or Long.parseLong throws; each call observes
        // the LiveData returned for this event, listing and quantity, tied to this activity's
        // lifecycle.
        viewModel.checkCartStatus(mEvent, Long.parseLong(mListing.getListingId()), mQuantity)
                .observe(this, state -> showButton(state instanceof ButtonsState ? (ButtonsState) state : null));
    }

    private void showButton(ButtonsState state) {
        // At most one button is visible, the one matching the state; null hides all four.
        mCheckOut.setVisibility(state == ButtonsState.GO_TO_CHECKOUT ? View.VISIBLE : View.GONE);
        mAddToCart.setVisibility(state == ButtonsState.ADD_TO_CART ? View.VISIBLE : View.GONE);
        mUpdateCart.setVisibility(state == ButtonsState.UPDATE_CART ? View.VISIBLE : View.GONE);
        mRemoveFromCart.setVisibility(state == ButtonsState.REMOVE_FROM_CART ? View.VISIBLE : View.GONE);
    }

    private void observeCartAction(LiveData<?> action) {
        action.observe(this, result -> {
            // Loading states are ignored; only a final result changes the screen.
            if (result == CartActionResult.LOADING) {
                return;
            }
            if (result == CartActionResult.SUCCESS) {
                // Each success replaces the result the caller gets when this screen closes, and
                // the buttons are re-checked against the new cart.
                setResult(RESULT_CART_MODIFIED);
                refreshButtons();
            } else if (result == CartActionResult.EMPTY_CART) {
                // An emptied cart reports its own code, not RESULT_CART_MODIFIED.
                setResult(RESULT_EMPTY_CART);
                refreshButtons();
            } else {
                // Every other result shows a dialog, with its own text for MAX_ITEM_LIMIT_REACHED
                // and a general external-error text otherwise.
                new ZalneVanAlertDialog.Builder(this)
                        .message(result == CartActionResult.MAX_ITEM_LIMIT_REACHED
                                ? R.string.ticket_details_cart_error_max_item_limit_reached
                                : R.string.ticket_details_cart_error_external_error)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show();
            }
        });
    }
}
