/*
 * Shows a promotional home card whose title, texts, image URL, click action and link all come from
 * the home promotion card entry of the localization configuration, each trimmed as it is read.
 * setup measures the card width from the screen, inflates the layout and finds the views; setData
 * then fills them and attaches a click handler chosen by the configured action. A WEBVIEW action
 * opens the link in a custom tab with a webview fallback. A DEEPLINK action goes through the
 * traffic router, asking for login first when the link targets tickets and no user is signed in.
 */
package com.zalnevan.home.views.cards;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.koin.java.KoinJavaComponent;

import com.squareup.picasso.Picasso;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper;
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.feature.login.view.LoginHelper;
import com.zalnevan.home.PromotionAction;
import com.zalnevan.zalnevan.R;
import com.zalnevan.trafficrouter.TrafficRouter;
import com.zalnevan.uikit.utils.ViewUtils;

import kotlin.Lazy;
import kotlin.Unit;

public class PromotionCardView extends FrameLayout {
    private int mCardWidth;

    /**
     * Image height as a fraction of card width. For example, a 1032 px wide card gets an image of
     * (int)(1032 × 0.66043305) = 681 px.
     */
    private static final float IMAGE_RATIO = 0.66043305F;
    /**
     * The mere presence of this query parameter, whatever its value, marks a deep link that needs
     * a logged-in user.
     */
    private static final String QUERY_PARAM_MY_TICKETS = "my_tickets";

    /**
     * Resolved from Koin on the first getValue call, which only happens when a deep link is
     * opened.
     */
    private Lazy<TrafficRouter> trafficRouter = KoinJavaComponent.inject(TrafficRouter.class);

    private LinearLayout mPromotionTextLayout;
    private ImageView mPromotionImageView;
    private TextView mPromotionTitleView;
    private TextView mPromotionMessageView;
    private TextView mPromotionSubmessageView;

    public PromotionCardView(Context context) {
        super(context);
        setup();
    }

    public PromotionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Screen width minus an 8-unit scaled margin on each side. The scaled value is truncated to
     * int before doubling, so a 1080 px screen where 8 scales to 24 px gives 1080 − 48 = 1032 px.
     */
    private int calculateCardWidth() {
        return ViewUtils.getScreenWidth(getContext()) -
                ((int) ViewUtils.getScaledPixels(8, getContext())) * 2;
    }

    /**
     * Static so that other classes can check the configured action without a view. The trimmed
     * string is mapped to an enum by PromotionAction.fromString.
     */
    public static PromotionAction getPromotionCardAction() {
        final String action = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getAction().trim();

        return PromotionAction.fromString(action);
    }

    public static String getPromotionCardImage() {
        return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getImageUrl().trim();
    }

    private String getPromotionCardMessage() {
        return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getMessage().trim();
    }

    private String getPromotionCardSubmessage() {
        return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getSubmessage().trim();
    }

    private String getPromotionCardTitle() {
        return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getTitle().trim();
    }

    public static String getPromotionCardUrl() {
        return LocalizationConfigurationHelper.getLocalizationConfiguration().getSHHome().getPromotionCard()
                .getCard().getDeeplinkUrl().trim();
    }

    /**
     * The link opens at once when the user is logged in or the URL has no my_tickets parameter.
     * Only a my_tickets link for a signed-out user goes to the login dialog.
     */
    private void redirectToDeepLink() {
        Uri deeplinkUri = Uri.parse(getPromotionCardUrl());
        if (User.getInstance().isLoggedIn()
                || deeplinkUri.getQueryParameter(QUERY_PARAM_MY_TICKETS) == null) {
            trafficRouter.getValue().getIntentRouter().openDeepLink(deeplinkUri,
                    (ZalneVanActivity) getContext(), false);
        } else {
            redirectToSignInPage();
        }
    }

    /**
     * After a successful login the callback reruns redirectToDeepLink, which checks the login
     * state again before opening the link.
     */
    private void redirectToSignInPage() {
        LoginHelper.showLoginDialog(
                ((ZalneVanActivity)getContext()).getSupportFragmentManager(),
                () -> {
                    redirectToDeepLink();
                    return Unit.INSTANCE;
                });
    }

    /**
     * The action is read once here and captured by the click listener, while the link URL is read
     * again from configuration on every tap. The text column gets half the card width. The Picasso
     * request is tagged with the context so that it can be paused or cancelled by that tag.
     */
    private void setData() {
        final PromotionAction action = getPromotionCardAction();
        // Set width
        mPromotionTextLayout.getLayoutParams().width = mCardWidth/2;
        // Set text views
        mPromotionTitleView.setText(getPromotionCardTitle());
        mPromotionMessageView.setText(getPromotionCardMessage());
        mPromotionSubmessageView.setText(getPromotionCardSubmessage());
        // Set image
        Picasso.get().load(getPromotionCardImage())
                .resize(mCardWidth, (int)(mCardWidth*IMAGE_RATIO))
                .tag(getContext())
                .into(mPromotionImageView);
        // Set action
        if (action != PromotionAction.NONE) {
            // A listener is attached only for actions other than NONE. Any action besides WEBVIEW
            // and DEEPLINK still gets a listener that does nothing.
            setOnClickListener(view -> {
                if (action == PromotionAction.WEBVIEW) {
                    CustomTabActivityHelper.openCustomTab(
                            getContext(),
                            CustomTabActivityHelper.buildStandardZalneVanCustomTab(getContext()),
                            Uri.parse(getPromotionCardUrl()),
                            new WebviewFallback());
                } else if (action == PromotionAction.DEEPLINK) {
                    redirectToDeepLink();
                }
            });
        }
    }

    /**
     * mCardWidth must be set before setData, which sizes the text column and the image from it.
     * The views must also be found before setData writes to them.
     */
    private void setup() {
        // Get proper card dimensions
        mCardWidth = calculateCardWidth();

        // Inflate the view and find elements
        LayoutInflater.from(getContext()).inflate(R.layout.home_promotion_card, this, true);

        mPromotionImageView = (ImageView) findViewById(R.id.promotion_image);
        mPromotionTitleView = (TextView) findViewById(R.id.promotion_title);
        mPromotionMessageView = (TextView) findViewById(R.id.promotion_message);
        mPromotionSubmessageView = (TextView) findViewById(R.id.promotion_submessage);

        mPromotionTextLayout = (LinearLayout) findViewById(R.id.promotion_text_layout);

        // Set view contents
        setData();
    }
}
