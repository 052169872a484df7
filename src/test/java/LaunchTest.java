import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Launch: the loading screen shows progress and is then replaced by the menu; with no ad server
 * the ad fetch fails and the menu is chosen.
 */
public class LaunchTest {
	@Test
	public void loadingScreenFillsThenTheMenuReplacesIt() throws Exception {
		Phone.start(240, 320);
		assertTrue(growFish.loadingScreen.loadProgress > 0);
		Phone.waitForMenu();
		assertEquals(100, growFish.loadingScreen.loadProgress);
		assertEquals(240, growFish.screenWidth);
		assertEquals(320, growFish.screenHeight);
		assertEquals("S00", ((AdFetcher) Phone.get(growFish.class, "adFetcher")).status);
		assertNull(growFish.adImage);
	}
}
