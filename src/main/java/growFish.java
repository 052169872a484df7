/*
 * Entry point of the application, holding static state shared by the other classes: the display,
 * the screens, the screen size and the fetched ad image and link. startApp shows the loading
 * screen, records a timestamp and starts LoaderThread. It then waits two seconds, creates the
 * AdFetcher and fetches an ad in mode 0 before starting StartupThread. issueAdHttpReq and
 * callMenuScreen use adFetcher, so they depend on startApp having run first. debug writes messages
 * to a log file named from the photos directory and that timestamp.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class growFish extends MIDlet {

	static Display display;
	static MenuCanvas menuScreen;
	static LoadingScreen loadingScreen;
	static AdScreen adScreen;

	private static AdFetcher adFetcher;
	static MIDlet midlet;
	static int screenWidth = 0;
	static int screenHeight = 0;
	static boolean adReady = false;

	private static Image urlImage;
	/**
	 * Read once when the class loads and used as the directory prefix of the debug log name.
	 */
	private static String photosDir = System.getProperty("fileconn.dir.photos"); 
	private static String timestamp = "";
	
	static Image adImage = null;
	static String adUrl = "";

	public growFish() {
		loadingScreen = new LoadingScreen();
		loadingScreen.configure(true);
		loadingScreen.setFullScreenMode(true);
	} // ctor

	public void startApp() {
		midlet = this;
		display = Display.getDisplay(midlet);
		display.setCurrent(loadingScreen);
		dateTime();
		new LoaderThread(this).start();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The only assignment of adFetcher; issueAdHttpReq and callMenuScreen dereference it.
		adFetcher = new AdFetcher();
		issueAdHttpReq(0);
		createObject();
	}

	/**
	 * Requests an ad image and prepares the ad screen. Returns
	 * <code>true</code> if an image was loaded. The flag is stored as the ad
	 * screen's mode: 0 at startup, 1 when requested from the menu.
	 */
	public static boolean issueAdHttpReq(int flag) {
		// A null fetch clears adImage and returns false, so a stale image from an earlier request
		// is not shown.
		boolean loaded = true;
		urlImage = adFetcher.fetchAdImage();

		if (urlImage != null) {
			System.out.println("URL STep-1");
			adImage = urlImage;

			// Only the first successful fetch builds the AdScreen; later ones reuse it and just
			// update its mode.
			if (adScreen == null)
				adScreen = new AdScreen(midlet);
			adScreen.mode = flag;
			adScreen.setFullScreenMode(true);
		} else {
			adImage = null;
			loaded = false;
		}
		return loaded;
	}

	public void setUrlImage(Image image) {
		urlImage = image;
	}

	public void setImage(Image image) {
		adImage = image;
	}

	public Image getImage() {
		return adImage;
	}

	public void createObject() {
		new StartupThread(this).start();
	}

	public static void callMenuScreen() {
		String adStatus = adFetcher.status;
		// Goes to the menu if the fetcher has ever recorded "S00" or no image is held; otherwise
		// shows the ad screen.
		if (adStatus.equals("S00") || adImage == null) {
			display.setCurrent(menuScreen);
		} else
			display.setCurrent(adScreen);
	}

	public void pauseApp() {
	} // pauseApp()

	public void destroyApp(boolean unconditional) {
	} // destroyApp()
	
	public void dateTime()
	{				
	
		 Calendar calendar=Calendar.getInstance();

		 Date date=new Date();

		 calendar.setTime(date);
		 
		 int day = calendar.get(Calendar.DAY_OF_MONTH);
		 int month = calendar.get(Calendar.MONTH)+1;
		 int yr = calendar.get(Calendar.YEAR);
		 int hr = calendar.get(Calendar.HOUR_OF_DAY);
		 int min = calendar.get(Calendar.MINUTE);
		 int sec = calendar.get(Calendar.SECOND);		 
		 
		 // Fields are joined without separators or zero padding, so the string's length varies
		 // with the time.
		 timestamp = ""+day+""+month+""+yr+""+hr+""+min+""+sec;
	}
	
	/**
	 * Rewrites the log file with its old contents plus a newline and the message, creating the
	 * file if needed; IOExceptions are silently dropped.
	 */
	public static void debug(String msg)
	{
		FileConnection con = null;
	    OutputStream out = null;
	    InputStream in = null;
	    String line = "";
	  try 
	    {  
	         String fName = photosDir+timestamp+"log.txt";
	         con = (FileConnection)Connector.open(fName,Connector.READ_WRITE);
	         if(!con.exists()) 
	         {
	        	 con.create();
	         } 
	         else 
	         {	
	        	 int ch;
	        	 in = con.openDataInputStream();
	        	 StringBuffer str = new StringBuffer();
		            while((ch=in.read())!=-1){
		            	char c = (char)ch;
		            	str.append(c);
		            }
		            in.close();
		            line = str.toString();
	         }
	         // The output stream writes from the start of the file, so rewriting the old text
	         // before the message is what makes this an append.
	         line = line + "\n" + msg;
	         out = con.openOutputStream();
	         out.write(line.getBytes()); 
	         out.close();          
	         con.close();	     
	    } 
	    catch(IOException e) {} 
	    
	}

}
