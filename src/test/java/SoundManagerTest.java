import static org.junit.Assert.*;

import javax.microedition.media.MediaException;

import org.junit.Test;

/**
 * Where the phone has no player for a sound, loading and playing it fail with MediaException,
 * the one exception the game catches, and a failed sound keeps its index.
 */
public class SoundManagerTest {
	@Test
	public void unplayableSoundsFailWithMediaExceptionAndKeepTheirIndex() {
		SoundManager sounds = new SoundManager(0);
		MediaSource[] library = SoundLibrary.getSounds();
		for (int i = 0; i < library.length; i++) {
			try {
				sounds.load(library[i]);
				fail("the emulator has no player for " + library[i].getMimeType());
			} catch (MediaException expected) {
			}
		}
		try {
			sounds.load(SoundLibrary.getNoteSequence());
			fail("the emulator has no tone device");
		} catch (MediaException expected) {
		}
		sounds.setVolume(100);
		try {
			sounds.play(2, "NORMAL");
			fail("BirdFalling.mp3 has no player");
		} catch (MediaException expected) {
			assertEquals("No sound at 2", expected.getMessage());
		}
		sounds.release();
	}
}
