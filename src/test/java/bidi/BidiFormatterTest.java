/*
 * Tests BidiFormatter in two ways. getInstance should return the shared RTL or LTR instance
 * according to the default locale's direction. unicodeWrap in an LTR context should embed a
 * right-to-left word while returning a left-to-right word unchanged.
 */
package bidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {
    /**
     * Captured when the test object is built and restored after each test, so setting the default
     * locale does not leak into other tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void getInstanceFollowsLocaleDirection() {
        Locale.setDefault(new Locale("ar"));
        assertSame(BidiFormatter.RTL_INSTANCE, BidiFormatter.getInstance());
        Locale.setDefault(Locale.ENGLISH);
        assertSame(BidiFormatter.LTR_INSTANCE, BidiFormatter.getInstance());
    }

    @Test
    public void unicodeWrapEmbedsRtlWordInLtrContext() {
        BidiFormatter ltr = BidiFormatter.LTR_INSTANCE;
        // Expected output: LRM, RLE, the word, PDF, LRM. The embedding isolates the word, and the
        // trailing marks keep the surrounding LTR text in order.
        assertEquals("\u200e\u202b\u05e9\u05dc\u05d5\u05dd\u202c\u200e",
                ltr.unicodeWrap("\u05e9\u05dc\u05d5\u05dd", BidiFormatter.DEFAULT_DIRECTION, true).toString());
        assertEquals("hello", ltr.unicodeWrap("hello", BidiFormatter.DEFAULT_DIRECTION, true).toString());
    }
}
