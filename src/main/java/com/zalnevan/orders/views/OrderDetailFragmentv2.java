/*
 * Shows one ticket order as a horizontal, snapping carousel of ticket cards, with a bottom-sheet
 * info drawer that holds venue, seat map, calendar and attendee actions. The order arrives either
 * as a JSON-serialized order container in the arguments or as a bare order id. onActivityCreated
 * decodes the arguments and then either renders the embedded details or asks the presenter to
 * fetch them. The presenter answers through the view-interface callbacks such as showTickets,
 * onEventsLoaded, launchPdf and onFileReadyToShare. The view model carries one-shot navigation
 * events and the current order for the adapter, and mOrder is the shared state that most callbacks
 * read after it has been set.
 */
package com.zalnevan.orders.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import org.koin.java.KoinJavaComponent;
import androidx.navigation.Navigation;
import org.koin.android.compat.ViewModelCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity;
import com.zalnevan.architecture.data.LiveDataUtils;
import com.zalnevan.architecture.data.Status;
import com.zalnevan.checkout.shoppingcart.usecase.usecases.IsCartV4UiEnabled;
import com.zalnevan.contacts.AddContactActivity;
import com.zalnevan.contacts.AttendeesActivity;
import com.zalnevan.contacts.AttendeesReviewActivity;
import com.zalnevan.contacts.ContactsActivity;
import com.zalnevan.contacts.api.ContactsServices;
import com.zalnevan.contacts.api.UpdateContactResp;
import com.zalnevan.contacts.architecture.logging.ContactsLogValues;
import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.architecture.ResultUnaware;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.DataType;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.util.ActivityUtils;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.DeviceUtils;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.network.GuestUser;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.orders.adapters.MOTTicketAdapter;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.delegates.BaseTicketDelegate;
import com.zalnevan.orders.details.OpenCouponsPage;
import com.zalnevan.orders.details.OrderDetailsViewModel;
import com.zalnevan.orders.details.SecureEntryUtils;
import com.zalnevan.orders.extensions.FragmentUtils;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.models.OrderItem;
import com.zalnevan.orders.presenter.OrderDetailPresenter;
import com.zalnevan.orders.ticket.TicketDownloader;
import com.zalnevan.orders.ticket.TicketUtils;
import com.zalnevan.orders.tickettransfer.TicketTransferActivity;
import com.zalnevan.orders.util.FileUtils;
import com.zalnevan.orders.util.OrderModuleUtils;
import com.zalnevan.orders.util.OrderUtils;
import com.zalnevan.orders.util.PermissionUtils;
import com.zalnevan.orders.views.interfaces.OrderDetailInterface;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.trafficrouter.DeepLinkHelper;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ToastUtils;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.statusbar.ActionsRequiredStatusBarStep;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

/**
 * One instance receives every callback in the screen: it is the presenter's view, the ticket
 * adapter's click, options and brightness listener, the menu sheet's listener and the
 * required-actions bar listener. initRecyclerView and onMenuClickListener wire it into those
 * roles.
 */
