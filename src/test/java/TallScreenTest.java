import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A 360x640 phone: the on-screen arrow pad, and turning the phone to 640x360.
 */
public class TallScreenTest {
	@BeforeClass
	public static void launch() throws Exception {
		Phone.start(360, 640);
		Phone.waitForMenu();
	}

	@Test
	public void theArrowPadSteersTheHero() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Diver hero = game.playerFish;
		Phone.waitFor("the hero", () -> hero.state == 0 && hero.active);
		hero.x = 100;
		hero.y = 200;
		Phone.pressAt(183, 506);
		Thread.sleep(200);
		Phone.releaseAt(183, 506);
		assertEquals(100, hero.x);
		assertTrue("up", hero.y < 200);
		int y = hero.y;
		Phone.pressAt(316, 551);
		Thread.sleep(200);
		Phone.releaseAt(316, 551);
		assertTrue("right", hero.x > 100);
		assertEquals(y, hero.y);
		Phone.quitGame();
	}

	@Test
	public void turningToLandscapeWarnsInMenuHelpAndGameAndPausesTheGame() throws Exception {
		Phone.turn(640, 360);
		assertTrue((Boolean) Phone.get(growFish.menuScreen, "landscapeWarning"));
		Phone.turn(360, 640);
		assertFalse((Boolean) Phone.get(growFish.menuScreen, "landscapeWarning"));

		Phone.touch(60, 540);
		Phone.waitFor("the help screen", () -> Phone.current() instanceof AboutScreen);
		Phone.turn(640, 360);
		assertTrue((Boolean) Phone.get(Phone.current(), "landscapeWarning"));
		Phone.turn(360, 640);
		assertFalse((Boolean) Phone.get(Phone.current(), "landscapeWarning"));
		Phone.press(Phone.SOFT2);

		FishGameCanvas game = Phone.startGame();
		Fish small = Phone.fish(game, "fish6");
		Phone.waitFor("a fish", () -> small.steps > 0);
		Phone.turn(640, 360);
		assertTrue((Boolean) Phone.get(game, "landscapeWarning"));
		int steps = small.steps;
		Thread.sleep(300);
		assertEquals("the game waits", steps, small.steps);
		Phone.turn(360, 640);
		Phone.waitFor("the game to go on", () -> small.steps != steps);

		Phone.press(Phone.SOFT2);
		Phone.waitFor("the pause dialog", () -> game.pauseMenuShown);
		Phone.turn(640, 360);
		Phone.press(Phone.SOFT1);
		Phone.waitForMenu();
		Phone.turn(360, 640);
	}
}
