/**
 * Background thread that waits for loading progress,
 * then creates the main menu canvas.
 */
final class StartupThread extends Thread
{

    StartupThread(growFish growfish)
    {
    }

    /**
     * Waits for loading progress, stores the screen size and creates the main menu.
     */
    public final void run()
    {
        // Polls every 50 ms until progress is positive; an interrupt does not end the wait.
        while(growFish.loadingScreen.loadProgress <= 0)
        {
            try
            {
                Thread.sleep(50L);
            }
            catch(InterruptedException e) { }
        }
        // The size is stored before the menu is created, so anything built afterwards reads the
        // measured size.
        growFish.screenWidth = growFish.loadingScreen.getWidth();
        growFish.screenHeight = growFish.loadingScreen.getHeight();
        growFish.menuScreen = new MenuCanvas(growFish.midlet);
        growFish.menuScreen.setFullScreenMode(true);
        // Without an ad image there is nothing to wait for, so adReady is set at once.
        if(growFish.adImage == null)
            growFish.adReady = true;
    }
}
