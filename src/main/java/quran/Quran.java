/*
 * Runs the reader: shows a splash screen, then on a background thread builds the text source and
 * reading canvas, loads stored values and sets the menu by license state, and finally shows the
 * canvas. Other screens reach it through the static instance to send numbered menu actions,
 * searches and bookmark requests. Each of these routes a page from QuranText to the canvas.
 * QuranText gives 1-based numbers, and openAyah is passed that number minus one. A result of 0 or
 * null makes the goto and search methods return false and leave the current screen unchanged.
 */
package quran;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.TajweedGuide;
import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.SplashCanvas;
import unnamed.QwertyGuideCanvas;
import unnamed.SearchScreen;
import unnamed.ActivationScreen;

/*
midlet Quran
 */
public class Quran extends MIDlet implements Runnable {
    /**
     * Assigned in the constructor so other classes can call back into this MIDlet.
     */
    public static Quran instance;

    private Display display;
    private SplashCanvas loadingScreen;
    private ReadingCanvas readingCanvas;

    /**
     * Created in run and shared by tilawah, the goto methods and the search methods; its stored
     * query and page range carry over between search calls.
     */
    private QuranText quranText;
    
    public Quran(){
        instance=this;
    }
    public void startApp() {
        // resumed after a pause: the screen and the reading position stay as they were
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        loadingScreen = new SplashCanvas();
        display.setCurrent(loadingScreen);

        // Loading runs on its own thread so startApp returns and the splash can repaint each
        // setProgress step; readingCanvas and quranText stay null until run assigns them.
        Thread thread = new Thread(this);
        thread.start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Startup operations
     */
    public void run() {
        quranText = new QuranText();

        loadingScreen.setProgress(3);

        // initialize view
        readingCanvas = new ReadingCanvas(quranText);
        loadingScreen.setProgress(5);

        readingCanvas.initialize();
        loadingScreen.setProgress(7);

        // The menu is initialised before the license check below, which enables or disables its
        // items.
        MenuScreen.init();
        
        // load stored values
        RecordStorage.num0 = RecordStorage.getNum0();
        RecordStorage.num1 = RecordStorage.getNum1();
        RecordStorage.num2 = RecordStorage.getNum2();
        RecordStorage.num3 = RecordStorage.getNum3();
        RecordStorage.num4 = RecordStorage.getNum4();
        RecordStorage.num5 = RecordStorage.getNum5();
        RecordStorage.num6 = RecordStorage.getNum6();
        RecordStorage.num7 = RecordStorage.getNum7();
        RecordStorage.num8 = RecordStorage.getNum8();
        RecordStorage.num9 = RecordStorage.getNum9();
        loadingScreen.setProgress(9);

	// check license and set menu
        if (!RecordStorage.checkLicense()) {
            MenuScreen.setInactiveItems();
        } else {
            MenuScreen.setActiveItems();
        }
        loadingScreen.setProgress(10);
        
        // The splash is replaced only after every loading step above has finished.
        display.setCurrent(readingCanvas);
    }

    public void alert(String s) {
        Alert alert = new Alert("Quran Reader");
        alert.setString(s);
        alert.setTimeout(Alert.FOREVER);
        // The second argument makes the display return to the reading canvas when the alert is
        // dismissed, whatever screen was showing before; FOREVER keeps the alert until the user
        // dismisses it.
        display.setCurrent(alert, readingCanvas);
    
    }

/* COMMAND ACTION Start****************************************************** */
    public void action(int i) {
        // Dispatches menu codes 0 to 16, and each branch returns. Codes 13 to 15 end an else-if
        // chain, and any other code does nothing.
        if (i == 16) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
        if (i == 0) {
            ActivationScreen as = new ActivationScreen();
            display.setCurrent(as);
            return;
        }
        if (i == 1) {
            TajweedGuide guide = new TajweedGuide();
            display.setCurrent(guide);
            return;
        }
        if (i == 2) {
            QwertyGuideCanvas guide = new QwertyGuideCanvas();
            display.setCurrent(guide);
            return;
	}
	if (i == 3) {
	    readingCanvas.resetView();
	    return;
	}
        if (i == 4) {
            // When the canvas reports mode -1, the view opens at index 0 instead of currentIndex.
            if (readingCanvas.mode == -1) {
                readingCanvas.openAyah(0);
            } else {
                readingCanvas.openAyah(readingCanvas.currentIndex);
            }
	    return;
	}
	if (i == 5) {
	    if (readingCanvas.mode == -1) {
		readingCanvas.openTarjamah(0);
	    } else {
		readingCanvas.openTarjamah(readingCanvas.currentIndex);
            }
	    return;
	}
    if(i== 6){
        // Codes 6 and 7 need a license; codes 8 and 9 open their search screens without a check.
        if(RecordStorage.isLicensed()){
            SearchScreen s= new SearchScreen(1);
            display.setCurrent(s);
        } else {
            alert("Need activate first to use this menu !!!");
        }
        return;
    }
    if(i== 7){
        if(RecordStorage.isLicensed()){
            SearchScreen s= new SearchScreen(2);
            display.setCurrent(s);
        } else {
            alert("Need activate first to use this menu !!!");
        }
	return;
    }
    if(i== 8){
        SearchScreen s= new SearchScreen(3);
            display.setCurrent(s);
        return;
	}
    if(i== 9){
        SearchScreen s= new SearchScreen(4);
            display.setCurrent(s);
        return;
	}
	if (i == 10) {
	    if (RecordStorage.isLicensed()) {
		// A bookmark is saved only in mode 1, and the alert confirms it.
		if (readingCanvas.mode == 1) {
		    saveBookmarkA(readingCanvas.currentIndex);
		    alert("Bookmar 'A' already saved !!!");
		} else {
		    alert("Failed. Must be in 'tilawah' mode !!!");
		}
	    } else {
		alert("Need activate first to use this menu !!!");
	    }
	    return;
    }
    if (i == 11) {
	    if (RecordStorage.isLicensed()) {
		if (readingCanvas.mode == 1) {
		    saveBookmarkB(readingCanvas.currentIndex);
		    alert("Bookmark 'B' already saved !!!");
		} else {
		    alert("Failed. Must be in 'tilawah' mode !!!");
		}
	    } else {
		alert("Need activate first to use this menu !!!");
	    }
	    return;
	}
    if (i == 12) {
	    if (RecordStorage.isLicensed()) {
		if (readingCanvas.mode == 1) {
		    saveBookmarkC(readingCanvas.currentIndex);
		    alert("Bookmark 'C' already saved !!!");
		} else {
		    alert("Failed. Must be in 'tilawah' mode !!!");
		}
	    } else {
		alert("Need activate first to use this menu !!!");
	    }
	    return;
	}    
	// Without a license, codes 13 to 15 do nothing and show no alert.
	if (i == 13) {
	    if (RecordStorage.isLicensed()) {
		loadBookmarkA();
	    }
	} else if (i == 14) {
	    if (RecordStorage.isLicensed()) {
		loadBookmarkB();
	    }
	} else if (i == 15) {
	    if (RecordStorage.isLicensed()) {
		loadBookmarkC();	
	    }
	}
    }

    public void tilawah(int row, int column) {
        // getPageIndex reads surah row for column 1 and row+57 otherwise, then returns a 0-based
        // page; an out-of-range surah or a read error gives 0, which opens the first page.
        // Example: column 2, row 3 is surah 60.
        readingCanvas.openAyah(quranText.getPageIndex(row,column));
    }
/* MENU SEARCH ******************************************************************* */
    public void gotoView(){
        display.setCurrent(readingCanvas);
    }

    public boolean gotoAyat(int surat, int ayat) {
        // findPageNumber returns a 1-based page or 0 when the surah or ayah is not found; a result
        // of 5 opens index 4.
        int page = quranText.findPageNumber(surat, ayat);
	if (page != 0) {
	    readingCanvas.openAyah(page - 1);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean gotoPage(int page) {
	// Printed pages above 604, or a failed read, give 0, so this returns false.
	int pageNo = quranText.findPrintedPage(page);
	if (pageNo != 0) {
	    readingCanvas.openAyah(pageNo - 1);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchAyat(String s) {
	// The vector holds the matching page followed by match offsets. Repeating the same query
	// resumes after the last page found, and null means no later page matches.
	Vector v = quranText.searchText(s);
	if (v != null) {
	    readingCanvas.openAyahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchAyatNext() {
	// This is null unless an earlier search found a page and the last page is below 662.
	Vector v = quranText.nextTextMatch();
	if (v != null) {
	    readingCanvas.openAyahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchAyatPrev() {
	// Steps backwards, but never before the first page the current query matched.
	Vector v = quranText.previousTextMatch();
	if (v != null) {
	    readingCanvas.openAyahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchTerjemah(String s) {
	// The query is lowercased and trimmed before matching, and results open in the translation
	// list view.
	Vector v = quranText.searchTranslation(s);
	if (v != null) {
	    readingCanvas.openTarjamahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchTarjamahNext() {
	Vector v = quranText.nextTranslationMatch();
	if (v != null) {
	    readingCanvas.openTarjamahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    public boolean searchTarjamahPrev() {
	Vector v = quranText.previousTranslationMatch();
	if (v != null) {
	    readingCanvas.openTarjamahList(v);
	    display.setCurrent(readingCanvas);
	    return true;
	} else {
	    return false;
	}
    }

    /*** BOOKMARK ******/
    public void saveBookmarkA(int currentIndex) {
	// The index is stored plus one so that 0 can mean no bookmark. Index 41 is stored as 42, and
	// loading it opens index 41 again.
	RecordStorage.saveValueA(currentIndex + 1);
    }

    public void saveBookmarkB(int currentIndex) {
	RecordStorage.saveValueB(currentIndex + 1);
    }

    public void saveBookmarkC(int currentIndex) {
	RecordStorage.saveValueC(currentIndex + 1);
    }

    public void loadBookmarkA() {
	int bookmarkA = RecordStorage.loadValueA();
	// A stored 0 means no bookmark, so the view is left as it is.
	if (bookmarkA != 0) {
	    readingCanvas.openAyah(bookmarkA - 1);
	    display.setCurrent(readingCanvas);
	}
    }

    public void loadBookmarkB() {
	int bookmarkB = RecordStorage.loadValueB();
	if (bookmarkB != 0) {
	    readingCanvas.openAyah(bookmarkB - 1);
	    display.setCurrent(readingCanvas);
	}
    }

    public void loadBookmarkC() {
	int bookmarkC = RecordStorage.loadValueC();
	if (bookmarkC != 0) {
	    readingCanvas.openAyah(bookmarkC - 1);
	    display.setCurrent(readingCanvas);
	}
    }
}
