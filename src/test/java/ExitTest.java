import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The cross asks "Want to exit?"; No or SOFT2 keeps the app, Yes with no ad to show ends it.
 */
public class ExitTest {
	@Test
	public void noOrSoft2KeepsTheAppAndYesWithNoAdEndsIt() throws Exception {
		Phone.start(240, 320);
		Phone.waitForMenu();
		MenuCanvas menu = growFish.menuScreen;
		Phone.touch(228, 12);
		assertTrue((Boolean) Phone.get(menu, "dialogVisible"));
		assertEquals(1, menu.dialogState);
		Phone.touch(180, 305);
		assertFalse((Boolean) Phone.get(menu, "dialogVisible"));
		assertSame(menu, Phone.current());

		Phone.touch(228, 12);
		Phone.press(Phone.SOFT2);
		assertFalse((Boolean) Phone.get(menu, "dialogVisible"));
		Phone.touch(200, 290);
		assertFalse("the menu takes touch again", MenuCanvas.soundEnabled);
		Phone.touch(200, 290);
		assertTrue(MenuCanvas.soundEnabled);

		Phone.touch(228, 12);
		Phone.touch(60, 305);
		Phone.waitFor("the app to end", () -> MIDletBridge.getCurrentMIDlet() != growFish.midlet);
		assertNull(growFish.adImage);
	}
}
