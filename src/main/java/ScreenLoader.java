import javax.microedition.media.MediaException;

/**
 * Thread responsible for creating and transitioning to the game canvas.
 */
final class ScreenLoader extends Thread {
  private final MenuCanvas owner;

  ScreenLoader(final MenuCanvas owner) {
    this.owner = owner;
  }

  public final void run() {
    if (owner.overlay != null) {
      owner.overlay = null;
    }
    try {
      owner.overlay = new FishGameCanvas();
    } catch (MediaException e) {
      e.printStackTrace();
      // Ends the menu's loading loop, so the menu takes input again.
      owner.transitionPending = true;
      return;
    }
    owner.overlay.setFullScreenMode(true);
    owner.transitionPending = true;
    owner.overlay.resume();
    // Polls every 10 ms until the menu sets transitionDone, then clears it so the next transition
    // waits again.
    for (; !owner.transitionDone;) {
      try {
        Thread.sleep(10L);
      } catch (InterruptedException ignored) {
        continue;
      }
    }

    owner.transitionDone = false;
    growFish.display.setCurrent(owner.overlay);
  }
}
