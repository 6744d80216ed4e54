/*
 * Static helpers the screens share for drawing Latin and Arabic text and for finding a word in an
 * Arabic string. The font, Arabic font, colour and line renderer fields must be assigned before
 * any method is called, because every method delegates to them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextUtil {

    public static ImageFont font;
    public static BitmapFont arabicFont;
    public static int color;
    public static LineWrapper renderer;

    public static int drawLines(Graphics g, int x, int y, int startAt, int numLines, boolean highlight) {
        return renderer.drawPaintedLines(g, x, y, Graphics.TOP, startAt, numLines, highlight);
    }

    public static void drawArabic(Graphics g, String text, int x, int y) {
        arabicFont.drawStringSimple(g, x, y, text);
    }

    public static int drawTextBlock(Graphics g, String text, int x, int y, int maxWidth) {
        // Callers use the returned value as the y just below the wrapped block.
        return renderer.drawWrappedText(g, text, x, y, maxWidth, font, 4, color);
    }

    public static void drawLatin(Graphics g, String text, int x, int y) {
        // Graphics.LEFT and Graphics.TOP match none of ImageFont's alignment codes, so the
        // top-left of the text is at x, y; color is passed as ImageFont's colour-set index.
        font.drawText(g, x, y, text, Graphics.LEFT, Graphics.TOP, color);
    }

    public static int getArabicHeight() {
        return arabicFont.getHeight() + 1;
    }

    /**
     * Row spacing adds 6 pixels to the Arabic glyph height, where getArabicHeight adds 1.
     */
    public static int getArabicRowSpacing() {
        return arabicFont.getHeight() + 6;
    }

    public static int getLatinHeight() {
        return font.getAscent() + 1;
    }

    /**
     * Returns the string index of the first matched character of searchWord, or -1. Characters of
     * other types are skipped without breaking a match in progress. After a partial match fails,
     * the scan restarts one place past the match start: searching "ac" in "aac", all type 1, fails
     * at index 1, resumes at 1 and returns 1.
     */
    public static int indexOfWord(String arabicStr, String searchWord) {
        int matchIndex = -1;

        int textLength = arabicStr.length();
        int wordLength = searchWord.length();
        int matchedChars = 0;
        /*
         * Only characters of type 1 or 11 are compared; type 10 skips the two characters after it
         */

        for (int i = 0; i < textLength; i++) {
            int charType = arabicFont.getCharType(arabicStr.charAt(i));

            if (charType == 10) {
                i += 2;
            } else if (charType == 1 || charType == 11) {
                if (arabicStr.charAt(i) == searchWord.charAt(matchedChars)) {
                    matchedChars++;
                    if (matchedChars == 1) {
                        matchIndex = i;
                    }
                    if (matchedChars == wordLength) {
                        return matchIndex;
                    }
                } else {
                    if (matchedChars > 0) {
                        i = matchIndex;
                    }
                    matchedChars = 0;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfWord but starting at offset, so a call with the previous result plus one
     * finds the next occurrence.
     */
    public static int indexOfWordFrom(String arabicStr, String searchWord, int offset) {
        int matchIndex = -1;
        int arabicLength = arabicStr.length();
        int wordLength = searchWord.length();
        int matchCount = 0;

        for (int i = offset; i < arabicLength; i++) {

            int charType = arabicFont.getCharType(arabicStr.charAt(i));

            if (charType == 10) {
                i += 2;
            } else if (charType == 1 || charType == 11) {

                if (arabicStr.charAt(i) == searchWord.charAt(matchCount)) {
                    matchCount++;
                    if (matchCount == 1) {
                        matchIndex = i;
                    }
                    if (matchCount == wordLength) {
                        return matchIndex;
                    }
                } else {
                    if (matchCount > 0) {
                        i = matchIndex;
                    }
                    matchCount = 0;
                }
            }
        }
        return -1;
    }
}
