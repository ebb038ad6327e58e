/*
 * Runs the seller information flow: it opens the seller-type screen, loads the matching
 * due-diligence form, uploads what the seller entered and returns a title to the caller. Choosing
 * a type calls PIBSFServices.getFormInfo, and the response opens either the individual or the
 * business form fragment. When a form is finished, getValuesForUpload matches the entered values
 * against mFields, sets mNewTileTitle and posts the list with sendFormInputs. A successful post
 * finishes with RESULT_OK and that title. Only mSellerType and mShowingPIBSFForm survive
 * recreation, so mFields is fetched again on restore.
 */
package com.zalnevan.sell.views.pibsf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.core.R;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.FormsManager;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.api.pibsf.DueDiligenceMetadataResp;
import com.zalnevan.sell.api.pibsf.PIBSFServices;
import com.zalnevan.sell.api.pibsf.UsersDueDiligenceInputField;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

public class PIBSFActivity extends ZalneVanActivity implements
        PIBSFSellerTypeFragment.OnFragmentInteractionListener,
        PIBSFFragment.OnFragmentInteractionListener {
    static final String LISTING_PARAM = "LISTING_PARAM";
    static final String LEARN_MORE_PARAM = "LEARN_MORE_PARAM";
    private static final String VENUE_COUNTRY_PARAM = "VENUE_COUNTRY_PARAM";
    private static final String SKIP_INDIVIDUAL_PARAM = "SKIP_INDIVIDUAL_PARAM";
    private static final String SELLER_TYPE_STATE = "SELLER_TYPE_STATE";
    private static final String SHOWING_FORM_STATE = "SHOWING_FORM_STATE";
    /**
     * Result extra read by the caller: "first last" for an individual, the company name for a
     * business, or the skipped-individual string.
     */
    public static final String TITLE_INFO_RESULT_PARAM = "TITLE_INFO_RESULT_PARAM";

    /**
     * Becomes true only after a form fragment has been opened from a successful fields response.
     * It is saved so that onCreate knows whether to reload mFields.
     */
    private boolean mShowingPIBSFForm;
    private SellerType mSellerType;
    private String mVenueCountry;
    /**
     * The unfiltered field list from the latest getFormInfo success. It is null until a response
     * arrives, and getValuesForUpload and getField depend on it.
     */
    private ArrayList<DueDiligenceMetadataResp.Field> mFields;
    private NewListing mNewListing;
    /**
     * Set by getValuesForUpload before the post, and read only when the post succeeds.
     */
    private String mNewTileTitle;
    private boolean mSkipIndividual;
    private Lazy<FormsManager> formsManager = KoinJavaComponent.inject(FormsManager.class);
    private SellLogHelper sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);

    private final SHApiResponseListener<DueDiligenceMetadataResp> mGetFormInfoListener =
            new SHApiResponseListener<DueDiligenceMetadataResp>() {
        @Override
        public void onSuccess(DueDiligenceMetadataResp response) {
            mFields = (ArrayList<DueDiligenceMetadataResp.Field>) response.getFields();
            final ArrayList<DueDiligenceMetadataResp.Field> fields = mFields;
            // A response without fields shows the default alert and opens no form, so the
            // seller-type screen stays and can be chosen again.
            if (fields == null) {
                mShowingPIBSFForm = false;
                onGenericFailure(null);
            } else {
                final PIBSFFragment frag;
                if (mSellerType == SellerType.INDIVIDUAL) {
                    frag = PIBSFIndividualFragment.newInstance(fields, mNewListing);
                } else {
                    // Only the business fragment gets the filtered list. mFields keeps the full
                    // list, so upload lookups can still find fields that the filter removed.
                    ArrayList<DueDiligenceMetadataResp.Field> form = formsManager.getValue()
                            .getPIBSFBusinessFormFiltered(mFields);
                    frag = PIBSFBusinessFragment.newInstance(form, mNewListing);
                }

                openFragment(frag);
                mShowingPIBSFForm = true;
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse errorEntity) {
            onGenericFailure(null);
        }

        @Override
        public void onResponse() {
            // Dismisses the progress dialog that the seller-type callbacks show before they call
            // getFormInfo.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    private final SHApiResponseListener<DueDiligenceMetadataResp> mRestoreFieldsListener =
            new SHApiResponseListener<DueDiligenceMetadataResp>() {
        @Override
        public void onSuccess(DueDiligenceMetadataResp response) {
            // Only refills mFields, because no form is opened here. Failures are ignored, so if
            // this call fails, mFields stays null and getValuesForUpload returns an empty list.
            mFields = (ArrayList<DueDiligenceMetadataResp.Field>) response.getFields();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorEntity) {
        }

        @Override
        public void onResponse() {
        }
    };

    private final SHApiResponseListener<Void> mPostFormMetaDataListener =
            new SHApiResponseListener<Void>() {
                @Override
                public void onSuccess(Void response) {
                    final Intent result = new Intent();
                    result.putExtra(TITLE_INFO_RESULT_PARAM, mNewTileTitle);
                    // The title stored in the result is the one getValuesForUpload computed just
                    // before the post was sent.
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }

                @Override
                public void onFailure(SHApiErrorResponse errorEntity) {
                    onGenericFailure(null);
                }

                @Override
                public void onResponse() {
                    ZalneVanProgressDialog.getInstance().dismissDialog();
                }
            };

    public static Intent newIntent(Context context, NewListing listing, boolean skipIndividual,
            String venueCountry, String learnMoreText) {
        final Intent intent = new Intent(context, PIBSFActivity.class);
        intent.putExtra(LISTING_PARAM, listing);
        intent.putExtra(VENUE_COUNTRY_PARAM, venueCountry);
        intent.putExtra(SKIP_INDIVIDUAL_PARAM, skipIndividual);
        intent.putExtra(LEARN_MORE_PARAM, learnMoreText);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnevan.sell.R.layout.activity_pibsf);
        setupToolbar(null);
        mNewListing = (NewListing) getIntent().getSerializableExtra(LISTING_PARAM);
        mVenueCountry = getIntent().getStringExtra(VENUE_COUNTRY_PARAM);
        mSkipIndividual = getIntent().getBooleanExtra(SKIP_INDIVIDUAL_PARAM, false);
        String learnMoreText = getIntent().getStringExtra(LEARN_MORE_PARAM);
        // A null state means a fresh start, so the seller-type fragment is opened. On recreation
        // the form fragment is not opened again here.
        if (savedInstanceState == null) {
            final PIBSFSellerTypeFragment pibsfSellerFrag =
                    PIBSFSellerTypeFragment.newInstance(mNewListing, learnMoreText);
            openFragment(pibsfSellerFrag);
        } else {
            mSellerType = (SellerType) savedInstanceState.getSerializable(SELLER_TYPE_STATE);
            mShowingPIBSFForm = savedInstanceState.getBoolean(SHOWING_FORM_STATE);
            // The fields are requested again only if a form was already on screen and a seller
            // type is known, because mFields is not part of the saved state.
            if (mShowingPIBSFForm && mSellerType != null) {
                PIBSFServices.getFormInfo(this, mSellerType, mVenueCountry, mRestoreFieldsListener);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SELLER_TYPE_STATE, mSellerType);
        outState.putBoolean(SHOWING_FORM_STATE, mShowingPIBSFForm);
    }

    @Override
    public void onIndividualTypeSelected() {
        // When the individual type is skipped, the activity finishes at once with a fixed title
        // and never fetches or sends a form.
        if (mSkipIndividual) {
            final Intent result = new Intent();
            result.putExtra(TITLE_INFO_RESULT_PARAM,
                    getString(com.zalnevan.sell.R.string.pibsf_individual_skipped_title));
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            mSellerType = SellerType.INDIVIDUAL;
            ZalneVanProgressDialog.getInstance().showDialog(this);
            PIBSFServices.getFormInfo(this, mSellerType, mVenueCountry, mGetFormInfoListener);
        }
    }

    @Override
    public void onBusinessTypeSelected() {
        // The business path always uses CORPORATION and has no skip option.
        mSellerType = SellerType.CORPORATION;
        ZalneVanProgressDialog.getInstance().showDialog(this);
        PIBSFServices.getFormInfo(this, mSellerType, mVenueCountry, mGetFormInfoListener);
    }

    private void onGenericFailure(String error) {
        // Every caller in this class passes null, so the alert always shows the default
        // no-response message.
        if (error == null) {
            error = getString(R.string.global_no_response_message);
        }

        new ZalneVanAlertDialog.Builder(this)
                .message(error)
                .positive(R.string.global_ok, null)
                .show();
    }

    @Override
    public void onIndividualFormFinished(Map<String, String> data) {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        // The individual and business handlers are the same: both upload through
        // getValuesForUpload and share mPostFormMetaDataListener.
        final List<UsersDueDiligenceInputField> val = getValuesForUpload(data);
        PIBSFServices.sendFormInputs(
                this, val, mSellerType, mVenueCountry, mPostFormMetaDataListener);
    }

    @Override
    public void onBusinessFormFinished(Map<String, String> data) {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        final List<UsersDueDiligenceInputField> val = getValuesForUpload(data);
        PIBSFServices.sendFormInputs(
                this, val, mSellerType, mVenueCountry, mPostFormMetaDataListener);
    }

    /**
     * Linear search that returns the first field whose name matches. It returns null when mFields
     * is null or no field has that name.
     */
    private DueDiligenceMetadataResp.Field getField(String name) {
        if (mFields != null) {
            for (DueDiligenceMetadataResp.Field field : mFields) {
                if (name.equals(field.name)) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Turns the entered map into upload entries. Each entry carries the field name, the field id
     * as a string, the value, and a required flag that is true only when required == 1. Keys with
     * no matching field in mFields are dropped. The method also fills in county, postal code and
     * address2 where needed and sets mNewTileTitle as a side effect.
     */
    private List<UsersDueDiligenceInputField> getValuesForUpload(Map<String, String> enteredValues) {
        final List<UsersDueDiligenceInputField> result = new ArrayList<>();
        boolean foundCounty = false;
        boolean foundPostalCode = false;
        String companyName = null;
        // Needed for the new tile title.
        String firstName = null;
        String lastName = null;
        if (mFields != null) {
            for (String key : enteredValues.keySet()) {
                for (DueDiligenceMetadataResp.Field field : mFields) {
                    if (key.equals(field.name)) {
                        final String enteredValue = enteredValues.get(key);
                        // One entry is added per entered key, for the first field whose name
                        // matches that key.
                        result.add(new UsersDueDiligenceInputField(key,
                                Integer.toString(field.dueDiligenceFieldId), enteredValue,
                                field.required == 1));

                        if (mSellerType == SellerType.INDIVIDUAL) {
                            if (key.equals("firstName")) {
                                firstName = enteredValue;
                            } else if (key.equals("lastName")) {
                                lastName = enteredValue;
                            }
                        } else {
                            if (key.equals("companyName")) {
                                companyName = enteredValue;
                            }
                        }

                        // These flags record whether county or postal code was already sent, so
                        // that the empty fallbacks below are not added a second time.
                        if (key.equals("county")) {
                            foundCounty = true;
                        } else if (key.equals("postalCode")) {
                            foundPostalCode = true;
                        }

                        final List<DueDiligenceMetadataResp.Field> partnerCells =
                                field.partnerCells;
                        if (partnerCells != null) {
                            // Only the first partner cell is uploaded. Its value is read from the
                            // entered map under the partner's own name and is null when that key
                            // is absent.
                            final DueDiligenceMetadataResp.Field partnerField = partnerCells.get(0);
                            final String partnerName = partnerField.name;
                            final String partnerValue = enteredValues.get(partnerName);
                            result.add(new UsersDueDiligenceInputField(partnerName,
                                    Integer.toString(partnerField.dueDiligenceFieldId),
                                    partnerValue, partnerField.required == 1));

                            if (mSellerType == SellerType.INDIVIDUAL) {
                                if (partnerName.equals("firstName")) {
                                    firstName = partnerValue;
                                } else if (partnerName.equals("lastName")) {
                                    lastName = partnerValue;
                                }
                            } else {
                                if (partnerName.equals("companyName")) {
                                    companyName = partnerValue;
                                }
                            }

                            if (partnerName.equals("county")) {
                                foundCounty = true;
                            } else if (partnerName.equals("postalCode")) {
                                foundPostalCode = true;
                            }
                        }

                        // Stops at the first matching field, so a duplicate field name in mFields
                        // cannot add a second entry for the same key.
                        break;
                    }
                }
            }
        }

        // Send empty values for county and postal code when they were not entered
        if (!foundCounty) {
            DueDiligenceMetadataResp.Field field = getField("county");
            if (field != null) {
                // An empty value is sent, with the field's own required flag, whenever a county
                // field exists in the metadata but no county was entered.
                result.add(new UsersDueDiligenceInputField(field.name,
                        Integer.toString(field.dueDiligenceFieldId), "", field.required == 1));
            }
        }

        if (!foundPostalCode) {
            DueDiligenceMetadataResp.Field field = getField("postalCode");
            if (field != null) {
                result.add(new UsersDueDiligenceInputField(field.name,
                        Integer.toString(field.dueDiligenceFieldId), "", field.required == 1));
            }
        }

        // address2 is only sent, empty, when it is required and was not entered
        DueDiligenceMetadataResp.Field address2Field = getField("address2");
        if (address2Field != null && address2Field.required == 1
                && !enteredValues.containsKey("address2")) {
            // The required flag is true here because the condition above only passes for a
            // required field.
            result.add(new UsersDueDiligenceInputField(address2Field.name,
                    Integer.toString(address2Field.dueDiligenceFieldId), "", true));
        }

        // See our format for new tile title
        if (mSellerType == SellerType.INDIVIDUAL) {
            // For example, firstName "Ann" and lastName "Lee" give the title "Ann Lee".
            mNewTileTitle = firstName + " " + lastName;
        } else {
            mNewTileTitle = companyName;
        }

        return result;
    }
}
