package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LineWrapper {
	private BitmapFont painter;
	private String text;
	private Vector lines; // Vector<String>
	private int cursor, lineStart;
	private Vector matchLines;
	private int textLength;
	private int maxWidth;
	private int rangeStart, rangeEnd;
	private ImageFont layout;
	private int indent; // Indent of lines following a ':' header line

	public LineWrapper() {
		lines = new Vector();
		matchLines = new Vector();
	}

	public final int wrapTextWithLayout(String text, int maxWidth,
			ImageFont layout) {
		this.layout = layout;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;
		String currentLine;
		int numLines = 0;

		lines.removeAllElements();
		while (hasMoreText()) {
			currentLine = nextLine();
			currentLine = currentLine.trim();
			if (currentLine.length() > 0 && currentLine.charAt(0) == ':') {
				// This line is a header marker, adjust indentation.
				String header = currentLine.substring(0, currentLine.indexOf(" ",
						0) + 1);
				indent = layout.getTextWidth(header);
			}
			lines.addElement(currentLine);
			numLines++;
		}
		return numLines;
	}

	public final int drawLinesFrom(Graphics graphics, int x, int y,
			int maxCharacters, int color, int startAt, int numLines) {
		int lineY = y;
		int lineX = x;
		int lineHeight = layout.getLeading();

		if (startAt > 0)
			for (int check = startAt; check >= 0; check--) {
				String line = (String) lines.elementAt(check);
				if (line.length() > 0 && line.charAt(0) == ':') {
					String header = line.substring(0, line.indexOf(" ", 0) + 1);
					indent = layout.getTextWidth(header);
					lineX = x + indent;
					break;
				}
			}
		for (int lineNum = 0; lineNum < numLines
				&& lines.size() > startAt + lineNum; lineNum++) {
			String currentLine = (String) lines.elementAt(startAt + lineNum);

			if (currentLine.length() > 0 && currentLine.charAt(0) == ':') {
				// Draw this line left-adjusted.
				layout.drawText(graphics, x, lineY, currentLine,
						Graphics.LEFT, Graphics.TOP, color);

				String header = currentLine.substring(0, currentLine.indexOf(" ",
						0) + 1);
				indent = layout.getTextWidth(header);
				lineX = x + indent;
			} else {
				// Draw indented.
				layout.drawText(graphics, lineX, lineY, currentLine,
						Graphics.LEFT, Graphics.TOP, color);
			}
			lineY += lineHeight;
		}
		return lineY;
	}

	/**
	 * Convert the text into lines on screen.
	 * 
	 * @param graphics
	 *            The graphics object in which to draw the text.
	 * @param text
	 *            The text.
	 * @param x
	 *            The display position of the first line of text.
	 * @param y
	 *            The display position of the first line of text.
	 * @param maxWidth
	 *            The maximum display width of the text, in pixels.
	 * @param layout
	 *            The font in which to draw the text.
	 * @param margin
	 *            Not used.
	 * @param fontColor
	 *            Text color.
	 * @return y position where next line could be printed
	 */
	public final int drawWrappedText(Graphics graphics, String text, int x,
			int y, int maxWidth, ImageFont layout, int margin, int fontColor) {
		this.layout = layout;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;
		String currentLine;

		int lineY = y;
		int lineX = x;
		final int lineHeight = layout.getHeight() + 1;
		while (hasMoreText()) {
			currentLine = nextLine();
			currentLine = currentLine.trim();
			if (currentLine.length() > 0 && currentLine.charAt(0) == ':') {
				// Draw this line left-adjusted.
				layout.drawText(graphics, x, lineY, currentLine,
						Graphics.LEFT, Graphics.TOP, fontColor);

				String header = currentLine.substring(0, currentLine.indexOf(" ",
						0) + 1);
				indent = layout.getTextWidth(header);
				lineX = x + indent;
			} else {
				// Draw indented.
				layout.drawText(graphics, lineX, lineY, currentLine,
						Graphics.LEFT, Graphics.TOP, fontColor);
			}
			lineY += lineHeight;
		}
		return lineY;
	}

	/**
	 * Wrap text, recording the lines that contain the marks specified. Each
	 * mark is replaced by its offset within its line.
	 * 
	 * @param marks
	 *            Vector<Integer> Vector of each index in text that should be
	 *            highlighted.
	 * @param text
	 *            String Text to wrap.
	 * @param maxWidth
	 *            int Max width of a line.
	 * @param layout
	 *            Font used to measure.
	 * @return Number of lines.
	 */
	public final int wrapTextWithMarks(Vector marks, String text,
			int maxWidth, ImageFont layout) {
		this.layout = layout;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;
		String currentLine;

		int nextMarkIndex = ((Integer) marks.firstElement()).intValue();
		int lineIndex = 0;
		int markIndex = 0;
		lines.removeAllElements();
		matchLines.removeAllElements();
		while (hasMoreText()) {
			currentLine = nextLine();
			currentLine = currentLine.trim();
			if (currentLine.length() > 0 && currentLine.charAt(0) == ':') {
				// This line is a header marker, adjust indentation.
				String header = currentLine.substring(0, currentLine.indexOf(
						" ", 0) + 1);
				indent = layout.getTextWidth(header);
			}
			if (nextMarkIndex >= rangeStart && nextMarkIndex < rangeEnd) {
				// This match is on this line.
				matchLines.addElement(new Integer(lineIndex));
				marks.setElementAt(new Integer(nextMarkIndex - rangeStart),
						markIndex);
				markIndex++;
				if (markIndex < marks.size()) {
					nextMarkIndex = ((Integer) marks.elementAt(markIndex)).intValue();

					// Skip over any other matches on this line.
					while (nextMarkIndex >= rangeStart
							&& nextMarkIndex < rangeEnd
							&& markIndex < marks.size()) {
						marks.removeElementAt(markIndex);
						if (markIndex < marks.size())
							nextMarkIndex = ((Integer) marks.elementAt(markIndex)).intValue();
					}
				}
			}
			lines.addElement(currentLine);
			lineIndex++;
		}
		return lineIndex;
	}

	public final int drawMarkedLines(Graphics graphics, Vector marks,
			int x, int y, int maxCharacters, int color, int startAt,
			int numLines) {
		int lineY = y;
		int lineX = x;
		int lineHeight = layout.getLeading();
		int markIndex = 0;
		// Get the first highlighted line.
		int nextLine = ((Integer) matchLines.firstElement()).intValue();

		// Skip over any lines before the display
		while (nextLine < startAt && markIndex < matchLines.size()) {
			markIndex++;
			if (markIndex < matchLines.size()) {
				nextLine = ((Integer) matchLines.elementAt(markIndex)).intValue();
			}
		}

		if (startAt > 0)
			for (int check = startAt; check >= 0; check--) {
				String line = (String) lines.elementAt(check);
				if (line.length() > 0 && line.charAt(0) == ':') {
					String header = line.substring(0, line.indexOf(" ", 0) + 1);
					indent = layout.getTextWidth(header);
					lineX = x + indent;
					break;
				}
			}
		for (int lineNum = 0; lineNum < numLines
				&& lines.size() > startAt + lineNum; lineNum++) {
			String currentLine = (String) lines.elementAt(startAt + lineNum);

			if (currentLine.length() > 0 && currentLine.charAt(0) == ':') {
				// This is a header line.
				if (nextLine == startAt + lineNum) {
					// Draw this line left-adjusted, with highlight.
					layout.drawTextWithBackground(graphics, x, lineY,
							currentLine, ((Integer) marks
									.elementAt(markIndex)).intValue(),
							Graphics.LEFT, Graphics.TOP, color);
					markIndex++;
					if (markIndex < matchLines.size())
						nextLine = ((Integer) matchLines.elementAt(markIndex)).intValue();
				} else {
					layout.drawText(graphics, x, lineY, currentLine,
							Graphics.LEFT, Graphics.TOP, color);
				}

				String header = currentLine.substring(0, currentLine.indexOf(
						" ", 0) + 1);
				indent = layout.getTextWidth(header);
				lineX = x + indent;
			} else if (nextLine == startAt + lineNum) {
				// Draw indented, with highlight.
				layout.drawTextWithBackground(graphics, lineX, lineY,
						currentLine,
						((Integer) marks.elementAt(markIndex)).intValue(),
						Graphics.LEFT, Graphics.TOP, color);
				markIndex++;
				if (markIndex < matchLines.size())
					nextLine = ((Integer) matchLines.elementAt(markIndex)).intValue();
			} else {
				// Draw indented.
				layout.drawText(graphics, lineX, lineY, currentLine,
						Graphics.LEFT, Graphics.TOP, color);
			}
			lineY += lineHeight;
		}
		return lineY;
	}

	private boolean hasMoreText() {
		if (cursor < textLength - 1)
			return true;
		return false;
	}

	private String nextLine() {
		int length = text.length();
		int newcursor = findLineBreak(cursor);
		int lastSpace = -1;
		String substring = text.substring(cursor, newcursor);
		int textWidth = layout.getTextWidth(substring);
		int maxWidth;

		if (substring.length() > 0 && substring.charAt(0) == ':')
			maxWidth = this.maxWidth;
		else
			maxWidth = this.maxWidth - indent;

		while (newcursor < textLength && textWidth <= maxWidth) {
			if (text.charAt(newcursor) == ' ') {
				lastSpace = newcursor;
			} else if (text.charAt(newcursor) == '\n') {
				lastSpace = newcursor;
				break;
			}
			newcursor++;
			if (newcursor < textLength) {
				newcursor = findLineBreak(newcursor);
				substring = text.substring(cursor, newcursor);
				textWidth = layout.getTextWidth(substring);
			}
		}

		if (newcursor == textLength && textWidth <= maxWidth)
			cursor = newcursor;
		else if (lastSpace == cursor)
			cursor++;
		else if (lastSpace < cursor)
			cursor = newcursor;
		else
			cursor = lastSpace;

		int fromIndex = lineStart;
		int endIndex = cursor;
		String subString;
		if (lineStart < length && endIndex <= length) {
			rangeStart = lineStart;
			rangeEnd = endIndex;
			subString = text.substring(fromIndex, endIndex);
			lineStart = endIndex;
			if ((text.length() - 1 > lineStart)
					&& (text.charAt(lineStart) == '\n' || text.charAt(lineStart) == ' ')) {
				cursor++;
				lineStart++;
			}
		} else {
			return null;
		}
		return subString;
	}

	/**
	 * Return a length of words to attempt to fit on the current line.
	 */
	private int findLineBreak(int cursor) {
		// Find the next place to break the line.
		int space = text.indexOf(" ", cursor);
		int newline = text.indexOf("\n", cursor);

		if (space == -1)
			space = textLength;
		if (newline == -1)
			newline = textLength;

		if (space < newline)
			return space;
		return newline;
	}

	/**
	 * Wrap text into an array of lines to display.
	 * 
	 * @param text
	 *            String Text to wrap.
	 * @param maxWidth
	 *            int Max window width in pixels.
	 * @param painter
	 *            BitmapFont Bitmap font for painting text.
	 * @return int Number of lines.
	 */
	public final int wrapTextWithPainter(String text, int maxWidth,
			BitmapFont painter) {
		this.painter = painter;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;

		String currentLine;
		int lineIndex = 0;

		lines.removeAllElements();
		while (hasMoreText()) {
			currentLine = nextSegment();
			currentLine = wrapLine(currentLine);
			currentLine = encodeWidthPrefixes(currentLine);
			lines.addElement(currentLine);
			lineIndex++;
		}
		return lineIndex;
	}

	/**
	 * Draw the lines pre-encoded with character width flags.
	 */
	public final int drawPaintedLines(Graphics graphics, int x, int y,
			int maxCharacters, int startAt, int numLines, boolean doHighlight) {
		int lineY = y;
		int lineX = x;
		int lineHeight = painter.getLineHeight();

		lineX -= painter.getCellWidth(); // Indent from underline.

		// Set the underline color.
		Palette.setUnderlineColor(graphics);
		if (doHighlight)
			painter.reset(); // Initialize font's highlighting.

		for (int lineNum = 0; lineNum < numLines
				&& lines.size() > startAt + lineNum; lineNum++) {
			String currentLine = (String) lines.elementAt(startAt + lineNum);

			if (doHighlight)
				painter.drawString(graphics, lineX, lineY, currentLine);
			else
				painter.drawStringSimple(graphics, lineX, lineY, currentLine);

			graphics.drawLine(10, lineY + lineHeight - 2, x, lineY + lineHeight
					- 2);

			lineY += lineHeight;
		}
		return lineY; // Return next line position.
	}

	public final int wrapTextMarkedPainter(Vector marks, String text, int maxWidth,
			BitmapFont painter) {
		this.painter = painter;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;

		String currentLine;

		int nextMarkIndex = ((Integer) marks.firstElement()).intValue();
		int lineIndex = 0;
		int markIndex = 0;
		lines.removeAllElements();
		matchLines.removeAllElements();
		while (hasMoreText()) {
			currentLine = nextSegment();
			currentLine = wrapLine(currentLine);
			currentLine = encodeWidthPrefixes(currentLine);

			if (nextMarkIndex >= rangeStart && nextMarkIndex < rangeEnd) {
				// This match is on this line.
				matchLines.addElement(new Integer(lineIndex));
				marks.setElementAt(new Integer(nextMarkIndex - rangeStart),
						markIndex);
				markIndex++;
				if (markIndex < marks.size()) {
					nextMarkIndex = ((Integer) marks.elementAt(markIndex)).intValue();

					// Skip over any other matches on this line.
					while (nextMarkIndex >= rangeStart
							&& nextMarkIndex < rangeEnd
							&& markIndex < marks.size()) {
						marks.removeElementAt(markIndex);
						if (markIndex < marks.size())
							nextMarkIndex = ((Integer) marks.elementAt(markIndex)).intValue();
					}
				}
			}
			lines.addElement(currentLine);
			lineIndex++;
		}

		return lineIndex;
	}

	public final int drawMarkedPainted(Graphics graphics, Vector marks,
			int x, int y, int maxCharacters, int startAt, int numLines) {
		int lineY = y;
		int lineX = x;
		int lineHeight = painter.getLineHeight();
		int markIndex = 0;
		// Get the first highlighted line.
		int nextLine = ((Integer) matchLines.firstElement()).intValue();

		// Skip over any lines before the display
		while (nextLine < startAt && markIndex < matchLines.size()) {
			markIndex++;
			if (markIndex < matchLines.size()) {
				nextLine = ((Integer) matchLines.elementAt(markIndex)).intValue();
			}
		}

		lineX -= painter.getCellWidth(); // Indent self from underline.

		painter.reset();
		for (int lineNum = 0; lineNum < numLines
				&& lines.size() > startAt + lineNum; lineNum++) {
			String currentLine = (String) lines.elementAt(startAt + lineNum);

			if (nextLine == startAt + lineNum) {
				painter.drawStringClipped(graphics, lineX, lineY, currentLine,
						((Integer) marks.elementAt(markIndex)).intValue(),
						8, 16);
				markIndex++;
				if (markIndex < matchLines.size())
					nextLine = ((Integer) matchLines.elementAt(markIndex)).intValue();
			} else {
				painter.drawString(graphics, lineX, lineY, currentLine);
			}
			// Line under all lines
			Palette.setUnderlineColor(graphics);
			graphics.drawLine(10, lineY + lineHeight - 2, x, lineY + lineHeight
					- 2);
			lineY += lineHeight;
		}
		return lineY;
	}

	public final int drawDualColumns(Graphics graphics, int x, int y,
			int maxCharacters, int startAt, int numLines) {
		int lineY = y;
		int lineX = x;
		int lineHeight = painter.getHeight() + 1;

		lineX -= painter.getCellWidth(); // Indent from underline.

		int columnOffset = 0;
		if (ScreenSize.isWide())
			columnOffset = 57; // second column starts at line 57

		// Set the underline color.
		Palette.setUnderlineColor(graphics);
		for (int lineNum = 0; lineNum < numLines
				&& lines.size() > startAt + lineNum + columnOffset; lineNum++) {

			// Draw first column.
			String currentLine = (String) lines.elementAt(startAt + lineNum);
			painter.drawStringSimple(graphics, lineX, lineY, currentLine);
			graphics.drawLine(10, lineY + lineHeight, x, lineY + lineHeight);

			// Draw second column
			if (ScreenSize.isWide()) {
				String currentLine2 = (String) lines.elementAt(startAt
						+ lineNum + columnOffset);
				painter.drawStringSimple(graphics, lineX
						- 10
						- ScreenSize.indexColumnWidth, lineY, currentLine2);
				graphics.drawLine(10, lineY + lineHeight, x, lineY + lineHeight);
			}

			lineY += lineHeight;
		}
		return lineY;
	}

	/**
	 * Pad a line with '\r' characters after a break point when it is
	 * narrower than the max width, and terminate it with a form feed.
	 * 
	 * @param text
	 *            String to pad.
	 * @return The padded line.
	 */
	private String wrapLine(String text) {
		StringBuffer newtext = new StringBuffer();
		int textWidth = painter.measureWidth(text);
		int length = maxWidth;
		int break1 = -1;
		newtext.append(text);
		if (textWidth < maxWidth) {
			int i = newtext.length() - 1;

			while (i > 0
					&& (newtext.charAt(i) != '\f' || i <= 2
							|| newtext.charAt(i - 2) == '\n')) {

				if (length <= textWidth) {
					break;
				}
				if (newtext.charAt(i) >= '\u0014' && newtext.charAt(i) <= '/'
						&& newtext.charAt(i) != ',' && newtext.charAt(i) != '-'
						&& i + 2 < newtext.length() && i > 2
						&& newtext.charAt(i - 2) != '\n') {
					break1 = i + 1;
					if (newtext.charAt(i + 1) > 'k') {
						if (newtext.charAt(i + 2) > 'k')
							break1 = i + 3;
						else
							break1 = i + 2;
					}

					break;
				}
				i--;
			}

			while (length > textWidth && break1 != -1) {
				newtext.insert(break1, '\r');
				length -= 2;
			}
		}
		newtext.append('\f');
		return newtext.toString();
	}

	private static String encodeWidthPrefixes(String text) {
		StringBuffer buffer = new StringBuffer();
		int i = 0;

		while (i < text.length()) {
			char c = text.charAt(i);
			buffer.append(c);
			if (c == '\n') {
				char c1 = text.charAt(i + 1);
				char c2 = text.charAt(i + 2);
				String s;
				if (c1 == 1)
					s = "" + (int) c2;
				else
					s = "" + (c2 + '\377');
				i += 2;
				buffer.append((char) s.length());
				for (int j = s.length() - 1; j >= 0; j--)
					buffer.append((char) (s.charAt(j) - '0'));

			}
			i++;
		}
		return buffer.toString();
	}

	/**
	 * Wrap text and measure maximum width of any line.
	 * 
	 * @param text
	 *            String to wrap.
	 * @param maxWidth
	 *            Max length in pixels.
	 * @param painter
	 *            Font used to measure.
	 * @return Number of lines.
	 */
	public final int wrapTextMeasuringWidth(String text, int maxWidth,
			BitmapFont painter) {
		this.painter = painter;
		this.text = text;
		this.textLength = text.length();
		this.maxWidth = maxWidth;
		this.cursor = 0;
		this.lineStart = 0;

		String currentLine;
		int lineIndex = 0;
		int widest = 0;

		lines.removeAllElements();
		while (hasMoreText()) {
			currentLine = nextSegment();
			lineIndex++;
			if (widest < painter.measureWidth(currentLine))
				widest = painter.measureWidth(currentLine);
			if (ScreenSize.isWide()) {
				// Widest of the first 57 lines sets the offset of the second column.
				if (lineIndex == 57) {
					ScreenSize.indexColumnWidth = widest;
				}
			}

			lines.addElement(currentLine);
		}
		return lineIndex;
	}

	/**
	 * Find next line of content, breaking at vertical tabs and form feeds.
	 * 
	 * @return String Next line, or null when no text remains.
	 */
	private String nextSegment() {
		int length = text.length();
		int newcursor = findSegmentEnd(cursor);
		int lastSpace = -1;
		String substring = text.substring(cursor, newcursor);
		int textWidth = painter.measureWidth(substring);

		while (newcursor < textLength && textWidth <= maxWidth) {
			if (cursor + 1 < newcursor && text.charAt(newcursor - 2) == '\n')
				lastSpace = newcursor;
			else if (text.charAt(newcursor) == '\u000B')
				lastSpace = newcursor;
			else if (text.charAt(newcursor) == '\f') {
				lastSpace = newcursor;
				break;
			}
			newcursor++;
			if (newcursor < textLength) {
				newcursor = findSegmentEnd(newcursor);
				substring = text.substring(cursor, newcursor);
				textWidth = painter.measureWidth(substring);
			}
		}

		if (newcursor == textLength && textWidth <= maxWidth)
			cursor = newcursor;
		else if (lastSpace == cursor)
			cursor++;
		else if (lastSpace < cursor)
			cursor = newcursor;
		else
			cursor = lastSpace;

		int fromIndex = lineStart;
		int endIndex = cursor;
		String subString;
		if (lineStart < length && endIndex <= length) {
			rangeStart = lineStart;
			rangeEnd = endIndex;
			subString = text.substring(fromIndex, endIndex);
			lineStart = endIndex;
			if ((text.length() - 1 > lineStart)
					&& (text.charAt(lineStart) == '\f' || text.charAt(lineStart) == '\u000B')) {
				cursor++;
				lineStart++;
			}
		} else {
			return null;
		}
		return subString;
	}

	/**
	 * Return ending character of the segment.
	 */
	private int findSegmentEnd(int cursor) {
		int endSegment, endMargin, endLine;

		endMargin = text.indexOf(11, cursor); // '\013'
		endLine = text.indexOf(12, cursor); // '\f'
		endSegment = text.indexOf(10, cursor); // '\n'
		if (endMargin == -1)
			endMargin = textLength;
		if (endLine == -1)
			endLine = textLength;
		if (endSegment == -1)
			endSegment = textLength;
		if (endSegment < endMargin && endMargin < endLine)
			endSegment += 2;
		else if (endMargin < endLine && endMargin < endSegment)
			endSegment = endMargin;
		else
			endSegment = endLine;
		return endSegment;
	}
}
