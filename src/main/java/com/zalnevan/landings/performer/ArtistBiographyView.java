/*
 * A vertical compound view showing a shortened artist biography, a line separator, a "read more"
 * link and an attribution line. populateArtistBiographyView stores the data and sets the preview
 * text. A global layout listener then checks whether the last visible line is ellipsized and hides
 * the separator and link when the whole text fits. Tapping the link opens
 * ArtistBiographiesFragment full screen with the original text.
 */
package com.zalnevan.landings.performer;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.zalnevan.R;

public class ArtistBiographyView extends LinearLayout {
    private AppCompatTextView mBiographyView;
    private AppCompatTextView mAttributionView;
    private AppCompatTextView mReadMoreView;
    private View mLineSeperatorView;
    private String mBiographies;
    private String mImageUrl;
    private String mArtistName;
    /**
     * Held in a field so the same instance can be removed and re-added on each populate call,
     * which avoids duplicate registrations.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mBiographyLayoutListener;

    private final OnClickListener readMoreViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before populate has supplied a biography, tapping the link does nothing.
            if (mBiographies == null) {
                return;
            }
            // Each newline becomes a blank line, so "A\nB" turns into "A\n\nB" and paragraphs
            // appear spaced apart on the full-screen page.
            String newBiographies = mBiographies.replace("\n", "\n\n");
            ArtistBiographiesFragment fragment = ArtistBiographiesFragment.newInstance(mImageUrl, newBiographies, mArtistName);
            HomeNavigationManager.openContentFullScreen(getContext(), fragment);
        }
    };

    public ArtistBiographyView(Context context) {
        this(context, null);
    }

    public ArtistBiographyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtistBiographyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setupView();
    }

    private void setupView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.artist_biography_view, this, true);
        mBiographyView = findViewById(R.id.biography);
        mReadMoreView = findViewById(R.id.read_more);
        mAttributionView = findViewById(R.id.attribution_view);
        mLineSeperatorView = findViewById(R.id.line_seperator);
        mBiographyLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Before the text is laid out the line count is 0 or the layout is null. The
                // method returns with the listener still registered, so the next layout pass
                // checks again.
                int count = mBiographyView.getLineCount();
                if (count <= 0) {
                    return;
                }
                Layout layout = mBiographyView.getLayout();
                if (layout == null) {
                    return;
                }
                // If the last line is ellipsized, the line separator and "read more" stay visible.
                if (layout.getEllipsisCount(count - 1) <= 0) {
                    // The whole text is displayed, so the line separator and "read more" are unnecessary.
                    mLineSeperatorView.setVisibility(GONE);
                    mReadMoreView.setVisibility(GONE);
                    // No further layout checks are needed; remove the listener to avoid leaking it.
                    mBiographyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        mBiographyView.getViewTreeObserver().addOnGlobalLayoutListener(mBiographyLayoutListener);
    }

    public void populateArtistBiographyView(String imageUrl, String biographies, String attribution, String artistName) {
        mBiographies = biographies;
        mImageUrl = imageUrl;
        mArtistName = artistName;
        mReadMoreView.setOnClickListener(readMoreViewOnClickListener);
        // With a null biography, the previous text, visibility and listener state are all left as
        // they were.
        if (biographies != null) {
            // Newlines are flattened to spaces so the preview runs as one block, while
            // mBiographies keeps the originals for the full-screen page.
            mBiographyView.setText(biographies.replace('\n', ' '));
            // The separator and link are reset to visible for the new text, because an earlier
            // text that fit may have hidden them.
            mLineSeperatorView.setVisibility(VISIBLE);
            mReadMoreView.setVisibility(VISIBLE);
            // Removing before adding prevents a second registration if the listener is still
            // attached. Adding restores it if it removed itself after an earlier text fit.
            mBiographyView.getViewTreeObserver().removeOnGlobalLayoutListener(mBiographyLayoutListener);
            mBiographyView.getViewTreeObserver().addOnGlobalLayoutListener(mBiographyLayoutListener);
        }
        // With a null attribution, the attribution view keeps whatever text it showed before.
        if (attribution != null) {
            mAttributionView.setText(getContext().getString(R.string.artist_provided_by, attribution));
        }
    }
}
