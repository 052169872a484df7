/*
 * Traces one path from its start to its end, checking the sway on the way, the arrival, staying
 * put, reset and pop.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A path moves one step per animate() from its start to its end and stays there.
 */
public class BubbleTest {
	@Test
	public void aPathSwaysOnTheWayEndsAtItsEndAndStaysThere() {
		Bubble path = new Bubble();
		path.variant = 3;
		// The longer axis is 320-32=288 pixels, and at 5 a step that is (288+4)/5=58 steps; seed
		// 148 fixes the sway side.
		path.configure(240, 320, 24, 320, 216, 32, 30, 148, 5);
		path.launch();
		assertEquals(24, path.posX);
		assertEquals(320, path.posY);
		int steps = 0;
		while (path.posX != 216 || path.posY != 32) {
			path.animate();
			steps++;
			assertTrue(steps <= 58);
			int straightX = 24 + (216 - 24) * (320 - path.posY) / (320 - 32);
			assertTrue(Math.abs(path.posX - straightX) <= 4);
		}
		assertEquals(58, steps);
		path.animate();
		assertEquals(216, path.posX);
		assertEquals(32, path.posY);

		path.reset();
		assertEquals(24, path.posX);
		assertEquals(320, path.posY);
		path.animate();
		path.pop();
		assertEquals(216, path.posX);
		assertEquals(32, path.posY);
	}
}