public class OrderDetailFragmentv2 extends Fragment
        implements OrderDetailInterface,
                BaseTicketDelegate.OnTicketsClickListener,
                BaseTicketDelegate.OnOptionsTicketClickListener,
                TicketMenuDialog.OnTicketMenuClickListener,
                MOTTicketAdapter.ChangeBrightnessListener,
                ActionsRequiredStatusBarStep.OnRequiredActionClickListener,
                ResultUnaware {
    /**
     * Bundle keys for the fragment arguments. None of the newInstance factories below writes
     * ORDER_SALE_ID or GUEST_ACCESS_CODE, so through them mSaleId stays null and mGuestAccessToken
     * falls back to an empty string.
     */
    private static final String ORDER_PARAM = "ORDER_PARAM";
    private static final String ORDER_ID_PARAM = "ORDER_ID_PARAM";
    private static final String IS_CURRENT_ORDER_PARAM = "IS_CURRENT_ORDER_PARAM";
    private static final String IS_GUEST_ORDER_PARAM = "IS_GUEST_ORDER_PARAM";
    private static final String ORDER_SALE_ID = "ORDER_SALE_ID";
    private static final String GUEST_ACCESS_CODE = "GUEST_ACCESS_CODE";
    /**
     * CALENDAR_PERMISSIONS_REQUEST is matched in onRequestPermissionsResult, and the 1000 to 1003
     * codes are matched in onActivityResult. ORDER_CHANGED_RESULT is set as the host activity's
     * result after attendees are added or the local address changes, so the launching screen
     * learns the order was modified.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST = 17;
    private static final int REQUEST_CODE_MISSING_CONTACT = 1000;
    private static final int REQUEST_CODE_ADD_ATTENDEES = 1001;
    private static final int REQUEST_CODE_ADD_LOCAL_ADDRESS = 1002;
    private static final int REQUEST_CODE_TICKET_TRANSFER = 1003;
    public static final int ORDER_CHANGED_RESULT = 100;
    private RecyclerView mRecyclerTicketsCarousel;
    private MOTTicketAdapter mTicketAdapter;
    /**
     * Raw list of item indices for the card last downloaded or shared. It is kept as a field so
     * that downloadAllFiles, which the download-error retry calls, downloads the same card group
     * again.
     */
    private List itemsPositionsList = new ArrayList<>();
    private BottomSheetBehavior mBottomSheetBehavior;
    private OrderInfoDrawer mOrderInfoDrawer;
    private View mOrderInfoDrawerHeader;
    private View mDrawerOverlayShadow;
    private View mCircularProgressBar;
    /**
     * mOrder holds the full order details that most methods read; it is replaced whenever
     * showTickets delivers a fetched order. mOrderContainer is the list entry parsed from the
     * arguments and is null for id-only instances.
     */
    private BuyerOrder mOrder;
    private GetCurrentOrdersResp.Order mOrderContainer;
    private String mOrderId;
    private String mSaleId;
    private OrderDetailsViewModel mViewModel;
    private OrderDetailPresenter mOrderDetailPresenter;
    /**
     * Defaults to true when the argument is missing. False marks a past order: the presenter fetch
     * then receives true as its last argument, and secure-entry loading, screen-capture blocking
     * and the venue, seat map and calendar actions are all skipped.
     */
    private boolean mIsCurrentOrder = true;
    private boolean mIsGuestOrder;
    /**
     * Inserted into the guest exit warning message; it is an empty string when the argument is
     * absent, never null.
     */
    private String mGuestAccessToken;
    private List<String> mMenuList = new ArrayList<>();
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Captured in onCreateView before the adapter can raise brightness for a barcode, and written
     * back in onStop and restoreScreenBrightness.
     */
    private float mNormalScreenBrightness;

    /**
     * Holds the contact picked in the local-address flow between the update request and its
     * outcome. The success callback clears it, and the error dialog's retry sends it again.
     */
    private CustomerContact mLocalAddressContact;

    /**
     * The Lazy fields resolve on their first getValue call, but the two get fields below resolve
     * during construction, so Koin must already be started when this fragment is instantiated.
     */
    private Lazy<IsCartV4UiEnabled> isCartV4UiEnabled = KoinJavaComponent.inject(IsCartV4UiEnabled.class);
    private Lazy<OpenCouponsPage> openCouponsPage = KoinJavaComponent.inject(OpenCouponsPage.class);
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private UxCamTrackingHelper uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);
    private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);

    /**
     * Takes the index group for the tapped card, remembers it for retries and asks the presenter
     * to download those seats. For example, groups [[0,1],[2]] with card 1 store [2]. A card
     * position outside the groups list throws.
     */
    private void downloadTickets(int cardPosition) {
        itemsPositionsList = mOrder.getItemGroups().get(cardPosition);
        mOrderDetailPresenter.startDownload(
                mOrderDetailPresenter.createListSeatId(mOrder, itemsPositionsList));
    }

    /**
     * Overload called by the presenter: it downloads this order's tickets under fileName, using
     * mOrderId, and reports progress to the listener.
     */
    @Override
    public void downloadTickets(String fileName, TicketDownloader.TicketDownloadCallbacks listener) {
        TicketUtils.downloadOrderTickets(requireContext(), mOrderId, fileName, listener);
    }

    /**
     * Created disabled and enabled only while the drawer is expanded, so back collapses the drawer
     * instead of leaving the screen. It is added after the guest handler, and the dispatcher tries
     * the most recently added enabled callback first, so an expanded drawer is collapsed before
     * any guest warning appears.
     */
    private OnBackPressedCallback drawerInfoBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };

    /**
     * Enabled from the start, so for guest orders every back press shows a non-cancellable warning
     * that includes the access code. OK finishes the activity with the back animation; Cancel only
     * closes the dialog.
     */
    private OnBackPressedCallback guestOrderBackHanlder = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            new ZalneVanAlertDialog.Builder(requireContext())
                    .title(com.zalnevan.orders.R.string.guest_order_get_out_warning_title)
                    .message(getString(com.zalnevan.orders.R.string.guest_checkout_order_exit_warning_message, mGuestAccessToken))
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {
                        dialog.dismiss();
                        requireActivity().finish();
                        requireActivity().overridePendingTransition(com.zalnevan.uikit.R.anim.activity_back_entrance,
                                com.zalnevan.uikit.R.anim.activity_back_exit);
                    })
                    .negative(com.zalnevan.core.R.string.global_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    };

    /**
     * Convenience factory for a non-guest order.
     */
    public static OrderDetailFragmentv2 newInstance(
            GetCurrentOrdersResp.Order orderContainer, boolean isCurrent) {
        return newInstance(orderContainer, isCurrent, false);
    }

    /**
     * The container is stored as a JSON string and parsed back in onActivityCreated. No id
     * argument is written here; the id is taken from the container itself.
     */
    public static OrderDetailFragmentv2 newInstance(
            GetCurrentOrdersResp.Order orderContainer, boolean isCurrent, boolean isGuest) {
        OrderDetailFragmentv2 fragment = new OrderDetailFragmentv2();

        Bundle bundle = new Bundle();
        bundle.putString(ORDER_PARAM, ZalneVanGson.getInstance().toJson(orderContainer));
        bundle.putBoolean(IS_CURRENT_ORDER_PARAM, isCurrent);
        bundle.putBoolean(IS_GUEST_ORDER_PARAM, isGuest);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Id-only factory. With no container and no flags, onActivityCreated treats the order as
     * current and non-guest, and fetches it with an empty buyer guid and isEventsReady true.
     */
    public static OrderDetailFragmentv2 newInstance(String orderId) {
        OrderDetailFragmentv2 fragment = new OrderDetailFragmentv2();

        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID_PARAM, orderId);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs after onCreate, which created the view model and presenter, and after onCreateView and
     * onViewCreated, which created the adapter and drawer views. handleOrderDetailsReady and
     * populateOrderInfo need all of these.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The deep-link target depends on the cart feature flag: the home tab when it is on, the
        // explore tab when it is off.
        LiveDataUtils.observeUnhandled(mViewModel.getToExploreTab(), getViewLifecycleOwner(), unused -> {
            startActivity(DeepLinkHelper.newDeepLinkIntent(
                isCartV4UiEnabled.getValue().invoke() ? "ticketapp://tickets.example?home" : "ticketapp://tickets.example?explore"
            ));
            return Unit.INSTANCE;
        });

        LiveDataUtils.observeUnhandled(mViewModel.getToMyTicketsWeb(), getViewLifecycleOwner(), unit -> {
            // Opens the orders URL that the view model provides in whatever app handles
            // ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mViewModel.getOrdersUrl())));
            return Unit.INSTANCE;
        });

        LiveDataUtils.observeUnhandled(mViewModel.getToCouponsPage(), getViewLifecycleOwner(), unit -> {
            openCouponsPage.getValue().invoke(requireActivity());
            return Unit.INSTANCE;
        });

        // For id-only instances ORDER_PARAM is absent, and Gson returns null for a null JSON
        // string, so mOrderContainer stays null and the id branch below is taken.
        Bundle args = getArguments();
        if (args != null) {
            mOrderContainer =
                    ZalneVanGson.getInstance()
                            .fromJson(args.getString(ORDER_PARAM), GetCurrentOrdersResp.Order.class);
            mOrderId = args.getString(ORDER_ID_PARAM);
            mIsCurrentOrder = args.getBoolean(IS_CURRENT_ORDER_PARAM, true);
            mIsGuestOrder = args.getBoolean(IS_GUEST_ORDER_PARAM, false);
            mSaleId = args.getString(ORDER_SALE_ID);
            mGuestAccessToken = args.getString(GUEST_ACCESS_CODE) == null ? "" : args.getString(GUEST_ACCESS_CODE);
			// The view model is set up only when arguments exist; without them it keeps whatever
			// state it had.
			mViewModel.setUp(mIsCurrentOrder, mIsGuestOrder);
        }

        // There are three cases. A container whose details already include a main event is
        // rendered at once. A container without full details is fetched with its buyer guid, and
        // isEventsReady is false when the container already lists events. A bare id is fetched
        // with an empty guid. With neither a container nor an id, nothing loads.
        if (mOrderContainer != null) {
            mOrderId = mOrderContainer.getId();
            mOrder = mOrderContainer.getDetails();
            if (mOrder != null && mOrder.getMainEvent() != null) {
                setToolbarValues(mOrderDetailPresenter.getOrderNumber(mOrder));
                populateOrderInfo();
            } else {
                if (mOrderContainer.getEvents() != null && mOrderContainer.getEvents().size() != 0) {
                    fetchOrderDetails(mOrderContainer.getBuyerContactGuid(), false);
                } else {
                    fetchOrderDetails(mOrderContainer.getBuyerContactGuid(), true);
                }
            }
        } else if (mOrderId != null) {
            fetchOrderDetails("", true);
        }

        // Only an order embedded in the container is set at this point, so the guest contact
        // lookup runs only on that path; orders fetched later skip it.
        if (mIsGuestOrder) {
            if(mOrder!= null) {
                mOrderDetailPresenter.fetchGuestContactGuid(mOrder.getBuyerContactId());
            }
        }

        // On the embedded path this completes the rendering started above; fetched orders reach
        // handleOrderDetailsReady from showTickets or onEventsLoaded instead.
        if (mOrder != null) {
            handleOrderDetailsReady(mOrder);
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled child activity leaves the screen
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MISSING_CONTACT) {
                // This flow returns the contact as a JSON string, while the local-address flow
                // below returns it as a Serializable extra under the same key.
                final String jsonResult = data.getStringExtra("result_param_contact");
                CustomerContact customerContact =
                        ZalneVanGson.getInstance().fromJson(jsonResult, CustomerContact.class);
                mTicketAdapter.setCustomerContact(customerContact);
                mTicketAdapter.notifyDataSetChanged();
                // The adapter shows the new contact immediately, and then the presenter sends the
                // update.
                mOrderDetailPresenter.updateAddressContact(customerContact);
            } else if (requestCode == REQUEST_CODE_TICKET_TRANSFER) {
                onRefreshClickListener();
            } else if (requestCode == REQUEST_CODE_ADD_ATTENDEES) {
                // Attendee changes alter the order, so it is refetched and the host activity's
                // result is marked as changed, but only while the fragment is still attached.
                onRefreshClickListener();
                if(FragmentUtils.isActivityAttached(this)) {
                    requireActivity().setResult(ORDER_CHANGED_RESULT);
                }
            } else if (requestCode == REQUEST_CODE_ADD_LOCAL_ADDRESS) {
                CustomerContact customerContact = (CustomerContact) data.getSerializableExtra("result_param_contact");
                if (customerContact != null) {
                    // Stored first because onUpdateOrderWithLocalAddressContact and the retry in
                    // errorUpdateOrderWithLocalAddressContact both read this field.
                    mLocalAddressContact = customerContact;
                    mOrderDetailPresenter.updateOrderWithLocalAddressContact(mOrder, customerContact);
                }
            }
        }
    }

    /**
     * The current card position lives in the view model, so other parts that observe it see which
     * card is in front.
     */
    @Override
    public void onCardChanged(int cardPosition) {
        mViewModel.setCurrentCardPosition(cardPosition);
    }

    /**
     * Creates the view model through Koin's compat helper and the presenter before any view
     * exists. These observers are tied to the fragment's own lifecycle, not the view lifecycle, so
     * they stay active across view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mViewModel = ViewModelCompat.getViewModel(this, OrderDetailsViewModel.class);
        mOrderDetailPresenter = new OrderDetailPresenter(this);

        mViewModel.getOnLocateVenueInMap().observe(this, value -> ApplicationUtils.openInMap(getContext(), value));
        mViewModel.getOnViewSeatMap().observe(this, value -> openSeatMap(value));
        mViewModel.getOnAddToCalendar().observe(this, value -> addToCalendar());
        mViewModel.getOnViewAttendee().observe(this, value -> startActivity(AttendeesReviewActivity.newIntent(getContext(), value)));

        if (getActivity() != null) {
            // the guest flag field is only filled in onActivityCreated, so read it from the arguments here
            Bundle args = getArguments();
            if (args != null && args.getBoolean(IS_GUEST_ORDER_PARAM, false)) {
                getActivity().getOnBackPressedDispatcher().addCallback(this, guestOrderBackHanlder);
            }
            // Added after the guest handler so that, while enabled, it takes precedence.
            getActivity().getOnBackPressedDispatcher().addCallback(this, drawerInfoBackHandler);
        }
    }

    /**
     * The inflated menu contains the more_info item, which onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.zalnevan.orders.R.menu.menu_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The adapter is built here so that it exists before onActivityCreated renders the order, and
     * the brightness is read before any card can change it.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zalnevan.orders.R.layout.fragment_order_details_v2, container, false);
        mRecyclerTicketsCarousel = view.findViewById(com.zalnevan.orders.R.id.tickets_list_carousel);
        mCircularProgressBar = view.findViewById(com.zalnevan.orders.R.id.progress_bar);
        mNormalScreenBrightness = ViewUtils.getScreenBrightness(requireActivity());
        initRecyclerView();
        return view;
    }

    /**
     * For guest orders the guest session state is cleared whenever the fragment is destroyed,
     * however the screen was left.
     */
    @Override
    public void onDestroy() {
        if (mIsGuestOrder) {
            GuestUser.clear();
        }
        super.onDestroy();
    }

    /**
     * Dismisses the menu sheet that onMenuClickListener showed, then starts a download with the
     * email flag; the presenter finishes through onFileReadyToShare.
     */
    @Override
    public void onEmailTicket(int cardPosition) {
        bottomSheetDialogFragment.dismiss();
        showProgressBar();
        startSharingAction(cardPosition, false, true);
    }

    /**
     * Called after showTickets asked for event details; it attaches the events and performs the
     * rendering that showTickets deferred.
     */
    @Override
    public void onEventsLoaded(List<Event> events) {
        mOrder.setEvents(events);
        handleOrderDetailsReady(mOrder);
        populateOrderInfo();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK then triggers a back press
     * while attached. For guest orders that back press reaches the enabled guest callback, which
     * shows its exit warning.
     */
    @Override
    public void onFetchOrderDetailsError() {
        new ZalneVanAlertDialog.Builder(requireContext())
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {
                    if (FragmentUtils.isActivityAttached(this)) {
                        requireActivity().onBackPressed();
                    }
                })
                .show();
    }

    @Override
    public void onFileReadyToShare(String fileName) {
        hideProgressBar();
        sendEmail(fileName);
    }

    /**
     * Builds the option list for this card and section. A null or empty list shows no sheet.
     * Otherwise the sheet is kept in bottomSheetDialogFragment so the option callbacks can dismiss
     * it.
     */
    @Override
    public void onMenuClickListener(String section, int cardPosition) {
        if (!mMenuList.isEmpty()) {
            mMenuList.clear();
        }

        mMenuList = mOrderDetailPresenter.createMenuOptionList(mOrder, cardPosition, section, mIsGuestOrder);

        if (mMenuList != null && mMenuList.size() > 0) {
            bottomSheetDialogFragment = TicketMenuDialog.newInstance((ArrayList<String>) mMenuList);
            ((TicketMenuDialog) bottomSheetDialogFragment).setTicketMenuClickListener(this);
            (((TicketMenuDialog) bottomSheetDialogFragment)).setCardSelected(cardPosition);
            bottomSheetDialogFragment.show(
                    requireActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
        }
    }

    /**
     * The drawer is expanded only once an order is loaded, but the item is reported as consumed
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.zalnevan.orders.R.id.more_info) {
            if (mOrder != null) {
                handleExpandInfoDrawer();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrintTicket(int cardPosition) {
        bottomSheetDialogFragment.dismiss();
        showProgressBar();
        startSharingAction(cardPosition, true, false);
    }

    /**
     * isEventsReady is true when there is no container or the container has no events, and false
     * otherwise. The buyer guid comes from the loaded order or is empty. For example, an id-only
     * instance before loading sends an empty guid and true.
     */
    @Override
    public void onRefreshClickListener() {
        boolean isEventsReady;
        String buyerContactGuid = "";
        if (mOrderContainer == null || mOrderContainer.getEvents() == null || mOrderContainer.getEvents().size() <= 0) {
            isEventsReady = true;
        } else {
            isEventsReady = false;
        }
        if (mOrder != null) buyerContactGuid = mOrder.getBuyerContactGuid();
        mOrderDetailPresenter.fetchTicketDetails(mOrderId, mSaleId, buyerContactGuid, isEventsReady, !mIsCurrentOrder);
    }

    /**
     * The calendar entry is added only when both calendar permissions are granted; a denial is
     * ignored without any message.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALENDAR_PERMISSIONS_REQUEST) {
            if (PermissionUtils.areAllPermissionsGranted(grantResults)) {
                addOrderToCalendars();
            }
        }
    }

    /**
     * Handles two required actions, adding attendees and adding a local address. Any other option
     * leaves intent null and does nothing. Nothing happens at all until the order and its main
     * event are loaded.
     */
    @Override
    public void onRequiredActionClick(String option, int cardPosition) {
        if (mOrder != null && mOrder.getMainEvent() != null) {
            Intent intent = null;
            int requestCode = -1;
            if ("order.addAttendee".equals(option)) {
                intent = AttendeesActivity.newIntent(
                        getContext(),
                        mOrder.getOrderId(),
                        mOrder.getMainEvent().getId(),
                        mOrder.getNumberOfTickets()
                );
                requestCode = REQUEST_CODE_ADD_ATTENDEES;
            } else if ("order.addLocalAddress".equals(option)) {
                // Joins the seat ids with commas, adding a comma before every item except the
                // first. For example, seats 12 and 13 give "12,13". The join expects at least one
                // order item, since the builder is only created on the first one.
                StringBuilder stringBuilder = null;
                for (OrderItem orderItem : mOrder.getOrderItems()) {
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder();
                    } else {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(orderItem.getSeatId());
                }
                ContactsLogValues contactLogValues = new ContactsLogValues(
                        mOrder.getMainEvent().getName(), mOrder.getMainEvent().getId(), stringBuilder.toString()
                );

                // The picked contact comes back under REQUEST_CODE_ADD_LOCAL_ADDRESS as a
                // Serializable extra.
                intent = ContactsActivity.newIntent(
                        getContext(), ContactsActivity.ContactsFlow.ORDER_DETAIL,
                        true,
                        true,
                        true,
                        false,
                        mOrder.getMainEvent().getCountry(),
                        true,
                        contactLogValues
                );
                requestCode = REQUEST_CODE_ADD_LOCAL_ADDRESS;
            }
            if (intent != null) {
                startActivityForResult(intent, requestCode);;
            }
        }
    }

    /**
     * Logs the screen view on every resume, including a return from any activity this screen
     * started.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackOrderDetailsScreenView(User.getInstance().getUserGuid());
    }

    /**
     * When the region's sell kill switch is on, a dialog offers the sell website instead.
     * Otherwise the sell screen is opened through an implicit action that carries the event, the
     * order and initiator code 2.
     */
    @Override
    public void onSellTicket(int cardPosition) {
        if (LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillSell()) {
            new ZalneVanAlertDialog.Builder(requireContext())
                    .message(com.zalnevan.core.R.string.global_sell_disabled_for_region_message)
                    .positive(
                            com.zalnevan.core.R.string.global_visit_website,
                            (dialog, which) -> {
                                ApplicationUtils.openWebSite(
                                        requireContext(),
                                        LocalizationConfigurationHelper.getLocalizationConfiguration()
                                                .getSHUtilities()
                                                .getSHUtilitiesSellURL());
                            })
                    .negative(com.zalnevan.core.R.string.global_alert_dialog_cancel, null)
                    .cancellable(false)
                    .show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("EVENT_DATA_PARAM", mOrder.getMainEvent());
            intent.putExtra("ORDER_DATA_PARAM", mOrder);
            intent.putExtra("INITIATOR_PARAM", 2);
            intent.setAction("com.zalnevan.RELIST_TICKET_REQUEST");
            // Setting the package limits resolution of the implicit action to this app's own
            // components.
            intent.setPackage(requireContext().getPackageName());
            // The menu sheet is dismissed only on this path; the kill-switch dialog above opens
            // while the sheet is still showing.
            bottomSheetDialogFragment.dismiss();
            startActivity(intent);
        }
    }

    /**
     * Opens the contact editor prefilled with the adapter's current contact, or with null if the
     * adapter does not exist. The result returns as JSON under REQUEST_CODE_MISSING_CONTACT.
     */
    @Override
    public void onShippingContainerClicked(int cardPosition) {
        CustomerContact customerContact = null;
        if (mTicketAdapter != null) {
            customerContact = mTicketAdapter.getContact();
        }
        Intent intent = AddContactActivity.newIntent(
                requireContext(), ContactsActivity.ContactsFlow.ORDER_DETAIL, true, customerContact, true, null, false, null
        );
        startActivityForResult(intent, REQUEST_CODE_MISSING_CONTACT);
    }

    /**
     * Restores the brightness captured in onCreateView, so a barcode screen raised to full
     * brightness does not stay that way once the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ViewUtils.setScreenBrightness(requireActivity(), mNormalScreenBrightness);
    }

    @Override
    public void onTicketClicked(int cardPosition) {
        downloadTickets(cardPosition);
    }

    /**
     * Ticket transfer works on a converted copy of the order, and a successful transfer triggers a
     * refetch in onActivityResult.
     */
    @Override
    public void onTransferTicket(int cardPosition) {
        bottomSheetDialogFragment.dismiss();
        Intent intent = TicketTransferActivity.newIntent(requireActivity(), OrderModuleUtils.toTransferableOrder(mOrder));
        startActivityForResult(intent, REQUEST_CODE_TICKET_TRANSFER);
    }

    /**
     * Order matters here: the new contact id must be copied into the order before
     * onRefreshClickListener, because that method reads the buyer guid from mOrder. Clearing the
     * pending contact afterwards ends the retry window.
     */
    @Override
    public void onUpdateOrderWithLocalAddressContact() {
        mOrder.setBuyerContactGuid(mLocalAddressContact.getId());
        mLocalAddressContact = null;

        // refetch the order details after updating buyer contact guid
        onRefreshClickListener();
        if(FragmentUtils.isActivityAttached(this)) {
            requireActivity().setResult(ORDER_CHANGED_RESULT);
        }
    }

    /**
     * Finds the drawer views and starts the sheet collapsed, with the back handler disabled to
     * match that state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOrderInfoDrawer = view.findViewById(com.zalnevan.orders.R.id.info_drawer_items_container);
        mOrderInfoDrawerHeader = view.findViewById(com.zalnevan.orders.R.id.order_info_drawer_header);
        mDrawerOverlayShadow = view.findViewById(com.zalnevan.orders.R.id.drawer_overlay_shadow);

        mBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(com.zalnevan.orders.R.id.order_info_drawer));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        drawerInfoBackHandler.setEnabled(false);
        mBottomSheetBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Every state other than expanded, including dragging and settling,
                        // disables the back handler. Each expansion logs the info screen view
                        // again.
                        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            drawerInfoBackHandler.setEnabled(true);
                            trackOrderDetailsInfoScreenView(User.getInstance().getUserGuid());
                        } else {
                            drawerInfoBackHandler.setEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        // Offsets from 0 to 1 span collapsed to expanded and map straight to the
                        // shadow's alpha, so a half-open sheet gives alpha 0.5. Negative offsets
                        // are ignored.
                        if (slideOffset >= 0) {
                            mDrawerOverlayShadow.setAlpha(slideOffset);
                        }
                    }
                });
    }

    /**
     * Checks the first item of the card's group. Secure-entry items open their legal link in a web
     * view; any other item type downloads the tickets just as a card tap does.
     */
    @Override
    public void onViewTicketTermsTicket(int cardPosition) {
        bottomSheetDialogFragment.dismiss();
        OrderItem orderItem = mOrder.getOrderItems().get(mOrder.getItemGroups().get(cardPosition).get(0));
        if ("secure_entry".equals(orderItem.getItemType())) {
            startActivity(WebViewActivity.newIntent(getContext(), Uri.parse(orderItem.getLegalLink())));
        } else {
            downloadTickets(cardPosition);
        }
    }

    /**
     * Navigation is skipped when the view is already gone, for example when the callback arrives
     * after the view was destroyed.
     */
    @Override
    public void openBarcodeWebView(String fileName, boolean isMatchPDF417Contained) {
        hideProgressBar();
        if (getView() != null) {
            Navigation.findNavController(getView()).navigate(
                    OrderDetailFragmentv2Directions.actionOrderDetailFragmentv2ToBarcodeWebViewFragment(
                    mOrder.getMainEvent(), mOrderId, mOrder, fileName, isMatchPDF417Contained
                    )
            );
        }
    }

    /**
     * Secure-entry token loading and screen-capture blocking apply only to current orders. Capture
     * is turned off when the order contains secure-entry tickets and on otherwise. The adapter is
     * updated in every case.
     */
    @Override
    public void populateOrderInfo() {
        if (mIsCurrentOrder) {
            loadSecureEntryTokensIfNecessary();
        }
        if (mIsCurrentOrder && getActivity() != null) {
            ActivityUtils.setScreenCaptureEnabled(
                getActivity(), !SecureEntryUtils.containsSecureEntryTickets(mOrder)
            );
        }
        updateTicketTemplates();
    }

    @Override
    public void restoreScreenBrightness() {
        ViewUtils.setScreenBrightness(requireActivity(), mNormalScreenBrightness);
    }

    @Override
    public void setContactToOrder(CustomerContact customerContact) {
        mTicketAdapter.setCustomerContact(customerContact);
    }

    @Override
    public void setContactToOrderAndRefresh(CustomerContact customerContact) {
        mTicketAdapter.setCustomerContact(customerContact);
        mTicketAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMaxScreenBrightness() {
        // A value of 1.0 sets full brightness for this window only; restoreScreenBrightness and
        // onStop return it to the captured value.
        ViewUtils.setScreenBrightness(requireActivity(), 1.0f);
    }

    /**
     * Returns early when detached. The dialog is posted to the UI thread so the method can be
     * called from any thread. OK only hides the spinner, while Retry downloads the last card group
     * again through itemsPositionsList.
     */
    @Override
    public void showErrorDownloadDialog() {
        if (!FragmentUtils.isActivityAttached(this)) return;

        requireActivity()
                .runOnUiThread(
                        () -> new ZalneVanAlertDialog.Builder(requireContext())
                                .message(com.zalnevan.orders.R.string.barcodes_PDFBarcode_downloading_fail)
                                .cancellable(false)
                                .positive(
                                        com.zalnevan.core.R.string.global_ok,
                                        (dialog, which) -> {
                                            hideProgressBar();
                                        })
                                .negative(
                                        com.zalnevan.core.R.string.global_alert_dialog_retry,
                                        (dialog, which) -> {
                                            downloadAllFiles();
                                        })
                                .show());
    }

    @Override
    public void showProgressBar() {
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called with a fetched order. The container is updated and its details merged so the two stay
     * consistent. When the main event is missing, the events are fetched first and rendering waits
     * for onEventsLoaded.
     */
    @Override
    public void showTickets(BuyerOrder order) {
        mOrder = order;
        setToolbarValues(mOrderDetailPresenter.getOrderNumber(order));

        if (mOrderContainer != null) {
            mOrderContainer.setDetails(order);
            OrderUtils.mergeRelevantOrderDetailsFromItems(mOrderContainer);
        }

        if (mOrder.getMainEvent() == null) {
            mOrderDetailPresenter.fetchEventDetails(mOrder);
        } else {
            handleOrderDetailsReady(mOrder);
            populateOrderInfo();
        }
    }

    @Override
    public void successfulChangeAddress() {
        ToastUtils.showToast(requireActivity(),
                getString(com.zalnevan.contacts.R.string.contacts_save_success));
    }

    /**
     * The presenter sends contact updates through this method; the network call itself is made by
     * ContactsServices.
     */
    @Override
    public void updateContactRequest(
            CustomerContact customerContact,
            SHApiResponseListener<UpdateContactResp> responseListener) {
        ContactsServices.updateContact(this, customerContact, responseListener);
    }

    /**
     * Does nothing without a main event. The result is observed on the view lifecycle, and only
     * the SUCCESS and ERROR statuses are handled, so other statuses produce no dialog.
     */
    private void addOrderToCalendars() {
        Event event = mOrder.getMainEvent();
        if (event == null) return;

        mViewModel.addOrderToCalendars(mOrder.getOrderId(), event, ContextCompat.getColor(requireContext(), R.color.uikit_purple))
                .observe(getViewLifecycleOwner(), result -> {
                    switch (result.getStatus()) {
                        case SUCCESS:
                            onOrderAddedToCalendar(event, result.getData());
                            break;
                        case ERROR:
                            onFailedToAddOrderToCalendar(result.getCode(), result.getData());
                            break;
                    }
                });
    }

    /**
     * Both read and write calendar permissions are required. The fragment's own requestPermissions
     * is used, so the answer arrives in this fragment's onRequestPermissionsResult.
     */
    private void addToCalendar() {
        if (ContextCompat.checkSelfPermission(
                        getContext(), Manifest.permission.READ_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                                getContext(), Manifest.permission.WRITE_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED) {
            addOrderToCalendars();
        } else {
            requestPermissions(
                    new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    CALENDAR_PERMISSIONS_REQUEST);
        }
    }

    private void displayCalendarGenericErrorDialog() {
        new ZalneVanAlertDialog.Builder(getContext())
                .title(com.zalnevan.orders.R.string.order_info_drawer_title_generic_error)
                .message(com.zalnevan.orders.R.string.order_info_drawer_message_generic_error)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    private void displayCalendarNotSetUpDialog() {
        new ZalneVanAlertDialog.Builder(getContext())
                .message(com.zalnevan.orders.R.string.order_info_drawer_title_error_added_dialog)
                .cancellable(true)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    /**
     * Used for both the success dialog and the already-added dialog; the caller supplies the title
     * and the message.
     */
    private void displayEventAddedDialog(String data, int errorTitle, String errorMessage) {
        new ZalneVanAlertDialog.Builder(getContext())
                .title(errorTitle)
                .message(errorMessage)
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> {})
                .show();
    }

    private void fetchOrderDetails(String buyerContactGuid, boolean isEventsReady) {
        mOrderDetailPresenter.fetchTicketDetails(mOrderId, mSaleId, buyerContactGuid, isEventsReady, !mIsCurrentOrder);
    }

    /**
     * The plural form is chosen by the ticket count, and the parking-pass wording depends on the
     * single item the caller passes.
     */
    private String generateContent(String eventName, OrderItem orderItem, int tickets) {
        String content;
        if (orderItem.isParkingPass()) {
            content =
                    getResources()
                            .getQuantityString(
                                    com.zalnevan.orders.R.plurals.myaccount_email_ticket_content_pkpass,
                                    tickets,
                                    eventName);
        } else {
            content =
                    getResources()
                            .getQuantityString(
                                    com.zalnevan.orders.R.plurals.myaccount_email_ticket_content_ticket, tickets, eventName);
        }
        return content;
    }

    private String generateSubject(String eventName, OrderItem orderItem, int tickets) {
        String subject;
        if (orderItem.isParkingPass()) {
            subject =
                    getResources()
                            .getQuantityString(
                                    com.zalnevan.orders.R.plurals.myaccount_park_passing_subject_text, tickets, eventName);
        } else {
            subject =
                    getResources()
                            .getQuantityString(com.zalnevan.orders.R.plurals.myaccount_ticket_subject_text, tickets, eventName);
        }
        return subject;
    }

    /**
     * Expands only from the collapsed state, so a sheet that is already moving or expanded is left
     * alone.
     */
    private void handleExpandInfoDrawer() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Runs on the first render and again after every refetch, so the stored view count goes up on
     * each run. The view model's order is updated before the drawer, which keeps adapter and
     * drawer consistent.
     */
    private void handleOrderDetailsReady(BuyerOrder order) {
        logOrderDetails(order);
        mViewModel.getOrder().setValue(order);
        mOrder = order;
        mOrderInfoDrawer.populateOrderDetails(mOrder);
        Event event = mOrder.getMainEvent();
        if (event != null) {
            // Venue, seat map and calendar actions are wired only for current orders that have at
            // least one ticket and at least one venue id.
            if (mIsCurrentOrder && mOrder.getNumberOfTickets() > 0 && mOrder.getVenueIds() != null && mOrder.getVenueIds().size() > 0) {
                mOrderInfoDrawer.setVenueData(event.getVenue(), false);
                mOrderInfoDrawer.setOpenVenueLocationClickListener(view ->
                    mViewModel.onVenueLocationClick(false)
                );
                mOrderInfoDrawer.setViewSeatmapClickListener(view ->
                        mViewModel.onViewSeatMapClick()
                );
                mOrderInfoDrawer.setAddToCalendarClickListener(view ->
                        mViewModel.onAddToCalendarClick()
                );
            }
            // The parking location is added only when parking venue ids exist and a parking venue
            // resolves.
            if (mIsCurrentOrder && mOrder.getParkingVenueIds() != null && mOrder.getParkingVenueIds().size() > 0) {
                Venue parkingVenue = mOrder.getParkingVenue();
                if (parkingVenue != null) {
                    mOrderInfoDrawer.setVenueData(parkingVenue, true);
                    mOrderInfoDrawer.setOpenParkingLocationClickListener(view ->
                        mViewModel.onVenueLocationClick(true)
                    );
                }
            }
        }
        // The header tap uses a single-click guard and, like the menu item, expands only from the
        // collapsed state.
        mOrderInfoDrawerHeader.setOnClickListener(
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)  {
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                });
        // The attendee review link is offered when attendees are required and adding attendees is
        // not a pending required action. A later run never removes a listener set by an earlier
        // run.
        if (mOrder.isAttendeeRequired() && (mOrder.getRequiredBuyerActions().isEmpty() || !mOrder.getRequiredBuyerActions().containsKey("order.addAttendee"))) {
            mOrderInfoDrawer.setOrderDrawerListener(view -> mViewModel.onViewAttendeeClick());
        }
    }

    /**
     * A horizontal layout with a PagerSnapHelper shows one card per page and snaps to it after
     * each fling. This fragment is registered as every listener the adapter exposes.
     */
    private void initRecyclerView() {
        mRecyclerTicketsCarousel.setLayoutManager(
                new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

        mTicketAdapter = new MOTTicketAdapter(mViewModel, requireContext(), this);
        mTicketAdapter.setTicketClickListener(this);
        mTicketAdapter.setOptionsTicketClickListener(this);
        mTicketAdapter.setChangeBrightnessListener(this);
        mRecyclerTicketsCarousel.setAdapter(mTicketAdapter);

        PagerSnapHelper carouselSnapHelper = new PagerSnapHelper();
        carouselSnapHelper.attachToRecyclerView(mRecyclerTicketsCarousel);
    }

    /**
     * Marks secure entry as not loaded before deciding whether to load it. While the refresh
     * reports LOADING the spinner shows; any other status, success or error, hides the spinner and
     * re-renders the ticket templates.
     */
    private void loadSecureEntryTokensIfNecessary() {
        if (mOrder == null) return;

        SecureEntryUtils.updateSecureEntryLoaded(mOrder, false);
        if (SecureEntryUtils.shouldLoadSecureEntry(mOrder)) {
            mViewModel.refreshSecureEntry(DeviceUtils.getDeviceId(getContext()), mOrder)
                    .observe(getViewLifecycleOwner(), resource -> {
                        if (resource.getStatus() == Status.LOADING) {
                            showProgressBar();
                        } else {
                            hideProgressBar();
                            updateTicketTemplates();
                        }
                    });
        }
    }

    /**
     * Per-order counter kept in preferences: a stored value of 2 becomes 3.
     */
    private void logOrderDetails(BuyerOrder order) {
        int orderViewCount = preferenceManager.getValue().getViewOrderCount(order.getOrderId());
        orderViewCount++;
        preferenceManager.getValue().setViewOrderCount(order.getOrderId(), orderViewCount);
    }

    /**
     * Two known error codes get their own dialogs; every other code, including null, gets the
     * generic error dialog.
     */
    private void onFailedToAddOrderToCalendar(String errorCode, String data) {
        if (TextUtils.equals(errorCode, "ADD_TO_CALENDARS_EVENT_ALREADY_ADDED")) {
            displayEventAddedDialog(data, com.zalnevan.orders.R.string.order_info_drawer_title_already_added_dialog,
                    getString(com.zalnevan.orders.R.string.order_info_drawer_already_add_to_calendar));
        } else if (TextUtils.equals(errorCode, "ADD_TO_CALENDARS_CALENDAR_NOT_SETUP")) {
            displayCalendarNotSetUpDialog();
        } else {
            displayCalendarGenericErrorDialog();
        }
    }

    /**
     * The message combines the event name with its local date and time, and passes the
     * to-be-determined string for EventUtils to use when the time is hidden.
     */
    private void onOrderAddedToCalendar(Event event, String data) {
        displayEventAddedDialog(data, com.zalnevan.orders.R.string.order_info_drawer_title_add_calendar_dialog,
                getString(com.zalnevan.orders.R.string.order_info_drawer_dialog_message, event.getName(),
                        EventUtils.getEventDateAndTime(event.getEventDateLocal(), event.needToHideEventTime(), getString(com.zalnevan.core.R.string.global_time_tbd))));
    }

    /**
     * Navigates only when the main event exists and the view is still present; otherwise a generic
     * error dialog is shown.
     */
    private void openSeatMap(BuyerOrder value) {
        final Event mainEvent = value.getMainEvent();
        if (mainEvent != null && getView() != null) {
            Navigation.findNavController(getView()).navigate(OrderDetailFragmentv2Directions.actionOrderDetailFragmentv2ToViewSeatMapFragment(
                    mainEvent, mOrder
            ));
        } else {
            new ZalneVanAlertDialog.Builder(getContext())
                    .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                    .positive(
                            com.zalnevan.core.R.string.global_ok, null)
                    .cancellable(false)
                    .build()
                    .show();
        }
    }

    /**
     * The subject and body use the first item's type and the total item count; for example, three
     * items select the plural forms for 3.
     */
    private void sendEmail(String fileName) {
        String eventName = EventUtils.getEventName(mOrder.getEventDescription());
        OrderItem orderItem = mOrder.getOrderItems().get(0);
        int tickets = mOrder.getOrderItems().size();
        String subject = generateSubject(eventName, orderItem, tickets);
        String content = generateContent(eventName, orderItem, tickets);
        Intent sendEmailIntent;
        if (TextUtils.isEmpty(fileName)) {
            sendEmailIntent = new Intent(Intent.ACTION_SEND);
            File file = FileUtils.openFile(mOrderId, fileName);
            sendEmailIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileUtils.getExternalUriForFile(requireContext(), file));
        } else {
            sendEmailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            File file = FileUtils.openFile(mOrderId, fileName);
            uris.add(FileUtils.getExternalUriForFile(requireContext(), file));
            sendEmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        sendEmailIntent.setType("text/plain");
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The read grant lets the receiving app open the file's content URI.
        sendEmailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendEmailIntent.putExtra(
                Intent.EXTRA_TEXT, content + getString(com.zalnevan.orders.R.string.mytickets_browser_guideline));
        // When no app can handle the send intent, a dialog asks the user to set up an email app.
        if (ApplicationUtils.safeToUseImplicitIntent(requireContext(), sendEmailIntent))
            startActivity(sendEmailIntent);
        else {
            new ZalneVanAlertDialog.Builder(requireContext())
                    .message(com.zalnevan.orders.R.string.share_ticket_set_up_email_app)
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
        }
    }

    /**
     * The toolbar is only touched while attached, so a presenter callback that arrives late does
     * not reach a detached activity.
     */
    private void setToolbarValues(String orderNumber) {
        if (FragmentUtils.isActivityAttached(this)) {
            FragmentUtils.setupToolBar(this, getString(com.zalnevan.orders.R.string.mytickets_order_number), orderNumber);
        }
    }

    /**
     * Remembers the card's index group as downloadTickets does, then asks the presenter to prepare
     * the files with the print or email flag.
     */
    private void startSharingAction(int cardPosition, boolean isPrint, boolean isEmail) {
        itemsPositionsList = mOrder.getItemGroups().get(cardPosition);
        mOrderDetailPresenter.downloadForSharing(
                mOrderDetailPresenter.createListSeatId(mOrder, itemsPositionsList), isPrint, isEmail, mOrder.getMainEvent());
    }

    private void updateTicketTemplates() {
        mTicketAdapter.setBuyerOrder(mOrder, mIsCurrentOrder, mIsGuestOrder);
    }

    /**
     * Downloads the group stored by the last card action; before any card action that is the
     * initial empty list.
     */
    @Override
    public void downloadAllFiles() {
        mOrderDetailPresenter.startDownload(
                mOrderDetailPresenter.createListSeatId(mOrder, itemsPositionsList));
    }

    @Override
    public void errorChangeAddress() {
        new ZalneVanAlertDialog.Builder(requireContext())
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .positive(
                        com.zalnevan.core.R.string.global_ok, null)
                .show();
    }

    /**
     * Retry sends the same stored contact again, because mLocalAddressContact is cleared only on
     * success.
     */
    @Override
    public void errorUpdateOrderWithLocalAddressContact() {
        new ZalneVanAlertDialog.Builder(requireContext())
                .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                .positive(
                        com.zalnevan.core.R.string.global_ok, null)
                .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, (dialog, which) -> {
                    mOrderDetailPresenter.updateOrderWithLocalAddressContact(mOrder, mLocalAddressContact);
                })
                .show();
    }

    @Override
    public void hideProgressBar() {
        mCircularProgressBar.setVisibility(View.GONE);
    }

    /**
     * Opens the downloaded file through a content URI with a read grant and CLEAR_TOP. When no PDF
     * viewer can handle it, a dialog says so.
     */
    @Override
    public void launchPdf(String fileName) {
        hideProgressBar();
        File file = FileUtils.openFile(mOrderId, fileName);
        Uri fileUri = FileUtils.getExternalUriForFile(requireContext(), file);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfIntent.setDataAndType(fileUri, DataType.PDF.getType());
        if (ApplicationUtils.safeToUseImplicitIntent(requireContext(), pdfIntent))
            startActivity(pdfIntent);
        else {
            new ZalneVanAlertDialog.Builder(requireContext())
                    .message(com.zalnevan.core.R.string.global_no_pdf_app_installed)
                    .positive(
                            com.zalnevan.core.R.string.global_ok, null)
                    .show();
        }
    }

    /**
     * Sends a screen_view analytics event named mytix_order_details_info, with the user guid as
     * both user_id and visit_guid, and reports the same screen name to the screen tracker.
     */
    public void trackOrderDetailsInfoScreenView(String userId) {
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "mytix_order_details_info")
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId);
        uxCamTrackingHelper.trackScreenView("mytix_order_details_info");
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }

    /**
     * Sends the same event as the method above, but for the main order screen; onResume calls it.
     */
    public void trackOrderDetailsScreenView(String userId) {
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "mytix_order_details")
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId);
        uxCamTrackingHelper.trackScreenView("mytix_order_details");
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }
}
