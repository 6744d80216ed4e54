package quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class QuranTextTest {
    // al-baqarah and al-fatihah in the letter codes of the Find Ayat keypad
    private static final String BAQARAH = "\u0012\u0014\u0016\u001c\u0042\u001f";
    private static final String FATIHAH = "\u0012\u0014\u001b\u0012\u0017\u0028\u001f";
    private static QuranText text;

    @BeforeClass
    public static void setUp() throws Exception {
        Host.start();
        text = new QuranText();
    }

    private static int page(Vector match) {
        return ((Integer) match.firstElement()).intValue();
    }

    @Test
    public void findPageNumberGivesTheFileOfTheAyahOrZero() {
        assertEquals(26, text.findPageNumber(2, 255));
        assertEquals(662, text.findPageNumber(114, 6));
        assertEquals(0, text.findPageNumber(2, 287));
        assertEquals(0, text.findPageNumber(2, 0));
        assertEquals(0, text.findPageNumber(0, 1));
        assertEquals(0, text.findPageNumber(115, 1));
    }

    @Test
    public void getPageIndexGivesTheFirstPageOfTheIndexLineInItsColumn() {
        assertEquals(0, text.getPageIndex(1, 1));
        assertEquals(1, text.getPageIndex(2, 1));
        // second column: line 1 is surah 58
        assertEquals(523, text.getPageIndex(1, 2));
        assertEquals(0, text.getPageIndex(58, 2));
    }

    @Test
    public void findPrintedPageMapsPrintedPagesOneToSixHundredFour() {
        assertEquals(662, text.findPrintedPage(604));
        assertEquals(0, text.findPrintedPage(605));
        assertEquals(0, text.findPrintedPage(0));
    }

    @Test
    public void isSurahStartKnowsFirstPagesButNotSurahNine() {
        assertTrue(text.isSurahStart(0));
        assertFalse(text.isSurahStart(2));
        assertFalse(text.isSurahStart(123));
        assertTrue(text.isSurahStart(136));
        assertFalse(text.isSurahStart(662));
    }

    @Test
    public void textSearchWalksForwardAndBackOverMatchingPages() {
        assertEquals(2, page(text.searchText(BAQARAH)));
        assertNull(text.previousTextMatch());
        assertEquals(3, page(text.nextTextMatch()));
        assertEquals(4, page(text.nextTextMatch()));
        assertEquals(3, page(text.previousTextMatch()));
        assertEquals(2, page(text.previousTextMatch()));
        // a new word starts from the first page again
        assertEquals(1, page(text.searchText(FATIHAH)));
        assertNull(text.nextTextMatch());
        assertNull(text.searchText("\u002f\u0016"));
        // the word starts right after a letter that starts it too
        assertEquals(530, page(text.searchText("\u0021\u0017")));
    }

    @Test
    public void translationSearchIgnoresCaseAndStopsAtTheLastMatch() {
        Vector match = text.searchTranslation(" AL-FALAQ ");
        assertEquals(661, page(match));
        // the page and the five lines that hold it
        assertEquals(6, match.size());
        assertNull(text.nextTranslationMatch());
        assertNull(text.searchTranslation("xj"));
    }
}
