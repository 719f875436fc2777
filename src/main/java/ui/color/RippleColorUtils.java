/*
 * Helpers for ripple colours: a state check, a colour lookup that strengthens alpha, and a
 * null-safe pass over colour state lists.
 */
package ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

public class RippleColorUtils {

    public static final String tag = RippleColorUtils.class.getSimpleName();
    public static final int[] statePressed = {android.R.attr.state_pressed};
    public static final int[] stateSelectedPressed = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] stateSelected = {android.R.attr.state_selected};
    public static final int[] stateEnabledPressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * True only when the set holds state_enabled together with at least one of focused, pressed or
     * hovered. For example, {enabled, pressed} gives true and {pressed} alone gives false.
     */
    public static boolean isInteractive(int[] states) {
        boolean hasStateEnabled = false;
        boolean hasStatePressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) hasStateEnabled = true;
            else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) hasStatePressed = true;
        }
        return hasStateEnabled && hasStatePressed;
    }

    public static int getRippleColor(ColorStateList colorStateList, int[] state) {
        int baseColor = colorStateList != null ? colorStateList.getColorForState(state, colorStateList.getDefaultColor()) : Color.TRANSPARENT;
        // Alpha is doubled and capped at 255, so alpha 64 becomes 128 and alpha 200 becomes 255. A
        // null list gives transparent, whose alpha stays 0.
        return ColorUtils.setAlphaComponent(baseColor, Math.min(Color.alpha(baseColor) * 2, 255));
    }

    public static ColorStateList validateColorStateList(ColorStateList colors) {
        if (colors != null) {
            // On API 27 and below, this logs a warning when the default colour is fully
            // transparent but the enabled-pressed colour is not. The list is returned unchanged
            // either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(colors.getDefaultColor()) == 0
                    && Color.alpha(colors.getColorForState(stateEnabledPressed, Color.TRANSPARENT))
                    != 0) {
                Log.w(tag,
                        "Use a non-transparent color for the default color as it will be used to"
                                + " finish ripple animations.");
            }
            return colors;
        } else {
            // A null input becomes a single-colour transparent list, so callers never receive
            // null.
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
    }

}
