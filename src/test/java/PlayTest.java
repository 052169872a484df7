import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play on a 240x320 phone: the waves, the hero's keys, and what eating and touching cost or pay
 * at each level.
 */
public class PlayTest {
	@BeforeClass
	public static void launch() throws Exception {
		Phone.start(240, 320);
	}

	@After
	public void backToMenu() throws Exception {
		Phone.quitGame();
	}

	@Test
	public void fishSwimInWavesAndTheHeroFollowsTheKeys() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Fish small = Phone.fish(game, "fish6");
		Fish medium = Phone.fish(game, "fish1");
		Fish large = Phone.fish(game, "fish4");
		Phone.waitFor("the waves", () -> small.steps > 3 && medium.steps > 3 && large.steps > 3);
		int x = small.sprite.getX();
		Phone.waitFor("a small fish swimming", () -> small.sprite.getX() != x);
		// The second fish of each wave waits for the first to finish its pass.
		assertEquals(0, Phone.fish(game, "fish3").steps);
		assertEquals(0, Phone.fish(game, "fish11").steps);
		Jelly jelly = (Jelly) Phone.get(game, "jelly");
		Phone.waitFor("a jelly", () -> jelly.leftSprite.isVisible());
		int jellyY = jelly.leftFish.posY;
		Phone.waitFor("the jelly drifting", () -> jelly.leftFish.posY != jellyY);

		assertMoves(game, Phone.RIGHT, 1, 0);
		assertMoves(game, '4', -1, 0);
		assertMoves(game, '8', 0, 1);
		assertMoves(game, Phone.UP, 0, -1);
		assertMoves(game, '6', 1, 0);
		assertMoves(game, Phone.LEFT, -1, 0);
		assertMoves(game, Phone.DOWN, 0, 1);
		assertMoves(game, '2', 0, -1);
	}

	private static void assertMoves(FishGameCanvas game, int key, int dx, int dy) throws Exception {
		Diver hero = game.playerFish;
		// A bite during the key makes the hero fall instead; then it is tried again.
		for (int attempt = 0; attempt < 5; attempt++) {
			Phone.waitFor("the hero", () -> hero.state == 0 && hero.active);
			hero.x = growFish.screenWidth / 3;
			hero.y = growFish.screenHeight / 3;
			int x = hero.x;
			int y = hero.y;
			Phone.hold(key, 200);
			if (hero.state == 0) {
				assertEquals(dx, Integer.signum(hero.x - x));
				assertEquals(dy, Integer.signum(hero.y - y));
				return;
			}
		}
		fail("the hero never moved for key " + key);
	}

	@Test
	public void atLevel0SmallFishPay30AndMouthsOfBiggerFishCostALife() throws Exception {
		FishGameCanvas game = Phone.startGame();
		assertEquals(30, Phone.eat(game, Phone.SMALL));
		assertEquals(30, Phone.get(game, "popupScore"));
		assertTrue("the rising +points figure", ((Sprite) Phone.get(game, "scoreSprite")).isVisible());

		int score = game.score;
		assertEquals(1, Phone.bitten(game, Phone.MEDIUM));
		assertEquals(score, game.score);
		Phone.waitFor("the hero to fall", () -> game.playerFish.state == 4);
		assertEquals(1, Phone.bitten(game, Phone.LARGE));
		// Sound is on: each lost life asked SoundManager for the falling sound, which the
		// emulator cannot play; the game caught that and runs on.
		assertTrue(MenuCanvas.soundEnabled);
		assertEquals(1, game.lives);
		Phone.waitFor("the hero back", () -> game.playerFish.state == 0);
		assertTrue(game.threadAlive);
	}

	@Test
	public void atLevel1SmallPay20MediumPay30AndLargeFishAndCrabsCostALife() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Phone.reachLevel(game, 500);
		assertTrue(game.bigFishMode);
		assertEquals(20, Phone.eat(game, Phone.SMALL));
		assertEquals(30, Phone.eat(game, Phone.MEDIUM));
		assertEquals(1, Phone.bitten(game, Phone.LARGE));

		FishPair crab = (FishPair) Phone.get(game, "crab");
		Phone.waitFor("the hero", () -> game.playerFish.state == 0);
		crab.spawnTimer = crab.distance << 1;
		Phone.waitFor("a crab", () -> crab.leftSprite.isVisible());
		int x = crab.leftFish.posX;
		Phone.waitFor("the crab walking", () -> crab.leftFish.posX != x);
		assertEquals(1, Phone.bitten(game, crab.leftSprite));
	}

	@Test
	public void atLevel2SmallPay10MediumPay20LargePay30AndJelliesCostALife() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Phone.reachLevel(game, 500);
		Phone.reachLevel(game, 1000);
		assertTrue(game.mediumFishMode);
		assertFalse(game.bigFishMode);
		assertEquals(10, Phone.eat(game, Phone.SMALL));
		assertEquals(20, Phone.eat(game, Phone.MEDIUM));
		assertEquals(30, Phone.eat(game, Phone.LARGE));
		Jelly jelly = (Jelly) Phone.get(game, "jelly");
		Phone.waitFor("a jelly", () -> jelly.leftSprite.isVisible());
		assertEquals(1, Phone.bitten(game, jelly.leftSprite));
	}

	@Test
	public void theStarfishPays50AndALife() throws Exception {
		FishGameCanvas game = Phone.startGame();
		Bonus starfish = (Bonus) Phone.get(game, "starfish");
		// Skips the long wait before the starfish comes.
		Phone.set(starfish, "timer", 100000);
		Phone.waitFor("the starfish", () -> starfish.sprite.isVisible());
		int lives = game.lives;
		assertEquals(50, Phone.eat(game, starfish.sprite));
		assertEquals(lives + 1, game.lives);
		assertFalse(starfish.sprite.isVisible());
	}
}
