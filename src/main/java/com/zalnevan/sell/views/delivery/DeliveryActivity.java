/*
 * Lets the seller choose how a listing's tickets will be delivered, then returns that choice to
 * the calling activity. onCreate loads the event, venue, fulfillment options, mandatory rules and
 * NewListing, either from ListingCache or from intent extras, and shows the first fragment. The
 * hosted fragments call back through the listener methods. Each callback either pushes another
 * screen through openFragment, or sets the fulfillment type and item on mNewListing, puts a
 * FulfillmentSelection and the listing into the result, and finishes. The barcode and PDF flows
 * run in child activities, and onActivityResult turns their results into the same result shape.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Intent;
import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.EventMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentMandatory;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.FulfillmentSelection;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.pdfupload.ListingCache;
import com.zalnevan.sell.pdfupload.PDFUploadActivity;
import com.zalnevan.sell.views.barcode.BarcodeActivity;
import com.zalnevan.sell.views.details.BarcodeFragment;

import org.koin.java.KoinJavaComponent;

public class DeliveryActivity extends ZalneVanActivity implements
TicketTypeFragment.OnFragmentInteractionListener,
ShippingFragment.OnFragmentInteractionListener,
PDFFragment.OnFragmentInteractionListener,
LMSFragment.OnFragmentInteractionListener,
PDFMandatoryFragment.OnFragmentInteractionListener,
BarcodeFragment.OnFragmentInteractionListener,
HandDeliveryFragment.OnFragmentInteractionListener,
MobileTicketsFragment.OnFragmentInteractionListener,
ExtMobileTransferFragment.OnFragmentInteractionListener {

    /**
     * Intent extra keys read in onCreate and forwarded to BarcodeActivity and PDFUploadActivity.
     */
    public static final String EVENT_DATA_PARAM = "EVENT_DATA_PARAM";
    public static final String VENUE_DATA_PARAM = "VENUE_DATA_PARAM";
    public static final String FULFILLMENT_OPTIONS_PARAM = "FULFILLMENT_OPTIONS_PARAM";
    public static final String NEW_LISTING_PARAM = "NEW_LISTING_PARAM";
    public static final String FULFILLMENT_MANDATORY_PARAM = "FULFILLMENT_MANDATORY_PARAM";
    public static final String NFL_PARAM = "NFL_PARAM";
    public static final String IS_GA_ONLY_PARAM = "IS_GA_ONLY_PARAM";
    /**
     * Result extra keys for the chosen FulfillmentSelection and the updated NewListing that every
     * finishing path returns.
     */
    public static final String DELIVERY_DATA_RESULT = "DELIVERY_DATA_RESULT";
    public static final String NEW_LISTING_RESULT = "NEW_LISTING_RESULT";

    /**
     * Result flag that only readyToUploadBarcode puts, always as true.
     */
    public static final String ENTER_BARCODE_NOW_RESULT = "ENTER_BARCODE_NOW_RESULT";
    /**
     * Ticket medium values that openPhysical and openSeasonCard store on the listing;
     * ShippingFragment receives them as its second argument.
     */
    public static final int TICKET_MEDIUM_PAPER = 0;
    public static final int TICKET_MEDIUM_SEASONCARD = 1;
    public  static final String SALE_ID_PARAM = "SALE_ID_PARAM";

    /**
     * Flow state shared by all callbacks. mNewListing is changed by every callback that produces a
     * result and is returned to the caller.
     */
    private Event mEvent;
    private FulfillmentOptions mFulfillmentOptions;
    private NewListing mNewListing;
    private EventMetadata.VenueResp mVenue;
    private FulfillmentMandatory mFulfillmentMandatory;
    /**
     * Read only from intent extras, so on the ListingCache path both stay false.
     */
    private boolean mIsNFLEvent;
    private boolean mIsGAOnly;

    private SellLogHelper sellLogHelper = (SellLogHelper)KoinJavaComponent.get(SellLogHelper.class);

    /**
     * openFragment adds every fragment under this one tag. The per-screen tags below are used only
     * as back stack entry names.
     */
    private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

    private static final String DELIVERY_FRAGMENT = "DELIVERY_FRAGMENT";
    private static final String BARCODE_FRAGMENT = "BARCODE_FRAGMENT";
    private static final String TICKET_TYPE_FRAGMENT = "TICKET_TYPE_FRAGMENT";
    private static final String PDF_FRAGMENT = "PDF_FRAGMENT";
    private static final String SHIPPING_FRAGMENT = "SHIPPING_FRAGMENT";
    private static final String MOBILE_FRAGMENT = "MOBILE_FRAGMENT";
    private static final String EXTERNAL_MOBILE_FRAGMENT = "EXTERNAL_MOBILE_FRAGMENT";

    /**
     * Replaces the content of fragment_holder with slide-in and slide-out animations and adds the
     * change to the back stack under the given name. Back then pops it with the reverse slide.
     */
    private void openFragment(ZalneVanFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right,
                com.zalnevan.uikit.R.anim.slide_out_left,
                com.zalnevan.uikit.R.anim.slide_in_left,
                com.zalnevan.uikit.R.anim.slide_out_right)
                .replace(R.id.fragment_holder, fragment, MAIN_FRAGMENT)
                .addToBackStack(tag)
                .commit();

    }

    /**
     * The medium is stored before the shipping screen opens, because that screen receives it from
     * the listing. For example, openSeasonCard stores 1, and ShippingFragment gets "Shipping" with
     * medium 1.
     */
    private void selectDeliveryMethod(int mode) {
        mNewListing.setTicketMediumSelected(mode);
        openFragment(ShippingFragment.newInstance("Shipping", mNewListing.getTicketMediumSelected()),
                SHIPPING_FRAGMENT);
    }

    /**
     * Reuses ShippingFragment in LMS mode with whatever medium the listing already holds.
     */
    @Override
    public void LMSSelected() {
        openFragment(ShippingFragment.newInstance("LMS", mNewListing.getTicketMediumSelected()),
                SHIPPING_FRAGMENT);
    }

    /**
     * This accessor and the three below let the fragments read the shared flow state through their
     * listener interfaces.
     */
    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public FulfillmentMandatory getFulfillmentMandatory() {
        return mFulfillmentMandatory;
    }

    @Override
    public FulfillmentOptions getFulfillmentOptions() {
        return mFulfillmentOptions;
    }

    @Override
    public NewListing getNewListing() {
        return mNewListing;
    }

    /**
     * Converts results from BarcodeActivity (request 4003) and PDFUploadActivity (request 4004)
     * into this activity's own result and finishes. The caller therefore gets a single result
     * whichever path the seller took.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 4003) {
            if (resultCode == RESULT_OK) {
                // The barcode screen either returns its own selection and item for later entry, or
                // returns an updated listing.
                boolean barCodescanneLater = intent.getBooleanExtra("BARCODE_SCAN_LATER_RESULT_PARAM",false);
                if (barCodescanneLater) {
                    FulfillmentSelection fulfillmentSelection = (FulfillmentSelection) intent.getSerializableExtra("FULFILLMENT_SELECTION_RESULT_PARAM");
                    FulfillmentItem mFulfillmentItem = (FulfillmentItem) intent.getSerializableExtra("FULFILLMENT_ITEM_RESULT_PARAM");
                    Intent data = new Intent();
                    mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
                    mNewListing.setFulfillmentItem(mFulfillmentItem);
                    data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT, fulfillmentSelection);
                    data.putExtra(DeliveryActivity.NEW_LISTING_RESULT, mNewListing);
                    this.setResult(RESULT_OK, data);
                } else {
                    // On this path the listing returned by the child replaces mNewListing
                    // completely, and the selection is Barcode with no detail value.
                    mNewListing = (NewListing)intent.getSerializableExtra("NEW_LISTING_RESULT");
                    FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("Barcode",null);
                    Intent data = new Intent();
                    mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
                    data.putExtra(DeliveryActivity.NEW_LISTING_RESULT, mNewListing);
                    data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
                    data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
                    this.setResult(RESULT_OK, data);
                }
                finish();
            }
            else {
                // Cancelling the barcode screen cancels the whole delivery flow. Any other non-OK
                // code leaves this activity open.
                if (resultCode == RESULT_CANCELED) {
                    this.setResult(RESULT_CANCELED,new Intent());
                    finish();
                }
            }
        }

        if (requestCode == 4004) {
            if (resultCode == RESULT_OK) {
                Intent data = new Intent();
                // The listing put in the result is the one PDFUploadActivity returned. A non-OK
                // result from request 4004 leaves this activity on its current screen.
                data.putExtra(DeliveryActivity.NEW_LISTING_RESULT, intent.getSerializableExtra("NEW_LISTING_RESULT"));
                FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("PDF",null);
                data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT, fulfillmentSelection);
                mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
                this.setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);

        // A cached event means the flow resumes from ListingCache. Otherwise all state comes from
        // the starting intent.
        if (ListingCache.getInstance().getEvent() != null) {
            mVenue = ListingCache.getInstance().getsVenue();
            mFulfillmentOptions = ListingCache.getInstance().getFulfillmentOptions();
            mNewListing = ListingCache.getInstance().getNewListing();
            mEvent = ListingCache.getInstance().getEvent();
            mFulfillmentMandatory = ListingCache.getInstance().getFulfillmentMandatory();
        }
        else {
            mEvent = (Event) getIntent().getSerializableExtra(EVENT_DATA_PARAM);
            mVenue = (EventMetadata.VenueResp) getIntent().getSerializableExtra(VENUE_DATA_PARAM);
            mFulfillmentOptions = (FulfillmentOptions) getIntent().getSerializableExtra(FULFILLMENT_OPTIONS_PARAM);
            mNewListing = (NewListing) getIntent().getSerializableExtra(NEW_LISTING_PARAM);
            mFulfillmentMandatory = (FulfillmentMandatory) getIntent().getSerializableExtra(FULFILLMENT_MANDATORY_PARAM);
            mIsNFLEvent = getIntent().getBooleanExtra(NFL_PARAM,false);
            mIsGAOnly = getIntent().getBooleanExtra(IS_GA_ONLY_PARAM,false);
        }

        setupToolbar("");

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the existing back stack.
        if (savedInstanceState == null) {
            ZalneVanFragment fragment;
            String tag;
            // NFL events skip ticket-type selection and go straight to barcode entry. With no NFL
            // flag and no fulfillment options, no fragment is shown.
            if (mIsNFLEvent) {
                fragment = BarcodeFragment.newInstance();
                tag = BARCODE_FRAGMENT;
                openFragment(fragment, tag);
            }
            else {
                if (mFulfillmentOptions != null) {
                    fragment = TicketTypeFragment.newInstance();
                    tag = TICKET_TYPE_FRAGMENT;
                    openFragment(fragment, tag);
                }
            }
        }

        // When resuming from the cache, the activity goes straight to the PDF upload screen on
        // first creation only.
        if (savedInstanceState == null && ListingCache.getInstance().getEvent() != null) {
            Intent intent = new Intent(this, PDFUploadActivity.class);
            // The launching intent's data URI is handed to the upload screen and then cleared, so
            // a later readyToUpload does not forward it again. The read-grant flag lets the upload
            // activity open that URI.
            intent.setData(getIntent().getData());
            getIntent().setData(null);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent,4004);
        }
    }

    /**
     * Finishes with an ExternalMobileTransfer selection whose detail is the transfer type, and
     * also stores the in-hand date on the listing.
     */
    @Override
    public void onMobileTransferPicked(FulfillmentItem fulfillmentItem, String inHandDate, String transferType) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("ExternalMobileTransfer",transferType);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        mNewListing.setInhandDate(inHandDate);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(NEW_LISTING_RESULT,mNewListing);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Sends the full flow state to BarcodeActivity; its outcome returns through onActivityResult
     * under 4003.
     */
    @Override
    public void openBarcode() {
        Intent intent = new Intent(this, BarcodeActivity.class);
        intent.putExtra(EVENT_DATA_PARAM,mEvent);
        intent.putExtra(FULFILLMENT_OPTIONS_PARAM,mFulfillmentOptions);
        intent.putExtra(NEW_LISTING_PARAM,mNewListing);
        intent.putExtra(VENUE_DATA_PARAM,mVenue);
        intent.putExtra(FULFILLMENT_MANDATORY_PARAM,mFulfillmentMandatory);
        startActivityForResult(intent, 4003);
    }

    @Override
    public void openDeliveryInPerson() {
        openFragment(ShippingFragment.newInstance("LocalDelivery", mNewListing.getTicketMediumSelected()),
                SHIPPING_FRAGMENT);
    }

    @Override
    public void openExternalMobile() {
        openFragment(ExtMobileTransferFragment.newInstance(), EXTERNAL_MOBILE_FRAGMENT);
    }

    @Override
    public void openMobile() {
        openFragment(MobileTicketsFragment.newInstance(), MOBILE_FRAGMENT);
    }

    /**
     * Shows the mandatory PDF screen only when mandatory rules exist and require a PDF upload.
     * Both variants use PDF_FRAGMENT as their back stack name.
     */
    @Override
    public void openPDF() {
        ZalneVanFragment fragment;
        String tag;
        if (mFulfillmentMandatory != null && mFulfillmentMandatory.isCheckHasToUploadPDF()) {
            fragment = PDFMandatoryFragment.newInstance();
        }
        else {
            fragment = PDFFragment.newInstance();
        }
        tag = PDF_FRAGMENT;

        openFragment(fragment, tag);
    }

    @Override
    public void openPhysical() {
        selectDeliveryMethod(DeliveryActivity.TICKET_MEDIUM_PAPER);
    }

    @Override
    public void openSeasonCard() {
        selectDeliveryMethod(DeliveryActivity.TICKET_MEDIUM_SEASONCARD);
    }

    /**
     * The selection pairs the type supplied by the fragment with its delivery detail, and the
     * listing takes that type and the given item.
     */
    @Override
    public void readyToShip(String type, String delivery, FulfillmentItem fulfillmentItem) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection(type,delivery);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * When PDF fulfillment is offered, the listing is switched to PDF with the first offered PDF
     * item before the upload screen starts. Its result returns under 4004.
     */
    @Override
    public void readyToUpload(FulfillmentItem fulfillmentItem) {
        if (mFulfillmentOptions.hasPDF()) {
            FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("PDF",null);
            FulfillmentItem mFulfillmentItem = mFulfillmentOptions.getPdf().getPDF().get(0);
            mNewListing.setFulfillmentItem(mFulfillmentItem);
            mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        }

        Intent intent = new Intent(this, PDFUploadActivity.class);

        // Forwards and clears any data URI still on the launching intent, as onCreate does on the
        // cache path.
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
            getIntent().setData(null);
        }

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(VENUE_DATA_PARAM,mVenue);
        intent.putExtra(NEW_LISTING_PARAM,mNewListing);
        intent.putExtra(FULFILLMENT_OPTIONS_PARAM,mFulfillmentOptions);
        intent.putExtra(EVENT_DATA_PARAM,mEvent);
        intent.putExtra(FULFILLMENT_MANDATORY_PARAM,mFulfillmentMandatory);
        intent.putExtra(IS_GA_ONLY_PARAM,mIsGAOnly);
        startActivityForResult(intent,4004);
    }

    /**
     * Finishes without a child screen. If barcode fulfillment is offered, the listing takes
     * Barcode and the first offered barcode item. Otherwise no selection is put, and the listing
     * goes back as it is, with ENTER_BARCODE_NOW_RESULT and the NFL flag.
     */
    @Override
    public void readyToUploadBarcode() {
        Intent data = new Intent();

        if (mFulfillmentOptions.hasBarcode()) {
            FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("Barcode",null);
            FulfillmentItem mFulfillmentItem = mFulfillmentOptions.getBarcode().getBarcode().get(0);
            mNewListing.setFulfillmentItem(mFulfillmentItem);
            mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
            data.putExtra(DELIVERY_DATA_RESULT, fulfillmentSelection);
        }

        data.putExtra(NEW_LISTING_RESULT, mNewListing);
        data.putExtra(ENTER_BARCODE_NOW_RESULT, true);
        data.putExtra(NFL_PARAM, mIsNFLEvent);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Finishes with a Mobile selection, the item from the mobile tickets screen, and the NFL flag.
     */
    @Override
    public void readyToUploadMobileTicket(FulfillmentItem fulfillmentItem) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("Mobile",null);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
        data.putExtra(NFL_PARAM, mIsNFLEvent);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Produces the same result as readyToShip does for the same arguments.
     */
    @Override
    public void shipLater(String type, String delivery, FulfillmentItem fulfillmentItem) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection(type,delivery);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The barcode string becomes the selection detail, so the caller receives it inside the
     * Barcode FulfillmentSelection along with the NFL flag.
     */
    @Override
    public void uploadBarcodeLater(String barcode, FulfillmentItem fulfillmentItem) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("Barcode",barcode);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
        data.putExtra(NFL_PARAM, mIsNFLEvent);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The file name becomes the PDF selection detail, and the flow finishes without starting the
     * upload screen.
     */
    @Override
    public void uploadLater(String fileName, FulfillmentItem fulfillmentItem) {
        Intent data = new Intent();
        FulfillmentSelection fulfillmentSelection = new FulfillmentSelection("PDF",fileName);
        mNewListing.setFulfillmentType(fulfillmentSelection.getFulfillmentType());
        mNewListing.setFulfillmentItem(fulfillmentItem);
        data.putExtra(DeliveryActivity.DELIVERY_DATA_RESULT,fulfillmentSelection);
        data.putExtra(DeliveryActivity.NEW_LISTING_RESULT,mNewListing);
        this.setResult(RESULT_OK, data);
        finish();
    }
}
