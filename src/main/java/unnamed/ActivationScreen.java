/*
 * Shows a scrollable page of payment instructions with a code entry box, sends the typed code and
 * a device identifier in an HTTP request, and shows the result. The constructor builds the
 * identifier and draws the whole page into an off-screen image once. paint copies a window of that
 * image chosen by scrollOffset. keyPressed edits the code by redrawing only the box into the
 * image, scrolls, or submits the request inside the key handler. The flags requesting, activated
 * and denied choose which result text paint shows, and the back key (-7) clears them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import quran.Quran;

public final class ActivationScreen extends Canvas {

    private Image buffer;
    /**
     * Scroll position counted in lines of font ascent, from 0 to maxScroll; paint multiplies it by
     * the ascent to get a pixel offset.
     */
    private int scrollOffset;
    private int visibleBottom;
    private int contentBottom;
    private int maxScroll;
    /**
     * Top of the code entry box inside buffer; z is its height, so the box can be redrawn in place
     * after each edit.
     */
    private int y;
    private int z;
    /**
     * True once a code has been submitted; paint then shows a result page instead of the form.
     */
    private boolean requesting;
    private boolean activated;
    private boolean denied;
    private boolean exitRequested;
    private String iden;
    private String response;
    private MultiTapInput keyInput;

    public ActivationScreen() {
        setFullScreenMode(true);

        // Device identifier: the first available IMEI-like property, followed by the SMS center if known
        iden = System.getProperty("phone.imei");
        // Each deeper level runs only when every earlier property was null; the first property
        // found gets the SMS center appended after a hyphen, or stands alone if there is no SMS
        // center property.
        if (iden != null) {
            if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
            }
        } else {
            iden = System.getProperty("com.nokia.IMEI");
            if (iden != null) {
                if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                    iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                }
            } else {
                iden = System.getProperty("com.nokia.mid.imei");
                if (iden != null) {
                    if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                        iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                    }
                } else {
                    iden = System.getProperty("com.sonyericsson.imei");
                    if (iden != null) {
                        if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                            iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                        }
                    } else {
                        iden = System.getProperty("IMEI");
                        if (iden != null) {
                            if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                            }
                        } else {
                            iden = System.getProperty("com.motorola.IMEI");
                            if (iden != null) {
                                if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                    iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                                }
                            } else {
                                iden = System.getProperty("com.samsung.imei");
                                if (iden != null) {
                                    if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                        iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                                    }
                                } else {
                                    iden = System.getProperty("com.siemens.imei");
                                    if (iden != null) {
                                        if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                            iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                                        }
                                    } else {
                                        iden = System.getProperty("microedition.platform");
                                        if (iden != null) {
                                            if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                                iden += "-" + System.getProperty("wireless.messaging.sms.smsc");
                                            }
                                        } else {
                                            // The hyphen is already in the literal, so the SMS
                                            // center is appended directly; with no SMS center the
                                            // identifier stays "unknown-".
                                            iden = "unknown-";
                                            if (System.getProperty("wireless.messaging.sms.smsc") != null) {
                                                iden += System.getProperty("wireless.messaging.sms.smsc");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The final fallback assigns a literal, so iden is non-null here. Slashes, plus signs and
        // spaces become hyphens so the identifier stays one path segment without spaces in the
        // request URL.
        iden = iden.replace('/', '-');
        iden = iden.replace('+', '-');
        iden = iden.replace(' ', '-');
        // For example, a platform value "X Y/1" becomes "X-Y-1" and then "v.1.0.3-X-Y-1".
        iden = "v." + "1.0.3" + "-" + iden;
        denied = false;
        activated = false;
        requesting = false;
        exitRequested = false;
        scrollOffset = 0;
        // Leaves a strip of ascent plus 13 pixels below the copied region free for the bar and
        // scroll arrow.
        visibleBottom = getHeight() - TextUtil.font.getAscent() - 13;
        keyInput = new MultiTapInput(1);
        // The image comes from ImageStore rather than being allocated here, so it is filled with
        // the background colour before anything is drawn on it.
        buffer = ImageStore.scrollBuffer;
        Graphics g = buffer.getGraphics();
        g.setColor(Palette.getColor(24));
        g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
        int wid = getWidth() - 10;
        // Each call's return value becomes the top of the next block, so the blocks stack without
        // fixed positions.
        y = TextUtil.drawTextBlock(g, "Please be sure you've transferred $ 5.00 to the paypal account below:", 5, 10, wid);
        y = TextUtil.drawTextBlock(g, "Email: payments@vendor.example", 5, y + 5, wid);
        y = TextUtil.drawTextBlock(g, "We accept Visa, MasterCard, Paypal. Please visit http://shop.vendor.example, then klik 'Buy Now' button", 5, y + 2, wid);
        y = TextUtil.drawTextBlock(g, "Send your transfer data and your mobile phone number to:", 5, y + 5, wid);
        y = TextUtil.drawTextBlock(g, "Email: support@vendor.example", 5, y + 2, wid);
        y = TextUtil.drawTextBlock(g, "You will be received replied email that contain activation code that you must filled on the below box", 5, y + 5, wid);
        y += 5;
        z = TextUtil.font.getAscent() + 4;
        g.setColor(Palette.getColor(4));
        g.fillRect(5, y, getWidth() - 10, z);
        g.setColor(Palette.getColor(27));
        g.drawRect(5, y, getWidth() - 10, z);
        TextUtil.drawLatin(g, keyInput.toString()+"_", 10, y + 2);
        // With contentBottom 300, visibleBottom 200 and ascent 12, maxScroll is 100/12 + 1 = 9.
        // Nine steps shift the view 108 pixels, which covers the 100-pixel overflow. The +1 makes
        // up for the truncating division.
        contentBottom = y + z + 4;
        if (contentBottom > visibleBottom) {
            maxScroll = ((contentBottom - visibleBottom) / TextUtil.font.getAscent()) + 1;
        } else {
            maxScroll = 0;
        }
    }

    protected final void paint(Graphics g) {
        int scrollY = scrollOffset * TextUtil.font.getAscent();
        g.setColor(Palette.getColor(24));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Palette.getColor(27));
        g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        int wid = getWidth() - 10;
        if (requesting != true) {
            // Copies only the visible slice of the pre-rendered page, starting scrollY pixels
            // down, so scrolling needs no redrawing of text.
            g.drawRegion(buffer, 3, scrollY, getWidth() - 7, visibleBottom, 0, 3, 3, 0);
            MenuScreen.drawActivateBar(this, g);
            // The arrow is shown only while more content lies below.
            if (scrollOffset < maxScroll) {
                g.drawImage(ImageStore.scrollArrow, getWidth() / 2 - 4, getHeight() - 8, 0);
            }
            return;
        }
        // activated is tested before denied because every HTTP 200 reply sets denied, including
        // one that activates.
        if (activated == true) {           
            TextUtil.drawTextBlock(g, "Thanks. Activation success !!!", 5, 10, wid);
        } else if (denied == true) {
            TextUtil.drawTextBlock(g, "Activation denied. Check your activation code whether already used before or not filled properly !!!", 5, 10, wid);
        } else {
            // Non-200 replies and I/O errors leave both flags false and land here, with the detail
            // held in response.
            int lineY = TextUtil.drawTextBlock(g, "Activation failed !!!", 5, 10, wid) + 2;
            TextUtil.drawTextBlock(g, response, 5, lineY, wid);
        }
        MenuScreen.drawBackBar(this, g);
    }

    // the code input's commit thread runs while the screen is shown
    protected final void showNotify() {
        keyInput.start();
    }

    protected final void hideNotify() {
        keyInput.stop();
    }

    // Key codes are the ones returned by BitmapFont.normalizeKey: -6 sends the code, -7 goes back
    protected final void keyPressed(int keyCode) {
        String url;
        // While a result page is shown, or after an unhandled key has set exitRequested, every key
        // except -7 is ignored. -7 clears the flags and either leaves the screen after a
        // successful activation or repaints the form.
        if (requesting || exitRequested) {
            if (BitmapFont.normalizeKey(keyCode) == -7) {
                exitRequested = false;
                denied = false;
                requesting = false;
                if (activated == true) {
                    Quran.instance.gotoView();
                } else {
                    repaint();
                }
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -6) {
            if (iden!=null && iden.length() >= 1) {
                // The typed code follows a "y" prefix and the identifier forms the last path
                // segment.
                url = "http://shop.vendor.example/index.php/activator/activateiden/y" + keyInput.toString() + "/" + iden;
            } else {
                url = "http://shop.vendor.example/index.php/activator/activateiden/y" + keyInput.toString() + "/" + "platform";
            }
            // The result page is selected before the request, so it appears whatever the outcome.
            // The request runs inside this handler, so the repaint below happens only after it
            // finishes or fails.
            response = "";
            requesting = true;
            try {
                HttpConnection c = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
                if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                    InputStream in = ((InputConnection) c).openInputStream();
                    byte[] data = new byte[128];
                    int x = 0;
                    int bytesRead;
                    // Reads until end of stream or until the 128-byte array is full. A 20-byte
                    // reply gives x = 20, while a 300-byte reply is cut to its first 128 bytes.
                    while (x < data.length && (bytesRead = in.read(data, x, data.length - x)) >= 0) {
                        x = x + bytesRead;
                    }
                    in.close();
                    String reply = new String(data, 0, x);
                    // Set before the check, so a reply that RecordStorage.activate rejects shows
                    // the denial text. If it accepts the reply, activated is also set and takes
                    // precedence in paint.
                    denied = true;
                    if (RecordStorage.activate(reply)==true) {
                        MenuScreen.setActiveItems();
                        activated = true;
                    }                    
                } else {
                    // denied stays false, so paint shows "Activation failed" followed by this
                    // message.
                    response = "Response: " + c.getResponseMessage();
                }
                c.close();
            } catch (IOException ex) {
                response = "Exception: " + ex.getMessage();
            }
            repaint();
        } else if (BitmapFont.normalizeKey(keyCode) == -7) {
            Quran.instance.gotoView();
        } else if (BitmapFont.normalizeKey(keyCode) == -2) {
            // The offset is bounded on both sides, so paint never reads past the page drawn into
            // buffer.
            if (scrollOffset < maxScroll) {
                scrollOffset++;
                repaint();
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -1) {
            if (scrollOffset > 0) {
                scrollOffset--;
                repaint();
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -8) {
            keyInput.backspace();
            // Only the input box is cleared and redrawn in the off-screen image, and the rest of
            // the page is kept; the border here uses colour 26 where the constructor used 27.
            Graphics g = buffer.getGraphics();
            g.setColor(Palette.getColor(4));
            g.fillRect(5, y, getWidth() - 10, z);
            g.setColor(Palette.getColor(26));
            g.drawRect(5, y, getWidth() - 10, z);
            TextUtil.drawLatin(g, keyInput.toString() + "_", 10, y + 2);
            repaint();
        } else if (BitmapFont.normalizeKey(keyCode) >= KEY_NUM0 && BitmapFont.normalizeKey(keyCode) <= KEY_NUM9) {
            keyInput.onKeyPressed(BitmapFont.normalizeKey(keyCode));
            Graphics g = buffer.getGraphics();
            g.setColor(Palette.getColor(4));
            g.fillRect(5, y, getWidth() - 10, z);
            g.setColor(Palette.getColor(26));
            g.drawRect(5, y, getWidth() - 10, z);
            TextUtil.drawLatin(g, keyInput.toString() + "_", 10, y + 2);
            repaint();
        } else {
            // paint does not read this flag, so the form stays visible, but keys are now blocked
            // until -7 clears it.
            exitRequested = true;
            repaint();
        }
    }
}
