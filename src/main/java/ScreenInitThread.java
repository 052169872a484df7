/**
 * Thread that runs the screen initialization logic.
 */
final class ScreenInitThread extends Thread {
  private final MenuCanvas owner;

  ScreenInitThread(final MenuCanvas owner) {
    this.owner = owner;
  }

  /**
   * Runs the menu progress loop on this thread.
   */
  public final void run() {
    MenuCanvas.runProgressLoop(owner);
  }
}
