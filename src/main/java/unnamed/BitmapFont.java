/*
 * Loads a packed bitmap font from a resource and draws strings with it right to left, one glyph
 * per character code. An MIDP Sprite holds the glyph sheet, and its frame sequence is set to the
 * string's codes, so the frame index is also the read position in the string. load fills per-code
 * type and advance tables that measureWidth and the three draw methods all read. drawString also
 * looks ahead from certain codes to paint coloured rectangles chosen from Palette indices. When
 * such a lookahead reaches code 12, it stores a pending flag in a field so that the first glyph of
 * the next line, in this call or a later one, finishes the check; reset clears those flags. Every
 * forward peek must be stepped back before the loop advances, because the sprite's frame index is
 * the only cursor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font made with the no-argument constructor has no tables or sprite until load succeeds, so
 * every measuring and drawing method depends on a completed load.
 */
public class BitmapFont
{
    /**
     * Glyph sheet decoded from fontData; the sprite below slices it into frames.
     */
    private Image image;
    /**
     * Frames are cellWidth by height cells numbered left to right, top to bottom. After
     * setFrameSequence, the frame index is a position in the string and the painted frame is that
     * position's character code, so glyph N must be cell N of the sheet.
     */
    private Sprite sprite;
    /**
     * Added back after a glyph is placed and subtracted at the end of each loop pass, so the pen's
     * net leftward move per glyph is that glyph's advance rather than the cell width.
     */
    private int cellWidth;
    private int height;
    /**
     * Vertical step taken by a type 12 code in the draw methods.
     */
    private int lineHeight;
    /**
     * Category byte per character code, indexed directly by the code; the draw methods branch on
     * values such as 1, 3, 4, 5, 9, 10 and 12. Codes at or past the loaded count throw
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] charTypes;
    /**
     * Horizontal advance per code, read as a signed byte, so values above 127 in the file become
     * negative.
     */
    private byte[] charAdvances;
    /**
     * Set when a lookahead reaches code 12. These fields outlive a drawString call, so a run split
     * across calls is still finished on the next line; load and reset clear them.
     */
    private boolean pendingHighlight;
    private boolean pendingUnderline;
    private boolean pendingStrike;
    /**
     * Raw image bytes as read from the resource, kept after decoding.
     */
    private byte[] fontData;

    /**
     * Collapses several raw key codes (negative platform codes, some letters and control codes)
     * onto one representative per group. It then maps codes equal to the RecordStorage digit
     * fields onto the characters '0' to '9' and returns anything else unchanged. Example: 'p'
     * (112) and -22 both return -7, and 10 returns -5.
     */
    public static int normalizeKey(int keyCode)
    {
        switch(keyCode)
        {
        case -203: 
        case -24: 
        case -22: 
        case -19: 
        case -7: 
        case 79: // 'O'
        case 80: // 'P'
        case 111: // 'o'
        case 112: // 'p'
            return -7;

        case -202: 
        case -21: 
        case -6: 
        case 81: // 'Q'
        case 113: // 'q'
            return -6;

        case 8: // '\b'
        case -8: 
            return -8;
            
        case -10: 
            return -10;
            
        case -5: 
        case 10: // '\n'
            return -5;

        case -4: 
        case 5: // '\005'
            return -4;

        case -3: 
        case 2: // '\002'
            return -3;

        case -2: 
        case 6: // '\006'
            return -2;

        case -1: 
        case 1: // '\001'
            return -1;
        }
        // The digit lookup runs only for positive codes, and only after the switch. A positive
        // code that is also a switch case, such as 79, keeps the switch result even if a digit
        // field holds the same value. If two fields are equal, the lower digit wins because num0
        // is tested first.
        if(keyCode > 0)
        {
            if(keyCode == RecordStorage.num0)
                return '0';
            if(keyCode == RecordStorage.num1)
                return '1';
            if(keyCode == RecordStorage.num2)
                return '2';
            if(keyCode == RecordStorage.num3)
                return '3';
            if(keyCode == RecordStorage.num4)
                return '4';
            if(keyCode == RecordStorage.num5)
                return '5';
            if(keyCode == RecordStorage.num6)
                return '6';
            if(keyCode == RecordStorage.num7)
                return '7';
            if(keyCode == RecordStorage.num8)
                return '8';
            if(keyCode == RecordStorage.num9)
                return '9';
        }
        // Codes not matched by the switch or the digit fields pass through unchanged, negatives
        // included.
        return keyCode;
    }

