/*
 * Drives one launch of the MIDlet through the start ad, its link, skipping to the menu and the
 * exit ad. The methods run in name order because each test starts from the screen the one before
 * it left. A separate Java process serves the ads on a free local port, and the HTTP proxy
 * properties send the MIDlet's requests to it. Emulator messages are collected so the link
 * hand-off can be checked.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * The start and exit ads, one launch in order, against the ad stand-in (stubs/AdServer.java)
 * started here on this machine; the MIDlet's HTTP reaches it through the proxy setting.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdScreenTest {
	private static final String LINK = "http://rq.vserv.mobi/click?zoneid=YOUR_ZONE_ID&mn=growFish";
	private static Process server;
	private static final List<String> messages = new Vector<String>();
	private static Image startAd;

	@BeforeClass
	public static void launch() throws Exception {
		// Port 0 lets the system pick a free port, which is released at once so the child server
		// can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/AdServer.java", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File("target/ad-stand-in.log")).start();
		// Polls until a connection succeeds, so the phone never starts before the server listens.
		Phone.waitFor("the ad stand-in", () -> {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return true;
			} catch (java.io.IOException notYet) {
				return false;
			}
		});
		// Set before Phone.start so every HTTP request the MIDlet makes goes through the proxy,
		// that is, to the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Keeps each emulator message text; test b looks for the device-URL notice among them.
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		Phone.start(240, 320);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	@Test
	public void a_afterLoadingTheAdScreenShowsTheServedImage() throws Exception {
		Phone.waitFor("the ad screen", () -> growFish.adScreen != null && Phone.current() == growFish.adScreen);
		// Kept so that test d can check the exit ad is a different image.
		startAd = growFish.adImage;
		assertEquals(240, startAd.getWidth());
		assertEquals(320, startAd.getHeight());
		// Mode 0 is the start ad; test d expects 1 for the exit ad.
		assertEquals(0, growFish.adScreen.mode);
		assertEquals(LINK, growFish.adUrl);
		// 0 is black, so a nonzero pixel inside the ad shows the image was drawn.
		assertNotEquals("the ad, not the black ground", 0, Phone.pixel(120, 100));
	}

	@Test
	public void b_goHandsTheAdsLinkToTheDevice() throws Exception {
		Phone.press(Phone.SOFT1);
		Phone.waitFor("the device to be asked", () -> messages.contains(
				"MIDlet requests that the device handle the following URL: " + LINK));
		assertSame(growFish.adScreen, Phone.current());
	}

	@Test
	public void c_skipShowsTheMenu() throws Exception {
		Phone.touch(200, 305);
		Phone.waitForMenu();
	}

	@Test
	public void d_exitAsksForANewAdWhoseExitEndsTheApp() throws Exception {
		// The cross at the top right opens the exit dialog, and the lower left choice is Yes,
		// which first fetches the exit ad.
		Phone.touch(228, 12);
		Phone.touch(60, 305);
		Phone.waitFor("the exit ad", () -> Phone.current() == growFish.adScreen);
		assertEquals(1, growFish.adScreen.mode);
		assertNotSame(startAd, growFish.adImage);
		Phone.press(Phone.SOFT2);
		Phone.waitFor("the app to end", () -> MIDletBridge.getCurrentMIDlet() != growFish.midlet);
	}
}
