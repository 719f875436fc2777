/*
 * Wraps a piece of text in Unicode bidi control characters so it keeps its own direction when it
 * sits inside text of the opposite direction. unicodeWrap uses a caller-given heuristic to decide
 * the text's direction. When that differs from the formatter's context, it embeds the text between
 * LRE or RLE and PDF, and when asked to isolate it also adds LRM or RLM marks before and after.
 * The marks depend on getEntryDirection and getExitDirection. These scan the text forward or
 * backward with TextScanner, counting embedding and override levels, to find the direction of its
 * first or last strong character.
 */
package bidi;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.util.Locale;

public final class BidiFormatter {
    public static final TextDirectionHeuristicCompat DEFAULT_DIRECTION = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    /**
     * Shared formatters, one per context direction; both carry flag bit 2, which unicodeWrap reads
     * to decide whether a leading mark may be added.
     */
    public static final BidiFormatter LTR_INSTANCE = new BidiFormatter(false, 2, DEFAULT_DIRECTION);
    public static final String LRM_STRING = Character.toString('\u200e');
    public static final String RLM_STRING = Character.toString('\u200f');
    public static final BidiFormatter RTL_INSTANCE = new BidiFormatter(true, 2, DEFAULT_DIRECTION);
    public final boolean isRtlContext;
    public final int flags;
    public final TextDirectionHeuristicCompat heuristic;

    public static class TextScanner {
        /**
         * Caches Character.getDirectionality for every char below U+0700, filled by the static
         * block, so common scripts skip the library lookup.
         */
        public static final byte[] DIRECTIONALITY_TABLE = new byte[1792];
        public final int length;
        public final CharSequence text;
        public int pos;
        public char lastChar;

        /**
         * The boolean argument is not stored; pos starts at 0, and callers set it before scanning.
         */
        public TextScanner(CharSequence charSequence, boolean option) {
            text = charSequence;
            length = charSequence.length();
        }

        /**
         * Moves pos back over one code point and returns its directionality; for a low surrogate
         * it uses codePointBefore and moves back by that code point's char count. Needs pos > 0,
         * since charAt(pos - 1) is read first.
         */
        public byte previousDirectionality() {
            char charAt;
            lastChar = text.charAt(pos - 1);
            if (Character.isLowSurrogate(lastChar)) {
                int codePointBefore = Character.codePointBefore(text, pos);
                pos -= Character.charCount(codePointBefore);
                return Character.getDirectionality(codePointBefore);
            }
            pos--;
            charAt = lastChar;
            if (charAt < '\u0700') {
                return DIRECTIONALITY_TABLE[charAt];
            }
            return Character.getDirectionality(charAt);
        }