    /**
     * Leaves every field at its default, so load must be called before use.
     */
    public BitmapFont()
    {
    }

    /**
     * A failed load is printed and swallowed, leaving the object with whatever fields load had set
     * before the failure. Checked exceptions reach this catch unchanged because load rethrows them
     * through sneakyThrow. Errors such as OutOfMemoryError are not Exceptions and still propagate.
     */
    public BitmapFont(String path)
    {
        try
        {
            load(path);
        }
        catch(Exception exception)
        {
            System.out.println("Could Not Create Font");
            exception.printStackTrace();
        }
    }

    /**
     * Reads the font in this order: a byte for the cell width, a byte for the height, an int
     * count, count (type, advance) byte pairs, an int image size, then that many image bytes.
     * Example: header bytes 25 and 40 give cellWidth 25, height 40 and lineHeight 46.
     */
    public void load(String path)
    {
        try
        {
            // getResourceAsStream returns null for a missing path; the wrapper then fails on the
            // first read and the resulting exception is rethrown below.
            InputStream in = getClass().getResourceAsStream(path);
            DataInputStream data = new DataInputStream(in);
            // readByte is signed, so a cell width or height above 127 would come back negative.
            cellWidth = data.readByte();
            height = data.readByte();
            lineHeight = height + 6;
            // readInt reads four bytes big-endian. The count sets the highest character code the
            // tables accept.
            int charCount = data.readInt();
            charTypes = new byte[charCount];
            charAdvances = new byte[charCount];
            // Type and advance are interleaved per code, so they must be read in this order.
            for(int i = 0; i < charCount; i++)
            {
                charTypes[i] = data.readByte();
                charAdvances[i] = data.readByte();
            }
            int imageSize = data.readInt();
            fontData = new byte[imageSize];
            // readFully either fills all imageSize bytes or throws EOFException, so a truncated
            // resource fails here instead of producing a partial image.
            data.readFully(fontData, 0, imageSize);
            data.close();
            // The bytes must be in an image format the platform's createImage can decode.
            image = Image.createImage(fontData, 0, imageSize);
            // The Sprite constructor throws IllegalArgumentException unless the image width and
            // height are whole multiples of the cell size.
            sprite = new Sprite(image, cellWidth, height);
            // Cleared so a reloaded font does not inherit a pending check from text drawn with the
            // previous tables.
            pendingHighlight = false;
            pendingUnderline = false;
            pendingStrike = false;
        }
        catch(Throwable throwable)
        {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends,
            // while the original throwable propagates with its own type.
            throw sneakyThrow(throwable);
        }
    }

    public int getCellWidth()
    {
        return cellWidth;
    }

    public int getHeight()
    {
        return height;
    }

    public int getLineHeight()
    {
        return lineHeight;
    }

    /**
     * Sums advances the same way drawString moves its pen. Type 3 and type 12 codes add nothing, a
     * type 5 code adds nothing right after code 26 ('\032'), and every other code adds its
     * advance. Example: advances 10, then a type 3 mark, then 7 give 17.
     */
    public int measureWidth(String s)
    {
        int width = 0;
        for(int j = 0; j < s.length(); j++)
        {
            char c = s.charAt(j);
            if(charTypes[c] == 5)
            {
                // Matches drawString, which places a type 5 code over a preceding code 26 without
                // moving the pen.
                if(j == 0 || s.charAt(j - 1) != '\032')
                    width += charAdvances[c];
            } else
            if(charTypes[c] == 3 || charTypes[c] == 12);
            else
                width += charAdvances[c];
            // The two characters after '\n' are skipped and not measured; if fewer than two
            // remain, the loop simply ends. The newline's own advance was already added unless its
            // type is 3 or 12.
            if(c == '\n')
                j += 2;
        }

        return width;
    }

    /**
     * No bounds check, so a code at or beyond the loaded count throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getCharType(int ch)
    {
        return charTypes[ch];
    }

    /**
     * Call this before drawing unrelated text, so that a check left pending by earlier text is not
     * applied to its first line.
     */
    public void reset()
    {
        pendingHighlight = false;
        pendingUnderline = false;
        pendingStrike = false;
    }

