/*
 * Runs a full-screen main menu on a MIDP Canvas. The constructor lays out every button from the
 * screen size with one reused ScaledBounds cursor, then loads and scales images into two-frame
 * sprites. The pointer and key handlers show a button as pressed (frame 1) when it goes down and
 * act when it is released: exit opens a confirm dialog, about and play start a progress thread and
 * a loader thread, and sound flips a static flag. runProgressLoop locks input and keeps repainting
 * a progress animation until another thread sets transitionPending, then unlocks input and sets
 * transitionDone. The volatile flags carry that handshake between threads.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class MenuCanvas extends Canvas 
{  
	  private Image buttonsImage;
	  private Image backgroundImage;
	  private Image progressImage;
	  private Image exitButtonImage;
	  private Image infoImage;
	  private Image playImage;
	  private Image soundImage;
	  private Image soundOffImage;
	  private Image playButtonImage;
	  private Image crossImage;
	  private String backgroundFileName;
	  private String buttonsFileName;
	  private Sprite progressSprite;
	  private Sprite exitSprite;
	  /**
	   * Kept only so exitApp can call notifyDestroyed on it.
	   */
	  private MIDlet midlet;
	  private int buttonWidth;
	  private int buttonHeight;
	  private int exitButtonX;
	  private int aboutButtonX;
	  private int playButtonX;
	  private int soundButtonX;
	  private int exitButtonY;
	  private int buttonRowY;
	  private int playButtonY;
	  private int exitButtonWidth;
	  private int exitButtonHeight;
	  private int infoX;
	  private int infoY;
	  private int infoWidth;
	  private int infoHeight;
	  private int playX;
	  private int playY;
	  private int playWidth;
	  private int playHeight;
	  private int soundWidth;
	  private int soundHeight;
	  private int soundX;
	  private int soundY;
	  private int playButtonWidth;
	  private int playButtonHeight;
	  private int crossWidth;
	  private int crossHeight;
	  private int crossX;
	  private int crossY;
	  private int dialogButtonX;
	  private int dialogButtonY;
	  private int dialogButton2X;
	  private int dialogButtonWidth;
	  private int dialogButtonHeight;
	  private int screenWidth = 0; 
	  private int screenHeight = 0;
	  private Sprite aboutSprite;
	  private Sprite playSprite;
	  private Sprite soundSprite;
	  /**
	   * One ScaledBounds used as a cursor: each setter stores a value and the matching getter
	   * reads it straight back, so every field is read right after its own setter and the order of
	   * the set/get pairs matters.
	   */
	  private ScaledBounds layout = null;
	  /**
	   * Cleared while the pointer-opened exit dialog is showing, which stops both pointer handlers
	   * from hit-testing the menu buttons.
	   */
	  private boolean buttonsEnabled = true;
	  /**
	   * Keyboard focus, moved by the arrow keys in keyReleased and acted on by activateSelection;
	   * it starts at 0.
	   */
	  private int selectedIndex;
	  /**
	   * While true, paint draws only the progress screen; runProgressLoop sets and clears it.
	   */
	  private boolean loading = false;
	  /**
	   * 0 until the black fill has been done for the current loading phase; runProgressLoop sets
	   * it back to 0 so the next phase clears again.
	   */
	  private int backgroundCleared;
	  /**
	   * Every place this class changes it, it is set to 1 when the dialog opens and 0 when it
	   * closes, in step with dialogVisible.
	   */
	  public int dialogState = 0;
	  private boolean dialogVisible = false;
	  /**
	   * Static, so the setting is shared by every instance; paint draws the sound-off overlay
	   * while it is false.
	   */
	  static boolean soundEnabled = true;
	  private boolean landscapeWarning = false;
	  /**
	   * Volatile so a value written by runProgressLoop on one thread is seen by the event handlers
	   * on another; all four input handlers return at once while it is true.
	   */
	  private volatile boolean inputLocked = false;
	  /**
	   * Only ever cleared in this class. Once it is true, runProgressLoop finishes and both
	   * release handlers ignore input until it is cleared.
	   */
	  volatile boolean transitionPending = false;
	  /**
	   * False while runProgressLoop is looping and true once it has finished, so other threads can
	   * see the loop is over.
	   */
	  volatile boolean transitionDone = false;
	  AboutScreen aboutScreen = null;
	  public FishGameCanvas overlay = null;

/**
 * Its leftSprite and rightSprite use frame 1 as the pressed look and frame 0 as normal.
 */
private ExitConfirmScreen dialog = null; 
/**
 * Used only for the landscape warning text.
 */
private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE );


public MenuCanvas(MIDlet _midlet) 
{
    midlet = _midlet;
    //retrieve the height and width of the screen
    screenWidth = growFish.screenWidth;
    screenHeight = growFish.screenHeight;
    // Built from the screen size before any setter is called.
    layout = new ScaledBounds(screenWidth, screenHeight); 

    // Created before any input can arrive, because pointerReleased reads the dialog sprites'
    // frames on every release, even while the dialog is hidden.
    dialog = new ExitConfirmScreen(); //create the exitdialog box

    //set the exit button coordinates by percentage
    layout.setX(90, "PER");
    exitButtonX = layout.getX();
    layout.setY(0, "PER");
    exitButtonY = layout.getY();

    layout.setWidth(20, "PER");
    // Half of the width read back; it is then passed back in ABS mode as the height. For example,
    // a width of 72 gives a 36-wide button whose height is set from 36.
    exitButtonWidth = layout.getWidth() / 2;
    layout.setHeight(exitButtonWidth, "ABS");
    exitButtonHeight = layout.getHeight();

    //set the ok,cancel button coordinates by percentage
    layout.setY(90, "PER");
    dialogButtonY = layout.getY();
    layout.setX(0, "PER");
    dialogButtonX = layout.getX();
    layout.setWidth(50, "PER");
    dialogButtonWidth = layout.getWidth();
    layout.setHeight(50, "PER");
    dialogButtonHeight = layout.getHeight();
    layout.setX(50, "PER");
    // Both dialog buttons use the same y, width and height and differ only in x (0 and 50
    // percent), so they split one strip into a left and a right half.
    dialogButton2X = layout.getX();
    // There are three size rules: screens taller than 440, shorter portrait screens, and screens
    // at least as wide as they are high. Only the tall branch moves and resizes the exit button
    // set above.
    if (screenHeight > 440) 
    {
        // x,y,height and width coordinates for info , sound , play , and exit buttons
        // for a screen with height more than 440
        layout.setWidth(50, "PER");
        // Same half-then-height pattern as the exit button: height is set from the width.
        buttonWidth = layout.getWidth() / 2;
        layout.setHeight(buttonWidth, "ABS");
        buttonHeight = layout.getHeight();
        layout.setWidth(12, "PER");
        infoWidth = layout.getWidth();
        layout.setHeight(15, "PER");
        infoHeight = layout.getHeight();
        layout.setX(12, "PER");
        infoX = layout.getX();
        layout.setY(75, "PER");
        infoY = layout.getY();
        layout.setX(74, "PER");
        soundX = layout.getX();
        layout.setY(77, "PER");
        soundY = layout.getY();
        layout.setWidth(18, "PER");
        soundWidth = layout.getWidth();
        layout.setHeight(12, "PER");
        soundHeight = layout.getHeight();
        layout.setWidth(16, "PER");
        // The cross icon is half the width read back.
        crossWidth = layout.getWidth() / 2;
        layout.setHeight(20, "ABS");
        crossHeight = layout.getHeight();
        layout.setX(89, "PER");
        crossX = layout.getX();
        layout.setY(2, "PER");
        crossY = layout.getY();
        layout.setX(87, "PER");
        exitButtonX = layout.getX();
        layout.setY(0, "PER");
        exitButtonY = layout.getY();
        layout.setWidth(25, "PER");
        exitButtonWidth = layout.getWidth() / 2;
        layout.setHeight(exitButtonWidth, "ABS");
        exitButtonHeight = layout.getHeight();
    }//END of if (screenHeight > 440)
    else
        if (screenHeight > screenWidth) 
        {
            // x,y,height and width coordinates for info , sound , play , and exit buttons
            // for a portrait screen with height up to 440
            layout.setWidth(50, "PER");
            buttonWidth = layout.getWidth() / 2;
            layout.setHeight(buttonWidth, "ABS");
            buttonHeight = layout.getHeight();
            layout.setWidth(12, "PER");
            infoWidth = layout.getWidth();
            layout.setHeight(15, "PER");
            infoHeight = layout.getHeight();
            layout.setX(12, "PER");
            infoX = layout.getX();
            layout.setY(78, "PER");
            infoY = layout.getY();
            layout.setX(73, "PER");
            soundX = layout.getX();
            layout.setY(78, "PER");
            soundY = layout.getY();
            layout.setWidth(20, "PER");
            soundWidth = layout.getWidth();
            layout.setHeight(15, "PER");
            soundHeight = layout.getHeight();
            layout.setWidth(14, "PER");
            crossWidth = layout.getWidth() / 2;
            layout.setHeight(14, "ABS");
            crossHeight = layout.getHeight();
            layout.setX(92, "PER");
            crossX = layout.getX();
            layout.setY(2, "PER");
            crossY = layout.getY();
        }
        else 
        {
            // x,y,height and width coordinates for info , sound , play , and exit buttons
            // for a screen that is at least as wide as it is high
            layout.setHeight(50, "PER");
            // Reverse of the other branches: height is derived first and the width follows it, so
            // the buttons are sized from the shorter side.
            buttonHeight = layout.getHeight() / 2;
            layout.setWidth(buttonHeight, "ABS");
            buttonWidth = layout.getWidth();
            layout.setWidth(12, "PER");
            infoWidth = layout.getWidth();
            layout.setHeight(18, "PER");
            infoHeight = layout.getHeight();
            layout.setX(8, "PER");
            infoX = layout.getX();
            layout.setY(79, "PER");
            infoY = layout.getY();
            layout.setX(73, "PER");
            soundX = layout.getX();
            layout.setY(80, "PER");
            soundY = layout.getY();
            layout.setWidth(15, "PER");
            soundWidth = layout.getWidth();
            layout.setHeight(15, "PER");
            soundHeight = layout.getHeight();
            layout.setWidth(14, "PER");
            crossWidth = layout.getWidth() / 2;
            layout.setHeight(14, "ABS");
            crossHeight = layout.getHeight();
            layout.setX(92, "PER");
            crossX = layout.getX();
            layout.setY(4, "PER");
            crossY = layout.getY();
        }
    // From here on the geometry is shared by all three branches and uses the buttonWidth and
    // buttonHeight picked above.
    layout.setWidth(70, "PER"); 
    playButtonWidth = layout.getWidth() / 2;
    layout.setHeight(15, "PER");
    playButtonHeight = layout.getHeight();
    layout.setX(5, "PER");
    aboutButtonX = layout.getX();
    layout.setY(75, "PER");
    // The about and sound buttons share this row y, and the hit tests pair it with buttonHeight.
    buttonRowY = layout.getY();
    layout.setY(buttonRowY + buttonHeight, "ABS");
    layout.setX(33, "PER");
    playButtonX = layout.getX();
    layout.setY(20, "PER");
    playButtonY = layout.getY();
    layout.setX(70, "PER");
    soundButtonX = layout.getX();
    layout.setWidth(30, "PER");
    playWidth = layout.getWidth();
    layout.setHeight(10, "PER"); 
    playHeight = layout.getHeight();
    layout.setX(35, "PER");
    playX = layout.getX();
    layout.setY(24, "PER");
    playY = layout.getY();
    layout.setX(0, "PER");
    layout.setY(30, "PER");
    layout.setWidth(100, "PER");
    layout.setHeight(40, "PER");
    layout.setWidth(35, "PER");
    layout.setHeight(8, "PER");
    backgroundFileName = "main bg.png";
    buttonsFileName = "buttons.png";
    try 
    {
        // A single try covers all eight loads, so the first failure skips every load after it,
        // leaves those fields null and is swallowed.
        crossImage = Image.createImage("/images/cross.png");
        backgroundImage = Image.createImage("/images/" + backgroundFileName);
        buttonsImage = Image.createImage("/images/" + buttonsFileName);
        progressImage = Image.createImage("/progressBarImages/progress.png");
        playImage = Image.createImage("/images/play.png");
        infoImage = Image.createImage("/images/info1.png");
        soundImage = Image.createImage("/images/sound1.png");
        soundOffImage = Image.createImage("/images/soundoff.png");
    }catch (Exception e1) 
    { //ignore
    }
    try 
    {
        // Order matters here: buttonsImage is replaced by its scaled copy first, and the play and
        // exit images are scaled from that copy.
        backgroundImage = ScaledBounds.scale(backgroundImage,screenWidth, screenHeight, true, false);
        // Scaled to twice the frame width so that Sprite, which needs the image width to be a
        // whole multiple of the frame width, slices exactly two frames: 0 normal and 1 pressed.
        buttonsImage = ScaledBounds.scale(buttonsImage, buttonWidth << 1,buttonHeight, true, false);
        playButtonImage = ScaledBounds.scale(buttonsImage, playButtonWidth << 1,playButtonHeight, true, false);
        exitButtonImage = ScaledBounds.scale(buttonsImage,exitButtonWidth << 1, exitButtonHeight, true, false);
        playImage = ScaledBounds.scale(playImage, playWidth, playHeight, true,false);
        infoImage = ScaledBounds.scale(infoImage, infoWidth, infoHeight, true,false);
        soundImage = ScaledBounds.scale(soundImage, soundWidth, soundHeight, true, false);
        soundOffImage = ScaledBounds.scale(soundOffImage, buttonWidth, buttonHeight, true, false);
        crossImage = ScaledBounds.scale(crossImage, crossWidth, crossHeight, true, false);
    } catch (Exception e1) 
    { //ignore
    }
    // Each Sprite slices its image into frames of the given size; the handlers switch between
    // frame 0 and frame 1.
    playSprite = new Sprite(playButtonImage, playButtonWidth, playButtonHeight);
    exitSprite = new Sprite(exitButtonImage, exitButtonWidth, exitButtonHeight);
    aboutSprite = new Sprite(buttonsImage, buttonWidth, buttonHeight);
    soundSprite = new Sprite(buttonsImage, buttonWidth, buttonHeight);
    // progress.png is cut into 50×50 frames, which paint cycles through one per repaint.
    progressSprite = new Sprite(progressImage, 50, 50);
    // Centres the 50-pixel frame; on a 360-wide screen x is 180 − 25 = 155.
    progressSprite.setPosition(screenWidth / 2 - 25, screenHeight / 2 - 25);
    // Set only after every image and sprite has been built.
    growFish.adReady = true;
}// END of constructor MenuCanvas(MIDlet)