        static {
            for (int i = 0; i < 1792; i++)
                DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
        }
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the start of the text gives no direction.
    public static int getEntryDirection(CharSequence charSequence) {
        TextScanner textScanner = new TextScanner(charSequence, false);
        textScanner.pos = 0;
        int firstLevel = 0;
        int levelDirection = 0;
        int level = 0;
        // At level 0 a strong character returns at once, while a weak or neutral one leaves
        // firstLevel at 0, so scanning goes on; inside an embedding the first non-neutral
        // character sets firstLevel to the current level and ends the loop.
        while (textScanner.pos < textScanner.length && firstLevel == 0) {
            byte directionality;
            textScanner.lastChar = textScanner.text.charAt(textScanner.pos);
            if (Character.isHighSurrogate(textScanner.lastChar)) {
                int cp = Character.codePointAt(textScanner.text, textScanner.pos);
                textScanner.pos = textScanner.pos + Character.charCount(cp);
                directionality = Character.getDirectionality(cp);
            } else {
                textScanner.pos++;
                char lastChar = textScanner.lastChar;
                if (lastChar < '\u0700')
                    directionality = TextScanner.DIRECTIONALITY_TABLE[lastChar];
                else
                    directionality = Character.getDirectionality(lastChar);
            }
            // Cases are Character.DIRECTIONALITY_* values: 0 LEFT_TO_RIGHT, 1 and 2 RIGHT_TO_LEFT
            // and RIGHT_TO_LEFT_ARABIC, 9 BOUNDARY_NEUTRAL, 14 and 15 LRE and LRO, 16 and 17 RLE
            // and RLO, 18 PDF.
            switch (directionality) {
                case 0:
                    if (level == 0)
                        return -1;
                    firstLevel = level;
                    break;
                case 1:
                case 2:
                    if (level == 0)
                        return 1;
                    firstLevel = level;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    level++;
                    levelDirection = -1;
                    break;
                case 16:
                case 17:
                    level++;
                    levelDirection = 1;
                    break;
                case 18:
                    level--;
                    levelDirection = 0;
                    break;
                default:
                    firstLevel = level;
                    break;
            }
        }
        if (firstLevel == 0)
            return 0;
        // levelDirection holds the direction of the last initiator seen, or 0 if a PDF followed
        // it; for example, RLE then 'a' gives level 1, levelDirection 1 and firstLevel 1, so 1 is
        // returned without walking back.
        if (levelDirection != 0)
            return levelDirection;
        // walk back to find the embedding that opened the first strong character
        while (textScanner.pos > 0) {
            switch (textScanner.previousDirectionality()) {
                case 14:
                case 15:
                    if (firstLevel == level)
                        return -1;
                    level--;
                    break;
                case 16:
                case 17:
                    if (firstLevel == level)
                        return 1;
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    break;
            }
        }
        // Reached when no initiator matches firstLevel; for example, with PDF then 'a', level -1
        // becomes firstLevel, and the walk back finds no initiator.
        return 0;
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the end of the text gives no direction.
    public static int getExitDirection(CharSequence charSequence) {
        TextScanner textScanner = new TextScanner(charSequence, false);
        // Scans from the end, so a PDF raises level because it closes an embedding read backward;
        // firstLevel records the level of the last non-neutral character met.
        textScanner.pos = textScanner.length;
        int firstLevel = 0;
        int level = 0;
        while (textScanner.pos > 0) {
            switch (textScanner.previousDirectionality()) {
                case 0:
                    if (level == 0)
                        return -1;
                    if (firstLevel == 0)
                        firstLevel = level;
                    break;
                case 1:
                case 2:
                    if (level == 0)
                        return 1;
                    if (firstLevel == 0)
                        firstLevel = level;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // An initiator at firstLevel encloses the last character, so its direction is
                    // the exit direction; for example, with LRE, 'b', PDF, the PDF makes level 1,
                    // 'b' sets firstLevel to 1, and LRE matches and returns -1.
                    if (firstLevel == level)
                        return -1;
                    level--;
                    break;
                case 16:
                case 17:
                    if (firstLevel == level)
                        return 1;
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    if (firstLevel == 0)
                        firstLevel = level;
                    break;
            }
        }
        return 0;
    }

    public static BidiFormatter getInstance() {
        Locale locale = Locale.getDefault();
        // Context is RTL when the default locale lays out right to left.
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
        TextDirectionHeuristicCompat defaultHeuristic = DEFAULT_DIRECTION;
        // With the default heuristic, a shared instance is returned, so no formatter is allocated
        // per call.
        if (defaultHeuristic == DEFAULT_DIRECTION)
            if (isRtl)
                return RTL_INSTANCE;
            else
                return LTR_INSTANCE;
        else
            return new BidiFormatter(isRtl, 2, defaultHeuristic);
    }

    public CharSequence unicodeWrap(CharSequence text, TextDirectionHeuristicCompat textHeuristic, boolean isolate) {
        if (text == null)
            return null;
        // The caller's heuristic decides whether the whole text counts as RTL.
        boolean textIsRtl = textHeuristic.isRtl(text, 0, text.length());
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        boolean stereoReset = (flags & 2) != 0;
        String s = "";
        // A leading mark needs both flag bit 2 and isolate: in an LTR context it is LRM when the
        // text is RTL or starts RTL, in an RTL context it is RLM when the text is LTR or starts
        // LTR, and otherwise nothing is added.
        if (stereoReset && isolate) {
            TextDirectionHeuristicCompat markHeuristic = textIsRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
            // The fixed RTL and LTR heuristics ignore the text, so markIsRtl always equals
            // textIsRtl.
            boolean markIsRtl = markHeuristic.isRtl(text, 0, text.length());
            spannablestringbuilder.append(!isRtlContext && (markIsRtl || getEntryDirection(text) == 1) ? LRM_STRING
                    : isRtlContext && (!markIsRtl || getEntryDirection(text) == -1) ? RLM_STRING : "");
        }
        // Text whose direction differs from the context is wrapped in RLE or LRE and closed with
        // PDF; text that matches is appended as is.
        if (textIsRtl != isRtlContext) {
            // embed the text in its own direction
            spannablestringbuilder.append(textIsRtl ? '\u202B' : '\u202A');
            spannablestringbuilder.append(text);
            spannablestringbuilder.append('\u202C');
        } else {
            spannablestringbuilder.append(text);
        }
        if (isolate) {
            TextDirectionHeuristicCompat markHeuristic = textIsRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
            boolean markIsRtl = markHeuristic.isRtl(text, 0, text.length());
            // Mirrors the leading mark but uses getExitDirection; for example, in an LTR context,
            // LTR text that ends in an RTL character still gets LRM.
            if (!isRtlContext && (markIsRtl || getExitDirection(text) == 1)) {
                s = LRM_STRING;
            } else if (isRtlContext && (!markIsRtl || getExitDirection(text) == -1)) {
                s = RLM_STRING;
            }
            spannablestringbuilder.append(s);
        }
        // SpannableStringBuilder keeps any spans of a Spanned input.
        return spannablestringbuilder;
    }

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }
}
