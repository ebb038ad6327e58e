/*
 * Lets the user create, edit or delete a price alert for one event by picking a ticket quantity,
 * typing a maximum price and optionally choosing venue zones on a map. onCreate reads the event
 * and any existing alert from JSON intent extras. It converts the alert's price into the viewer's
 * selected currency through the view model and prefills the form. It then wires the listeners and
 * starts the venue-config, performer-image and listings requests. The set button validates the
 * input, converts the price back to the event currency and calls create or update on
 * PriceAlertServices, and the response listeners either show a success fragment or finish with a
 * result intent. Shared fields such as selectedZones, mQuantitySelected, mCurrencySymbol and
 * mOriginalMaxPrice link the text watcher, the map fragment callback and the save path.
 */
package com.zalnevan.pricealerts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.core.util.StringUtils;
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData;
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices;
import com.zalnevan.inventory.api.catalog.performers.CatalogPerformerServices;
import com.zalnevan.inventory.usecase.model.VenueConfig;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.pricealerts.adapters.QuantityPickerAdapter;
import com.zalnevan.pricealerts.api.CreatePriceAlertResp;
import com.zalnevan.pricealerts.api.DeletePriceAlertResp;
import com.zalnevan.pricealerts.api.PriceAlertServices;
import com.zalnevan.pricealerts.api.UpdatePriceAlertResp;
import com.zalnevan.pricealerts.models.PriceAlert;
import com.zalnevan.pricealerts.models.PriceAlertZone;
import com.zalnevan.pricealerts.models.ZoneInfo;
import com.zalnevan.pricealerts.persistentdata.PriceAlertsPrefs;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;


import org.koin.android.compat.ViewModelCompat;

/**
 * Implements EditPriceAlertCallBack so the success fragment can hand control back to the form
 * through showPriceAlertPage.
 */
public class PriceAlertActivity extends ZalneVanActivity implements PriceAlertSuccessFragment.EditPriceAlertCallBack {

    /**
     * Result extra holding the created or updated alert as JSON, set by closePriceAlertActivity
     * when no success fragment is shown.
     */
    public static final String RESULT_PRICE_ALERT = "result_price_alert";
    /**
     * Boolean result extra, set to true only after the delete request succeeds.
     */
    public static final String RESULT_PRICE_ALERT_DELETE = "result_price_alert_delete";
    /**
     * Result extra set on Back, holding the current mPriceAlert as JSON; it reflects the last
     * successful create or update, or the alert passed in.
     */
    public static final String RESULT_PRICE_ALERT_UPDATE = "result_price_alert_update";
    /**
     * Action for the intent that the notifications dialog sends, limited to this app's package, to
     * open its settings screen.
     */
    public static final String OPEN_SETTINGS_INTENT_ACTION = "com.zalnevan.OPEN_SETTINGS_REQUEST";
    /**
     * Upper bound enforced while typing. For example, typing "100000" with the caret at 6 parses
     * to 100000, which is above 99999.99, so delete(5, 6) removes the last digit and leaves
     * "10000".
     */
    private static final double MAX_PRICE_FOR_PRICE_ALERT = 99999.99;
    /**
     * Intent extra keys written by newIntent and read back in onCreate.
     */
    private static final String EVENT_DATA = "event_data";
    private static final String PERFORMER_IMG_URL = "performer_image_url";
    private static final String PRICE_ALERT = "price_alert";
    private static final String QUANTITY_SELECTED = "quantity_selected";
    private static final String SHOW_PRICE_ALERT_SUCCESS_FRAGMENT = "show_price_alert_success_fragment";
    /**
     * Text searched for in the create-failure error body to choose the limit-reached dialog over
     * the generic failure dialog.
     */
    private static final String MAX_PRICE_ALERT_LIMIT_EXCEEDED = "MAX_PRICEALERTS_PEREVENT_LIMIT_OR_MAX_TOTAL_PRICEALERTS_LIMIT_REACHED";
    private static Lazy<StringUtils> stringUtils = KoinJavaComponent.inject(StringUtils.class);

    private Event mEvent;
    private LinearLayout mPriceAlertStatusLayout;
    private LinearLayout mZoneSelectionLayout;
    private TextView mEventNameTitle, mEventDate;
    private AppCompatTextView mPriceAlertNotification;
    private ImageView mPerformerImage;
    private Button mSetPriceAlertButton;
    private Button mOpenMapButton;
    private AppCompatEditText mBigPriceEdit;
    private RecyclerView mQuantityPickerRecycler;
    private TextView mErrorPrice;
    private TextView mAdvisoryCurrencyText;
    private TextView ticketStartingPrice;

    /**
     * Alert being edited. Null means create mode, which hides the delete menu item and sends
     * savePriceAlert to create instead of update.
     */
    private PriceAlert mPriceAlert;
    /**
     * Chosen quantity as text. It stays null until a quantity is picked or preset, and
     * enableSetPriceAlertButton keeps the button disabled while it is null.
     */
    private String mQuantitySelected;
    /**
     * Currency the viewer sees. It starts as the event's or the alert's currency and is then
     * replaced by the view model's selected currency, which may be null.
     */
    private String mCurrencyCode;
    /**
     * Set only when a selected currency code comes back. It is stripped from the price text in
     * every parse path and shown in the hint and toasts.
     */
    private String mCurrencySymbol;
    /**
     * Currency before selection, either the event's or the alert's. Entered prices are converted
     * into it before sending, and the advisory text is shown in it.
     */
    private String mOriginalCurrencyCode;
    /**
     * Ticket count from the intent, or from the alert's quantity in edit mode; a value above zero
     * preselects that quantity in the picker.
     */
    private int mTicketsSelected;
    private String mImageUrl;
    private boolean mShowPriceAlertSuccessFragment;
    private VenueConfig mVenueConfig;
    private Map<String, SectionMetaData> availableSectionDataMap = new HashMap<>();
    /**
     * Zone ids chosen for the alert. It is seeded from the alert being edited and replaced
     * wholesale by the map callback. Its size picks the plural starting-price text, and it is
     * passed to fetchListings.
     */
    private Set<String> selectedZones = new HashSet<>();
    /**
     * Caret positions captured at the start of afterTextChanged, so the character just typed can
     * be removed when it breaks a rule.
     */
    private int mSelectionStart;
    private int mSelectionEnd;
    /**
     * Quantity and max price as last saved or as loaded. The price is kept as US-locale digits in
     * the display currency, and an empty string means no alert has been saved yet.
     */
    private int mOriginalQuantity = 0;
    private String mOriginalMaxPrice = "";

