/*
 * Shows an artist's image and full biography on a full-screen page. newInstance packs the values
 * into arguments, onCreate copies them into fields, onCreateView finds the views, and
 * onActivityCreated binds the data. Binding therefore depends on the standard lifecycle order, in
 * which both earlier steps have already run.
 */
package com.zalnevan.landings.performer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.zalnevan.R;

public class ArtistBiographiesFragment extends ZalneVanFragment {


    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_BIOGRAPHIES = "biographies";
    private static final String KEY_ARTIST_NAME = "artist_name";

    private ImageView mArtistImage;
    private TextView mArtistBiographiesView;
    private String mImageUrl;
    private String mBiographies;
    private String mArtistName;

    /**
     * Use this factory instead of the constructor. The arguments Bundle is restored when the
     * system recreates the fragment, so the image URL, text and name survive that recreation.
     */
    public static ArtistBiographiesFragment newInstance(String imageUrl, String biographies, String artistName) {
        ArtistBiographiesFragment fragment = new ArtistBiographiesFragment();
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE_URL, imageUrl);
        args.putString(KEY_BIOGRAPHIES, biographies);
        args.putString(KEY_ARTIST_NAME, artistName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFragContext().setupToolbar(getString(R.string.artist_about_small));
        // The grey color is the placeholder while the image loads and is also the image shown if
        // the load fails.
        Picasso.get().load(mImageUrl).placeholder(com.zalnevan.uikit.R.color.uikit_grey1).error(com.zalnevan.uikit.R.color.uikit_grey1).into(mArtistImage);
        // The content description is set only when a name exists, so accessibility text never
        // embeds a null name.
        if (mArtistName != null) {
            mArtistImage.setContentDescription(getString(R.string.artist_image_content_description, mArtistName));
        }
        mArtistBiographiesView.setText(mBiographies);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only guaranteed here for fragments made by newInstance. A fragment
        // built directly has no arguments, and this line would throw.
        mImageUrl = getArguments().getString(KEY_IMAGE_URL);
        mBiographies = getArguments().getString(KEY_BIOGRAPHIES);
        mArtistName = getArguments().getString(KEY_ARTIST_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artist_biographies, container, false);
        mArtistImage = view.findViewById(R.id.artist_image);
        mArtistBiographiesView = view.findViewById(R.id.artist_biographies);
        return view;
    }
}
