/**
 * Thread that requests an ad and notifies completion.
 */
final class AdRequestThread extends Thread {
  private final MenuCanvas owner;

  AdRequestThread(final MenuCanvas owner) {
    this.owner = owner;
  }

  public final void run() {
    // Fetches an ad in mode 1 and marks the owner's transition pending, then shows the ad screen
    // on success or calls MenuCanvas.exitApp otherwise.
    final boolean success = growFish.issueAdHttpReq(1);
    owner.transitionPending = true;
    if (success) {
      growFish.display.setCurrent(growFish.adScreen);
      return;
    }
    MenuCanvas.exitApp(owner);
  }
}