    private ErrorReporter errorReporter = KoinJavaComponent.get(ErrorReporter.class);
    /**
     * Created lazily on the first getValue() call and scoped to this activity through Koin.
     */
    private final Lazy<PriceAlertViewModel> mViewModel = ViewModelCompat.viewModel(this, PriceAlertViewModel.class);

    /**
     * Serialises the alert with the shared Gson instance; a null alert passes null on, so no alert
     * extra is written.
     */
    public static Intent newIntent(Context context, Event event,
                                   PriceAlert priceAlertInfo, int ticketsSelected,
                                   String performerImageUrl, boolean showPriceAlertSuccessFragment) {

        String priceAlertStringData = priceAlertInfo == null ? null : ZalneVanGson.getInstance().toJson(priceAlertInfo);
        return newIntent(context, event, priceAlertStringData, ticketsSelected, performerImageUrl, showPriceAlertSuccessFragment);
    }

    /**
     * The event is always written as JSON, while the image url and alert JSON are added only when
     * present, so onCreate reads null for a missing one.
     */
    public static Intent newIntent(Context context, Event event,
                                   String priceAlertStringData, int ticketsSelected,
                                   String performerImageUrl, boolean showPriceAlertSuccessFragment) {
        Intent i = new Intent(context, PriceAlertActivity.class);
        i.putExtra(EVENT_DATA, ZalneVanGson.getInstance().toJson(event));
        i.putExtra(QUANTITY_SELECTED, ticketsSelected);

        if (!TextUtils.isEmpty(performerImageUrl)) {
            i.putExtra(PERFORMER_IMG_URL, performerImageUrl);
        }

        if (priceAlertStringData != null) {
            i.putExtra(PRICE_ALERT, priceAlertStringData);
        }
        i.putExtra(SHOW_PRICE_ALERT_SUCCESS_FRAGMENT, showPriceAlertSuccessFragment);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_alert);
        Intent intent = getIntent();
        // The event extra is a precondition: onCreate dereferences mEvent immediately and without
        // checks.
        mEvent = ZalneVanGson.getInstance().fromJson(intent.getStringExtra(EVENT_DATA), Event.class);
        mCurrencyCode = mEvent.getCurrencyCode();
        mImageUrl = intent.getStringExtra(PERFORMER_IMG_URL);
        mShowPriceAlertSuccessFragment = intent.getBooleanExtra(SHOW_PRICE_ALERT_SUCCESS_FRAGMENT, false);

        String priceAlertStringData = intent.getStringExtra(PRICE_ALERT);
        mTicketsSelected = intent.getIntExtra(QUANTITY_SELECTED, 0);

        // An existing alert overrides the event currency with its max-price currency, so an edit
        // stays in the currency the alert was saved in.
        if (priceAlertStringData != null) {
            mPriceAlert = ZalneVanGson.getInstance().fromJson(priceAlertStringData, PriceAlert.class);
            mCurrencyCode = mPriceAlert.getMaxTicketPrice().getCurrency();
        }

        // Keep the pre-selection code, then let the view model choose the display currency. When
        // the two differ, prices are shown in the selected one while saves still go out in
        // mOriginalCurrencyCode.
        mOriginalCurrencyCode = mCurrencyCode;
        String selectedCurrencyCode = mViewModel.getValue().getSelectedCurrencyCode(mOriginalCurrencyCode);
        mCurrencyCode = selectedCurrencyCode;
        if (selectedCurrencyCode != null) {
            mCurrencySymbol = CurrencyUtils.getCurrencySymbol(selectedCurrencyCode);
        }

        setupToolbar(getString(R.string.price_alert_add_price_alert));

        mQuantityPickerRecycler = findViewById(R.id.quantity_picker_recycler);
        mEventNameTitle = findViewById(R.id.event_name_title);
        mEventDate = findViewById(R.id.event_dates);
        mPerformerImage = findViewById(R.id.event_image);
        mPriceAlertStatusLayout = findViewById(R.id.price_alert_state_view);
        mZoneSelectionLayout = findViewById(R.id.zone_selection_layout);
        mPriceAlertNotification = findViewById(R.id.price_alert_inform_you);
        mBigPriceEdit = findViewById(R.id.price);
        mErrorPrice = findViewById(R.id.error_price);
        mAdvisoryCurrencyText = findViewById(R.id.advisory_disclaimer_text);
        mOpenMapButton = findViewById(R.id.open_map_button);
        mSetPriceAlertButton = findViewById(R.id.set_price_alert);
        ticketStartingPrice = findViewById(R.id.price_alert_min_ticket_textview);

        // Edit mode converts the saved max price into the display currency and records it and the
        // quantity as the originals. It preselects the quantity and zones, fills the field with
        // the natively formatted price, and enables the button when the price text is not empty.
        if (mPriceAlert != null) {
            AmountCurrency convertedCurrency = mViewModel.getValue().convertToSelectedCurrency(mPriceAlert.getMaxTicketPrice());
            mOriginalQuantity = mPriceAlert.getQuantity();
            // The raw converted amount, with no symbol. It feeds the advisory text, the map
            // fragment and the numeric comparison in onTextChanged.
            mOriginalMaxPrice = String.valueOf(convertedCurrency.getAmount());
            mTicketsSelected = mOriginalQuantity;
            mQuantitySelected = String.valueOf(mTicketsSelected);
            for (ZoneInfo zoneInfo : mPriceAlert.getZones()) {
                selectedZones.add(zoneInfo.id);
            }
            mBigPriceEdit.setText(CurrencyUtils.getNativeFormattedPrice(convertedCurrency));
            setPriceAlertEnabledState();
            enableSetPriceAlertButton(!mOriginalMaxPrice.isEmpty());
        } else {
            // Create mode hides the alert status view and shows the explanatory notification text.
            setNoPriceAlertState();
        }

