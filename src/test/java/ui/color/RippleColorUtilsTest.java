/*
 * Tests RippleColorUtils: which state sets count as interactive, how a ripple color is derived
 * from a ColorStateList, and what null becomes.
 */
package ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RippleColorUtilsTest {

    @Test
    public void isInteractiveNeedsEnabledAndAnInteraction() {
        // Hovered plus enabled counts as interactive; enabled alone does not, and neither does the
        // pressed set by itself.
        assertTrue(RippleColorUtils.isInteractive(new int[] {android.R.attr.state_hovered, android.R.attr.state_enabled}));
        assertFalse(RippleColorUtils.isInteractive(new int[] {android.R.attr.state_enabled}));
        assertFalse(RippleColorUtils.isInteractive(RippleColorUtils.statePressed));
    }

    @Test
    public void getRippleColorDoublesAlphaCappedAt255() {
        ColorStateList colors = new ColorStateList(
                new int[][] {RippleColorUtils.statePressed, new int[0]},
                new int[] {Color.argb(200, 1, 2, 3), Color.argb(64, 4, 5, 6)});
        // Pressed matches alpha 200, which doubles to 400 and is capped at 255.
        assertEquals(Color.argb(255, 1, 2, 3), RippleColorUtils.getRippleColor(colors, RippleColorUtils.statePressed));
        // Selected falls to the catch-all empty state, so alpha 64 doubles to 128.
        assertEquals(Color.argb(128, 4, 5, 6), RippleColorUtils.getRippleColor(colors, RippleColorUtils.stateSelected));
    }

    @Test
    public void validateColorStateListGivesTransparentForNull() {
        // Null becomes a list whose default color is transparent; a non-null list is returned as
        // the same object.
        assertEquals(Color.TRANSPARENT, RippleColorUtils.validateColorStateList(null).getDefaultColor());
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertSame(red, RippleColorUtils.validateColorStateList(red));
    }
}
