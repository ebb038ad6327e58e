/*
 * Deprecated model of a category with a numeric id, a name and images, plus fixed id constants
 * that callers can compare against getId. Event reads these objects to build category id lists and
 * tracking strings. getImageUrl hands the choice of image to ImageHelper.
 */
package com.zalnevan.core.models;

import com.zalnevan.core.util.ImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Category implements Serializable {

    private int id;
    private String name;
    /**
     * Empty only for the no-argument constructor; the three-argument constructor replaces it with
     * its argument, which may be null.
     */
    private List<ImageWrapper> images = new ArrayList<>();
    /**
     * Id constants to compare with getId; their values are neither contiguous nor ordered.
     */
    public static final int CONCERTS = 1;
    public static final int SPORTS = 28;
    public static final int BASEBALL = 29;
    public static final int BASKETBALL = 30;
    public static final int FOOTBALL = 31;
    public static final int HOCKEY = 32;
    public static final int THEATER_AND_ARTS = 174;
    public static final int SOCCER = 114;
    public static final int RUGBY = 135925;
    public static final int CRICKET = 490473;
    public static final int GYMNASTICS = 112;
    public static final int LACROSSE = 44794;
    public static final int SWIMMING = 26889;
    public static final int TRACK_AND_FIELD = 45211;
    public static final int TENNIS = 7667;
    public static final int MOTORSPORTS = 110;
    public static final int FESTIVAL = 490277;
    public static final int BODYBUILDING = 27188;
    public static final int VOLLEYBALL = 154993;
    public static final int HANDBALL = 727875;
    public static final int RODEO = 6979;
    public static final int AIR_RACING = 301988;
    public static final int EQUESTRIAN = 128624;
    public static final int EXTREME_SPORTS  = 9329 ;




    /**
     * Leaves id at 0, name null and images empty.
     */
    public Category() {
    }
    
    public Category(int id, String name, List<ImageWrapper> images) {
        super();
        this.id = id;
        this.name = name;
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        // Passes the raw list, which is null if the constructor was given null.
        return ImageHelper.getPrimaryImageUrl(images);
    }

    public List<ImageWrapper> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }
    
}