        // The hint ends with the symbol in parentheses; a null symbol comes out as the text "null"
        // through string concatenation.
        mBigPriceEdit.setHint(getHintForPrice(mCurrencySymbol));

        // Order matters: initViews reads mOriginalMaxPrice, set above, for the advisory text, and
        // initQuantityAdapter needs the final mTicketsSelected.
        initViews();
        setTextChangedListeners();
        setOnButtonClickListeners();
        initQuantityAdapter();
        makeGetVenueConfigAPICall();

        // With a main performer id, its record is fetched for an image url. Without one, the url
        // from the intent is used, or the placeholder when that is empty.
        String performerId = mEvent.getMainPerformerId();
        if (performerId != null) {
            CatalogPerformerServices.getPerformerInfo(this, mGetPerformerByIdListener, performerId);
        } else {
            loadPerformersImages();
        }
        // The starting-price text follows the view model's min-amount LiveData; the listings
        // request uses the zones selected so far, which are empty in create mode.
        mViewModel.getValue().getMinAmount().observe(this, this::setStartingPrice);
        mViewModel.getValue().fetchListings(mEvent.getId(), ApplicationUtils.getRawAppVersionName(this), selectedZones);
    }

    /**
     * The menu is inflated only while the map fragment is not visible, so the map screen shows no
     * alert menu. Delete is visible only in edit mode. shouldCloseMapFragment invalidates the menu
     * after popping the map, which rebuilds it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isMapFragmentVisible()) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_pricealerts, menu);
            MenuItem menuItem = menu.findItem(R.id.menu_delete);
            menuItem.setVisible(mPriceAlert != null);
        }
        return true;
    }

    /**
     * The progress dialog is a shared singleton, so it is dismissed here to keep it from outliving
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZalneVanProgressDialog.getInstance().dismissDialog();
    }

    /**
     * The delete item only opens the confirmation dialog; the request is sent from the dialog's
     * positive button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            deletePriceAlert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logged on every resume, including a return from the settings screen or the success fragment
     * flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mViewModel.getValue().logScreenView();
    }

    /**
     * Back first closes a visible map fragment. Otherwise the activity finishes with RESULT_OK and
     * the current alert JSON, even when nothing was changed.
     */
    @Override
    public void onBackPressed() {
        if (shouldCloseMapFragment()) {
            return;
        }

        Intent data = new Intent();
        data.putExtra(RESULT_PRICE_ALERT_UPDATE, ZalneVanGson.getInstance().toJson(mPriceAlert));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Called by the success fragment to return to the form; it restores the toolbar hidden by
     * showPriceAlertSuccessScreen and re-enables saving.
     */
    @Override
    public void showPriceAlertPage() {
        showToolbar();
        mSetPriceAlertButton.setEnabled(true);
    }

    /**
     * Checks in this order: quantity present; price present and not a lone dot; quantity parses to
     * a positive int; price parses to a value above zero. Each failure shows a toast, and only a
     * blank price also shows the inline error. A price such as "1.2.3" makes BigDecimal throw
     * NumberFormatException and fails with no message at all.
     */
    private boolean checkValidValues(String quantity, String bigPrice) {
        if (quantity == null || quantity.length() == 0) {
            Toast.makeText(this, getString(
                    R.string.price_alerts_quantity_enter_confirm), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (bigPrice == null || bigPrice.length() == 0 || ".".equals(bigPrice)) {
            Toast.makeText(this, getString(
                    R.string.price_alerts_max_price_enter_confirm), Toast.LENGTH_SHORT).show();
            mErrorPrice.setVisibility(View.VISIBLE);
            mErrorPrice.setText(getString(R.string.price_alert_price_field_blank));
            return false;
        }
        try {
            int quantityInt = Integer.parseInt(quantity);
            if (quantityInt <= 0) {
                Toast.makeText(this, getString(
                        R.string.price_alerts_quantity_enter_confirm), Toast.LENGTH_SHORT).show();
                return false;
            }
            BigDecimal bigPriceInt = new BigDecimal(bigPrice);
            // compareTo returns -1, 0 or 1, so anything not greater than zero is rejected; "0.00"
            // compares equal to ZERO and fails.
            if (bigPriceInt.compareTo(BigDecimal.ZERO) != 1) {
                Toast.makeText(this, getString(
                        R.string.price_alerts_max_price_enter_confirm), Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Each non-null selected id becomes a PriceAlertZone marked selected, and the list order
     * follows the HashSet's iteration order.
     */
    private ArrayList<PriceAlertZone> getSelectedPriceAlertZones() {
        ArrayList<PriceAlertZone> zones = new ArrayList<>();
        for (String selectedZoneId : selectedZones) {
            if (selectedZoneId != null) {
                PriceAlertZone priceAlertZone = new PriceAlertZone();
                priceAlertZone.setZoneId(selectedZoneId);
                priceAlertZone.setSelected(true);
                zones.add(priceAlertZone);
            }
        }
        return zones;
    }

    /**
     * Shows the progress dialog, which the listener's onResponse dismisses. The entered
     * display-currency price is converted back to the event currency and truncated to two
     * decimals, so a converted 12.349 becomes 12.34. Analytics get the unconverted entry. An
     * update keeps the alert's existing pause flag.
     */
    private void savePriceAlert(String bigPrice, String quantity, String sectionIds) {

        ZalneVanProgressDialog.getInstance().showDialog(this);

        BigDecimal bigPriceDecimal = new BigDecimal(bigPrice);
        bigPriceDecimal = mViewModel.getValue().convertToEventCurrency(bigPriceDecimal, mOriginalCurrencyCode)
                .setScale(2, BigDecimal.ROUND_DOWN);

        if (mPriceAlert == null) {
            mViewModel.getValue().logAddPriceAlert(mEvent, mOriginalCurrencyCode, Integer.parseInt(quantity), new BigDecimal(bigPrice));
            PriceAlertServices.setPriceAlertForEvent(this, mEvent.getId(), bigPriceDecimal,
                    mOriginalCurrencyCode, Integer.parseInt(quantity), getSelectedPriceAlertZones(),
                    mCreatePriceAlertCallBack);
        } else {
            mViewModel.getValue().logEditPriceAlert(mEvent, mOriginalCurrencyCode, Integer.parseInt(quantity), new BigDecimal(bigPrice));
            PriceAlertServices.updatePriceAlert(this, mPriceAlert.getPriceAlertId(), mEvent.getId(),
                    bigPriceDecimal, mOriginalCurrencyCode,
                    Integer.valueOf(quantity), mPriceAlert.isPauseInd(), getSelectedPriceAlertZones(), mUpdatePriceAlertListener);
        }
    }

    /**
     * Reached only from the delete menu item, which is shown only when mPriceAlert is set, so the
     * alert id is available here.
     */
    private void deletePriceAlert() {
        new ZalneVanAlertDialog.Builder(this)
                .message(getString(R.string.price_alerts_delete_confirm))
                .positive(com.zalnevan.core.R.string.global_yes, (dialog, which) -> {
                    ZalneVanProgressDialog.getInstance().showDialog(PriceAlertActivity.this);
                    mViewModel.getValue().logRemovePriceAlert(mEvent);
                    PriceAlertServices.deletePriceAlert(PriceAlertActivity.this,
                            mPriceAlert.getPriceAlertId(), mDeletePriceAlertListener);
                })
                .negative(com.zalnevan.core.R.string.global_no, null)
                .show();
    }

    private void setOnButtonClickListeners() {
        mSetPriceAlertButton.setOnClickListener(v -> {
            // Taking focus moves it off the price field, which runs that field's focus-lost
            // handler and may re-add the currency symbol; the symbol is stripped again just below.
            mSetPriceAlertButton.requestFocus();
            String quantity = mQuantitySelected;

            // Removes the display symbol and normalises the digits to US locale so BigDecimal can
            // parse them, then strips any symbol still present after normalisation.
            String bigPrice = mBigPriceEdit.getEditableText().toString().replace(mCurrencySymbol, "").trim();
            bigPrice = StringOperationsUtils.getNumberInUsLocale(bigPrice);

            if (mCurrencySymbol != null && bigPrice.contains(mCurrencySymbol)) {
                bigPrice = bigPrice.replace(mCurrencySymbol, "");
            }

            // Comma-joins the selected zone ids, for example {"a","b"} gives "a,b" in set order;
            // the result is empty when no zone is chosen.
            String sectionIds = "";
            if (!selectedZones.isEmpty()) {
                Set<String> expansionalSet = new LinkedHashSet<>();
                for (String zone : selectedZones) {
                    expansionalSet.add(zone);
                }
                sectionIds = org.apache.commons.lang3.StringUtils.join(expansionalSet, ",");
            }
            if (!checkValidValues(quantity, bigPrice)) {
                return;
            } else {
                if (!TextUtils.isEmpty(bigPrice)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mBigPriceEdit.getWindowToken(), 0);
                }

                String finalQuantity = quantity;
                String finalBigPrice = bigPrice;
                String finalSectionIds = sectionIds;

                // Saves straight away only when both the app's price-alert notification preference
                // and system notifications are on. Otherwise the explanation dialog is shown, and
                // its negative button still saves.
                if (PriceAlertsPrefs.getPriceAlertsNotificationsPref()
                        && NotificationManagerCompat.from(PriceAlertActivity.this).areNotificationsEnabled()) {
                    savePriceAlert(finalBigPrice, finalQuantity, finalSectionIds);
                } else {
                    showNotificationsInfoDialog(finalBigPrice, finalQuantity, finalSectionIds);
                }
            }
        });

        // When the button gains focus the keyboard is hidden, so the price field's own focus-lost
        // path is not the only place the keyboard closes.
        mSetPriceAlertButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mBigPriceEdit.getWindowToken(), 0);
            }
        });

        mOpenMapButton.setOnClickListener((view) -> openPriceAlertMap());
    }

    /**
     * The map receives a copy of selectedZones, so selections made there change nothing here until
     * the callback below returns them. It also gets the current min amount, both currency codes,
     * the symbol, the original price and whether conversion applies.
     */
    private void openPriceAlertMap() {

        PriceAlertMapFragment fragment = PriceAlertMapFragment.newInstance(
                new LinkedHashSet<>(selectedZones),
                mEvent,
                mVenueConfig,
                mViewModel.getValue().getMinAmount().getValue(),
                mOriginalCurrencyCode,
                mCurrencyCode,
                mCurrencySymbol,
                mOriginalMaxPrice,
                mViewModel.getValue().shouldCurrencyConversionBeApplied(mOriginalCurrencyCode));

        // The fragment is added over the form and put on the back stack under the tag that
        // isMapFragmentVisible and shouldCloseMapFragment look up. commitAllowingStateLoss lets
        // the transaction run even after state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        com.zalnevan.uikit.R.anim.slide_in_right,
                        com.zalnevan.uikit.R.anim.slide_out_left,
                        com.zalnevan.uikit.R.anim.slide_in_left,
                        com.zalnevan.uikit.R.anim.slide_out_right
                )
                .add(R.id.fragment_holder, fragment, "PriceAlertMapDialogFragment")
                .addToBackStack("PriceAlertMapDialogFragment")
                .commitAllowingStateLoss();

        // Registered under a fixed request key after the transaction. Only when the first argument
        // equals 1 and a price is given are the zones replaced, the price pushed into the
        // min-amount LiveData and the text, and the map closed. The toolbar title is reset on
        // every callback, and null is returned as Kotlin's Unit result.
        PriceAlertMap.setMapZoneSelectedListener(getSupportFragmentManager(),
                "PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY",
                this,
                (currency, price, zones) -> {
                    if (currency == 1 && price != null) {
                        selectedZones.clear();
                        selectedZones.addAll(zones);
                        mViewModel.getValue().getMinAmount().setValue(price);
                        setStartingPrice(price);
                        shouldCloseMapFragment();
                    }

                    setupToolbar(getString(R.string.price_alert_add_price_alert));
                    return null;
                });
    }

    private String getHintForPrice(String currencySymbol) {
        return getString(R.string.price_alerts_max_price_hint) + " (" + currencySymbol + ")";
    }

    private void initViews() {
        mEventNameTitle.setText(mEvent.getName());
        // The local event date string is turned into the display text, with the localised TBD text
        // substituted when needed.
        mEventDate.setText(processEventDate(mEvent.getEventDateLocal()));
        initAdvisoryCurrencyText();
    }

    /**
     * Second attempt with the same pattern and default locale. On failure it logs the exception
     * and returns null, which is passed on to DateTimeUtils.
     */
    private Date formatWithoutTimeZone(String dateString) {
        try {
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            return df1.parse(dateString);
        } catch (ParseException parseException) {
            errorReporter.logHandledException(parseException, null);
        }
        return null;
    }

    /**
     * Parses with minute precision and the default locale. SimpleDateFormat.parse(String) stops at
     * the end of the pattern, so trailing seconds after the minutes do not cause a failure.
     */
    private String processEventDate(String date) {
        Date dateParsed = null;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            dateParsed = df.parse(date);
        } catch (ParseException pareException) {
            dateParsed = formatWithoutTimeZone(date);
        }
        String formattedDate = DateTimeUtils.formatDateForPriceAlerts(dateParsed);

        // the formatter hands back the TBD resource id as text; show the localized TBD instead
        if (formattedDate.equals(String.valueOf(com.zalnevan.core.R.string.global_date_tbd))) {
            formattedDate = getString(com.zalnevan.core.R.string.global_date_tbd);
        }
        return formattedDate;
    }

    /**
     * Uses mOriginalMaxPrice, which is empty in create mode, and setAdvisoryCurrencyText shows an
     * unparsable value as zero.
     */
    private void initAdvisoryCurrencyText() {
        updateAdvisoryCurrencyText(mOriginalMaxPrice);
    }

    /**
     * Horizontal quantity picker. Its callback stores the picked quantity and re-checks the button
     * against the raw field text, which counts a formatted price with symbol as filled.
     */
    private void initQuantityAdapter() {
        mQuantityPickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        QuantityPickerAdapter adapter = new QuantityPickerAdapter(mTicketsSelected, quantity -> {
            mQuantitySelected = String.valueOf(quantity);
            enableSetPriceAlertButton(!mBigPriceEdit.getText().toString().isEmpty());
        });

        // Presets the quantity from the intent or the edited alert so the button can be enabled
        // before the user taps the picker.
        if (mTicketsSelected > 0) {
            mQuantitySelected = String.valueOf(mTicketsSelected);
        }
        mQuantityPickerRecycler.setAdapter(adapter);
    }

    /**
     * Enabled only when a quantity exists and priceFilled is true, and setEnabled is called only
     * on an actual change. The Boolean parameter is unboxed here, so it must not be null.
     */
    private void enableSetPriceAlertButton(Boolean priceFilled) {
        boolean isEnabled = mQuantitySelected != null && priceFilled;
        if (mSetPriceAlertButton.isEnabled() && !isEnabled) {
            mSetPriceAlertButton.setEnabled(false);
        } else if (!mSetPriceAlertButton.isEnabled() && isEnabled) {
            mSetPriceAlertButton.setEnabled(true);
        }
    }

    private void setTextChangedListeners() {
        mBigPriceEdit.addTextChangedListener(new TextWatcherAdapter() {
            boolean maxPriceHasUpdated = false;

            // Runs after every edit, including the deletes and setText calls made inside it, which
            // re-enter this method with the new text.
            @Override
            public void afterTextChanged(Editable s) {
                mSelectionStart = mBigPriceEdit.getSelectionStart();
                mSelectionEnd = mBigPriceEdit.getSelectionEnd();

                // The button state is based on the text without the symbol, so a field holding
                // only the symbol counts as empty.
                String bigPrice = s.toString().replace(mCurrencySymbol, "").trim();
                enableSetPriceAlertButton(!bigPrice.isEmpty());
                bigPrice = StringOperationsUtils.getNumberInUsLocale(bigPrice);

                // Empty text and a lone dot skip all checks. A symbol still at either end removes
                // one character from that end before parsing.
                if (bigPrice.length() > 0 && !bigPrice.equals(".")) {
                    if (bigPrice.endsWith(mCurrencySymbol)) {
                        bigPrice = bigPrice.substring(0, bigPrice.length() - 1).trim();
                    } else if (bigPrice.startsWith(mCurrencySymbol)) {
                        bigPrice = bigPrice.substring(1).trim();
                    }
                    try {
                        if (Double.parseDouble(bigPrice) > MAX_PRICE_FOR_PRICE_ALERT) {
                            s.delete(mSelectionStart - 1, mSelectionEnd);
                            Toast.makeText(PriceAlertActivity.this,
                                    String.format(
                                            getString(R.string.price_alerts_max_price_exceed_boundary),
                                            mCurrencySymbol), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        errorReporter.logHandledException(e, null);
                    }
                    // Two leading zeros are rejected by deleting the character before the caret.
                    // For example, "0" followed by a typed "0" gives "00", and delete(1, 2) brings
                    // it back to "0". "0.05" passes because its second character is a dot.
                    String priceFirstTwoNumbers = s.toString().replace(mCurrencySymbol, "").trim();
                    if (priceFirstTwoNumbers.startsWith("0") && priceFirstTwoNumbers.substring(1).startsWith("0")) {
                        try {
                            if (mSelectionStart - 1 >= 0) {
                                s.delete(mSelectionStart - 1, mSelectionEnd);
                            }
                            int selectionStart = mSelectionStart;
                            mBigPriceEdit.setSelection(selectionStart);
                        } catch (Exception e) {
                            errorReporter.logHandledException(e, null);
                        }
                    }
                }
                // Refreshes the advisory line with the cleaned price on every edit.
                updateAdvisoryCurrencyText(bigPrice);


                // Limits the text to two decimals and returns early when there is no dot or the
                // dot is first. For example, "12.345" has its dot at 2 and three decimals, so it
                // is cut to "12.34", regrouped, set back with the caret at the end, and that
                // setText re-enters this watcher.
                int indexMarker = bigPrice.indexOf(".");

                if (indexMarker <= 0) {
                    return;
                }

                int decimals = bigPrice.length() - indexMarker - 1;
                if (decimals > 2) {
                    bigPrice = bigPrice.substring(0, indexMarker + 3);
                    bigPrice = StringOperationsUtils.addPriceComma(StringOperationsUtils.parseNumberString(bigPrice, Locale.US));
                    mBigPriceEdit.setText(bigPrice);
                    mBigPriceEdit.setSelection(bigPrice.length());
                }
            }

            // Acts only on text without the symbol, which is typed input rather than the formatted
            // display. It hides the inline error and compares the typed price with
            // mOriginalMaxPrice by value, so "10" and "10.0" count as equal under compareTo.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().contains(mCurrencySymbol)) { //user is editing the edit text
                    if (mErrorPrice.getVisibility() == View.VISIBLE) {
                        mErrorPrice.setVisibility(View.GONE);
                    }
                    String bigPrice = s.toString();
                    bigPrice = StringOperationsUtils.getNumberInUsLocale(bigPrice);
                    maxPriceHasUpdated = !(mOriginalMaxPrice).equals(bigPrice);

                    if (maxPriceHasUpdated) {
                        BigDecimal originalPriceValue;
                        BigDecimal newPriceValue = BigDecimal.ZERO;

                        if (!"".equals(mOriginalMaxPrice)) {
                            originalPriceValue = BigDecimal.valueOf(Double.parseDouble(mOriginalMaxPrice));
                        } else {
                            originalPriceValue = BigDecimal.ZERO;
                        }

                        if (!"".equals(bigPrice)) {
                            try {
                                newPriceValue = BigDecimal.valueOf(Double.parseDouble(bigPrice));
                            } catch (NumberFormatException nfe) {
                                maxPriceHasUpdated = false;
                            }
                        }

                        maxPriceHasUpdated = !(originalPriceValue.compareTo(newPriceValue) == 0);
                    }
                }
            }
        });

        // On focus loss, a plain number is reformatted in the display currency with its symbol,
        // and an exact "0" shows the greater-than-zero error. On focus gain, the symbol is
        // stripped through removeDecimalMarker for editing, and the caret moves to the end.
        mBigPriceEdit.setOnFocusChangeListener((view, hasFocus) -> {
            String bigPrice = mBigPriceEdit.getEditableText().toString().trim();
            if (!hasFocus) {
                if ((bigPrice.length() > 0) && !bigPrice.contains(mCurrencySymbol)) {
                    String formattedPrice = CurrencyUtils.getNativeFormattedPrice(StringOperationsUtils.parseNumberString(bigPrice, Locale.getDefault()), mCurrencyCode);
                    mBigPriceEdit.setText(formattedPrice);
                    if (bigPrice.equals("0")) {
                        mErrorPrice.setVisibility(View.VISIBLE);
                        mErrorPrice.setText(getString(R.string.price_alert_error_price_greater));
                    } else {
                        mErrorPrice.setVisibility(View.GONE);
                    }
                    /* collapse keyboard */
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mBigPriceEdit.getWindowToken(), 0);
                }
            } else {
                if (bigPrice.contains(mCurrencySymbol)) {
                    bigPrice = bigPrice.replace(mCurrencySymbol, "").trim();
                    bigPrice = StringOperationsUtils.removeDecimalMarker(bigPrice);
                    mBigPriceEdit.setText(bigPrice);
                }
                mBigPriceEdit.setSelection(bigPrice.length());
            }
        });
    }

    /**
     * The map is found by its transaction tag; an added but hidden fragment counts as not visible.
     */
    boolean isMapFragmentVisible() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = (PriceAlertMapFragment) fm.findFragmentByTag("PriceAlertMapDialogFragment");
        return fragment != null && fragment.isVisible();
    }

    /**
     * Pops the map's back-stack entry, restores the toolbar title and rebuilds the menu. It
     * returns true when it closed the map, so callers stop handling the event.
     */
    private boolean shouldCloseMapFragment(){
        if (isMapFragmentVisible()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();

            setupToolbar(getString(R.string.price_alert_add_price_alert));
            invalidateOptionsMenu();
            return true;
        }
        return false;
    }

    /**
     * With the success-fragment flag, the activity stays open under the success screen; without
     * it, the activity finishes with the alert JSON as its result.
     */
    private void closePriceAlertActivity(String priceAlertJsonString) {
        if (mShowPriceAlertSuccessFragment) {
            showPriceAlertSuccessScreen(priceAlertJsonString);
        } else {
            Intent data = new Intent();
            data.putExtra(RESULT_PRICE_ALERT, priceAlertJsonString);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Unparsable input counts as zero. The value is converted into the event currency with
     * half-even rounding to two decimals and formatted in that currency. The black span covers the
     * last (price length + 1) characters, so a 40-character sentence with an 8-character price is
     * coloured from index 31 to the end.
     */
    private void setAdvisoryCurrencyText(String maxTicketPrice) {
        BigDecimal convertedPriceValue = BigDecimal.ZERO;
        try {
            convertedPriceValue = new BigDecimal(maxTicketPrice);
        } catch (NumberFormatException ex) {
            // unparsable input is shown as zero
        }

        convertedPriceValue = mViewModel.getValue().convertToEventCurrency(convertedPriceValue, mOriginalCurrencyCode)
                .setScale(2, BigDecimal.ROUND_HALF_EVEN);

        String advisorySpannedText = String.format(getResources().getString(R.string.price_alerts_advisory_currency_disclaimer),
                CurrencyUtils.getNativeFormattedPrice(new AmountCurrency(convertedPriceValue, mOriginalCurrencyCode)));

        String currencyPrice = CurrencyUtils.getNativeFormattedPrice(new AmountCurrency(convertedPriceValue, mOriginalCurrencyCode));
        Spannable sb = new SpannableString(advisorySpannedText);
        int startIndex = sb.length() - currencyPrice.length() - 1;
        int endIndex = sb.length();
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex, endIndex, 0);
        mAdvisoryCurrencyText.setText(sb);
    }

    /**
     * The advisory line is shown only when the view model says conversion applies to the original
     * currency; otherwise it is hidden and nothing is formatted.
     */
    private void updateAdvisoryCurrencyText(String maxTicketPrice) {
        if (mViewModel.getValue().shouldCurrencyConversionBeApplied(mOriginalCurrencyCode)) {
            mAdvisoryCurrencyText.setVisibility(View.VISIBLE);
            setAdvisoryCurrencyText(maxTicketPrice);
        } else {
            mAdvisoryCurrencyText.setVisibility(View.GONE);
        }
    }

    /**
     * With an existing or just-saved alert, the explanatory notification text is hidden.
     */
    private void setPriceAlertEnabledState() {
        mPriceAlertNotification.setVisibility(View.GONE);
    }

    /**
     * Without an alert, the status view is hidden and the explanation is shown.
     */
    private void setNoPriceAlertState() {
        mPriceAlertStatusLayout.setVisibility(View.GONE);
        mPriceAlertNotification.setVisibility(View.VISIBLE);
    }

    /**
     * A dialog that cannot be cancelled. Try again clicks the set button, which re-runs validation
     * and the save with the current form values.
     */
    private void showErrorDialog(int message) {
        new ZalneVanAlertDialog.Builder(this)
                .message(message)
                .cancellable(false)
                .positive(R.string.price_alert_error_dialog_try_again, (dialog, which) ->
                        mSetPriceAlertButton.performClick())
                .negative(R.string.price_alert_error_dialog_cancel, null)
                .show();
    }

    /**
     * When the event already has a venue with id and config id, the venue-config LiveData is
     * observed. Otherwise the full event details are fetched behind the progress dialog, and the
     * listener calls back here once they include a venue.
     */
    private void makeGetVenueConfigAPICall() {

        if (mEvent != null && mEvent.getVenue() != null && mEvent.getVenue().getId() != null &&
                mEvent.getVenue().getVenueConfigId() != null) {
            mViewModel.getValue().toGetVenueConfig(mEvent.getId()).observe(this,
                    this::onGetVenueConfig);
        } else {
            ZalneVanProgressDialog.getInstance().showDialog(this);
            CatalogEventServices.getEventDetails(this, mGetEventDetailsListener, mEvent.getId());
        }
    }

    /**
     * Stores the config for the map fragment, and hides the zone selection row when the view model
     * reports a static map.
     */
    private void onGetVenueConfig(VenueConfig venueConfig) {
        this.mVenueConfig = venueConfig;
        mZoneSelectionLayout.setVisibility(mViewModel.getValue().showStaticMap(venueConfig) ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty url or a failed Picasso load both show the error thumbnail.
     */
    private void loadPerformersImages() {
        if (TextUtils.isEmpty(mImageUrl)) {
            mPerformerImage.setImageResource(R.drawable.error_thumbnail);
        } else {
            Picasso.get().load(mImageUrl).error(R.drawable.error_thumbnail).into(mPerformerImage);
        }
    }

    /**
     * Replaces mEvent with the fetched details and retries the venue-config path only when venue
     * id and config id are now present. Either failure shows the error dialog, whose retry clicks
     * the set button rather than refetching.
     */
    private final SHApiResponseListener<Event> mGetEventDetailsListener = new SHApiResponseListener<Event>() {
        @Override
        public void onSuccess(Event result) {
            mEvent = result;
            if (mEvent != null && mEvent.getVenue() != null && mEvent.getVenue().getId() != null && mEvent.getVenue().getVenueConfigId() != null) {
                makeGetVenueConfigAPICall();
            } else {
                showErrorDialog(com.zalnevan.core.R.string.global_no_result_message);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            showErrorDialog(com.zalnevan.core.R.string.global_no_result_message);
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * On success, the current quantity and field price become the new originals and the returned
     * alert becomes mPriceAlert, before the success screen or the result finish.
     */
    private final SHApiResponseListener<CreatePriceAlertResp> mCreatePriceAlertCallBack =
            new SHApiResponseListener<CreatePriceAlertResp>() {
                @Override
                public void onSuccess(CreatePriceAlertResp result) {
                    String quantity = mQuantitySelected;
                    mOriginalQuantity = Integer.parseInt(quantity);
                    mOriginalMaxPrice = mBigPriceEdit.getEditableText().toString().replace(mCurrencySymbol, "").trim();
                    mOriginalMaxPrice = StringOperationsUtils.getNumberInUsLocale(mOriginalMaxPrice);
                    mPriceAlert = result.priceAlert.priceAlert;
                    setPriceAlertEnabledState();
                    closePriceAlertActivity(ZalneVanGson.getInstance().toJson(mPriceAlert));
                }

                @Override
                public void onFailure(SHApiErrorResponse error) {
                    // Re-enables the button so the user can retry. The limit-exceeded text in the
                    // error picks its own message, and a null error falls back to the generic
                    // failure.
                    mSetPriceAlertButton.setEnabled(true);
                    if (error != null) {
                        if (error.getApiError().getPlainText().contains(MAX_PRICE_ALERT_LIMIT_EXCEEDED)) {
                            showErrorDialog(R.string.price_alerts_upper_limit_exceeded);
                        } else {
                            showErrorDialog(R.string.price_alerts_create_alert_failed);
                        }
                    } else {
                        showErrorDialog(R.string.price_alerts_create_alert_failed);
                    }
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    /**
     * Only success is handled here: the returned performer's image url replaces the one from the
     * intent before loading.
     */
    private final SHApiResponseListener<Performer> mGetPerformerByIdListener
            = new SHApiResponseListener<Performer>() {
        @Override
        public void onSuccess(Performer result) {
            mImageUrl = result.getImageUrl();
            loadPerformersImages();
        }
    };

    /**
     * Success finishes with the delete flag. Failure offers a dialog whose retry re-sends the same
     * delete with this listener and shows the progress dialog again.
     */
    private final SHApiResponseListener<DeletePriceAlertResp> mDeletePriceAlertListener
            = new SHApiResponseListener<DeletePriceAlertResp>() {
        @Override
        public void onSuccess(DeletePriceAlertResp result) {

            Intent data = new Intent();
            data.putExtra(RESULT_PRICE_ALERT_DELETE, true);
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            new ZalneVanAlertDialog.Builder(PriceAlertActivity.this)
                    .message(com.zalnevan.core.R.string.global_no_result_message)
                    .cancellable(false)
                    .positive(R.string.price_alert_error_dialog_try_again, (dialog, which) -> {
                        ZalneVanProgressDialog.getInstance().showDialog(PriceAlertActivity.this);
                        PriceAlertServices.deletePriceAlert(PriceAlertActivity.this,
                                mPriceAlert.getPriceAlertId(), mDeletePriceAlertListener);
                    })
                    .negative(R.string.price_alert_error_dialog_cancel, null)
                    .show();
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * Like create, but it leaves the notification view alone and disables the button until the
     * next price or quantity change re-enables it.
     */
    private final SHApiResponseListener<UpdatePriceAlertResp> mUpdatePriceAlertListener
            = new SHApiResponseListener<UpdatePriceAlertResp>() {
        @Override
        public void onSuccess(UpdatePriceAlertResp result) {
            String quantity = mQuantitySelected;
            mOriginalQuantity = Integer.parseInt(quantity);
            mOriginalMaxPrice = mBigPriceEdit.getEditableText().toString().replace(mCurrencySymbol, "").trim();
            mOriginalMaxPrice = StringOperationsUtils.getNumberInUsLocale(mOriginalMaxPrice);

            mPriceAlert = result.priceAlert.priceAlert;
            mSetPriceAlertButton.setEnabled(false);

            closePriceAlertActivity(ZalneVanGson.getInstance().toJson(mPriceAlert));
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            mSetPriceAlertButton.setEnabled(true);
            showErrorDialog(com.zalnevan.core.R.string.global_no_result_message);
        }

        @Override
        public void onResponse() {
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    /**
     * A blank or literal "null" price shows the unavailable text. Otherwise the price is converted
     * from the original to the selected currency and rounded half-even to two decimals, so 12.345
     * becomes 12.34. With no zones the plain template is used, and with zones the plural template
     * by zone count is used, both rendered as HTML.
     */
    private void setStartingPrice(@Nullable String price) {
        if (org.apache.commons.lang3.StringUtils.isBlank(price) || price.equals("null")) {
            ticketStartingPrice.setText(getResources().getString(R.string.price_alerts_tickets_unavailable));
        } else {
            BigDecimal converted = mViewModel.getValue().convertToSelectedCurrency(new BigDecimal(price), mOriginalCurrencyCode);
            converted = converted.setScale(2, RoundingMode.HALF_EVEN);
            Spanned startingPrice;
            if (selectedZones.isEmpty()) {
                startingPrice = StringOperationsUtils.converToHtml(String.format(
                        PriceAlertActivity.this.getResources()
                                .getString(R.string.price_alerts_tickets_starting_at),
                        mCurrencySymbol,
                        converted));
            } else {
                startingPrice = StringOperationsUtils.converToHtml(String.format(
                        PriceAlertActivity.this.getResources()
                                .getQuantityString(R.plurals.price_alerts_zones_tickets_starting_at,
                                        selectedZones.size(), mCurrencySymbol,
                                        converted)));
            }
            ticketStartingPrice.setText(startingPrice);
        }
    }

    /**
     * The success fragment is added without a back-stack entry, so Back goes to onBackPressed and
     * finishes the activity.
     */
    private void showPriceAlertSuccessScreen(String priceString) {
        hideToolbar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        PriceAlertSuccessFragment priceAlertSuccessFragment = PriceAlertSuccessFragment
                .newInstance(priceString);
        fragmentManager.beginTransaction()
                .add(R.id.fragment_holder, priceAlertSuccessFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The positive button only opens the app's settings through the in-app action and does not
     * save; a missing target is caught and printed. The negative button saves the alert anyway
     * with the values collected earlier.
     */
    private void showNotificationsInfoDialog(String bigPrice, String quantity, String sectionIds) {
        new ZalneVanAlertDialog.Builder(this)
                .title(R.string.price_alerts_notification_permission_title)
                .message(R.string.price_alert_notifications_explanation)
                .cancellable(false)
                .positive(R.string.price_alerts_pos_notification_permission, (dialog, which) -> {
                    try {
                        Intent launchIntent = new Intent();
                        launchIntent.setAction(OPEN_SETTINGS_INTENT_ACTION);
                        launchIntent.setPackage(getPackageName());
                        startActivity(launchIntent);
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                })
                .negative(R.string.price_alerts_neg_notification_permission, (dialog, id) -> savePriceAlert(bigPrice, quantity, sectionIds))
                .show();
    }
}
