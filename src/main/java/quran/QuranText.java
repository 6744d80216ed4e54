package quran;

import java.io.InputStream;
import java.util.Vector;

import unnamed.TextUtil;

/**
 * Reads page text, translations and per-page records from resources. Resource files are numbered
 * from one, so zero-based index n lives in file n + 1. Search state is kept per query, which lets
 * next and previous resume where the last search stopped.
 */
public final class QuranText {
    // terjemahan
    private int translationFirstPage = 0;
    /**
     * First and last one-based pages that matched the current translation query; 0 means no match
     * yet.
     */
    private int translationLastPage = 0;
    private String translationQuery = "";

    // ayat
    private int ayatFirstPage = 0;
    /**
     * First and last one-based pages that matched the current text query; 0 means no match yet.
     */
    private int ayatLastPage = 0;
    private String ayatQuery = "";

    public QuranText() {}

    
    /**
     * Opens the fahrs content file and returns its content. The data is read as
     * binary into a StringBuffer.
     */
    public final String readFahrs() {
	// Each byte becomes one char from 0 to 255 with no charset applied. A missing resource leaves
	// s null, and the NullPointerException from read ends in null; the other readers behave the
	// same.
	StringBuffer sb = new StringBuffer();
	InputStream s = getClass().getResourceAsStream("/a/fahrs");

	try {
	    int c;
	    while ((c = s.read()) != -1) {
		sb.append((char) c);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
        }
	return sb.toString();
    }

    /**
     * Opens the supplication file and returns its content. The data is
     * read as binary into a StringBuffer.
     */
    public final String readDoa() {
	StringBuffer sb = new StringBuffer();
	InputStream s = getClass().getResourceAsStream("/a/doa");

	try {
	    int c;
	    while ((c = s.read()) != -1) {
		sb.append((char) c);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
	}
	return sb.toString();
    }

    /**
     * Opens the index file and returns its content. The data is read as
     * binary into a StringBuffer.
     */
    public final String readIndex() {
	StringBuffer sb = new StringBuffer();
	InputStream s = getClass().getResourceAsStream("/a/index");
	try {
	    int c;
	    while ((c = s.read()) != -1) {
		sb.append((char) c);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
	}
	return sb.toString();
    }

    /**
     * Opens the Quran page number and returns its content. The data is read as
     * binary into a StringBuffer.
     */
    public final String readPage(int pageNumber) {
	StringBuffer sb = new StringBuffer();
	// pageNumber is zero-based, so page 0 is file /a/1.
	InputStream s = getClass().getResourceAsStream("/a/" + (pageNumber + 1));
	try {
	    int ch;
	    while ((ch = s.read()) != -1) {
		sb.append((char) ch);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
	}
	return sb.toString();
    }

    /**
     * Opens the quran translation file page number and returns its content. The
     * data is read as binary into a StringBuffer.
     */
    public final String readEnglishPage(int pageNumber) {
	StringBuffer sb = new StringBuffer();
	// pageNumber is zero-based, so page 0 is file /e/1.
	InputStream s = getClass().getResourceAsStream("/e/" + (pageNumber + 1));
	try {
	    int ch;
	    while ((ch = s.read()) != -1) {
		sb.append((char) ch);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
	}
	return sb.toString();
    }

    /**
     * Reads the first three digits of a page's information file, lowest digit
     * first without leading zeros, as digit values ending in a form feed.
     */
    public final String readPageRecord(int pageNumber) {
	StringBuffer buf = new StringBuffer();
	InputStream s = getClass().getResourceAsStream("/b/" + (pageNumber + 1));
	try {
	    byte[] b = new byte[3];
	    s.read(b, 0, 3);
	    // Example: bytes 123 give values 3, 2, 1; 045 gives 5, 4; 007 gives only 7. The last digit
	    // is always kept, even when it is 0.
	    buf.append((char) b[2]);
	    if (b[0] != (byte) '0') {
		buf.append((char) b[1]);
		buf.append((char) b[0]);
	    } else if (b[1] != (byte) '0') {
		buf.append((char) b[1]);
	    }
	    s.close();

	    // digit characters to digit values
	    for (int i = 0; i < buf.length(); i++) {
		buf.setCharAt(i, (char) (buf.charAt(i) - '0'));
	    }
	    buf.append('\f');
	    return buf.toString();
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Reads the three-digit number at bytes 3..5 of a page's information file.
     */
    private int getSurahNumber(int pageNumber) {
	StringBuffer buf = new StringBuffer();
	InputStream s = getClass().getResourceAsStream("/b/" + (pageNumber + 1));
	try {
	    byte[] b = new byte[6];
	    s.read(b, 0, 6);
	    s.close();
	    // Parsed as a plain three-digit decimal, so 009 gives 9; a failed read returns 0.
	    buf.append((char) b[3]);
	    buf.append((char) b[4]);
	    buf.append((char) b[5]);
	} catch (Exception e) {
	    return 0;
	}
	return Integer.parseInt(buf.toString());
    }

    /**
     * Looks up the index file entry named by bytes 3..5 of a page's
     * information file, up to and including its form feed.
     */
    public final String readFahrsEntry(int pageNumber) {
	StringBuffer buf = new StringBuffer();
	String s1 = readIndex();
	InputStream s = getClass().getResourceAsStream("/b/" + (pageNumber + 1));
	try {
	    byte[] b = new byte[6];
	    s.read(b, 0, 6);
	    // Builds the key with the same reversed digit-value encoding as readPageRecord; bytes 012
	    // become values 2, 1.
	    buf.append((char) b[5]);
	    if (b[3] != (byte) '0') {
		buf.append((char) b[4]);
		buf.append((char) b[3]);
	    } else if (b[4] != (byte) '0') {
		buf.append((char) b[4]);
	    }
	    s.close();
	} catch (Exception e) {
	    return null;
	}

	// digit characters to digit values
	for (int i = 0; i < buf.length(); i++) {
	    buf.setCharAt(i, (char) (buf.charAt(i) - '0'));
	}

	// index
	int index = s1.indexOf(buf.toString());
	return s1.substring(index, s1.indexOf('\f', index) + 1);
    }

    /** Determines if a page is the last page of the Quran */
    public static boolean isLastPage(int pageNumber) {
	// Only index 662, whose file is 663, counts as the last page.
	return ((pageNumber + 1) == 663);
    }

    /** Determines if a page starts a Quranic surah */
    public final boolean isSurahStart(int pageNumber) {
	// Indexes 0 and 1 always count as starts, and the last page never does.
	if (pageNumber == 0 || pageNumber == 1) {
	    return true;
	} else if (isLastPage(pageNumber)) {
	    return false;
	} else {
	    int page1 = getSurahNumber(pageNumber);
	    int page2 = getSurahNumber(pageNumber - 1);
	    // A page whose bytes 3..5 read 9 never counts as a start; any other page does when that
	    // number differs from the previous page's.
	    if (page1 == 9) {
		return false;
	    } else {
		if (page1 == page2) {
		    return false;
                }
	    }
	}
	return true;
    }

    /** Query page number from Quranic index */
    public final int getPageIndex(int row, int column) {
        // Column 1 lists surahs 1 to 57 by row, and any other column adds 57, so row 3 of column 2
        // is surah 60. Row 1 of column 1 maps straight to index 0.
        if(column==1 && row==1){
            return 0;
        }
	int surahNo;
	if (column == 1) {
	    surahNo = row;
	} else {
	    surahNo = row + 57;
	}
	// Numbers above 114 and failed reads both give index 0, the same as the first page.
	if (surahNo > 114) {
	    return 0;
	}
	StringBuffer buf = new StringBuffer("000");
	try {
	    byte[] b = new byte[18];
	    InputStream s =
		    getClass().getResourceAsStream("/b/" + (surahNo));
	    s.read(b, 0, 18);
	    s.close();
	    buf.setCharAt(0, (char) b[15]);
	    buf.setCharAt(1, (char) b[16]);
	    buf.setCharAt(2, (char) b[17]);
	    return Integer.parseInt(buf.toString()) - 1;
	} catch (Exception e) {
	    return 0;
	}
    }

    /** Query page number from Quranic index */
    public final int findPageNumber(int surahNo, int ayahNo) {
	// Returns a one-based page number, or 0 when the surah is above 114, a record cannot be read
	// or no page covers the ayah.
	if (surahNo > 114) {
	    return 0;
	}
	int page = 0;
	StringBuffer buf = new StringBuffer("000");
	byte[] b = new byte[18];
	try {
	    InputStream s =
		    getClass().getResourceAsStream("/b/" + (surahNo));
	    s.read(b, 0, 18);
	    s.close();
	    buf.setCharAt(0, (char) b[15]);
	    buf.setCharAt(1, (char) b[16]);
	    buf.setCharAt(2, (char) b[17]);
	    page = Integer.parseInt(buf.toString());
	} catch (Exception e) {
	    return 0;
        }
	// Scans from the surah's first page. Bytes 3..5 give a page's surah, and bytes 6..8 and 9..11
	// its first and last ayah, both inclusive; 002, 006, 016 matches ayah 10 of surah 2. The scan
	// stops at the first page of a later surah.
	for (int i = page; i <= 662; i++) {
	    int x = 0;
	    int y = 0;
	    int z;
	    InputStream s =
		    getClass().getResourceAsStream("/b/" + (i));
	    try {
		s.read(b, 0, 12);
		s.close();
		buf.setCharAt(0, (char) b[3]);
		buf.setCharAt(1, (char) b[4]);
		buf.setCharAt(2, (char) b[5]);
		z = Integer.parseInt(buf.toString());
		if (z == surahNo) {
		    buf.setCharAt(0, (char) b[6]);
		    buf.setCharAt(1, (char) b[7]);
		    buf.setCharAt(2, (char) b[8]);
		    x = Integer.parseInt(buf.toString());
		    buf.setCharAt(0, (char) b[9]);
		    buf.setCharAt(1, (char) b[10]);
		    buf.setCharAt(2, (char) b[11]);
		    y = Integer.parseInt(buf.toString());
		    if (ayahNo >= x && ayahNo <= y) {
			return i;
		    }
		} else if (z > surahNo) {
		    break;
		}
	    } catch (Exception e) {
		return 0;
	    }
	}
	return 0;
    }

    /** Query the page holding a page of the printed mushaf */
    public final int findPrintedPage(int pageNumber) {
	// Bytes 12..14 of /b/<pageNumber> give the one-based page the caller opens.
	if (pageNumber > 604) {
	    return 0;
	}
	StringBuffer buf = new StringBuffer("000");
	try {
	    byte[] b = new byte[18];
	    InputStream s =
		    getClass().getResourceAsStream("/b/" + (pageNumber));
	    s.read(b, 0, 18);
	    s.close();
	    buf.setCharAt(0, (char) b[12]);
	    buf.setCharAt(1, (char) b[13]);
	    buf.setCharAt(2, (char) b[14]);
	    return Integer.parseInt(buf.toString());
	} catch (Exception e) {
	    return 0;
	}
    }

    /** Searches Quranic text for a match */
    public final Vector searchText(String match) {
	Vector v = new Vector();
	String s;
	int i;

	// reset search variables
	if (!ayatQuery.equals(match)) {
	    ayatFirstPage = 0;
	    ayatLastPage = 0;
	    ayatQuery = match;
	}

	// search for next match
	for (int page = ayatLastPage + 1; page <= 662; page++) {
	    s = readPage(page - 1);
	    if ((i = TextUtil.indexOfWord(s, ayatQuery)) != -1) {
		if (ayatFirstPage == 0) {
		    ayatFirstPage = page;
		}
		v.addElement(new Integer(page));
		v.addElement(new Integer(i));
		while ((i = TextUtil.indexOfWordFrom(s, ayatQuery,
			i + ayatQuery.length())) != -1) {
		    v.addElement(new Integer(i));
		}
		// The next call resumes after this page, and ayatFirstPage bounds the backward search.
		ayatLastPage = page;
		return v;
	    }
	}
	return null;
    }

    /** Searches next match of Quranic text */
    public final Vector nextTextMatch() {
	if (ayatQuery.length() <= 0) {
	    return null;
	}

	// return search result
	return (ayatFirstPage != 0 && ayatLastPage < 662) ?
            searchText(ayatQuery) : null;
    }

    /** Searches previous match of Quranic text */
    public final Vector previousTextMatch() {
        int page;
	Vector v = new Vector();
	String s;
	int i;

	if (ayatQuery.length() <= 0) {
	    return null;
	}

	// search for previous match
	if (ayatFirstPage < ayatLastPage) {
	    for (page = ayatLastPage - 1; page >= ayatFirstPage; page--) {
		s = readPage(page - 1);
		if ((i = TextUtil.indexOfWord(s, ayatQuery)) != -1) {
		    v.addElement(new Integer(page));
		    v.addElement(new Integer(i));
		    while ((i = TextUtil.indexOfWordFrom(s, ayatQuery,
			    i + ayatQuery.length())) != -1) {
			v.addElement(new Integer(i));
		    }
		    ayatLastPage = page;
		    return v;
		}
	    }
	}
	return null;
    }
    
    /** Searches Quranic translation for a match */
    public final Vector searchTranslation(String match) {
        int page;
	Vector v = new Vector();
	String text;
	int i;

	// reset search variables
	if (!translationQuery.equals(match.toLowerCase().trim())) {
	    translationFirstPage = 0;
	    translationLastPage = 0;
	    translationQuery = match.toLowerCase().trim();
	}

	// search for next match
	for (page = translationLastPage + 1; page <= 662; page++) {
	    text = readEnglishPage(page - 1);
	    if ((i = text.toLowerCase().indexOf(translationQuery)) != -1) {
		if (translationFirstPage == 0) {
		    translationFirstPage = page;
		}
		v.addElement(new Integer(page));
		v.addElement(new Integer(i));
		while ((i = text.toLowerCase().indexOf(translationQuery,
			i + translationQuery.length())) != -1) {
		    v.addElement(new Integer(i));
		}
		translationLastPage = page;
		return v;
	    }
	}
	return null;
    }

    /** Searches next match of Quranic translation */
    public final Vector nextTranslationMatch() {
	if (translationQuery.length() <= 0) {
	    return null;
	}

        // return search result
	return (translationFirstPage != 0 && translationLastPage < 662) ?
            searchTranslation(translationQuery) : null;
    }

    /** Searches previous match of Quranic translation */
    public final Vector previousTranslationMatch() {
        int page;
	Vector v = new Vector();
	String text;
	int i;

	if (translationQuery.length() <= 0) {
	    return null;
	}

	// search for previous match
	if (translationFirstPage < translationLastPage) {
	    for (page = translationLastPage - 1; page >= translationFirstPage; page--) {
		text = readEnglishPage(page - 1);
		if ((i = text.toLowerCase().indexOf(translationQuery)) != -1) {
		    v.addElement(new Integer(page));
		    v.addElement(new Integer(i));
		    while ((i = text.toLowerCase().indexOf(translationQuery,
			    i + translationQuery.length())) != -1) {
			v.addElement(new Integer(i));
		    }
		    translationLastPage = page;
		    return v;
		}
	    }
	}
	return null;
    }
}
