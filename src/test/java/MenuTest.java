/*
 * Drives the menu and the help screen of one headless 240x320 launch with Phone's key presses,
 * taps and pixel reads, and checks the results through reflected fields. The launch in launch() is
 * shared by every test, so each test ends where the next can begin: sound switched back on and,
 * for the help test, the menu showing again.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu's keys and touch, the sound switch, and the help screen.
 */
public class MenuTest {
	/** The placeholder colours of the sound button's off overlay and of the menu background. */
	private static final int SOUND_OFF = 0xD62828;
	/**
	 * A point inside the sound button, used both for tapping it and for reading its overlay pixel.
	 */
	private static final int SOUND_X = 200;
	private static final int SOUND_Y = 290;

	@BeforeClass
	public static void launch() throws Exception {
		Phone.start(240, 320);
		Phone.waitForMenu();
	}

	/**
	 * Joins the names of all buttons showing frame 1, so a single name also proves no other button
	 * is lit, and "" means none is.
	 */
	private static String highlighted() throws Exception {
		String lit = "";
		for (String name : new String[] {"exitSprite", "aboutSprite", "playSprite", "soundSprite"}) {
			if (((Sprite) Phone.get(growFish.menuScreen, name)).getFrame() == 1) {
				lit += name;
			}
		}
		return lit;
	}

	@Test
	public void arrowsMoveTheHighlightAndFireOrSoft1Act() throws Exception {
		Phone.press(Phone.RIGHT);
		assertEquals("playSprite", highlighted());
		Phone.press(Phone.RIGHT);
		assertEquals("soundSprite", highlighted());
		Phone.press(Phone.LEFT);
		assertEquals("aboutSprite", highlighted());
		Phone.press(Phone.UP);
		assertEquals("playSprite", highlighted());
		Phone.press(Phone.UP);
		assertEquals("exitSprite", highlighted());
		// On the exit highlight SOFT1 only opens the question; the one-second wait shows the
		// MIDlet is still current, and SOFT2 then closes the dialog.
		Phone.press(Phone.SOFT1);
		assertTrue("the exit question first", (Boolean) Phone.get(growFish.menuScreen, "dialogVisible"));
		Thread.sleep(1000);
		assertSame("the app goes on", growFish.midlet, MIDletBridge.getCurrentMIDlet());
		Phone.press(Phone.SOFT2);
		Phone.press(Phone.DOWN);
		assertEquals("playSprite", highlighted());
		Phone.press(Phone.RIGHT);
		assertEquals("soundSprite", highlighted());

		assertTrue(MenuCanvas.soundEnabled);
		assertNotEquals(SOUND_OFF, Phone.pixel(SOUND_X, SOUND_Y));
		Phone.press(Phone.FIRE);
		assertFalse(MenuCanvas.soundEnabled);
		assertEquals("the off overlay", SOUND_OFF, Phone.pixel(SOUND_X, SOUND_Y));
		Phone.press(Phone.SOFT1);
		assertTrue(MenuCanvas.soundEnabled);
		assertNotEquals(SOUND_OFF, Phone.pixel(SOUND_X, SOUND_Y));
	}

	@Test
	public void touchingTheSoundButtonSwitchesSound() throws Exception {
		Phone.touch(SOUND_X, SOUND_Y);
		assertFalse(MenuCanvas.soundEnabled);
		assertEquals(SOUND_OFF, Phone.pixel(SOUND_X, SOUND_Y));
		Phone.touch(SOUND_X, SOUND_Y);
		assertTrue(MenuCanvas.soundEnabled);
	}

	@Test
	public void helpPagesThroughItsTextShowsTheAppInfoAndGoesBack() throws Exception {
		Phone.touch(40, 270);
		Phone.waitFor("the help screen", () -> Phone.current() instanceof AboutScreen);
		AboutScreen help = (AboutScreen) Phone.current();
		// Read once; the later label checks rely on the screen changing this same array in place.
		String[] labels = (String[]) Phone.get(help, "buttonLabels");
		assertEquals(1, Phone.get(help, "pageIndex"));
		// Taps on the bottom bar at x 120 step the pages: 1 to 2 to 3, where the button reads
		// "Previous" and the next tap goes back to 2.
		Phone.touch(120, 305);
		assertEquals(2, Phone.get(help, "pageIndex"));
		Phone.touch(120, 305);
		assertEquals(3, Phone.get(help, "pageIndex"));
		assertEquals("Previous", labels[1]);
		Phone.touch(120, 305);
		assertEquals(2, Phone.get(help, "pageIndex"));

		// The left button at x 40 swaps between the app info and the help text, which returns on
		// the page it left.
		Phone.touch(40, 305);
		assertEquals("app info", "Help", labels[0]);
		Phone.touch(40, 305);
		assertEquals("AboutUs", labels[0]);
		assertEquals("Previous", labels[1]);

		// LEFT moves the key focus to that left button so FIRE does the same swap.
		Phone.press(Phone.LEFT);
		Phone.press(Phone.FIRE);
		assertEquals("app info by keys", "Help", labels[0]);
		Phone.press(Phone.FIRE);
		assertEquals("AboutUs", labels[0]);
		assertEquals("the help text comes back on its page", 2, Phone.get(help, "pageIndex"));
		assertEquals("Previous", labels[1]);

		Phone.press(Phone.SOFT2);
		Phone.waitForMenu();
		Phone.touch(40, 270);
		Phone.waitFor("the help screen", () -> Phone.current() instanceof AboutScreen);
		// The right button at x 200 also returns to the menu, like SOFT2 above.
		Phone.touch(200, 305);
		Phone.waitForMenu();
	}
}
