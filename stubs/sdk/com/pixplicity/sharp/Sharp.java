// Stand-in for Pixplicity's Sharp SVG library (com.pixplicity.sharp), which no registry here serves.
// Only what seatmap/views/SeatMapView uses: load an SVG string and put it into a view. It reads the root
// <svg>'s viewBox size and gives the view an empty picture of that size (the seat map's blank base image).
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sharp {
    private static final Pattern VIEW_BOX =
            Pattern.compile("viewBox='\\s*[-\\d.]+\\s+[-\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)\\s*'");

    private final String svg;

    private Sharp(String svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void into(ImageView view) {
        Picture picture = new Picture();
        Matcher m = VIEW_BOX.matcher(svg.replace('"', '\''));
        int width = 0;
        int height = 0;
        if (m.find()) {
            width = (int) Float.parseFloat(m.group(1));
            height = (int) Float.parseFloat(m.group(2));
        }
        picture.beginRecording(width, height);
        picture.endRecording();
        view.setImageDrawable(new PictureDrawable(picture));
    }
}
