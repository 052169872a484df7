import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * First screen: a progress bar while the menu is built. LoadingThread fills the bar; it reaches
 * 100 only once the menu exists. LoadingThread2 then waits for growFish.adReady and hands over to
 * growFish.callMenuScreen(), which shows the ad screen or the menu.
 */
public final class LoadingScreen extends Canvas {
	/** 0 to 100. LoaderThread and StartupThread wait for it to pass 0. */
	int loadProgress = 0;
	/** The bar stops here until the menu exists. */
	private int waitingProgress = 90;

	/**
	 * Resets the bar; with start set, starts the loading and hand-over threads.
	 */
	public final void configure(boolean start) {
		loadProgress = 0;
		if (start) {
			new LoadingThread(this).start();
			new LoadingThread2(this).start();
		}
	}

	/**
	 * Fills the bar 5 a step, every 100 ms, up to waitingProgress; then waits for the menu and
	 * completes it.
	 */
	static void runLoading(LoadingScreen screen) {
		while (screen.loadProgress < 100) {
			if (screen.loadProgress < screen.waitingProgress) {
				screen.loadProgress += 5;
			} else if (growFish.menuScreen != null) {
				screen.loadProgress = 100;
			}
			screen.repaint();
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Waits until loading is done and the ad is ready, then leaves this screen.
	 */
	static void process(LoadingScreen screen) {
		while (screen.loadProgress < 100 || !growFish.adReady) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		}
		growFish.callMenuScreen();
	}

	protected final void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		int barWidth = width * 3 / 4;
		int barX = (width - barWidth) / 2;
		int barY = height / 2;
		g.setColor(0xFFFFFF);
		g.drawString("Loading... " + loadProgress + "%", width / 2, barY - 20, Graphics.HCENTER | Graphics.TOP);
		g.drawRect(barX, barY, barWidth, 10);
		g.setColor(0x3399FF);
		g.fillRect(barX + 1, barY + 1, (barWidth - 1) * loadProgress / 100, 9);
	}
}
