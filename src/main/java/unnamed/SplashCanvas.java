/*
 * Full-screen splash canvas that animates a ProgressBar. run, meant for its own thread, sweeps
 * progress from 1 to one less than the bar width with 10 ms pauses and repaints at each step,
 * restarting while running stays true. A paint with firstPaint set clears the screen to black;
 * later paints only redraw the bar.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas implements Runnable {
  private ProgressBar progressBar;
  private boolean firstPaint = true;
  private boolean running = true;

  public SplashCanvas() {
    setFullScreenMode(true);

    progressBar = new ProgressBar();
    progressBar.setBounds(5, getHeight() / 2 - 2, 5, getWidth() - 10);
  }

  public final void run() {
    try {
      firstPaint = true;
      repaint();
      while(running) {
        for(int i = 1;i < progressBar.getBarWidth() && running;i++) {
          progressBar.setProgress(i);
          Thread.sleep(10);
          repaint();
        }
      }
    } catch (InterruptedException e) {
      throw new RuntimeException(e.toString());
    }
  }

  public final void setProgress(int currentProgress) {
    // Maps a step from 0 to 10 onto pixels: step 5 on a 230-pixel bar gives 115. Step 10 gives the
    // full width, so draw then paints nothing.
    int curProgPos = (currentProgress * progressBar.getBarWidth()) / 10;
    progressBar.setProgress(curProgPos);
    repaint();
  }

  protected final void paint(Graphics g) {
    if(firstPaint) {
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
      firstPaint = false;
    }
    progressBar.draw(g);
  }
}
