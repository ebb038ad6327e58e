/*
 * Shows the app-info screen: a version label, a legal button that opens AboutActivity, an imprint
 * button that appears only when the localization profile has an imprint URL, and a tap gesture on
 * the about text that can turn on developer options. onCreateView inflates the layout, binds the
 * views and wires every listener. onActivityCreated then sets the toolbar title and version text,
 * so it relies on the fields bound earlier. Gesture states come from the view model as LiveData
 * and are handled by handleClickGestureState.
 */
package com.zalnevan.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import org.koin.java.KoinJavaComponent;

import com.jakewharton.rxbinding3.view.RxView;

import com.zalnevan.about.view.AboutActivity;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.zalnevan.R;

import kotlin.Lazy;

public class AboutFragment extends ZalneVanFragment {
    private Button mLegalButton;
    private Button mImprintButton;
    /**
     * Resolved from Koin on the first getValue(), which happens when setupButtonListeners asks it
     * for the gesture states.
     */
    private Lazy<AboutFragmentViewModel> viewModel = KoinJavaComponent.inject(AboutFragmentViewModel.class);
    private AppCompatTextView mVersionText;
    private AppCompatTextView aboutText;

    /**
     * Handles each gesture state: a toast for already-on or just-turned-on, and a countdown toast
     * while taps are still needed; only the successful state calls enableDeveloperOptions.
     */
    private void handleClickGestureState(GestureState gestureState) {
        if(gestureState instanceof GestureState.AlreadyEnabled) {
            Toast.makeText(mContext, R.string.about_developer_option_already_on, Toast.LENGTH_SHORT).show();
        } else if(gestureState instanceof GestureState.EnabledSuccessfully){
            Toast.makeText(mContext, R.string.about_developer_option_turned_on, Toast.LENGTH_SHORT).show();
            viewModel.getValue().enableDeveloperOptions();
        } else if(gestureState instanceof GestureState.GestureInProgress){
            GestureState.GestureInProgress gestureInProgress = (GestureState.GestureInProgress) gestureState;
            // Cancelling the previous countdown toast keeps fast taps from queueing a backlog of
            // stale counts.
            if(tapCountToast != null) {
                tapCountToast.cancel();
            }
            // The remaining count is both the plural selector and the format argument, so with 3
            // taps left the plural form for 3 is picked and shows "3".
            tapCountToast = Toast.makeText(mContext,
                    getResources().getQuantityString(R.plurals.about_developer_option_steps_remaining, gestureInProgress.getRemainingClicks(), gestureInProgress.getRemainingClicks()), Toast.LENGTH_SHORT);
                tapCountToast.show();
        }
    }

    /**
     * The latest countdown toast, kept so the next tap can cancel it; it stays null until the
     * first in-progress state.
     */
    private Toast tapCountToast;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupButtonListeners() {
        mLegalButton.setOnClickListener(view ->
                startActivity(new Intent(requireActivity(), AboutActivity.class))
        );
        // The button is shown only for a non-empty imprint URL, and the click reads the URL again,
        // so it uses the value current at click time.
        if (!StringOperationsUtils.isEmpty(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHProfile().getImprintURL())) {
            mImprintButton.setVisibility(View.VISIBLE);
            mImprintButton.setOnClickListener(view -> {
                CommonWebViewFragment mCommonWebViewFragment = CommonWebViewFragment.newInstance(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHProfile().getImprintURL(), getString(R.string.about_imprint));
                getFragContext().openFragment(mCommonWebViewFragment);
            });
        } else {
            mImprintButton.setVisibility(View.GONE);
        }

        // Taps on the about text become gesture states, with the current user's stubber flag
        // passed in; observing with the view lifecycle owner stops delivery once the view is
        // destroyed.
        viewModel.getValue().getClicksGestureState(RxView.clicks(aboutText),User.getInstance().isStubber()).observe(getViewLifecycleOwner(),
                this::handleClickGestureState
                );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getZalneVanActivity().setupToolbar(getResources().getString(R.string.settings_app_info));
        // The array is spread as the varargs of String.format, so the version placeholder receives
        // the app's version name.
        Object[] versionArgs = {ApplicationUtils.getAppVersionName(getFragContext())};
        mVersionText.setText(String.format(getString(R.string.about_version),versionArgs));
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View aboutView = inflater.inflate(R.layout.about, container, false);
        mLegalButton = aboutView.findViewById(R.id.legal_terms_button);
        mImprintButton = aboutView.findViewById(R.id.imprint_button);
        mVersionText = aboutView.findViewById(R.id.version_label);
        aboutText = aboutView.findViewById(R.id.about_text);
        // Must come after the findViewById calls, because the listeners use the bound button and
        // text fields.
        setupButtonListeners();
        return aboutView;
    }
}
