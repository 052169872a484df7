/*
 * Plays through level-ups, the win, game over and pause on one 240x320 launch. Each test starts
 * its own game through Phone helpers and returns to the menu before the next test begins. Scores
 * are set just short of a threshold, so one fish eaten, or no fish for the win, crosses it at
 * once, and the sequence that follows is awaited through the canvas's public flags.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Level ups, the win, game over and the pause dialog on a 240x320 phone.
 */
public class GameFlowTest {
	@BeforeClass
	public static void launch() throws Exception {
		Phone.start(240, 320);
	}

	@Test
	public void at500And1000TheHeroGrowsAndThePopupComesAndGoes() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Popup popup = (Popup) Phone.get(game, "popup");
		int width = game.playerFish.idleSprite.getWidth();
		// One small fish eaten at 490 takes the score past 500.
		game.score = 490;
		Phone.eat(game, Phone.SMALL);
		Phone.waitFor("the level popup", () -> game.popupVisible);
		assertTrue("the hero grows", game.playerFish.idleSprite.getWidth() > width);
		assertTrue(game.updatePaused);
		// SOFT2 pauses in play, but it must not while the popup is up.
		Phone.press(Phone.SOFT2);
		assertFalse("no pause over the popup", game.pauseMenuShown);
		// Waits for the slide-in to reach limitB before dismissing.
		Phone.waitFor("the popup to settle", () -> game.canPlay && popup.y <= popup.limitB);
		Phone.press(Phone.SOFT1);
		Phone.waitFor("the popup to slide out", () -> !game.popupVisible && !game.updatePaused);
		// The slide out ends at or past limitC.
		assertTrue(popup.y >= popup.limitC);

		width = game.playerFish.idleSprite.getWidth();
		game.score = 990;
		Phone.eat(game, Phone.SMALL);
		Phone.waitFor("the level popup", () -> game.popupVisible);
		assertTrue(game.playerFish.idleSprite.getWidth() > width);
		Phone.waitFor("the popup to settle", () -> game.canPlay && popup.y <= popup.limitB);
		// This time the popup is dismissed by touching its centre instead of SOFT1.
		Phone.touch(popup.x + popup.width / 2, popup.y + popup.height / 2);
		Phone.waitFor("the popup to slide out", () -> !game.popupVisible && !game.updatePaused);
		assertTrue(game.mediumFishMode);
		Phone.quitGame();
	}

	@Test
	public void at3000TheWinSequenceEndsAtTheMenu() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Button button = (Button) Phone.get(game, "button");
		// 3000 starts the win sequence without anything being eaten.
		game.score = 3000;
		// Waits for the exit button and the cup, then checks that the banner and slider also sit
		// at their limits.
		Phone.waitFor("the exit button", () -> game.buttonReady && button.cupY == button.cupLimitY);
		assertEquals(button.winLimitX, button.winX);
		assertEquals(button.cupLimitY, button.cupY);
		assertEquals(button.minX, button.sliderX);
		assertTrue(game.updatePaused);
		Phone.touch(button.x + button.width / 2, button.buttonY + button.height / 2);
		Phone.waitForMenu();
	}

	@Test
	public void atNoLivesTheGameOverScreenRisesAndANewGameStartsClean() throws Exception {
		FishGameCanvas game = Phone.startGame();
		ScreenSprites gameOverScreen = (ScreenSprites) Phone.get(game, "gameOverScreen");
		game.score = 120;
		// With one life left, a single bite by a medium fish ends the game.
		game.lives = 1;
		assertEquals(1, Phone.bitten(game, Phone.MEDIUM));
		Phone.waitFor("the game-over button to land", () -> game.gameOverLanded);
		// A landed screen has risen until posY equals its step size.
		assertEquals(gameOverScreen.speed, gameOverScreen.posY);
		assertTrue(game.updatePaused);
		// Key 5 presses the game-over button.
		Phone.press('5');
		Phone.waitForMenu();

		// A new game must be a new canvas with score, lives and mode flags back to their starting
		// values.
		FishGameCanvas next = Phone.startGame();
		assertNotSame(game, next);
		assertEquals(0, next.score);
		assertEquals(3, next.lives);
		assertFalse(next.updatePaused || next.bigFishMode || next.mediumFishMode || next.gameOverLanded);
		Phone.quitGame();
	}

	@Test
	public void soft2OrTheStopIconPausesAndTheLeftChoiceQuits() throws Exception {
		FishGameCanvas game = Phone.startGame();
		// Its steps grow only while it swims, so they show whether the sea is moving.
		Fish small = Phone.fish(game, "fish6");
		Phone.waitFor("a fish", () -> small.steps > 0);
		Phone.press(Phone.SOFT2);
		Phone.waitFor("the pause dialog", () -> game.pauseMenuShown);
		assertTrue(game.updatePaused);
		int steps = small.steps;
		// 300 ms in the pause must leave its step count unchanged.
		Thread.sleep(300);
		assertEquals("the sea stands still", steps, small.steps);
		Phone.press(Phone.SOFT2);
		assertFalse(game.pauseMenuShown || game.updatePaused);
		Phone.waitFor("the sea moving again", () -> small.steps != steps);

		// The stop icon near the top right opens the same dialog, and its lower right choice
		// resumes the game.
		Phone.touch(growFish.screenWidth - 10, 10);
		Phone.waitFor("the pause dialog", () -> game.pauseMenuShown);
		Phone.touch(growFish.screenWidth - 20, growFish.screenHeight - 10);
		assertFalse(game.pauseMenuShown || game.updatePaused);
		// In play the lower left corner does nothing; in the dialog the same touch quits.
		Phone.touch(20, growFish.screenHeight - 10);
		assertSame("a touch there in play keeps the game", game, Phone.current());
		Phone.press(Phone.SOFT2);
		Phone.waitFor("the pause dialog", () -> game.pauseMenuShown);
		Phone.touch(20, growFish.screenHeight - 10);
		Phone.waitForMenu();
	}
}
