/**
 * Thread responsible for creating and transitioning to the about screen.
 */
final class MenuLoader extends Thread {
  private final MenuCanvas owner;

  MenuLoader(final MenuCanvas owner) {
    this.owner = owner;
  }

  public final void run() {
    if (owner.gameState != null) {
      owner.gameState = null;
    }
    owner.gameState = new AboutScreen();
    owner.gameState.setFullScreenMode(true);
    // Flags the transition, then switches screens without waiting for transitionDone.
    owner.transitionPending = true;
    growFish.display.setCurrent(owner.gameState);
  }
}
