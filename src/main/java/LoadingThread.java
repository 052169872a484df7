/**
 * Thread that runs the loading progress loop.
 */
final class LoadingThread extends Thread {
  private final LoadingScreen owner;

  LoadingThread(final LoadingScreen owner) {
    this.owner = owner;
  }

  /**
   * Runs the whole loading loop of LoadingScreen on this thread.
   */
  public final void run() {
    LoadingScreen.runLoading(owner);
  }
}
