import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * growFish.debug appends to the launch's log file in the photos folder of the phone's file
 * system (JSR-75, registered in the emulator as play.sh does, its root under target/).
 */
public class DebugLogTest {
	private static final File PHOTOS = new File("target/debug-home/.microemulator/filesystem/c/photos");

	@BeforeClass
	public static void launch() throws Exception {
		// Empties the folder so the single-file check sees only this launch's log.
		PHOTOS.mkdirs();
		for (File old : PHOTOS.listFiles()) {
			old.delete();
		}
		// Must be set before Phone.start, because the emulator places its file system under
		// user.home.
		System.setProperty("user.home", new File("target/debug-home").getAbsolutePath());
		System.setProperty("fileconn.dir.photos", "file:///c/photos/");
		Phone.start(240, 320, "--impl", "org.microemu.cldc.file.FileSystem");
		Phone.waitForMenu();
	}

	@Test
	public void twoCallsWriteOneFileHoldingBothMessagesInOrder() throws Exception {
		growFish.debug("first message");
		growFish.debug("second message");
		// The log name is the private timestamp field of growFish followed by log.txt.
		String name = Phone.get(growFish.class, "timestamp") + "log.txt";
		FileConnection log = (FileConnection) Connector.open("file:///c/photos/" + name, Connector.READ);
		assertTrue(log.exists());
		InputStream in = log.openInputStream();
		StringBuffer text = new StringBuffer();
		for (int c; (c = in.read()) != -1;) {
			text.append((char) c);
		}
		in.close();
		log.close();
		// Each message is preceded by a newline, so the file starts with one.
		assertEquals("\nfirst message\nsecond message", text.toString());
		assertArrayEquals(new String[] {name}, PHOTOS.list());
	}

	@Test
	public void withNoPhotosFolderACallReturnsQuietly() throws Exception {
		// Moving the folder away and back in finally restores it for later tests even when an
		// assertion fails.
		File moved = new File(PHOTOS.getParentFile(), "photos-away");
		assertTrue(PHOTOS.renameTo(moved));
		try {
			growFish.debug("nowhere to go");
			assertFalse(PHOTOS.exists());
		} finally {
			assertTrue(moved.renameTo(PHOTOS));
		}
	}
}
