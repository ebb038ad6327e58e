/*
 * Shows one image page of a swipeable pager, chosen by position from a shared list of file ids.
 * newInstance stores the position and the whole id list in the fragment arguments. onCreateView
 * reads them back, measures the display and builds a request URL from the Switchboard base URL
 * plus the id at that position. Picasso then loads it into a zoomable image view, scaled to fit
 * the screen.
 */
package com.zalnevan.sell.views.main;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.sell.R;
import com.zalnevan.uikit.utils.TouchImageView;

import java.util.ArrayList;

public class ScreenSlidePageFragment extends ZalneVanFragment {

    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_FILE_INFO_IDS = "KEY_FILE_INFO_IDS";

    /**
     * Filled from the arguments on each view creation, so it is restored along with them when the
     * fragment is recreated.
     */
    private ArrayList<String> fileInfoIds;

    public static ScreenSlidePageFragment newInstance(int position, ArrayList<String> fileInfoIds) {
        ScreenSlidePageFragment f = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_FILE_INFO_IDS, fileInfoIds);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_pager_pdf, container, false);

        // The unchecked cast relies on newInstance having stored an ArrayList<String> under this
        // key.
        fileInfoIds = (ArrayList<String>) getArguments().getSerializable(KEY_FILE_INFO_IDS);
        TouchImageView imageView = rootView.findViewById(R.id.pdf_image_view);

        int position = getArguments().getInt(KEY_POSITION);

        // The display size in pixels bounds the decoded image. With centerInside the aspect ratio
        // is kept: a 2000x1000 image on a 1080x1920 screen scales by min(0.54, 1.92) to 1080x540.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // A null list or an out-of-range position skips the load entirely, and the view is
        // returned with nothing requested.
        if (position >= 0 && fileInfoIds != null && position < fileInfoIds.size()) {
            String imageUrl = Switchboard.getInstance().getBaseUrl() + "/fulfillment/pdf/v1/files?seatid=" + fileInfoIds.get(position);

            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.pdf_placeholder)
                    .resize(width, height)
                    .centerInside()
                    .into(imageView);
        }

        return rootView;
    }

}
