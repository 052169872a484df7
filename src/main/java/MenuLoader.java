/**
 * Thread responsible for creating and transitioning to the about screen.
 */
final class MenuLoader extends Thread {
  private final MenuCanvas owner;

  MenuLoader(final MenuCanvas owner) {
    this.owner = owner;
  }

  public final void run() {
    if (owner.aboutScreen != null) {
      owner.aboutScreen = null;
    }
    owner.aboutScreen = new AboutScreen();
    owner.aboutScreen.setFullScreenMode(true);
    // Flags the transition, then switches screens without waiting for transitionDone.
    owner.transitionPending = true;
    growFish.display.setCurrent(owner.aboutScreen);
  }
}
