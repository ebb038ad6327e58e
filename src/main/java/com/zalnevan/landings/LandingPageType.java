package com.zalnevan.landings;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type of Landing page to be opened
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        // Plain int constants checked only by lint, not at run time; keep the values 0 to 3
        // distinct.
        LandingPageType.PERFORMER,
        LandingPageType.VENUE,
        LandingPageType.GROUPING,
        LandingPageType.CATEGORY
})
public @interface LandingPageType {
    /**
     * Open Performer Landing page
     */
    int PERFORMER = 0;

    /**
     * Open Venue Landing page
     */
    int VENUE = 1;

    /**
     * Open Grouping Landing page
     */
    int GROUPING = 2;

    /**
     * Open Category Landing page
     */
    int CATEGORY = 3;
}
