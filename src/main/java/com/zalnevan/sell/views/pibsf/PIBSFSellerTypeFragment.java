/*
 * Lets a seller choose between individual and business and reports the choice to the hosting
 * activity through OnFragmentInteractionListener. The individual tile reports straight away. The
 * business tile first checks two gates, a config flag and a localization kill switch; each blocked
 * case shows a non-cancellable dialog and returns without reporting. The host is captured in
 * onAttach and dropped in onDetach, and the tiles found in onCreateView are wired in
 * onActivityCreated, which runs after it.
 */
package com.zalnevan.sell.views.pibsf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.contacts.util.ContactUtils;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import java.util.Locale;

public class PIBSFSellerTypeFragment extends ZalneVanFragment {
    private OnFragmentInteractionListener mListener;
    private OptionTile mIndividualTile;
    private OptionTile mBusinessTile;

    private NewListing mNewListing;
    private SellLogHelper sellLogHelper;
    private ConfigDataStore configDataStore;

    /**
     * Dependencies are fetched from Koin here because the framework recreates fragments through
     * this no-arg constructor.
     */
    public PIBSFSellerTypeFragment() {
        // Required empty public constructor
        sellLogHelper = KoinJavaComponent.get(SellLogHelper.class);
        this.configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    }

    /**
     * learnMoreLink may be null or empty, in which case onCreateView leaves the business tile's
     * learn-more content unset.
     */
    public static PIBSFSellerTypeFragment newInstance(NewListing newListing, String learnMoreLink) {
        PIBSFSellerTypeFragment fragment = new PIBSFSellerTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("LISTING_PARAM", newListing);
        args.putString("LEARN_MORE_PARAM", learnMoreLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIndividualTile.setOnClickListener(view -> mListener.onIndividualTypeSelected());

        mBusinessTile.setOnClickListener(view -> {

            // When business registration is off in config, the contact-us URL becomes the only
            // argument of the HTML message, and the user can only dismiss the dialog.
            if(!configDataStore.isAllowBusinessSellerRegistration()) {
                Object[] args = new Object[1];
                args[0] = configDataStore.getContactUsUrl();

                Spannable message = SpanUtils.fromHtmlNoUnderlines(getContext(), getString(R.string.pibsf_business_restriction_message_text, args));
                new ZalneVanAlertDialog.Builder(getFragContext())
                        .message((CharSequence) message)
                        .positive(R.string.pibsf_business_restriction_button_text, (dialog, value) -> {
                            dialog.dismiss();
                        })
                        .cancellable(false)
                        .show();
                return;
            }
            // When the kill switch is on, the message names the country of the device's default
            // locale, turned into a display name by ContactUtils.
            if(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillBusinessSellers()) {
                String country = Locale.getDefault().getCountry();
                Object[] args = new Object[1];
                args[0] = ContactUtils.getCountryName(getFragContext(), country);

                new ZalneVanAlertDialog.Builder(getFragContext())
                        .title(R.string.pibsf_seller_block_title)
                        .message(String.format(getString(R.string.pibsf_seller_block_message_same_country_as_venue), args))
                        .positive(com.zalnevan.core.R.string.global_ok,
                                (dialog, which) -> {
                                    //do nothing
                                })
                        .cancellable(false).show();
                return;
            }

            // Reached only when both gates pass.
            mListener.onBusinessTypeSelected();
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rethrows with a message naming the host, so a missing interface fails at attach time
        // instead of on the first tile tap.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pibsf_seller_type, container, false);
        mIndividualTile = v.findViewById(R.id.pibsf_individual_option_tile);
        mBusinessTile = v.findViewById(R.id.pibsf_business_option_tile);
        mNewListing = (NewListing)getArguments().getSerializable("LISTING_PARAM");

        String businessLearnMoreLink = (String)getArguments().getSerializable("LEARN_MORE_PARAM");
        // Learn-more content appears only for a non-empty link; it is colored blue and opens the
        // link in WebViewActivity.
        if (!TextUtils.isEmpty(businessLearnMoreLink)) {
            mBusinessTile.setContent(R.string.pibsf_business_learn_more);
            mBusinessTile.setContentColor(Color.BLUE);
            mBusinessTile.setOnContentClickListener(() -> {
                startActivity(WebViewActivity.newIntent(getContext(), Uri.parse(businessLearnMoreLink)));
            });
        }

        ImageButton imageButton = v.findViewById(R.id.seller_info_image_view);
        // Opens the config's seller types URL in a custom tab, with WebviewFallback passed as the
        // fallback.
        imageButton.setOnClickListener(view -> {
            String url = configDataStore.getTypesOfSellerUrl();
            CustomTabActivityHelper.openCustomTab(getContext(),
                    CustomTabActivityHelper.buildStandardZalneVanCustomTab(getContext()),
                    Uri.parse(url),
                    new WebviewFallback());
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        mListener = null;
    }

    /**
     * The hosting activity must implement this, and onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onIndividualTypeSelected();
        void onBusinessTypeSelected();
    }
}
