/*
 * Builds an ad request URL from device properties and the game's screen size, posts it, parses the
 * XML reply, then downloads the image the reply points to. The call path is fetchAdImage, then
 * loadAdPage, then loadImageData, and the result is an Image or null. As a side effect, the
 * reply's action link is stored in growFish.adUrl. The status field records failures for
 * growFish.callMenuScreen to read.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class AdFetcher {

	/**
	 * Starts empty and becomes "S00" when the reply code is not HTTP OK or any step of loadAdPage
	 * throws; nothing here resets it, so one failure stays visible to later callers.
	 */
	String status = "";

	public final Image fetchAdImage() {
		String appName = "growFish";
		String appUrl = null;
		final String appId = "YOUR_ZONE_ID";
		String uaString = System.getProperty("microedition.platform");
		final String defaultUAString = "Nokia2690";
		// Falls back to the fixed default when the platform property is null or empty, so the ua
		// parameter is never blank.
		if (uaString == null || uaString.equals(""))
			uaString = defaultUAString;

		// Screen width and height are read from growFish's static fields at call time.
		appUrl = "http://rq.vserv.mobi/delivery/adapi.php?zoneid=" + appId
				+ "&ua=" + uaString
				+ "%2F10.10+Profile%2FMIDP2.1+Configuration%2FCLDC-1.1"
				+ "&a=1%20&app=1&sw=" + growFish.screenWidth + "&sh="
				+ growFish.screenHeight + "&mn=" + appName;

		String countryCode = getMobileCountryCode();
		// The smsc parameter is only looked up and added when this first country code was found.
		if (countryCode != null && !countryCode.equals("")) {
			appUrl = appUrl + "&cc=" + countryCode;

			String smscAddress = getSmscAddress();
			if (smscAddress != null && !smscAddress.equals(""))
				appUrl = appUrl + "&smsc=" + smscAddress;
		}

		// Reuses the variable for a separate lookup sent as nc, whether or not the first lookup
		// succeeded.
		countryCode = getCountryCode();
		if (countryCode != null && !countryCode.equals(""))
			appUrl = appUrl + "&nc=" + countryCode;

		appUrl = appUrl + "&sg=1";
		appUrl = appUrl + "&lc=en-US";

		// replace spaces with %20
		String url = "";
		char ch = 0;
		// Copies the URL one character at a time, turning each space into %20 and leaving
		// everything else unchanged, e.g. "en US" becomes "en%20US".
		for (int i = 0; i < appUrl.length(); i++) {
			ch = appUrl.charAt(i);
			if (String.valueOf(ch).compareTo(" ") == 0)
				url = url + "%20";
			else
				url = url + String.valueOf(ch);
		}

		return this.loadAdPage(url);
	}

	/**
	 * Posts the request, reads the whole body into memory and parses it as XmlDocument, then hands
	 * the render link to loadImageData; returns null if anything throws.
	 */
	private Image loadAdPage(String urlStr) {
		Image img = null;
		InputStream inputStream = null;
		HttpConnection httpConnection = null;
		ByteArrayOutputStream bytesOut;
		int resCode = 0;
		String resString = "";
		String adHref = "";
		String type = "";
		XmlNodeList nodeList;
		XmlNodeList redirectActionList;
		XmlNodeList renderList;

		bytesOut = new ByteArrayOutputStream();
		try {
			httpConnection = (HttpConnection) Connector.open(urlStr);
			httpConnection.setRequestMethod(HttpConnection.POST);
			resCode = httpConnection.getResponseCode();
			// A non-OK code only records the status; the body is still read and parsed.
			if (resCode != HttpConnection.HTTP_OK)
				status = "S00";

			inputStream = httpConnection.openInputStream();
			int read;
			while ((read = inputStream.read()) != -1) {
				bytesOut.write(read);
			}
			resString = bytesOut.toString();
			inputStream.close();
			XmlDocument xmlRes = new XmlDocument(resString);

			nodeList = xmlRes.getElementsByTagName("style");
			redirectActionList = xmlRes.getElementsByTagName("action");
			renderList = xmlRes.getElementsByTagName("render");
			for (int i = 0; i < nodeList.getLength(); i++) {
				XmlDocument node = (XmlDocument) nodeList.item(i);
				node.getAttribute("background-color");
			}

			// With several action elements the last one's data attribute wins; with none, adHref
			// stays "".
			for (int i = 0; i < redirectActionList.getLength(); i++) {
				XmlDocument node = (XmlDocument) redirectActionList.item(i);
				adHref = node.getAttribute("data");
			}
			String href = "";
			// As with actions, the last render element supplies href; with none, href stays "" and
			// the image load that follows returns null.
			for (int i = 0; i < renderList.getLength(); i++) {
				XmlDocument node = (XmlDocument) renderList.item(i);
				type = node.getAttribute("type");
				href = node.getAttribute("data");
			}

			// Set before the image download, so the link is stored even when the image then fails
			// to load.
			growFish.adUrl = adHref;

			img = AdFetcher.loadImageData(href);

			httpConnection.close();
		} catch (Exception e) {
			status = "S00";
		}
		return img;
	}

	/**
	 * Reads the response one byte at a time into a StringBuffer, stores each byte as a char in the
	 * range 0 to 255, converts back to bytes and decodes them with Image.createImage; any
	 * exception yields null.
	 */
	private static Image loadImageData(String addressOfAd) {
		Image image = null;
		HttpConnection con = null;
		InputStream in = null;
		byte[] b = null;
		String s = "";
		try {
			StringBuffer strbf = new StringBuffer();
			int read;
			long length = 0;
			con = (HttpConnection) Connector.open(addressOfAd.trim());
			in = con.openInputStream();
			length = con.getLength();
			// A known length reads exactly that many times, skipping -1 results; an unknown length
			// (-1) reads until end of stream.
			if (length != -1) {
				for (int i = 0; i < length; i++) {
					int ch = in.read();
					if (ch != -1) {
						strbf.append((char) ch);
					}
				}
			} else {
				while ((read = in.read()) != -1) {
					strbf.append((char) read);
				}
			}
			in.close();
			con.close();
			System.out.println("Data String :" + strbf.toString());
			// ISO-8859-1 maps each char back to the byte it was read from, whatever the
			// platform's default encoding.
			b = strbf.toString().getBytes("ISO-8859-1");
			s = strbf.toString().getBytes().toString();
			image = Image.createImage(b, 0, b.length);
			System.out.println("Image 0:" + b[0]);
			System.out.println("Image = " + s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Tries four properties in order and keeps the first that is not null, empty or the text
	 * "null"; returns "" instead of null.
	 */
	private static String getMobileCountryCode() {
		String countryCode = "";
		try {
			countryCode = System.getProperty("phone.mcc");
			if (countryCode == null || countryCode.equals("null") || countryCode.equals(""))
				countryCode = System.getProperty("mcc");
			if (countryCode == null || countryCode.equals("null") || countryCode.equals(""))
				countryCode = System.getProperty("com.nokia.mid.mcc");
			if (countryCode == null || countryCode.equals("null") || countryCode.equals(""))
				countryCode = System.getProperty("com.nokia.mid.networkid");
		} catch (Exception e) {
			return (countryCode == null ? "" : countryCode);
		}
		return (countryCode == null ? "" : countryCode);
	}

	/**
	 * The initial value is always "", so the property is always read; an absent property gives "".
	 */
	private static String getCountryCode() {
		String countryCode = "";
		try {
			if (countryCode.equals("null") || countryCode.equals(""))
				countryCode = System
						.getProperty("com.nokia.mid.countrycode");

		} catch (Exception e) {
			return countryCode;
		}
		return (countryCode == null ? "" : countryCode);
	}

	/**
	 * Same pattern as getCountryCode: one property read, "" when absent.
	 */
	private static String getSmscAddress() {
		String smscAddress = "";
		try {
			if (smscAddress.equals("null") || smscAddress.equals(""))
				smscAddress = System
						.getProperty("wireless.messaging.sms.smsc");
		} catch (Exception e) {
			return smscAddress;
		}
		return (smscAddress == null ? "" : smscAddress);
	}
}
