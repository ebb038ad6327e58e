/*
 * Stateless static helpers for dp conversion, touch areas, the soft keyboard, window brightness,
 * theme colours and margins; each helper acts only on the objects passed to it.
 */
package com.zalnevan.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** Converts dp to pixels with the context's display density. */
    public static float dipToPixels(Context context, float dipValue) {
        // applyDimension multiplies by the display density: 8dp at density 2.0 gives 16.0f. The
        // result is a float, so callers round it as they need.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /** Converts a whole dp value to pixels. */
    public static float getScaledPixels(int dp, Context context) {
        return dipToPixels(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // widthPixels is the current display width, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Grows the touch area of child inside parent by extraPadding pixels on every side. */
    public static void expandTouchArea(final View parent, final View child, final int extraPadding) {
        // Posting defers the work until the parent has been laid out, so getHitRect returns real
        // bounds instead of an empty rect. A parent holds one TouchDelegate, so each call replaces
        // the previous one.
        parent.post(() -> {
            Rect rect = new Rect();
            // getHitRect gives the child's bounds in the parent's coordinates, which is what
            // TouchDelegate expects.
            child.getHitRect(rect);
            rect.top -= extraPadding;
            rect.left -= extraPadding;
            rect.right += extraPadding;
            rect.bottom += extraPadding;
            parent.setTouchDelegate(new TouchDelegate(rect, child));
        });
    }

    public static void hideSoftKeyboard(Context context) {
        // With a non-activity context, or with no focused view, nothing happens.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, toggleSoftInput is used instead, which acts without a target view.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** The window's brightness, from 0 to 1, or a negative value when it follows the system. */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        // Changing the params alone does nothing until setAttributes hands them back to the
        // window; a negative brightness returns control to the system setting.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    public static int getThemedAccentColor(Context context) {
        return getThemedColor(context, android.R.attr.colorAccent);
    }

    public static int getThemedPrimaryColor(Context context) {
        return getThemedColor(context, android.R.attr.colorPrimary);
    }

    public static int getThemedPrimaryDarkColor(Context context) {
        return getThemedColor(context, android.R.attr.colorPrimaryDark);
    }

    private static int getThemedColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references down to the final value; if the theme
        // lacks the attribute, data keeps its initial 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** Parses a colour such as "#FF0000"; a null or malformed one gives 0 (transparent). */
    public static int parseColorOrDefault(String color) {
        try {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; "#FF0000" gives
            // 0xFFFF0000, with full alpha added.
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return 0;
        }
    }

    public static void setMarginLeft(View view, int margin) {
        // The cast throws if the view's params are not MarginLayoutParams; setLayoutParams then
        // triggers a new layout so the margin takes effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }
}