    /**
     * The pen starts at x and moves left. Each glyph's cell is drawn with its left edge at the
     * pen, and the pen then moves left by the glyph's advance. Example: x 200, cellWidth 25,
     * advances 12 and 9 put the cells at 200 and 188, leaving the pen at 179. An empty string
     * draws nothing.
     */
    public void drawString(Graphics graphics, int x, int y, String str)
    {
        if(str.length() <= 0)
            return;
        // True for the first glyph of the call and after each type 12 code. The pending checks
        // below run only then.
        boolean lineStart = true;
        // Kept across loop passes. It holds the last base found by the type 3 or type 5 look-back
        // and starts at 0, which the codes 108 to 110 branch also reads.
        int prevChar = 0;
        int yslot = y;
        // Copied to ints because setFrameSequence takes an int array. Every code must be a valid
        // frame number, or setFrameSequence throws ArrayIndexOutOfBoundsException.
        int chars[] = new int[str.length()];
        for(int i = 0; i < chars.length; i++)
            chars[i] = str.charAt(i);

        // Setting a new sequence also resets the current frame to index 0, which is where the walk
        // starts.
        sprite.setFrameSequence(chars);
        int xslot = x;
        // getFrame always stays inside the sequence, so this condition never ends the loop; the
        // wrap check at the bottom does.
        while(sprite.getFrame() < sprite.getFrameSequenceLength()) 
        {
            int frame = sprite.getFrame();
            int ch = chars[frame];

            // Pre-shifts the pen for types 10 and 9 before the glyph is positioned.
            if(charTypes[ch] == 10)
                xslot -= 3;
            else if(charTypes[ch] == 9)
                xslot -= charAdvances[ch];
            // Type 3 codes are marks drawn over an earlier glyph. The look-back finds the base one
            // position back, or two when the previous code is also a mark.
            if(charTypes[ch] == 3)
            {
                // At index 0, prevFrame wraps to the last character, so a leading mark looks at
                // the end of the string.
                sprite.prevFrame();
                prevChar = chars[sprite.getFrame()];
                if(charTypes[prevChar] == 3)
                {
                    sprite.prevFrame();
                    prevChar = chars[sprite.getFrame()];
                    sprite.nextFrame();
                }
                sprite.nextFrame();
                // For a type 1 base, the pen here is the base's pen minus its advance, so adding
                // the advance back lands on the base's cell. Example: a base drawn at 100 with
                // advance 12 leaves the pen at 88, and the mark goes to 88 + 12 = 100. For other
                // bases, no position is set and the mark reuses the last position given to the
                // sprite.
                if(charTypes[prevChar] == 1)
                {
                    // After base 94, code 115 uses the base's advance and is raised 4 pixels,
                    // other marks below 123 use their own advance, and marks from 123 up use the
                    // base's.
                    if(prevChar == 94)
                        if(ch == 115)
                            sprite.setPosition(xslot + charAdvances[prevChar], yslot - 4);
                        else
                        if(ch < 123)
                            sprite.setPosition(xslot + charAdvances[ch], yslot);
                        else
                            sprite.setPosition(xslot + charAdvances[prevChar], yslot);
                    else
                        sprite.setPosition(xslot + charAdvances[prevChar], yslot);
                }
                // Adding one cell width cancels the subtraction at the bottom of the loop, so a
                // mark takes no horizontal space; a second mark therefore finds the same pen.
                xslot += sprite.getWidth();
            } else
            if(charTypes[ch] == 5)
            {
                sprite.prevFrame();
                prevChar = chars[sprite.getFrame()];
                sprite.nextFrame();
                // A type 5 code after code 26 sits over that character's cell like a mark. The
                // advance step further down also gives it no width in that case.
                if(prevChar == 26)
                    sprite.setPosition(xslot + charAdvances[prevChar], yslot);
                else
                    sprite.setPosition(xslot, yslot);
            } else
            {
                // Ordinary glyphs sit at the pen.
                sprite.setPosition(xslot, yslot);
            }
            
            // Finishes a check deferred from the previous line. It skips code 11 and type 4 codes,
            // classifies the next code, and paints a plain background, a small coloured block at
            // the left margin and a coloured bar under the line. All of this happens before the
            // glyph is painted, so the glyph appears on top of the background.
            if(pendingHighlight && lineStart)
            {
                int skipped = 0;
                int skippedWidth = 0;
                
                int next = ch;

                // Skipped codes are summed into skippedWidth so the background spans them too. The
                // sprite is advanced as the cursor and rewound after classification.
                while(next == 11 || charTypes[next] == 4) 
                {
                    skipped++;
                    skippedWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }

                // The background is 43 pixels tall and right-aligned to the current cell's right
                // edge. Example: pen 150, cellWidth 25, skippedWidth 8 and advance 12 give width
                // 20, covering x 155 to 175. The 10 by 4 block sits at x 10, just above the line,
                // and the 4 pixel bar sits under the background.
                if(next == 23 || next == 44 || next == 49 || next == 67)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 24 || next == 27 || next == 29 || next == 39 || next == 42 || next == 43 || next == 45 || next == 46 || next == 47 || next == 66 || next == 68 || next == 84 || next == 87 || next >= 50 && next <= 55)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 28 || next == 30 || next == 32 || next == 56 || next == 57)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 26 || next == 33 || next == 63)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 26 || next == 33 || next == 63)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 20 || next == 65)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 78 || next == 79 || next == 80)
                {
                    sprite.nextFrame();
                    int following = chars[sprite.getFrame()];
                    sprite.prevFrame();
                    if(following != 114 && following != 135 && following != 136 && following != 137 && following != 138)
                    {
                        int width = skippedWidth + charAdvances[next];
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                        graphics.setColor(Palette.getColor(Palette.idghamIndex));
                        graphics.fillRect(10, yslot - 5, 10, 4);
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    }
                } else
                if(next == 22)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.iqlabIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                }
                // Steps back over the skipped codes so the sprite again points at the current
                // glyph.
                for(; skipped > 0; skipped--)
                    sprite.prevFrame();

                // Cleared whether or not any group matched, so a deferred check runs once only.
                pendingHighlight = false;
            }
            // Same lookahead as the highlight case, but only code 22 is coloured, with the ikhfa
            // colour.
            if(pendingStrike && lineStart)
            {
                int skipped = 0;
                int skippedWidth = 0;
                int next = ch;
                while(next == 11 || charTypes[next] == 4) 
                {
                    skipped++;
                    skippedWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(next == 22)
                {
                    int width = skippedWidth + charAdvances[next];
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width, 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                }
                for(; skipped > 0; skipped--)
                    sprite.prevFrame();

                pendingStrike = false;
            }
            // Only code 10 after the skipped run triggers, and it draws just the margin block in
            // the qalqalah colour, with no background or bar.
            if(pendingUnderline && lineStart)
            {
                int skipped = 0;
                int next = ch;
                while(next == 11 || charTypes[next] == 4) 
                {
                    skipped++;
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(next == 10)
                {
                    int savedColor = graphics.getColor();
                    graphics.setColor(Palette.getColor(Palette.qalqalahIndex));
                    graphics.fillRect(10, yslot - 5, 10, 4);
                    graphics.setColor(savedColor);
                }
                for(; skipped > 0; skipped--)
                    sprite.prevFrame();

                pendingUnderline = false;
            }
            // Later glyphs on this line no longer run the pending checks.
            lineStart = false;
            // Type 12 codes only break the line and are never painted.
            if(charTypes[ch] != 12)
                sprite.paint(graphics);
            // Type 10 glyphs are painted a second time, mirrored (transform 2 is
            // Sprite.TRANS_MIRROR), half an advance to the right. The transform is reset to 0 so
            // later glyphs are not mirrored.
            if(charTypes[ch] == 10)
            {
                sprite.setPosition(xslot + charAdvances[ch] / 2, yslot);
                sprite.setTransform(2);
                sprite.paint(graphics);
                sprite.setTransform(0);
            }
            // From code 25 or 59, looks past runs of code 13, code 11 and type 4 (and once past
            // code 114 with a second such run) to classify the code that follows. It colours a
            // span reaching back to this glyph, or defers the check when it meets code 12.
            if(ch == 25 || ch == 59)
            {
                int extraWidth = 0;
                sprite.nextFrame();
                int next;
                // Runs of code 13 are crossed first and their advances are counted into the span.
                for(next = chars[sprite.getFrame()]; next == 13; next = chars[sprite.getFrame()])
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                }
                while(next == 11 || charTypes[next] == 4) 
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                // When the next code is 114, the classification is made on the code after it, with
                // the same skips repeated.
                if(charTypes[next] == 3 && next == 114)
                {
                    sprite.nextFrame();
                    for(next = chars[sprite.getFrame()]; next == 13; next = chars[sprite.getFrame()])
                    {
                        extraWidth += charAdvances[next];
                        sprite.nextFrame();
                    }
                    while(next == 11 || charTypes[next] == 4) 
                    {
                        extraWidth += charAdvances[next];
                        sprite.nextFrame();
                        next = chars[sprite.getFrame()];
                    }
                    if(next == 23 || next == 44 || next == 49 || next == 67)
                    {
                        // The span covers this glyph, the skipped codes and the target. The
                        // background leaves out this glyph's own advance because it was already
                        // painted, while the bar spans the full width. Example: pen 200, cellWidth
                        // 25, advances 10 and 12 with nothing skipped give width 22, a background
                        // at 203 to 215 and a bar at 203 to 225.
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 24 || next == 27 || next == 29 || next == 39 || next == 42 || next == 43 || next == 45 || next == 46 || next == 47 || next == 66 || next == 68 || next == 84 || next == 87 || next >= 50 && next <= 55)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 28 || next == 30 || next == 32 || next == 56 || next == 57)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 26 || next == 33 || next == 63)
                    {
                        // The pair of code 25 followed by code 26 is left uncoloured.
                        if(ch != 25 || next != 26)
                        {
                            int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                            int savedColor = graphics.getColor();
                            Palette.setPlainColor(graphics);
                            graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                            graphics.setColor(Palette.getColor(Palette.idghamIndex));
                            graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                            graphics.setColor(savedColor);
                        }
                    } else
                    if(next == 20 || next == 65)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.idghamIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 78 || next == 79 || next == 80)
                    {
                        sprite.nextFrame();
                        int following = chars[sprite.getFrame()];
                        sprite.prevFrame();
                        if(following != 114 && following != 135 && following != 136 && following != 137 && following != 138)
                        {
                            int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                            int savedColor = graphics.getColor();
                            Palette.setPlainColor(graphics);
                            graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                            graphics.setColor(Palette.getColor(Palette.idghamIndex));
                            graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                            graphics.setColor(savedColor);
                        }
                    } else
                    if(next == 22)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.iqlabIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 12)
                        pendingHighlight = true;
                    // Steps back over the code that followed 114, since the rewind below only
                    // undoes one skipped run.
                    sprite.prevFrame();
                } else
                if(next == 23 || next == 44 || next == 49 || next == 67)
                {
                    int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 24 || next == 27 || next == 29 || next == 39 || next == 42 || next == 43 || next == 45 || next == 46 || next == 47 || next == 66 || next == 68 || next == 84 || next == 87 || next >= 50 && next <= 55)
                {
                    int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 28 || next == 30 || next == 32 || next == 56 || next == 57)
                {
                    int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 26 || next == 33 || next == 63)
                {
                    if(ch != 25 || next != 26)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.idghamIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    }
                } else
                if(next == 20 || next == 65)
                {
                    int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 78 || next == 79 || next == 80)
                {
                    sprite.nextFrame();
                    int following = chars[sprite.getFrame()];
                    sprite.prevFrame();
                    if(following != 114 && following != 135 && following != 136 && following != 137 && following != 138)
                    {
                        int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.idghamIndex));
                        graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    }
                } else
                if(next == 22)
                {
                    int width = extraWidth + (charAdvances[ch] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + cellWidth) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.iqlabIndex));
                    graphics.fillRect((xslot + cellWidth) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 12)
                    pendingHighlight = true;
                // Rewinds in the reverse order of the skips: first the target, then code 11 and
                // type 4, then code 13. This leaves the sprite on this glyph so the loop's own
                // step continues after it.
                sprite.prevFrame();
                for(next = chars[sprite.getFrame()]; next == 11 || charTypes[next] == 4; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

                for(; next == 13; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

            } else
            if(ch >= 108 && ch <= 110)
            {
                int extraWidth = 0;
                sprite.nextFrame();
                int next;
                for(next = chars[sprite.getFrame()]; next == 13; next = chars[sprite.getFrame()])
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                }
                if(next == 61)
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(next == 74)
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(next == 18)
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                while(next == 11 || charTypes[next] == 4) 
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(next == 23 || next == 44 || next == 49 || next == 67)
                {
                    // Here the span and its right edge use the advance of prevChar, the last base
                    // found by the look-back, instead of this code's advance. Its right edge is
                    // the pen plus that advance rather than the end of the cell.
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 24 || next == 27 || next == 29 || next == 39 || next == 42 || next == 43 || next == 45 || next == 46 || next == 47 || next == 66 || next == 68 || next == 84 || next == 87 || next >= 50 && next <= 55)
                {
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 28 || next == 30 || next == 32 || next == 56 || next == 57)
                {
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 26 || next == 33 || next == 63)
                {
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 20 || next == 65)
                {
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.idghamIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 78 || next == 79 || next == 80)
                {
                    sprite.nextFrame();
                    int following = chars[sprite.getFrame()];
                    sprite.prevFrame();
                    if(following != 114 && following != 135 && following != 136 && following != 137 && following != 138)
                    {
                        int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                        int savedColor = graphics.getColor();
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                        graphics.setColor(Palette.getColor(Palette.idghamIndex));
                        graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    }
                } else
                if(next == 22)
                {
                    int width = extraWidth + (charAdvances[prevChar] + charAdvances[next]);
                    int savedColor = graphics.getColor();
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot, width - charAdvances[prevChar], 43);
                    graphics.setColor(Palette.getColor(Palette.iqlabIndex));
                    graphics.fillRect((xslot + charAdvances[prevChar]) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 12)
                    pendingHighlight = true;
                // The rewind undoes the optional codes in reverse order (18, then 74, then 61),
                // each at most once, then the code 13 run.
                sprite.prevFrame();
                for(next = chars[sprite.getFrame()]; next == 11 || charTypes[next] == 4; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

                if(next == 18)
                    sprite.prevFrame();
                next = chars[sprite.getFrame()];
                if(next == 74)
                    sprite.prevFrame();
                next = chars[sprite.getFrame()];
                if(next == 61)
                    sprite.prevFrame();
                next = chars[sprite.getFrame()];
                for(; next == 13; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

            } else
            if(ch == 69)
            {
                int extraWidth = 0;
                sprite.nextFrame();
                int next;
                for(next = chars[sprite.getFrame()]; next == 13; next = chars[sprite.getFrame()])
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                }
                while(next == 11 || charTypes[next] == 4) 
                {
                    extraWidth += charAdvances[next];
                    sprite.nextFrame();
                    next = chars[sprite.getFrame()];
                }
                if(charTypes[next] == 3 && next == 114)
                {
                    sprite.nextFrame();
                    for(next = chars[sprite.getFrame()]; next == 13; next = chars[sprite.getFrame()])
                    {
                        extraWidth += charAdvances[next];
                        sprite.nextFrame();
                    }
                    while(next == 11 || charTypes[next] == 4) 
                    {
                        extraWidth += charAdvances[next];
                        sprite.nextFrame();
                        next = chars[sprite.getFrame()];
                    }
                    if(next == 22)
                    {
                        int savedColor = graphics.getColor();
                        // The width adds the advance of code 11 to this glyph's and the target's.
                        // The right edge is taken as the pen plus 25 rather than plus cellWidth.
                        int width = extraWidth + (charAdvances[ch] + charAdvances[11] + charAdvances[next]);
                        Palette.setPlainColor(graphics);
                        graphics.fillRect((xslot + 25) - width, yslot, width - charAdvances[ch], 43);
                        graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                        graphics.fillRect((xslot + 25) - width, yslot + 43, width, 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 12)
                        pendingStrike = true;
                    sprite.prevFrame();
                } else
                if(next == 22)
                {
                    int savedColor = graphics.getColor();
                    // This path has no skipped run, so extraWidth is not added.
                    int width = charAdvances[ch] + charAdvances[11] + charAdvances[next];
                    Palette.setPlainColor(graphics);
                    graphics.fillRect((xslot + 25) - width, yslot, width - charAdvances[ch], 43);
                    graphics.setColor(Palette.getColor(Palette.ikhfaIndex));
                    graphics.fillRect((xslot + 25) - width, yslot + 43, width, 4);
                    graphics.setColor(savedColor);
                } else
                if(next == 12)
                    pendingStrike = true;
                sprite.prevFrame();
                for(next = chars[sprite.getFrame()]; next == 11 || charTypes[next] == 4; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

                for(; next == 13; next = chars[sprite.getFrame()])
                    sprite.prevFrame();

            } else
            if(ch == 22 || ch == 28 || ch == 39 || ch == 44 || ch == 48 || ch == 56 || ch == 67)
            {
                sprite.nextFrame();
                int next = chars[sprite.getFrame()];
                // A following code 114 always gets the bar.
                if(charTypes[next] == 3 && next == 114)
                {
                    int savedColor = graphics.getColor();
                    graphics.setColor(Palette.getColor(Palette.qalqalahIndex));
                    graphics.fillRect((xslot + 25) - charAdvances[ch], yslot + 43, charAdvances[ch], 4);
                    graphics.setColor(savedColor);
                } else
                if(charTypes[next] == 3)
                {
                    int skipped = 0;
                    // After other marks, codes 11 and type 3 codes are skipped. Code 10 then gets
                    // the bar, and code 12 defers the check to the next line.
                    for(; next == 11 || charTypes[next] == 3; next = chars[sprite.getFrame()])
                    {
                        skipped++;
                        sprite.nextFrame();
                    }

                    if(next == 10)
                    {
                        int savedColor = graphics.getColor();
                        graphics.setColor(Palette.getColor(Palette.qalqalahIndex));
                        graphics.fillRect((xslot + 25) - charAdvances[ch], yslot + 43, charAdvances[ch], 4);
                        graphics.setColor(savedColor);
                    } else
                    if(next == 12)
                        pendingUnderline = true;
                    for(; skipped > 0; skipped--)
                        sprite.prevFrame();

                } else
                {
                    int markerIndex = -1;
                    // getFrame is now one past this glyph, so the test holds when the glyph is
                    // within the first four positions, or when the peek wrapped from the string's
                    // end. The bar is then dropped if the whole string contains '\n' followed by
                    // two '\001' codes.
                    if((ch == 44 || ch == 56) && sprite.getFrame() < 5)
                    {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append('\n');
                        buffer.append('\001');
                        buffer.append('\001');
                        markerIndex = str.indexOf(buffer.toString(), 0);
                    }
                    if(markerIndex == -1)
                    {
                        int savedColor = graphics.getColor();
                        graphics.setColor(Palette.getColor(Palette.qalqalahIndex));
                        graphics.fillRect((xslot + 25) - charAdvances[ch], yslot + 43, charAdvances[ch], 4);
                        graphics.setColor(savedColor);
                    }
                }
                // Undoes the single peek, so the loop resumes on this glyph.
                sprite.prevFrame();
            }
            // For these types, adding cellWidth minus the advance, together with the subtraction
            // at the loop end, moves the pen left by exactly the advance.
            if(charTypes[ch] == 1 || charTypes[ch] == 2 || charTypes[ch] == 4 || charTypes[ch] == 11 || charTypes[ch] == 8 || charTypes[ch] == 6)
                xslot += cellWidth - charAdvances[ch];
            else
            if(charTypes[ch] == 5)
            {
                // A type 5 code after code 26 adds a full cell, so the net move is zero, matching
                // measureWidth.
                sprite.prevFrame();
                prevChar = chars[sprite.getFrame()];
                sprite.nextFrame();
                if(prevChar != 26)
                    xslot += cellWidth - charAdvances[ch];
                else
                    xslot += cellWidth;
            } else
            if(charTypes[ch] == 10)
            {
                // the following char holds how many glyphs to repeat
                xslot -= (cellWidth + 1) - charAdvances[ch] / 2;
                // The count code is consumed as data and never painted as a glyph of its own.
                sprite.nextFrame();
                int count = chars[sprite.getFrame()];
                int repeatX = xslot;
                // The start is nudged by count: 1 moves left 5, 2 moves left 1, 3 moves right 1,
                // other counts keep the pen.
                if(count == 1)
                    repeatX -= 5;
                else
                if(count == 2)
                    repeatX--;
                else
                if(count == 3)
                    repeatX++;
                sprite.nextFrame();
                // Paints the count codes after the count, each from its own frame, moving left by
                // the advance of code 0 each time. The main pen does not move for them.
                for(int index = 0; index < count; index++)
                {
                    sprite.setPosition(repeatX, yslot);
                    sprite.paint(graphics);
                    sprite.nextFrame();
                    repeatX -= charAdvances[0];
                }

                // Leaves the sprite on the last painted code, so the loop's nextFrame lands just
                // after the run.
                sprite.prevFrame();
            } else
            if(charTypes[ch] == 12)
            {
                // Starts a new line: pending checks may run again, y moves down by lineHeight and
                // the pen returns to x before the usual loop-end subtraction.
                lineStart = true;
                yslot += lineHeight;
                sprite.nextFrame();
                xslot = x;
                sprite.prevFrame();
            }
  
            // nextFrame wraps to 0 after the last code, so an index that did not increase means
            // the string is done.
            sprite.nextFrame();
            if(frame >= sprite.getFrame())
                break;
            // Pairs with the additions above, so each glyph's net move is its advance.
            xslot -= sprite.getWidth();
        }
    }

    /**
     * Fills a band in the match colour from x 10 to the right edge of the glyph at cursor, then
     * draws the string over it. Example: x 200, cellWidth 25 and a prefix width of 40 give width
     * 175, covering 10 to 185. A cursor of 0 gives the same result as an empty prefix.
     */
    public void drawStringClipped(Graphics graphics, int x, int y, String str, int cursor, int reserved1, int reserved2)
    {
        int highlightWidth;
        if(cursor == 0)
            highlightWidth = x + getCellWidth() - 10;
        else
            highlightWidth = (x - measureWidth(str.substring(0, cursor))) + getCellWidth() - 10;
        // The band is the glyph height, without the extra line spacing.
        int fontHeight = getHeight();
        Palette.setMatchColor(graphics);
        graphics.fillRect(10, y, highlightWidth, fontHeight);
        drawString(graphics, x, y, str);
    }

    /**
     * Uses the same pen arithmetic as drawString without any lookahead colouring, pending flags or
     * the base 94 mark cases. A null or empty string returns at once.
     */
    public void drawStringSimple(Graphics graphics, int x, int y, String str)
    {
        if(str == null || str.length() <= 0)
            return;
        int yslot = y;
        int chars[] = new int[str.length()];
        for(int i = 0; i < chars.length; i++)
            chars[i] = str.charAt(i);

        sprite.setFrameSequence(chars);
        int xslot = x;
        while(sprite.getFrame() < sprite.getFrameSequenceLength()) 
        {
            int frame = sprite.getFrame();
            int ch = chars[frame];

            if(charTypes[ch] == 10)
                xslot -= 3;
            else if(charTypes[ch] == 9)
                xslot -= charAdvances[ch];
            // Marks align over a type 1 base found one or two codes back, as in drawString, and
            // take no width.
            if(charTypes[ch] == 3)
            {
                sprite.prevFrame();
                int prevChar = chars[sprite.getFrame()];
                if(charTypes[prevChar] == 3)
                {
                    sprite.prevFrame();
                    prevChar = chars[sprite.getFrame()];
                    sprite.nextFrame();
                }
                sprite.nextFrame();
                if(charTypes[prevChar] == 1)
                    sprite.setPosition(xslot + charAdvances[prevChar], yslot);
                xslot += sprite.getWidth();
            } else
            {
                // Type 5 codes are not placed over a preceding code 26 here.
                sprite.setPosition(xslot, yslot);
            }
            if(charTypes[ch] != 12)
                sprite.paint(graphics);
            if(charTypes[ch] == 10)
            {
                sprite.setPosition(xslot + charAdvances[ch] / 2, yslot);
                sprite.setTransform(2);
                sprite.paint(graphics);
                sprite.setTransform(0);
            }
            // Type 5 moves by its advance in every case here, unlike in drawString.
            if(charTypes[ch] == 1 || charTypes[ch] == 2 || charTypes[ch] == 4 || charTypes[ch] == 5 || charTypes[ch] == 11 || charTypes[ch] == 8 || charTypes[ch] == 6)
                xslot += cellWidth - charAdvances[ch];
            else
            if(charTypes[ch] == 10)
            {
                // the following char holds how many glyphs to repeat
                xslot -= (cellWidth + 1) - charAdvances[ch] / 2;
                // The count code and repeated run are handled as in drawString: count codes are
                // painted stepping left by the advance of code 0.
                sprite.nextFrame();
                int count = chars[sprite.getFrame()];
                int repeatX = xslot;
                if(count == 1)
                    repeatX -= 5;
                else
                if(count == 2)
                    repeatX--;
                else
                if(count == 3)
                    repeatX++;
                sprite.nextFrame();
                for(int index = 0; index < count; index++)
                {
                    sprite.setPosition(repeatX, yslot);
                    sprite.paint(graphics);
                    sprite.nextFrame();
                    repeatX -= charAdvances[0];
                }

                sprite.prevFrame();
            } else
            if(charTypes[ch] == 12)
            {
                // Moves down one line and returns the pen to x.
                yslot += lineHeight;
                sprite.nextFrame();
                xslot = x;
                sprite.prevFrame();
            }

            // Ends when nextFrame wraps past the last code.
            sprite.nextFrame();
            if(frame >= sprite.getFrame())
                break;
            xslot -= sprite.getWidth();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
        // checked or not. At the call site T is inferred as RuntimeException, so no throws clause
        // is needed there.
        throw (T) thrown;
    }
}
