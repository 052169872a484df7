/**
 * Runs LoadingScreen.process for one screen off the calling thread.
 */
final class LoadingThread2 extends Thread
{

    private final LoadingScreen task;

    LoadingThread2(LoadingScreen loadingScreen)
    {
        task = loadingScreen;
    }//END of LoadingThread2(LoadingScreen)
    public final void run()
    {
        LoadingScreen.process(task);
    }//END of run()
}//END of LoadingThread2
