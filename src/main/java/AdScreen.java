/*
 * Shows an advertisement: growFish.adImage scaled over the upper part of the screen, with a bottom
 * bar holding a Go button on the left and a Skip or Exit button on the right. Go, by touch or by
 * the left soft key, asks the platform to open growFish.adUrl. The right button pauses for 2 s,
 * then shows growFish.menuScreen when mode is 0, or ends the MIDlet for any other mode. Presses
 * set a sprite frame and a pressed flag for the pressed look, and releases clear them before
 * acting. The constructor sets growFish.adReady once the sprites exist.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class AdScreen extends Canvas {
	private MIDlet midlet;
	private ScaledBounds layout = null;
	private Image goImage = null;
	private Image buttonImage = null;
	private Image background = null;
	private Sprite goSprite;
	private Sprite skipSprite;
	private Sprite exitSprite;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private boolean skipPressed = false;
	private boolean goPressed = false;
	/**
	 * Chooses the right button: 0 shows Skip and returns to the menu; any other value shows Exit
	 * and quits.
	 */
	int mode=0;
	private int goLeft;
	private int goTop;
	private int buttonWidth;
	private int buttonHeight;
	private int exitX;
	private int goDrawX;
	private int goDrawY;
	private int skipX;
	private int skipY;
	private int skipDrawX;
	private int skipDrawY;
	private int bannerHeight;
	private boolean urlOpened;

	public AdScreen(MIDlet midlet) {
		System.out.println("AdCanvas **************************");
		this.midlet = midlet;
		this.screenWidth = growFish.screenWidth;
		this.screenHeight = growFish.screenHeight;
		System.out.println("screenWidth :" + screenWidth + "===" + "screenHeight :" + screenHeight);
		this.layout = new ScaledBounds(this.screenWidth, this.screenHeight);
		this.background = growFish.adImage;
		this.layout.setHeight(90.0F, "PER");
		this.bannerHeight = this.layout.getHeight();
		// Each button takes a third of the screen width, so goLeft, exitX and skipX are the left
		// edges of three columns. goTop puts the bar's top buttonHeight above the bottom.
		this.layout.setWidth(this.screenWidth / 3, "ABS");
		this.buttonWidth = this.layout.getWidth();
		this.layout.setHeight(10, "PER");
		this.buttonHeight = this.layout.getHeight();
		this.layout.setX(0.0F, "PER");
		this.goLeft = this.layout.getX();
		this.layout.setY(this.screenHeight - this.buttonHeight, "ABS");
		this.goTop = this.layout.getY();
		this.layout.setX(this.goLeft + this.buttonWidth, "ABS");
		this.exitX = this.layout.getX();
		this.goDrawX = this.goLeft;
		this.goDrawY = this.goTop;
		this.layout.setX(this.exitX + this.buttonWidth, "ABS");
		this.skipX = this.layout.getX();
		this.layout.setY(90, "PER");
		this.skipY = this.layout.getY();
		this.skipDrawX = this.skipX;
		this.skipDrawY = this.skipY;
		System.out.println("REad Images");
		try{
		// Both button images come from the same file. Scaled to twice buttonWidth, each Sprite
		// gets frame 0 for released and frame 1 for pressed.
		this.goImage = Image.createImage("/images/sas1.png");
		this.buttonImage = Image.createImage("/images/sas1.png");
		 
		}catch(IOException ex){
			
		}
		
		System.out.println("Resize Images");
		try {
			this.background = ScaledBounds.scale(this.background, this.screenWidth, this.bannerHeight, true,false);
			this.goImage = ScaledBounds.scale(this.goImage, this.buttonWidth << 1, this.buttonHeight, true, false);
			this.buttonImage = ScaledBounds.scale(this.buttonImage,this.buttonWidth << 1, this.buttonHeight, true, false);
		} catch (Exception e) {
		}
		System.out.println("Sprite Images");
		System.out.println("Button1");
		this.goSprite = new Sprite(this.goImage, this.buttonWidth,
				this.buttonHeight);
		System.out.println("Button2");
		this.skipSprite = new Sprite(this.buttonImage, this.buttonWidth,
				this.buttonHeight);
		this.exitSprite = new Sprite(this.buttonImage, this.buttonWidth,
				this.buttonHeight);
		System.out.println("End Sprite Images");
		// Signals that the ad screen has finished building.
		growFish.adReady = true;
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawSprite(g, this.goSprite, this.goDrawX, this.goDrawY);
		// labelOffset centres the default font vertically in a button; for example, (30 - 16) / 2
		// = 7.
		int labelOffset = (this.buttonHeight - Font.getDefaultFont()
				.getHeight()) / 2;
		// x is the button's midpoint. A pressed button gets black text and a released one white
		// (16777215 is 0xFFFFFF).
		if (this.goPressed) {
			g.setColor(0);
			g.drawString("Go", this.goDrawX + this.buttonWidth / 2,
					this.goDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.setColor(16777215);
			g.drawString("Go", this.goDrawX + this.buttonWidth / 2,
					this.goDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
		}
		// exitSprite fills the middle column, between Go and the right button.
		drawSprite(g, this.exitSprite, this.exitX, this.skipDrawY);
		drawSprite(g, this.skipSprite, this.skipDrawX, this.skipDrawY);
		
		if(mode==0){
			if (this.skipPressed) {
				g.setColor(0);
				g.drawString("Skip", this.skipDrawX + this.buttonWidth / 2,
						this.skipDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(16777215);
				g.drawString("Skip", this.skipDrawX + this.buttonWidth / 2,
						this.skipDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
			}
		}else{
			if (this.skipPressed) {
				g.setColor(0);
				g.drawString("Exit", this.skipDrawX + this.buttonWidth / 2,
						this.skipDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(16777215);
				g.drawString("Exit", this.skipDrawX + this.buttonWidth / 2,
						this.skipDrawY + labelOffset, Graphics.TOP | Graphics.HCENTER);
			}
			
		}
		
	}

	protected final void pointerPressed(int x, int y) {
		boolean repaint = false;
		// Strict bounds: a touch exactly on a button edge misses.
		if ((x > this.goLeft)
				&& (x < this.goLeft + this.buttonWidth)
				&& (y > this.goTop)
				&& (y < this.goTop + this.buttonHeight)) {
			repaint = true;
			this.goPressed = true;
			this.goSprite.setFrame(1);
		} else if ((x > this.skipDrawX)
				&& (x < this.skipDrawX + this.buttonWidth)
				&& (y > this.skipDrawY)
				&& (y < this.skipDrawY + this.buttonHeight)) {
			repaint = true;
			this.skipSprite.setFrame(1);
			this.skipPressed = true;
		}
		if (repaint)
			repaint();
	}

	protected final void pointerReleased(int x, int y) {
		boolean repaint = false;
		// At most one pressed button is cleared per release, and Go takes precedence.
		if (this.goSprite.getFrame() == 1) {
			this.goSprite.setFrame(0);
			this.goPressed = false;
			repaint = true;
		} else if (this.skipSprite.getFrame() == 1) {
			this.skipSprite.setFrame(0);
			this.skipPressed = false;
			repaint = true;
		}
		if ((x > this.goLeft)
				&& (x < this.goLeft + this.buttonWidth)
				&& (y > this.goTop)
				&& (y < this.goTop + this.buttonHeight)) {
			openUrl();
		} else if ((x > this.skipDrawX)
				&& (x < this.skipDrawX + this.buttonWidth)
				&& (y > this.skipDrawY)
				&& (y < this.skipDrawY + this.buttonHeight)) {
			// The sleep holds the handling thread for 2 s before the switch or the exit.
			if(this.mode==0){
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			showMenuScreen();
			}else{
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				exitApp();
			}
		}
		if (repaint)
			repaint();
	}

	protected final void keyPressed(int keyCode) {
		String keyName = getKeyName(keyCode);
		if ((keyName.equals("SOFT1"))
				|| (keyName.equals("Left selection key"))) {
			this.goPressed = true;
			this.goSprite.setFrame(1);
			repaint();
		} else if ((keyName.equals("SOFT2"))
				|| (keyName.equals("Right selection key"))) {
			this.skipSprite.setFrame(1);
			this.skipPressed = true;
			repaint();
		}
	}

	protected final void keyReleased(int keyCode) {
		String keyName = getKeyName(keyCode);
		if ((keyName.equals("SOFT1"))
				|| (keyName.equals("Left selection key"))) {
			// Go acts when the left soft key is released, after its pressed look is cleared.
			this.goPressed = false;
			this.goSprite.setFrame(0);
			openUrl();
			repaint();
		} else if ((keyName.equals("SOFT2"))
				|| (keyName.equals("Right selection key"))) {
			this.skipSprite.setFrame(0);
			this.skipPressed = false;
			if(mode==0){
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			showMenuScreen();
			repaint();
			}else{
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				exitApp();
			}
		}
	}

	private void exitApp() {
			// notifyDestroyed tells the runtime the MIDlet is done. System.exit can then throw
			// SecurityException under MIDP, and the catch absorbs it.
			this.midlet.notifyDestroyed();
			try{
			System.exit(0);
			}catch(SecurityException e){
				
			}catch(Exception e){
				
			}
		
	}

	/**
	 * Positions the sprite, then paints it, so one Sprite can be drawn anywhere.
	 */
	private static void drawSprite(Graphics g, Sprite sprite, int x, int y) {
		sprite.setPosition(x, y);

		sprite.paint(g);
	}

    private void openUrl() {

        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // served. When it returns false, the thread waits 10 s before returning.
            this.urlOpened = this.midlet.platformRequest(growFish.adUrl);
        } catch (ConnectionNotFoundException e){
        	e.printStackTrace();
        }
        
        if(!urlOpened){
        	 try {
 				Thread.sleep(10000L);
 			} catch (InterruptedException e) {
 				e.printStackTrace();
 			}
 		
        		return;
        }
      
    }

	private static void showMenuScreen() {
		growFish.display.setCurrent(growFish.menuScreen);
	}
}
