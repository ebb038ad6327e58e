/*
 * A card view for one performer. The constructor calls setLayout to pick layoutRes, inflates it
 * into this FrameLayout and binds the child views. loadPerformerImage shows a partner logo on the
 * partner's primary colour for partnered sport performers, and otherwise the performer's own
 * image. The name setters and state methods switch between the real name, a loading placeholder
 * and an empty card.
 */
package com.zalnevan.explore.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.models.PartnerConfig;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.extensions.PerformerUtils;
import com.zalnevan.favorites.views.HeartView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;

public class ExplorePerformerSubItem extends FrameLayout {
    private ImageView mPerformerImage;

    private View mPerformerImageContainer;

    /**
     * This is captured once after inflation so loadPerformerImage can restore it after a partner
     * colour has replaced it. It is null if the layout's container has no background.
     */
    private Drawable mPerformerImageContainerDefaultBackground;

    private HeartView mPerformerFavorite;

    private TextView mPerformerName;

    private TextView mPerformerNameLoadingPlaceholder;

    private View mPerformerNameContainer;

    /**
     * setLayout sets this before inflation, so subclasses choose their layout by overriding
     * setLayout.
     */
    protected int layoutRes;

    public ExplorePerformerSubItem(Context context) {
        this(context, null);
    }

    public ExplorePerformerSubItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplorePerformerSubItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayout();
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        initView();
    }

    private void initView() {
        mPerformerImageContainer = findViewById(R.id.performer_image_container);
        mPerformerImageContainerDefaultBackground = mPerformerImageContainer.getBackground();
        mPerformerImage = (ImageView) findViewById(R.id.performer_image);
        mPerformerFavorite = (HeartView) findViewById(R.id.favorite_view);
        mPerformerName = (AppCompatTextView) findViewById(R.id.performer_name);
        mPerformerNameLoadingPlaceholder = (TextView) findViewById(R.id.performer_name_loading_placeholder);
        mPerformerNameContainer = findViewById(R.id.performer_name_container);
    }

    public HeartView getPerformerFavorite() {
        return mPerformerFavorite;
    }

    public void loadPerformerImage(Performer performer) {

        // An empty string means no partner logo was chosen, which triggers the fallback below.
        String imageUrl = "";
        // The background is reset first so a recycled card that last showed a partner does not
        // keep its colour.
        mPerformerImageContainer.setBackground(mPerformerImageContainerDefaultBackground);
        if (PerformerUtils.isSportPerformer(performer) && PerformerUtils.isPartneredPerformer(performer)) {
            PartnerConfig partnerConfig = PerformerUtils.getPartnerConfig(performer);
            if (partnerConfig != null) {
                mPerformerImageContainer.setBackground(new ColorDrawable(ViewUtils.parseColorOrDefault(partnerConfig.getPrimaryColor())));
                // The partner logo URL is built from the config's alternate logo.
                imageUrl = PerformerUtils.buildPartnerImageUrl(partnerConfig, partnerConfig.getAlternateLogo());
            }
        }

        // This falls back to the performer's own image when the performer is not a partnered sport
        // performer, has no config, or the built URL is empty. For example, a partnered sport
        // performer with a null config ends up here with the default background.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = performer.getImageUrl();
        }

        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.square_placeholder)
                    .error(R.drawable.square_placeholder)
                    .resizeDimen(R.dimen.explore_v2_performer_card_size, R.dimen.explore_v2_performer_card_size)
                    .centerCrop()
                    .into(mPerformerImage);
        } else {
            mPerformerImage.setImageResource(R.drawable.square_placeholder);
        }
    }

    protected void setLayout() {
        layoutRes = R.layout.explore_performer_sub_item;
    }

    public void setPerformerFavoriteIcon(boolean isFavoritePerformer) {
        mPerformerFavorite.setVisibility(View.VISIBLE);
        mPerformerFavorite.setIsFavorited(isFavoritePerformer);
    }

    public void setPerformerName(String performerName) {
        mPerformerNameLoadingPlaceholder.setVisibility(GONE);
        mPerformerName.setText(performerName);
        mPerformerName.setVisibility(VISIBLE);
    }

    public void showEmptyState() {
        mPerformerNameContainer.setVisibility(GONE);
        mPerformerFavorite.setVisibility(GONE);
    }

    public void showLoadingState() {
        // setPerformerName hides the loading placeholder, so the placeholder has to be made
        // visible again afterwards.
        setPerformerName("");
        mPerformerNameContainer.setVisibility(VISIBLE);
        mPerformerNameLoadingPlaceholder.setVisibility(VISIBLE);
        mPerformerFavorite.setVisibility(GONE);

    }
}
