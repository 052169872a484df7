import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Runs the growFish MIDlet in MicroEmulator with no display, the way a phone starts it, and works
 * its keys and screen through the emulator's own input path.
 */
final class Phone {
	static final int SOFT1 = -6;
	static final int SOFT2 = -7;
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;

	private Phone() {
	}

	/**
	 * Starts the MIDlet on a width x height screen. A phone refuses System.exit to a MIDlet; so
	 * does this one, so the app ends by notifyDestroyed alone. The MIDlet's HTTP goes to this
	 * machine: to the port a test set, or else to a port where nothing listens.
	 */
	static void start(int width, int height, String... options) throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (System.getProperty("http.proxyPort") == null) {
			ServerSocket closed = new ServerSocket(0);
			closed.close();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().equals("MenuCanvas") || frame.getClassName().equals("AdScreen")) {
						throw new SecurityException("a MIDlet may not exit the VM");
					}
				}
			}
		});
		String[] args = new String[options.length + 6];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--resizableDevice";
		args[options.length + 1] = String.valueOf(width);
		args[options.length + 2] = String.valueOf(height);
		args[options.length + 3] = "--appclassloader";
		args[options.length + 4] = "system";
		args[options.length + 5] = "growFish";
		Headless.main(args);
	}

	static void waitForMenu() throws Exception {
		waitFor("the menu", () -> growFish.menuScreen != null && current() == growFish.menuScreen);
	}

	static Displayable current() {
		DisplayAccess access = display();
		return access == null ? null : access.getCurrent();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, as a quick tap. */
	static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	static void hold(int keyCode, long millis) throws Exception {
		display().keyPressed(keyCode);
		Thread.sleep(millis);
		display().keyReleased(keyCode);
		settle();
	}

	static void touch(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	static void pressAt(int x, int y) {
		display().pointerPressed(x, y);
	}

	static void releaseAt(int x, int y) throws Exception {
		display().pointerReleased(x, y);
		settle();
	}

	/** Turns the phone: the screen takes the new size and the current screen is told. */
	static void turn(int width, int height) throws Exception {
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
		display().sizeChanged();
		settle();
	}

	/** The colour of a pixel of the current screen as it paints now. */
	static int pixel(int x, int y) {
		Image screen = Image.createImage(growFish.screenWidth, growFish.screenHeight);
		display().paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Lets the event thread and a few game frames run. */
	static void settle() throws InterruptedException {
		Thread.sleep(150);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Starts a game from the menu with its big middle button. */
	static FishGameCanvas startGame() throws Exception {
		waitForMenu();
		touch(growFish.screenWidth / 2, growFish.screenHeight * 275 / 1000);
		waitFor("the game", () -> current() instanceof FishGameCanvas && growFish.menuScreen.overlay.threadAlive);
		return growFish.menuScreen.overlay;
	}

	/** Leaves a running game through the pause dialog's left choice. */
	static void quitGame() throws Exception {
		FishGameCanvas game = growFish.menuScreen.overlay;
		press(SOFT2);
		waitFor("the pause dialog", () -> game.pauseMenuShown);
		press(SOFT1);
		waitForMenu();
	}

	static Fish fish(FishGameCanvas game, String name) throws Exception {
		return (Fish) get(game, name);
	}

	static final String[] SMALL = {"fish6", "fish7", "fish8", "fish9", "fish10", "fish11", "fish12", "fish13"};
	static final String[] MEDIUM = {"fish1", "fish2", "fish3"};
	static final String[] LARGE = {"fish4", "fish5"};

	/**
	 * Steers the hero each frame so that its body (the shadow the game tests eating with) or,
	 * with mouth set, its whole sprite lies on one of the targets that is on screen, until the game
	 * reacts. Meanwhile every other creature is kept out of sight, so that only the target counts;
	 * those still on their way are shown again afterwards.
	 */
	static void steer(FishGameCanvas game, boolean mouth, Sprite[] targets, Condition reacted) throws Exception {
		Diver hero = game.playerFish;
		List<Sprite> keep = Arrays.asList(targets);
		Map<Sprite, Fish> creatures = creatures(game);
		Set<Sprite> hidden = new HashSet<Sprite>();
		waitFor("the game to react", () -> {
			for (Sprite other : creatures.keySet()) {
				Fish owner = creatures.get(other);
				boolean kept = keep.contains(other) || owner != null && (keep.contains(owner.sprite) || keep.contains(owner.bubbleSprite));
				if (!kept && other.isVisible()) {
					other.setVisible(false);
					hidden.add(other);
				}
			}
			if (reacted.holds()) {
				return true;
			}
			for (Sprite target : targets) {
				if (target.isVisible() && target.getX() >= 0 && target.getX() + target.getWidth() <= growFish.screenWidth
						&& hero.state == 0 && hero.active) {
					Sprite part = mouth ? hero.idleSprite : hero.shadowSprite;
					int offsetX = mouth || (Integer) get(hero, "facing") != 1 ? 0 : (Integer) get(hero, "shadowOffsetX");
					int offsetY = mouth ? 0 : (Integer) get(hero, "shadowOffsetY");
					hero.x = target.getX() + (target.getWidth() - part.getWidth()) / 2 - offsetX;
					hero.y = target.getY() + (target.getHeight() - part.getHeight()) / 2 - offsetY;
					break;
				}
			}
			return false;
		});
		for (Sprite other : hidden) {
			Fish owner = creatures.get(other);
			other.setVisible(owner == null || owner.steps != 0);
		}
	}

	/** Every sprite that can touch the hero, with the fish it belongs to, if any. */
	private static Map<Sprite, Fish> creatures(FishGameCanvas game) throws Exception {
		Map<Sprite, Fish> sprites = new HashMap<Sprite, Fish>();
		for (String[] kind : new String[][] {SMALL, MEDIUM, LARGE}) {
			for (String name : kind) {
				Fish fish = fish(game, name);
				sprites.put(fish.sprite, fish);
				sprites.put(fish.bubbleSprite, fish);
			}
		}
		Jelly jelly = (Jelly) get(game, "jelly");
		FishPair crab = (FishPair) get(game, "crab");
		sprites.put(jelly.leftSprite, null);
		sprites.put(jelly.rightSprite, null);
		sprites.put(crab.leftSprite, null);
		sprites.put(crab.rightSprite, null);
		sprites.put(((Bonus) get(game, "starfish")).sprite, null);
		return sprites;
	}

	/** Eats one fish of the kind and returns what it added to the score. */
	static int eat(FishGameCanvas game, String[] kind) throws Exception {
		Sprite[] bodies = new Sprite[kind.length];
		for (int i = 0; i < kind.length; i++) {
			bodies[i] = fish(game, kind[i]).sprite;
		}
		return eat(game, bodies);
	}

	static int eat(FishGameCanvas game, Sprite... food) throws Exception {
		int before = game.score;
		steer(game, false, food, () -> game.score != before);
		return game.score - before;
	}

	/** Puts the hero in the mouth of a fish of the kind and returns the lives it cost. */
	static int bitten(FishGameCanvas game, String[] kind) throws Exception {
		Sprite[] mouths = new Sprite[kind.length];
		for (int i = 0; i < kind.length; i++) {
			mouths[i] = fish(game, kind[i]).bubbleSprite;
		}
		return bitten(game, mouths);
	}

	static int bitten(FishGameCanvas game, Sprite... danger) throws Exception {
		int before = game.lives;
		steer(game, true, danger, () -> game.lives != before);
		return before - game.lives;
	}

	/** Takes the game to the level of that score, confirming the level popup. */
	static void reachLevel(FishGameCanvas game, int score) throws Exception {
		Popup popup = (Popup) get(game, "popup");
		game.score = score;
		waitFor("the level popup", () -> game.popupVisible);
		waitFor("the popup to settle", () -> game.canPlay && popup.y <= popup.limitB);
		press(SOFT1);
		waitFor("play to go on", () -> !game.updatePaused && !game.popupVisible);
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