protected final void paint(Graphics g)
{
    System.out.println("Menu Paint - Start");
    if (loading) 
    {
        // The black fill happens once per loading phase. Later repaints draw the sprite over the
        // same square without clearing it.
        if (backgroundCleared == 0) 
        {
            g.setColor(0x00000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            backgroundCleared = 1;
        }
        progressSprite.paint(g);
        // Advanced after painting, so each repaint from runProgressLoop shows the next frame,
        // wrapping back to frame 0 after the last.
        progressSprite.nextFrame();
        g.setColor(0x00FFFFFF);
        // Text top is sprite top + 55, which is 5 pixels below the 50-pixel frame.
        g.drawString("Please Wait,...", screenWidth / 2, progressSprite.getY() + 55,Graphics.HCENTER | Graphics.TOP);
        // Returning here keeps the menu from being drawn over the progress screen.
        return;
    }
    // Drawing order is stacking order: the background first, then each element on top of what came
    // before.
    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    drawSprite(g, exitSprite, exitButtonX, exitButtonY);
    drawSprite(g, aboutSprite, aboutButtonX, buttonRowY);
    drawSprite(g, playSprite, playButtonX, playButtonY);
    drawSprite(g, soundSprite, soundButtonX, buttonRowY);
    // The sound icon has its own position; the off overlay below is drawn at the sound button's
    // position instead.
    g.drawImage(soundImage, soundX, soundY, Graphics.TOP | Graphics.LEFT);
    if (!soundEnabled) 
    {
        g.drawImage(soundOffImage, soundButtonX, buttonRowY, Graphics.TOP | Graphics.LEFT);
    }
    g.drawImage(playImage, playX, playY, Graphics.TOP | Graphics.LEFT);
    g.drawImage(infoImage, infoX, infoY, Graphics.TOP | Graphics.LEFT);
    g.drawImage(crossImage, crossX, crossY, Graphics.TOP | Graphics.LEFT);
    // Drawn after the menu so the dialog covers it.
    if (dialogVisible) 
    {
        dialog.paint(g);
    }
    // Drawn last so it covers everything. The fill and box sizes are fixed numbers and do not
    // depend on screenWidth or screenHeight.
    if (landscapeWarning) 
    {
        g.setColor(0x00000000);
        g.fillRect(0, 0, 640, 360);
        g.setFont(menuFont);
        g.setColor(0x00D6D6D6);
        g.fillRect(15, 150, 610, 70);
        g.setColor(0x00ff0000);
        g.drawRect(15, 150, 610, 70);
        g.setColor(0x003920F3);
        g.drawString("LandScape Mode is not Supported.", 25, 160,Graphics.TOP | Graphics.LEFT);
        g.drawString("Please Switch to Portrait.", 25, 185, Graphics.TOP | Graphics.LEFT);
    } //END of if (landscapeWarning)
     
 System.out.println("Menu Paint - End");

}//END of paint


/**
 * Press only changes how the buttons look (frame 1); every action waits for pointerReleased.
 */
protected final void pointerPressed(int x, int y) 
{
    boolean repaint = false;
    // Checks only inputLocked; unlike the release handlers it does not check transitionPending.
    if(inputLocked )
    {
        return;
    }
    // Bounds use strict comparisons, so a touch exactly on an edge misses. The dialog hit tests
    // always run but only act while the dialog is visible.
    if ((x > dialogButtonX) && (x < (dialogButtonX + dialogButtonWidth))
            && (y > dialogButtonY)
            && (y < (dialogButtonY + dialogButtonHeight))) 
    {
        if (dialogVisible) 
        {
            dialog.leftSprite.setFrame(1);//image OK
            repaint = true;
        }
    }//END of if (x > dialogButtonX...|| y < (dialogButtonY
     // + dialogButtonHeight)))
    else 
    {
        if ((x > dialogButton2X) && (x < (dialogButton2X + dialogButtonWidth))
                && (y > dialogButtonY)
                && (y < (dialogButtonY + dialogButtonHeight))) 
        {
            if (dialogVisible) 
            {
                dialog.rightSprite.setFrame(1); //image CANCEL
                repaint = true;
            }
        }//END of if (x > dialogButton2X... || y < (dialogButtonY +
         // dialogButtonHeight))))
    }
    //END of else
    if (buttonsEnabled) //buttons on the main menu screen
    {
        // An else-if chain checked in the order exit, about, play, sound, so at most one menu
        // button turns pressed per touch.
        if ((x > exitButtonX) && (x < (exitButtonX + exitButtonWidth))
                && (y > exitButtonY)
                && (y < (exitButtonY + exitButtonHeight))) 
        {
            repaint = true;
            exitSprite.setFrame(1);
        }//END of if (x > exitButtonX || y < (exitButtonY + exitButtonHeight))))
        else 
        {
            if ((x > aboutButtonX) && (x < (aboutButtonX + buttonWidth))
                    && (y > buttonRowY)
                    && (y < (buttonRowY + buttonHeight))) 
            {
                repaint = true;
                aboutSprite.setFrame(1);
            }//END of if (x > aboutButtonX || y < (buttonRowY +
             // buttonHeight))))
            else 
            {
                if ((x > playButtonX)
                        && (x < (playButtonX + playButtonWidth))
                        && (y > playButtonY)
                        && (y < (playButtonY + playButtonHeight))) 
                {
                    repaint = true;
                    playSprite.setFrame(1);
                }//END of if (x > playButtonX ||y < (playButtonY +
                 // playButtonHeight))))
                else 
                {
                    if ((x > soundButtonX)
                            && (x < (soundButtonX + buttonWidth))
                            && (y > buttonRowY)
                            && (y < (buttonRowY + buttonHeight))) 
                    {
                        repaint = true;
                        soundSprite.setFrame(1);
                    }//END of if (x > soundButtonX || y < (buttonRowY +
                     // buttonHeight))))
                }
            } //END of else
        }
    }
    // Repaints only when some frame actually changed.
    if (repaint)
    {
        repaint();
    }
} //END of pointerPressed(int x, int y)


/**
 * Resets the pressed look, then acts on the release coordinates alone, so a press on one button
 * that is released on another triggers the second.
 */
protected final void pointerReleased(int x, int y) 
{
    boolean repaint = false;
    if(inputLocked )
    {
        return;
    }
    if(transitionPending )
    {
        return;
    }
    // The two dialog sprites are reset independently of each other and of the menu chain below.
    if (dialog.leftSprite.getFrame() == 1) 
    {
        dialog.leftSprite.setFrame(0);
        repaint = true;
    }
    if (dialog.rightSprite.getFrame() == 1)
    {
        dialog.rightSprite.setFrame(0);
        repaint = true;
    }
    // Resets only the first menu sprite found at frame 1, checking exit, about, play and sound in
    // that order.
    if (exitSprite.getFrame() == 1) 
    {
        exitSprite.setFrame(0);
        repaint = true;
    }
    else 
    {
        if (aboutSprite.getFrame() == 1) 
        {
            aboutSprite.setFrame(0);
            repaint = true;
        }
        else 
        {
            if (playSprite.getFrame() == 1)
            {
                playSprite.setFrame(0);
                repaint = true;
            }//END of if (playSprite.getFrame() == 1)
            else 
            {
                if (soundSprite.getFrame() == 1) 
                {
                    soundSprite.setFrame(0);
                    repaint = true;
                }
            } //END of else
        }
    }
    if (buttonsEnabled) 
    {
        if ((x > exitButtonX) && (x < (exitButtonX + exitButtonWidth))
                && (y > exitButtonY)
                && (y < (exitButtonY + exitButtonHeight))) 
        {
            // Opens the dialog and turns off menu hit tests until the cancel path turns them back
            // on.
            dialogVisible = true;
            buttonsEnabled = false;
            dialogState = 1;
        }//END of if (x > exitButtonX || y < (exitButtonY + exitButtonHeight)))
        else 
        {
            if ((x > aboutButtonX) && (x < (aboutButtonX + buttonWidth))
                    && (y > buttonRowY)
                    && (y < (buttonRowY + buttonHeight))) 
            {
                // The progress thread is started before the loader thread.
                startProgressThread();
                startAboutScreenThread();
            }
            else 
            {
                if ((x > playButtonX)
                        && (x < (playButtonX + playButtonWidth))
                        && (y > playButtonY)
                        && (y < (playButtonY + playButtonHeight))) 
                {
                    startProgressThread();
                    startGameScreenThread();
                }// END of if (x > playButtonX || y < (playButtonY + playButtonHeight)))
                else 
                {
                    if ((x > soundButtonX)
                            && (x < (soundButtonX + buttonWidth))
                            && (y > buttonRowY)
                            && (y < (buttonRowY + buttonHeight))) 
                    {
                        // The repaint for this comes from resetting soundSprite's pressed frame
                        // above, not from toggleSound.
                        toggleSound();
                    }// END of if (x > soundButtonX || y < (buttonRowY +buttonHeight)))
                }// END of else
            } //END of else
        }
    }
    // Checked after the menu actions. The left half confirms by starting the progress and ad
    // request threads, and the dialog stays visible.
    if ((x > dialogButtonX) && (x < (dialogButtonX + dialogButtonWidth))
            && (y > dialogButtonY)
            && (y < (dialogButtonY + dialogButtonHeight))) 
    {
        if (dialogVisible) 
        {
            startProgressThread();
            startAdRequestThread();
        }//END of if (dialogVisible)
    }
    else 
    {
        if ((x > dialogButton2X) 
                && (x < (dialogButton2X + dialogButtonWidth))
                && (y > dialogButtonY)
                && (y < (dialogButtonY + dialogButtonHeight))) 
        {
            if (dialogVisible) 
            {
                // Cancel undoes all three changes made when the dialog was opened.
                dialogVisible = false;
                buttonsEnabled = true;
                dialogState = 0;
            } //END of if (dialogVisible)
        } //END of if (x > dialogButton2X || y < (dialogButtonY +dialogButtonHeight)))
    }
    //END of else if (x > dialogButtonX || y < (dialogButtonY +dialogButtonHeight)))
    if (repaint) 
    {
        repaint();
    } //END of if (repaint)
} //END of pointerReleased(int x, int y)


/**
 * A Sprite stores its own position, so the position is set again before every paint.
 */
private static void drawSprite(Graphics g, Sprite sprite, int x, int y) 
{
    sprite.setPosition(x, y);
    sprite.paint(g);
} //END of drawSprite(Graphics, Sprite, int, int)


/**
 * Only highlights the dialog soft buttons and requests no repaint itself; menu navigation and
 * every action happen in keyReleased.
 */
protected final void keyPressed(int keyCode) 
{
    // getKeyName returns a device-specific string, which is why two spellings are compared for
    // each soft key.
    String buttonName = getKeyName(keyCode);

    if(inputLocked )
    {
        return;
    }
    if(transitionPending )
    {
        return;
    }
    if ((buttonName.equals("SOFT1"))
            || (buttonName.equals("Left selection key"))) 
    {
        if (dialogVisible) 
        {
            dialog.leftSprite.setFrame(1);
        }
    }//END of if ((buttonName.equals("SOFT1"))
    else 
    {
        if ((buttonName.equals("SOFT2"))
                || (buttonName.equals("Right selection key"))) 
        {
            if (dialogVisible) 
            {
                dialog.rightSprite.setFrame(1);
            }
        }//END of if ((buttonName.equals("SOFT2"))
    } //END of else
} //END of keyPressed(int)

protected final void keyReleased(int keyCode) 
{
    // Starts true so that soft-key releases repaint; the arrow and fire path overwrites it with
    // changed.
    boolean repaint = true;
    if(transitionPending )
    {
        return;
    }
    if(inputLocked )
    {
        return;
    }
    // getGameAction maps the device key code onto LEFT, UP, DOWN, RIGHT or FIRE.
    int gameActionCode = getGameAction(keyCode);
    String buttonName = getKeyName(keyCode);
    if ((buttonName.equals("SOFT1"))
            || (buttonName.equals("Left selection key"))) 
    {
        // An open dialog is confirmed; otherwise the current selection is acted on, so a
        // selection that opens the dialog waits for a second press to confirm it.
        if (dialogVisible) 
        {
            dialog.leftSprite.setFrame(0);
            startProgressThread();
            startAdRequestThread();
        } //END of if (dialogVisible)
        else
        {
            // With no dialog showing, the left soft key works like FIRE on the current selection.
            repaint = activateSelection();
        }
    }// END of if ((buttonName.equals("SOFT1"))
    else 
    {
        if ((buttonName.equals("SOFT2"))
                || (buttonName.equals("Right selection key"))) 
        {
            // Same cancel as the pointer path, which also puts the right button's frame back to
            // normal.
            if (dialogVisible) 
            {
                dialogVisible = false;
                buttonsEnabled = true;
                dialogState = 0;
                dialog.rightSprite.setFrame(0);
            }//END of if (dialogVisible)
        } //END of if ((buttonName.equals("SOFT2"))
        else 
        {
            // set only when the selection moved
            boolean changed = false;
            // All four frames are cleared before one is set, so after navigation at most one
            // button shows as selected.
            aboutSprite.setFrame(0);
            playSprite.setFrame(0);
            soundSprite.setFrame(0);
            exitSprite.setFrame(0);
            // selectedIndex 1 selects playSprite, 2 aboutSprite, 3 soundSprite and 4
            // exitSprite. 0 means nothing has been selected yet.
            if (gameActionCode == LEFT) 
            {
                // LEFT: 0 or 1 go to 1 and 2, then 2 → 3 and 3 → 2, so repeated presses alternate
                // between sound and about. Any other index matches no case and stays as it is.
                switch (selectedIndex) 
                {
                case 0:
                    selectedIndex = 1;
                    playSprite.setFrame(1);
                    changed = true;
                    break;
                case 1:
                    aboutSprite.setFrame(1);
                    changed = true;
                    selectedIndex = 2;
                    break;
                case 2:
                    selectedIndex = 3;
                    soundSprite.setFrame(1);
                    changed = true;
                    break;
                case 3:
                    selectedIndex = 2;
                    aboutSprite.setFrame(1);
                    changed = true;
                    break;

                }//END of switch (selectedIndex)
            } //END of if (gameActionCode == LEFT)
            else 
                if (gameActionCode == UP) 
                {
                    // UP: play goes to exit, exit and 5 go to about, and about and sound both go
                    // to play.
                    switch (selectedIndex)
                    {
                    case 0:
                        selectedIndex = 1;
                        playSprite.setFrame(1);
                        changed = true;
                        break;
                    case 1:
                        selectedIndex = 4;
                        exitSprite.setFrame(1);
                        changed = true;
                        break;
                    case 2:
                        selectedIndex = 1;
                        playSprite.setFrame(1);
                        changed = true;
                        break;
                    case 3:
                        selectedIndex = 1;
                        playSprite.setFrame(1);
                        changed = true;
                        break;
                    case 4:
                        selectedIndex = 2;
                        aboutSprite.setFrame(1);
                        changed = true;
                        break;
                    case 5:
                        selectedIndex = 2;
                        aboutSprite.setFrame(1);
                        changed = true;
                        break;


                    }//END switch (selectedIndex)
                }//END of if (gameActionCode == UP)
                else 
                    if (gameActionCode == DOWN) 
                    {
                        // DOWN handles only 0, 1 and 4 (for example 4 → 1 → 2); from about or
                        // sound nothing moves.
                        switch (selectedIndex)
                        {
                        case 0:
                            selectedIndex = 1;
                            playSprite.setFrame(1);
                            changed = true;
                            break;
                        case 1:
                            selectedIndex = 2;
                            aboutSprite.setFrame(1);
                            changed = true;
                            break;
                        case 4:
                            selectedIndex = 1;
                            playSprite.setFrame(1);
                            changed = true;
                            break;

                        } //END of switch (selectedIndex)
                    } //END of if (gameActionCode == DOWN)
                    else 
                        if (gameActionCode == RIGHT)
                        {
                            // RIGHT: play and about go to sound, and sound goes back to about.
                            switch (selectedIndex) 
                            {
                            case 0:
                                selectedIndex = 1;
                                playSprite.setFrame(1);
                                changed = true;
                                break;
                            case 1:
                                selectedIndex = 3;
                                soundSprite.setFrame(1);
                                changed = true;
                                break;
                            case 2:
                                selectedIndex = 3;
                                soundSprite.setFrame(1);
                                changed = true;
                                break;
                            case 3:
                                selectedIndex = 2;
                                aboutSprite.setFrame(1);
                                changed = true;
                                break;

                            } //end of switch (selectedIndex)
                        } //END of if (gameActionCode == RIGHT)
                        else 
                            if (gameActionCode == FIRE)
                            {
                                changed = activateSelection();
                            } //end of if (gameActionCode == FIRE)
            // For any other key, or an index that matches no case, changed stays false and no
            // repaint is requested, even though the frames were cleared.
            repaint = changed;
        }//END of else
    } //END of else
    if (repaint) 
    {
        repaint();
    } //END of if (repaint)

} //end of keyReleased(int)


/**
 * Acts on selectedIndex and returns whether the caller should repaint: true only for sound, exit
 * and 6, false for play and about, which start threads instead.
 */
private boolean activateSelection() 
{
    boolean repaint = false;
    switch (selectedIndex)
    {
    case 1:
        this.startProgressThread();
        this.startGameScreenThread();
        // Play's frame is reset, while about is left in its pressed frame.
        playSprite.setFrame(0);
        break;
    case 2:
        this.startProgressThread();
        this.startAboutScreenThread();
        aboutSprite.setFrame(1);
        break;
    case 3:
        repaint = true;
        toggleSound();
        break;
    case 4:
        repaint = true;
        // Opens the dialog but, unlike the pointer exit path, leaves buttonsEnabled unchanged.
        dialogVisible = true;
        dialogState = 1;
        break;
    case 6:
        repaint = true;
        // Only moves the selection to about.
        selectedIndex = 2;

    } //end of switch (selectedIndex)
    return repaint;
}

private void startProgressThread() 
{
    // Each call starts a new thread and hands it this canvas.
    new ScreenInitThread(this).start();
} //END of startProgressThread()


private void startAboutScreenThread()
{
    new MenuLoader(this).start();
}
private static void toggleSound() 
{
    // Flips the static flag; the caller decides whether to repaint.
    if (soundEnabled) {
        soundEnabled = false;
        return;
    }
    soundEnabled = true;
} //END of toggleSound()


private void startGameScreenThread() 
{
    new ScreenLoader(this).start();
} //END of startGameScreenThread()


/**
 * Compares the new width with screenWidth, which was captured in the constructor and never
 * changes.
 */
protected final void sizeChanged(int width, int height)
{
    // For example, a canvas built 360 wide that now reports a width of 640 shows the warning.
    if ((width == 640) && (screenWidth == 360)) 
    {
        landscapeWarning = true;
    }
    else if ((width == 320) && (screenWidth == 240))
    {
        landscapeWarning = true;
    }
    else if ((width == 240) && (screenWidth == 320)) 
    {
        landscapeWarning = true;
    }
    else 
    {
        // Any other width, including going back to the original one, clears the warning.
        if (landscapeWarning) 
        {
            landscapeWarning = false;
        }
    }
    // Repaints every time, whether or not the flag changed.
    this.repaint();
}

private void startAdRequestThread() 
{
    new AdRequestThread(this).start();
}    

static void runProgressLoop(MenuCanvas menuCanvas) 
{
    boolean transition = true;
    boolean closeApp = true;
    // Input is locked before the loop starts, so the handlers ignore input from the first
    // iteration on.
    menuCanvas.inputLocked = true;
    menuCanvas.transitionDone = false;
    while (closeApp) 
    {
        // Ending the loop undoes everything it set: input is unlocked, loading is off, the clear
        // flag is reset, and transitionDone tells other threads the loop is over.
        if(menuCanvas.transitionPending ) 
        {
            transition = false;
            menuCanvas.inputLocked = false;
            closeApp = false;
            menuCanvas.transitionPending = false  ;
            menuCanvas.loading = false;
            menuCanvas.backgroundCleared = 0;
            menuCanvas.transitionDone = true;

        }
        // Each pass repaints and then sleeps 100 ms, so the progress sprite advances about ten
        // frames a second. The final pass has transition false and skips this step.
        if (transition) 
        {
            menuCanvas.loading = true;
            menuCanvas.repaint();
            try 
            {
                Thread.sleep(100L);
            } 
            catch (InterruptedException exception) 
            {
            }
        }
    }
}//END of runProgressLoop(MenuCanvas)

static void exitApp(MenuCanvas menuCanvas) 
{
    // notifyDestroyed is called first, so it has already run even if System.exit throws.
    menuCanvas.midlet.notifyDestroyed();
    try
    {
        // MIDP may refuse System.exit with a SecurityException; both catch blocks swallow any
        // failure.
        System.exit(0);
    }
    catch (SecurityException e) 
    {
        //ignore
    }
    catch (Exception e2) 
    {
        //ignore
    }
} //END of exitApp(MenuCanvas)
} //END of MenuCanvas.java
