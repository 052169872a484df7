/*
 * Draws a help-and-about canvas for growFish: a full-size background, a top banner, a title image,
 * a text area and a bar of three sprite buttons. The constructor computes every position and size
 * once from a ScaledBounds built on growFish's screen size, and paint reads them together with
 * buttonLabels, pageIndex and forward. buttonLabels[0] also works as the mode flag: "AboutUs"
 * means the help pages are shown, and anything else means the app information. Touch and key
 * handlers change that state, flip sprite frames for the pressed look and repaint. The Back paths
 * hand the display to growFish.menuScreen and then drop this screen's sprites.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AboutScreen extends Canvas
{
	private Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Built on growFish's screen size. Each set call is read back by the matching getter before
	 * the next set reuses the same slot, so the order of the set/get pairs decides which value
	 * lands in which field.
	 */
	private ScaledBounds layout = null;
	
	private int buttonWidth;
	private int buttonHeight;
	private int buttonTop;
	private int buttonBottom;
	private int firstButtonLeft;
	private int secondButtonLeft;
	private int thirdButtonLeft;
	private int headerX;
	private int headerY;
	private int bgWidth;
	private int bgHeight;
	private Image buttonsImage;
	private Image topImage;
	private Image aboutImage;
	private Image helpImage;
	private int logoX;
	private int logoY;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Current help page, from 1 to maxPage. forward says whether the middle button steps up or
	 * down; both flip at the ends, so paging bounces 1, 2, 3, 2, 1.
	 */
	private int pageIndex = 1;
	private int maxPage = 3;
	private int textX;
	private int textY;
	private Sprite firstSprite;
	private Sprite secondSprite;
	private Sprite thirdSprite;
	private Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/**
	 * Labels drawn on the three buttons. Slot 0 also tells paint and the handlers which content is
	 * showing, and slot 1 is "" while the app information is shown.
	 */
	private String[] buttonLabels = new String[3];
	/**
	 * Keyboard selection from 1 to 3, matching the first, second and third sprite. Every handler
	 * treats 0 as no selection and recovers it to 1.
	 */
	private int selectedButton = 0;
	private boolean forward = true;
	
	/**
	 * Set by sizeChanged. While it is true, paint covers everything with a message asking for
	 * portrait mode.
	 */
	private boolean landscapeWarning=false;

	public AboutScreen() {
		layout = new ScaledBounds(growFish.screenWidth,growFish.screenHeight);

		this.layout.setX(0.0F, "PER");
		this.headerX = this.layout.getX();
		this.layout.setY(0.0F, "PER");
		this.headerY = this.layout.getY();
		this.layout.setWidth(100.0F, "PER");
		this.bgWidth = this.layout.getWidth();
		this.layout.setHeight(100.0F, "PER");
		this.bgHeight = this.layout.getHeight();

		this.layout.setX(0.0F, "PER");
		this.logoX = this.layout.getX();
		this.layout.setY(0.0F, "PER");
		this.logoY = this.layout.getY();
		this.layout.setWidth(100.0F, "PER");
		this.imageWidth = this.layout.getWidth();
		this.layout.setHeight(10.0F, "PER");
		this.imageHeight = this.layout.getHeight();
		this.layout.setX(-10.0F, "PER");
		this.layout.setX(1.0F, "PER");
		this.textX = this.layout.getX();
		this.layout.setY(11.0F, "PER");
		this.textY = this.layout.getY();

		// buttonWidth is half of the 66.6 width, close to the 33.5 step between the button left
		// edges at 0, 33.5 and 66.7 set below.
		this.layout.setWidth(66.6F, "PER");
		this.buttonWidth = (this.layout.getWidth() / 2);
		this.layout.setHeight(9.0F, "PER");
		this.buttonHeight = this.layout.getHeight();
		this.layout.setY(91.0F, "PER");
		this.buttonTop = this.layout.getY();
		// The y at 100 becomes buttonBottom, the lower edge used by the touch hit-tests.
		this.layout.setY(100.0F, "PER");
		this.buttonBottom = this.layout.getY();
		this.layout.setX(0.0F, "PER");
		this.firstButtonLeft = this.layout.getX();
		this.layout.setX(33.5F, "PER");
		this.secondButtonLeft = this.layout.getX();
		this.layout.setX(66.7F, "PER");
		this.thirdButtonLeft = this.layout.getX();
		try {
			this.buttonsImage = Image.createImage("/images/sas.png");
			this.topImage = Image.createImage("/images/top.png");
			this.aboutImage = Image.createImage("/images/aboutus.png");
			this.helpImage = Image.createImage("/images/help.png");
		} catch (IOException e) {
		}
		// Scaled to twice buttonWidth, so each Sprite below cuts it into two buttonWidth-wide
		// frames: frame 0 for the normal look and frame 1 for the pressed or selected look.
		this.buttonsImage = ScaledBounds.scale(this.buttonsImage,this.buttonWidth << 1, this.buttonHeight, true, false);
		this.topImage = ScaledBounds.scale(this.topImage, this.imageWidth,
				this.imageHeight, true, false);
		this.aboutImage = ScaledBounds.scale(this.aboutImage, this.imageWidth,
				this.imageHeight, true, false);
		this.helpImage = ScaledBounds.scale(this.helpImage, this.imageWidth,
				this.imageHeight, true, false);
		this.firstSprite = new Sprite(this.buttonsImage, this.buttonWidth,
				this.buttonHeight);
		this.secondSprite = new Sprite(this.buttonsImage, this.buttonWidth,
				this.buttonHeight);
		this.thirdSprite = new Sprite(this.buttonsImage, this.buttonWidth,
				this.buttonHeight);
		// Initial state: help page 1 is shown, so the first button offers the switch to About and
		// the second offers Next.
		this.buttonLabels[0] = "AboutUs";
		this.buttonLabels[1] = "Next";
		this.buttonLabels[2] = "Back";
		this.selectedButton = 1;
	}

	protected final void paint(Graphics g) {
		g.setColor(5038328);
		// The background is filled first, then the banner and the button bar, so later drawing
		// lands on top of them.
		g.fillRect(this.headerX, this.headerY, this.bgWidth, this.bgHeight);
		g.drawImage(this.topImage, this.logoX, this.logoY, Graphics.TOP | Graphics.LEFT);
		g.setColor(9604237);
		g.fillRect(this.firstButtonLeft, this.buttonTop, this.bgWidth,
				this.buttonHeight + 2);
		drawSprite(g, this.firstSprite, this.firstButtonLeft, this.buttonTop);
		drawSprite(g, this.secondSprite, this.secondButtonLeft, this.buttonTop);
		drawSprite(g, this.thirdSprite, this.thirdButtonLeft, this.buttonTop);
		
		// The "AboutUs" label means help content is up, so the help title image is drawn over the
		// banner; otherwise the about title image is drawn.
		if (this.buttonLabels[0].equals("AboutUs"))
			g.drawImage(this.helpImage, this.logoX, this.logoY, Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(this.aboutImage, this.logoX, this.logoY, Graphics.TOP | Graphics.LEFT);		

		if (this.buttonLabels[0].equals("AboutUs")) {
			g.setColor(0);
			String str = "";
			String heading="";

			int boundary = 0;
			
			int offset=0;

			// pageIndex picks each page's text, and so does whether the screen is wider than tall.
			// The wide variants place fewer "#n " breaks.
			if (this.pageIndex == 1) {
					if(growFish.screenWidth>growFish.screenHeight){	
					str = "1)Grow Fish(Yellow) needs to be fed with small fishes continously. #n 2)Size of the Fish increases based on feeding rate. #n 2)L-1: Feed him small fishes. #n 3)L-2: Feed small and medium fishes.4)L-3: Feed him all fishes.  ";
					}else{
						str = "1)Grow Fish(Yellow) needs to be fed with small fishes continously. #n 2)Size of the Fish increases based on feeding rate. #n 2)L-1: Feed him small fishes. #n 3)L-2: Feed him small and medium fishes. #n 4)L-3: Feed him all fishes.  ";
					}
				}
				else if (this.pageIndex == 2) {
					if(growFish.screenWidth>growFish.screenHeight){
						heading="Game Control:";
						str="5)Eating star fish, increases the life of grow fish. #n 6)Eating crabs and jelly fish, reduces the life of grow fish. #n " +
					 			 " heading #n Use Left(4), Right(6), Up(2) & Down(8) game keys for movement. #n " ;
					}else{
					    heading="Game Control:";
						str="5)Eating star fish, increases the life of grow fish. #n 6)Eating crabs and jelly fish, reduces the life of grow fish. #n "+
					 			 "#n heading #n Use Left(4), Right(6), Up(2) & Down(8) game keys for movement. #n " ;
					}
		
				
				}else if (this.pageIndex == 3) {
					heading="Game levels:";
					str="heading #n Level1 - 500. #n Level2 - 1000. #n Level3 - 3000. #n ";			
				}

			// textWidth is the width of the word being built, boundary the width used on the
			// current line, x1 the x for the next word and textHeight its y. count keeps the
			// previous character's boundary, so a break on the first character, or right after
			// another break, adds no extra line.
			int textWidth = 0;
			int textHeight = this.textY;
			int x1= this.textX;
			String SubStr = "";
			int count=0;
			// Words are drawn one at a time; "#n " forces a line break and
			// "heading " marks the line on which the page heading is drawn.
			for (int i = 0; i < str.length(); i++) {
				// SubStr collects characters until a space ends the word. The space stays in
				// SubStr, so the markers are compared as "#n " and "heading ".
				SubStr = SubStr + str.substring(i, i + 1);
				String dataobj = str.substring(i, i + 1);

				char c = dataobj.charAt(0);

				boundary += Font.getDefaultFont().charWidth(c);
				textWidth += Font.getDefaultFont().charWidth(c);
				
				  // A line breaks when its width passes bgWidth-20 or when the word so far is the
				  // "#n " marker. Example: with bgWidth 240 the limit is 220, so the character
				  // that pushes boundary to 221 starts a new line, and the unfinished word is
				  // later drawn there at x 0.
				  if ((boundary > this.bgWidth-20)||SubStr.equals("#n ")) {
					  
						boundary = 0;
						x1 = 0;
						
						if(count!=0)
						textHeight = textHeight + Font.getDefaultFont().getHeight()+5;
						
					}
					count = boundary;

					// A space ends a word. The heading marker records the current line's y in
					// offset, markers are not drawn, and any other word is drawn with x1 moved
					// past it.
					if (dataobj.equals(" ")) {
						if(SubStr.equals("heading ")){
							offset=textHeight;
						}
						
						if (!SubStr.equals("#n ") && !SubStr.equals("heading ") ) {
							g.drawString(SubStr, x1, textHeight, Graphics.TOP | Graphics.LEFT);	
							x1 += textWidth;
						}
						
						SubStr = "";
						textWidth=0;
						
					}
				
			}
			// The heading is drawn at the y recorded for its marker, or at 0 on page 1, where
			// heading is empty.
			g.setFont(this.menuFont);
			g.drawString(heading, this.textX, offset, Graphics.TOP | Graphics.LEFT);
		} else {
			drawAppInfo(g);
		}

		g.setColor(0);
		// Centres the default font inside the bottom buttonHeight pixels. Example: bgHeight 320,
		// buttonHeight 29 and font height 16 give 291 + 6 = 297.
		int buttonTextY = this.bgHeight - this.buttonHeight
				+ (this.buttonHeight - Font.getDefaultFont().getHeight()) / 2;
		// Half of secondButtonLeft is the middle of the first button when that button starts at 0.
		// Adding buttonWidth steps to the next two middles, and HCENTER centres each label on its
		// point.
		int button1Left = this.secondButtonLeft / 2;
		int button2Left = button1Left + this.buttonWidth;
		int button3Left = button2Left + this.buttonWidth;
		drawText(g, this.buttonLabels[0], button1Left, buttonTextY, 16, Graphics.HCENTER);

		drawText(g, this.buttonLabels[1], button2Left, buttonTextY, 16, Graphics.HCENTER);

		drawText(g, this.buttonLabels[2], button3Left, buttonTextY, 16, Graphics.HCENTER);
		
		// The overlay uses a fixed 640 by 360 area. The box is 610 wide, so msgXPos is 320 - 305 =
		// 15.
		if(this.landscapeWarning){
			g.setColor(0);
			 int ScreenHeight=360;
			 int ScreenWidth=640;
			 int msgWidth=ScreenWidth - 30;
			 int msgHeight=70;
			 int msgYPos=150;
			 int msgXPos=(ScreenWidth/2)-(msgWidth/2);
			g.fillRect(0, 0, ScreenWidth, ScreenHeight);
			g.setFont(titleFont);
		
			 g.setColor(0xD6D6D6);
			 g.fillRect(msgXPos, msgYPos, msgWidth, msgHeight);
			 g.setColor(0xff0000);
			 g.drawRect(msgXPos, msgYPos, msgWidth, msgHeight);
			 g.setColor(0x3920F3);
			 g.drawString("LandScape Mode is not Supported.", msgXPos+10, msgYPos+10, Graphics.TOP | Graphics.LEFT);
			 g.drawString("Please Switch to Portrait.", msgXPos+10, msgYPos+10+25, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected final void pointerPressed(int x, int y) {
		boolean repaint = false;
		// Hit-tests use strict bounds: the column edges from the constructor, and y between
		// buttonTop and buttonBottom. A touch exactly on an edge hits nothing. A hit only shows
		// frame 1; the action waits for the release.
		if ((x > this.firstButtonLeft) && (x < this.secondButtonLeft)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			this.firstSprite.setFrame(1);
			repaint = true;
		} else if ((x > this.secondButtonLeft) && (x < this.thirdButtonLeft)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			this.secondSprite.setFrame(1);
			repaint = true;
		} else if ((x > this.thirdButtonLeft)
				&& (x < this.thirdButtonLeft + this.buttonWidth)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			this.thirdSprite.setFrame(1);
			repaint = true;
		}
		if (repaint)
			repaint();
	}

	protected final void pointerReleased(int x, int y) {
		boolean repaint = false;
		// Every pressed frame is cleared first, wherever the finger is lifted, so dragging off a
		// button un-presses it without acting.
		if (this.firstSprite.getFrame() == 1) {
			this.firstSprite.setFrame(0);
			repaint = true;
		}
		if (this.secondSprite.getFrame() == 1) {
			this.secondSprite.setFrame(0);
			repaint = true;
		}
		if (this.thirdSprite.getFrame() == 1) {
			this.thirdSprite.setFrame(0);
			repaint = true;
		}
		// The action follows the release point, not the press point.
		if ((x > this.firstButtonLeft) && (x < this.secondButtonLeft)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			toggleHelp();
		} else if ((x > this.secondButtonLeft) && (x < this.thirdButtonLeft)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			// Pages only while the help text is shown, as on the key path.
			if (this.buttonLabels[0].equals("AboutUs")) {
				// Bounce paging with maxPage 3: stepping forward from page 2 lands on 3 and turns
				// forward off, so the label becomes Previous. Stepping back to page 1 turns
				// forward on again.
				if ((this.forward) && (this.pageIndex < this.maxPage)) {
					this.pageIndex += 1;
				} else if ((!this.forward) && (this.pageIndex > 1)) {
					this.pageIndex -= 1;
				}
				if (this.pageIndex == this.maxPage) {
					this.forward = false;
				} else if (this.pageIndex == 1) {
					this.forward = true;
				}
				updateNavLabel();
			}
		} else if ((x > this.thirdButtonLeft)
				&& (x < this.thirdButtonLeft + this.buttonWidth)
				&& (y > this.buttonTop) && (y < this.buttonBottom)) {
			// Repaint is dropped because releaseResources has nulled the sprites that paint draws.
			showMenuScreen();
			releaseResources();
			repaint = false;
		}
		if (repaint)
			repaint();
		
	}

	protected final void keyPressed(int keyCode) {
		String keyName = getKeyName(keyCode);
		boolean repaint = false;
		// Only the right soft key gets a pressed look here: it lights the Back sprite until
		// keyReleased.
		if (keyName.equals("SOFT2")|| keyName.equals("Right selection key")) {

			this.firstSprite.setFrame(0);
			this.secondSprite.setFrame(0);
			this.thirdSprite.setFrame(1);
			repaint = true;
		}

		if (repaint)
			repaint();
	}

	protected final void keyReleased(int keyCode) {
		boolean repaint = false;
		int gameKey = getGameAction(keyCode);
		String keyName = getKeyName(keyCode);
		// Soft keys are matched by the names getKeyName returns. The left one activates the
		// selected button, and the right one leaves for the menu at once.
		if ((keyName.equals("SOFT1"))
				|| (keyName.equals("Left selection key"))) {
			repaint = activateSelected();
		} else if ((keyName.equals("SOFT2"))
				|| (keyName.equals("Right selection key"))) {
			showMenuScreen();
			releaseResources();
		} else {
			// All frames are cleared before an arrow or FIRE is handled, so at most one button
			// looks selected afterwards.
			this.firstSprite.setFrame(0);
			this.secondSprite.setFrame(0);
			this.thirdSprite.setFrame(0);
			// selectedButton runs from 1 to 3 and lights the sprite of the same number. RIGHT
			// steps up to 3, LEFT steps down but not below 1, and UP and DOWN only recover from 0.
			switch (gameKey) {
			case RIGHT:
				switch (this.selectedButton) {
				case 0:
					this.selectedButton = 1;
					this.firstSprite.setFrame(1);
					repaint = true;
					break;
				case 1:
					this.selectedButton = 2;
					this.secondSprite.setFrame(1);
					repaint = true;
					break;
				case 2:
					this.selectedButton = 3;
					this.thirdSprite.setFrame(1);
					repaint = true;
					break;
				}
				break;
			case LEFT:
				switch (this.selectedButton) {
				case 0:
					this.selectedButton = 1;
					this.firstSprite.setFrame(1);
					repaint = true;
					break;
				case 2:
				case 1:
					this.selectedButton = 1;
					this.firstSprite.setFrame(1);
					repaint = true;
					break;
				case 3:
					this.selectedButton = 2;
					this.secondSprite.setFrame(1);
					repaint = true;
					break;
				}
				break;
			case UP:
				switch (this.selectedButton) {
				case 0:
					this.selectedButton = 1;
					this.firstSprite.setFrame(1);
					repaint = true;
				}
				break;
			case DOWN:
				switch (this.selectedButton) {
				case 0:
					this.selectedButton = 1;
					this.firstSprite.setFrame(1);
					repaint = true;
				}
				break;
			case FIRE:
				repaint = activateSelected();
				break;
				}
			}

		
		if (repaint)
			repaint();
	}

	/**
	 * Runs the selected button's action for FIRE and the left soft key, and returns whether paint
	 * must run. Case 3 returns false because the sprites are gone after releaseResources.
	 */
	private boolean activateSelected() {
		boolean repaint = false;
		switch (this.selectedButton) {
		case 0:
			this.selectedButton = 1;
			this.firstSprite.setFrame(1);
			repaint = true;
			break;
		case 1:
			toggleHelp();
			this.firstSprite.setFrame(1);
			repaint = true;
			break;
		case 2:
			if (this.buttonLabels[0].equals("AboutUs")) {
				if ((this.forward) && (this.pageIndex < this.maxPage))
					this.pageIndex += 1;
				else if ((!this.forward) && (this.pageIndex > 1)) {
					this.pageIndex -= 1;
				}
				if (this.pageIndex == this.maxPage) {
					this.forward = false;
				} else if (this.pageIndex == 1) {
					this.forward = true;
				}
				updateNavLabel();
				this.secondSprite.setFrame(1);
				repaint = true;
			}
			break;
		case 3:
			showMenuScreen();
			releaseResources();
		}

		return repaint;
	}

	/**
	 * Draws three fixed lines at textX, each one default-font height plus 5 pixels below the
	 * previous line.
	 */
	private void drawAppInfo(Graphics g) {
		g.setColor(0);

		String[] str = new String[3];
		str[0] = "Developer Name  : Eoxys";
		str[1] = "Application Name: growFish";
		str[2] = "Version Number  : V1.1";

		int nextLine = 0;
		for (int i = 0; i < 3; i++) {
			drawText(g, str[i], this.textX, this.textY + nextLine, 16, Graphics.LEFT);
			nextLine += 5 + Font.getDefaultFont().getHeight();
		}
	}

	/**
	 * Switching to about hides the paging label by emptying slot 1. Switching back restores it
	 * from pageIndex: Next on page 1, Previous on any other page.
	 */
	private void toggleHelp() {
		if (this.buttonLabels[0].equals("AboutUs")) {
			this.buttonLabels[0] = "Help";
			this.buttonLabels[1] = "";
		} else {
			this.buttonLabels[0] = "AboutUs";
			if (this.pageIndex == 1) {
				this.buttonLabels[1] = "Next";
			} else {
				this.buttonLabels[1] = "Previous";
			}
		}
	}

	/**
	 * Keeps the middle label in step with forward after each page move.
	 */
	private void updateNavLabel() {
		if (this.forward) {
			this.buttonLabels[1] = "Next";
		} else
			this.buttonLabels[1] = "Previous";
	}

	/**
	 * Leaves this screen unable to paint, and also clears menuScreen's aboutScreen.
	 */
	private void releaseResources() {
		if (this.firstSprite != null) {
			this.firstSprite = null;
		}
		if (this.secondSprite != null) {
			this.secondSprite = null;
		}
		if (this.thirdSprite != null) {
			this.thirdSprite = null;
		}
		if (this.layout != null) {
			this.layout = null;
		}
		if (growFish.menuScreen.aboutScreen != null)
			growFish.menuScreen.aboutScreen = null;

	}

	/**
	 * Hands the display back to the menu. Every caller follows this with releaseResources.
	 */
	private static void showMenuScreen() {
		growFish.display.setCurrent(growFish.menuScreen);
	}

	/**
	 * Moves the sprite before painting, so one Sprite can be drawn at any spot.
	 */
	private static void drawSprite(Graphics g, Sprite sprite, int x, int y) {
		sprite.setPosition(x, y);

		sprite.paint(g);
	}

	private static void drawText(Graphics g, String str, int tx, int ty, int skew, int anchor) {
		// TOP, combined with the horizontal anchor passed in.
		g.drawString(str, tx, ty, Graphics.TOP | anchor);
	}
	
	
    /**
     * Raises the warning when the new width matches one of three fixed pairs against the stored
     * growFish.screenWidth, for example 640 against 360; any other size clears it. It repaints
     * every time, so the overlay appears or disappears at once.
     */
    protected final void sizeChanged(int width, int height) {
    	if(width == 640 && growFish.screenWidth==360){
            landscapeWarning=true;
        }else if(width == 320 && growFish.screenWidth==240){
            landscapeWarning=true;
        }else if(width == 240 && growFish.screenWidth==320){
            landscapeWarning=true;
        }else{
            if(landscapeWarning){
                landscapeWarning=false;
            }
        }
        repaint();
    }
}
