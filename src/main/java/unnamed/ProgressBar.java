/*
 * Paints a horizontal bar with MIDP Graphics: a green caption and outline, a blue filled part as
 * wide as progress, and a red remainder. Callers set the bounds and progress, then call draw from
 * paint. Once progress reaches the bar width, draw paints nothing at all.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
  private int progress;
  private int left;
  private int top;
  private int barHeight;
  private int barWidth;

  // the x argument is ignored; the bar always starts 5 pixels from the left edge
  public final void setBounds(int x, int y, int height, int width) {
    left = 5;
    top = y;
    barHeight = height;
    barWidth = width;
  }

  public final void setProgress(int progress) {
    this.progress = progress;
  }

  public final int getBarWidth() {
    return barWidth;
  }

  public final void draw(Graphics g) {
    if(progress >= barWidth)
      return;

    g.setColor(0x00ff00);
    g.drawString("Northwind Apps", left, top - 3, Graphics.BOTTOM | Graphics.LEFT);
    g.drawRect(left, top - 1, barWidth, barHeight+1);
    g.setColor(0x0000ff);
    g.fillRect(left + 1, top, progress, barHeight);
    // Red starts at left + progress, one column before blue ends, and is drawn last. With left 5
    // and progress 100, blue covers x 6 to 105 and red takes over from x 105.
    g.setColor(0xff0000);
    if(barWidth - progress > 0)
      g.fillRect(progress + left, top, barWidth - progress, barHeight);
  }
}
