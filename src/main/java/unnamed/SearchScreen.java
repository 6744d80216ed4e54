package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import quran.Quran;

public final class SearchScreen extends Canvas {

    private boolean showHelp;
    private int mode;
    private MultiTapInput primaryInput;
    private MultiTapInput ayahInput;
    private ArabicInput wordInput;
    private Image tileImage;
    private int gridWidth = 135;
    private int hintOffset = 61;
    private int activeField = 1;
    private int gridColumn = 1;
    private ProgressBar bounds;
    private String message;

    // Modes: 1 surah and ayah, 2 page, 3 words in the Quran, 4 words in the translation
    public SearchScreen(int searchMode) {
        setFullScreenMode(true);
        mode = searchMode;
        if (mode == 1) {
            primaryInput = new MultiTapInput(1);
            ayahInput = new MultiTapInput(1);
        } else if (mode == 2) {
            primaryInput = new MultiTapInput(1);
        } else if (mode == 4) {
            primaryInput = new MultiTapInput(2);
        } else if (mode == 3) {
            try {
                wordInput = new ArabicInput();
                tileImage = Image.createImage("/d/6");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        bounds = new ProgressBar();
        bounds.setBounds(5, getHeight() - 20, 10, getWidth() - 10);
        showHelp = false;
        message = "";
    }

    protected final void paint(Graphics g) {
        g.setColor(Palette.getColor(16));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Palette.getColor(19));
        g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(Palette.getColor(18));

        int y = 5;
        int c = TextUtil.font.getAscent() + 4;
        if (showHelp) {
            int wid = getWidth() - 10;
            y = TextUtil.drawTextBlock(g, "If your phone's keypad is QWERTY, please run first Keypad menu and follow instructions in it.", 5, 10, wid);
            TextUtil.drawTextBlock(g, "After that you can press numeric keypad without press ALT to write alphabet or numeric character.", 5, y + 2, wid);
            MenuScreen.drawBackBar(this, g);
            return;
        }

        if (mode == 1) {
            y = TextUtil.drawTextBlock(g, "Please fill surah and ayah number you want to jump to.", 5, y, getWidth() - 10) + 4;
            TextUtil.drawLatin(g, "Surah Number:", 5, y);
            y = y + c;
            g.drawRect(5, y, getWidth() - 10, c);
            if (activeField == 1) {
                TextUtil.drawLatin(g, primaryInput.toString() + "_", 10, y + 2);
            } else {
                TextUtil.drawLatin(g, primaryInput.toString(), 10, y + 2);
            }
            y = y + (c + 10);
            TextUtil.drawLatin(g, "Ayah Number:", 5, y);
            y = y + c;
            g.drawRect(5, y, getWidth() - 10, c);
            if (activeField == 2) {
                TextUtil.drawLatin(g, ayahInput.toString() + "_", 10, y + 2);
            } else {
                TextUtil.drawLatin(g, ayahInput.toString(), 10, y + 2);
            }
        } else if (mode == 2) {
            y = TextUtil.drawTextBlock(g, "Please fill page number you want to jump to.", 5, y, getWidth() - 10) + 4;
            TextUtil.drawLatin(g, "Page Number:", 5, y);
            y = y + c;
            g.drawRect(5, y, getWidth() - 10, c);
            if (activeField == 1) {
                TextUtil.drawLatin(g, primaryInput.toString() + "_", 10, y + 2);
            }
        } else if (mode == 4) {
            y = TextUtil.drawTextBlock(g, "Please fill words (in the translation) you want to find.", 5, y, getWidth() - 10) + 4;
            TextUtil.drawLatin(g, "Words:", 5, y);
            y = y + c;
            g.drawRect(5, y, getWidth() - 10, c);
            if (activeField == 1) {
                TextUtil.drawLatin(g, primaryInput.toString() + "_", 10, y + 2);
            }
        } else if (mode == 3) {
            int ox = gridWidth - gridColumn * 15;
            int oy = (activeField - 1) * 15;
            int tileX = (getWidth() - tileImage.getWidth()) / 2;
            y = TextUtil.drawTextBlock(g, "Please fill words (in the Quran) you want to find.", 5, y, getWidth() - 10) + 2;
            g.drawRect(5, y, getWidth() - 10, TextUtil.arabicFont.getHeight() - 6);
            if (wordInput.cursor >= 0) {
                TextUtil.drawArabic(g, wordInput.toString(), getWidth() - TextUtil.arabicFont.getCellWidth() - 10, y - 4);
            }
            y = y + TextUtil.arabicFont.getHeight();
            // highlight the selected 15x15 cell of the character grid
            Image selectedCell = Palette.recolorTile(tileImage, ox, oy, 15, 15,
                    Palette.normalizeColor(0xFFFFFF), Palette.normalizeColor(0x00FF00));
            g.drawImage(tileImage, tileX, y, 0);
            g.drawImage(selectedCell, tileX + ox, y + oy, 0);
        }
        if (mode != 3) {
            if (activeField == 1) {
                TextUtil.drawLatin(g, primaryInput.getCandidates(","), (getWidth() / 3) << 1, y + 30);
            } else if (activeField == 2) {
                TextUtil.drawLatin(g, ayahInput.getCandidates(","), (getWidth() / 3) << 1, y + 30);
            }
        } else {
            if (wordInput.cursor >= 0) {
                TextUtil.drawArabic(g, wordInput.keyChars('\u000e'), (getWidth() / 3) << 1, y + hintOffset);
            }
        }
        if (message.length() > 0) {
            if (mode != 3){
                y = y + 50;
                TextUtil.drawTextBlock(g, message, 5, y, getWidth() - 10);
            } else {
                y = y + hintOffset + 5;
                TextUtil.drawTextBlock(g, message, 5, y, getWidth() - 10);
            }
        }
        MenuScreen.drawOkCancelBar(this, g);
    }

    // the inputs' commit threads run while the screen is shown
    protected final void showNotify() {
        if (mode == 3) {
            wordInput.start();
        } else {
            primaryInput.start();
            if (mode == 1) {
                ayahInput.start();
            }
        }
    }

    protected final void hideNotify() {
        if (mode == 3) {
            wordInput.stop();
        } else {
            primaryInput.stop();
            if (mode == 1) {
                ayahInput.stop();
            }
        }
    }

    // Key codes are the ones returned by BitmapFont.normalizeKey: -6 submits, -7 returns to the view
    protected final void keyPressed(int keyCode) {
        message = "";
        if (showHelp) {
            if (BitmapFont.normalizeKey(keyCode) == -7) {
                showHelp = false;
                repaint();
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -6) {
            if (mode == 1) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                if (ayahInput.cursorPos < 0) {
                    return;
                }
                int sorat, ayat;
                sorat = Integer.parseInt(primaryInput.toString());
                ayat = Integer.parseInt(ayahInput.toString());
                if (Quran.instance.gotoAyat(sorat, ayat)) {
                    return;
                }
                message = "Surah and ayah number not found !!!";
            } else if (mode == 2) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                int page;
                page = Integer.parseInt(primaryInput.toString());
                if (Quran.instance.gotoPage(page)) {
                    return;
                }
                message = "Page number not found !!!";
            } else if (mode == 4) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                String teks;
                teks = primaryInput.toString();
                if (Quran.instance.searchTerjemah(teks)) {
                    return;
                }
                message = "Words not found !!!";
            } else if (mode == 3) {
                if (wordInput.cursor < 0) {
                    return;
                }
                String teks;
                teks = wordInput.toString();
                if (Quran.instance.searchAyat(teks)) {
                    return;
                }
                message = "Words not found !!!";
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -7) {
            Quran.instance.gotoView();
        } else if (BitmapFont.normalizeKey(keyCode) == -3) {
            if (mode == 3) {
                if (activeField < 4) {
                    if (gridColumn < 9) {
                        gridColumn++;
                    }
                } else {
                    if (gridColumn < 6) {
                        gridColumn++;
                    }
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -4) {
            if (mode == 3) {
                if (gridColumn > 1) {
                    gridColumn--;
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -1) {
            if (mode == 1) {
                if (activeField == 2) {
                    activeField = 1;
                } else if (activeField == 1) {
                    activeField = 2;
                }
            } else if (mode == 3) {
                if (activeField == 2) {
                    activeField = 1;
                } else if (activeField == 3) {
                    activeField = 2;
                } else if (activeField == 4) {
                    activeField = 3;
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -2) {
            if (mode == 1) {
                if (activeField == 2) {
                    activeField = 1;
                } else if (activeField == 1) {
                    activeField = 2;
                }
            } else if (mode == 3) {
                if (activeField == 1) {
                    activeField = 2;
                } else if (activeField == 2) {
                    activeField = 3;
                } else if (activeField == 3 && gridColumn < 7) {
                    activeField = 4;
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -5) {
            if (mode == 1) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                if (ayahInput.cursorPos < 0) {
                    return;
                }
                int sorat, ayat;
                sorat = Integer.parseInt(primaryInput.toString());
                ayat = Integer.parseInt(ayahInput.toString());
                if (Quran.instance.gotoAyat(sorat, ayat)) {
                    return;
                }
                message = "Surah and ayah number not found !!!";
            } else if (mode == 2) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                int page;
                page = Integer.parseInt(primaryInput.toString());
                if (Quran.instance.gotoPage(page)) {
                    return;
                }
                message = "Page number not found !!!";
            } else if (mode == 4) {
                if (primaryInput.cursorPos < 0) {
                    return;
                }
                String teks;
                teks = primaryInput.toString();
                if (Quran.instance.searchTerjemah(teks)) {
                    return;
                }
                message = "Words not found !!!";
            } else if (mode == 3) {
                if (gridColumn == 1 && activeField == 1) {
                    wordInput.backspace();
                } else {
                    wordInput.pressKey(gridColumn, activeField);
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -8) {
            if (mode != 3) {
                if (activeField == 1) {
                    primaryInput.backspace();
                } else if (activeField == 2) {
                    ayahInput.backspace();
                }
            } else {
                wordInput.backspace();
            }
        } else if ((BitmapFont.normalizeKey(keyCode) >= KEY_NUM0 && BitmapFont.normalizeKey(keyCode) <= KEY_NUM9) || mode == 3) {
            if (mode != 3) {
                if (activeField == 1) {
                    primaryInput.onKeyPressed(BitmapFont.normalizeKey(keyCode));
                } else if (activeField == 2) {
                    ayahInput.onKeyPressed(BitmapFont.normalizeKey(keyCode));
                }
            }
        } else {
            showHelp = true;
        }
        repaint();
    }
}
