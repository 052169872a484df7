/**
 * Background thread that waits until the loading screen reports progress
 * and then stores its screen dimensions.
 */
final class LoaderThread extends Thread
{

    LoaderThread(growFish growfish)
    {
    }

    /**
     * Waits for loading progress, then sets screen dimensions.
     */
    public final void run()
    {
        // Polls every 100 ms until progress is positive; an interrupt does not end the wait.
        while(growFish.loadingScreen.loadProgress <= 0)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException e) { }
        }
        // The screen size is read only after the loading screen reports progress.
        growFish.screenWidth = growFish.loadingScreen.getWidth();
        growFish.screenHeight = growFish.loadingScreen.getHeight();
    }
}
