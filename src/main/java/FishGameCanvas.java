/*
 * Runs a fish-growing game on a MIDP canvas: the hero eats smaller fish for points, grows at 500
 * and 1000 points, loses lives to crabs, jellies and the bubble sprites of larger fish, and
 * reaches a win screen at targetScore. The constructor sizes everything from the screen through
 * ScaledBounds, builds sprite strips and seeds the entities. The first paint starts run(), a 33 ms
 * loop that updates entities, resolves collisions and animates the level popup, win, game-over and
 * pause overlays. Key and pointer handlers show pressed frames on press, act on release, and steer
 * run() through shared boolean flags.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class FishGameCanvas extends Canvas{

	/**
	 * Used only by the landscape warning in paint to draw its two lines of text.
	 */
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * Scaled to the full screen size in the constructor and drawn first in every paint, so
	 * everything else is painted over it.
	 */
	private Image backgroundImage;

	/**
	 * Loaded once, first scaled to 10×10 into stDotImage, then replaced by a copy scaled to the
	 * hero's shadow size; each level change rescales it again from its current contents.
	 */
	private Image transImage;

	/**
	 * A 10×10 single-frame image shared by the bubbleSprite of all thirteen fish, which the bubble
	 * collision checks in run() test against.
	 */
	private Image stDotImage;

	private Image plusNumImage;

	/** Sprite for the "+points" popup shown when something is eaten. */
	private Sprite scoreSprite;

	/**
	 * Left pause-menu touch area, from firstButtonX with buttonWidth and the shared buttonY and
	 * buttonHeight; a release inside it while pauseMenuShown is set leaves for the menu screen.
	 */
	private int firstButtonX;

	private int buttonY;

	/**
	 * Right pause-menu touch area, taken from the X for 50 so the two areas split the width in
	 * halves; a release inside it while pauseMenuShown is set resumes play.
	 */
	private int secondButtonX;

	private int buttonWidth;

	private int buttonHeight;

	/**
	 * Slid into place by run() while pauseMenuActive is set and painted by paint in that state;
	 * its leftSprite marks the exit choice and its rightSprite the resume choice.
	 */
	private ExitConfirmScreen pauseMenu;

	/**
	 * One shared calculator: each getter is read right after the matching setter, so another set
	 * of the same kind in between would change the value taken. addScore and the level-change
	 * resizing in run() reuse it after construction.
	 */
	private ScaledBounds layoutCalc;

	/**
	 * Copied once from growFish in the constructor; sizeChanged compares new widths against
	 * screenWidth but does not update it, so the layout keeps the starting size.
	 */
	private int screenWidth;

	private int screenHeight;

	/**
	 * Where the points popup is drawn; addScore sets it from the hero position, and popupY then
	 * climbs one pixel per paint until it reaches popupLimitY.
	 */
	private int popupX;

	private int popupY;

	private int popupLimitY;

	/**
	 * Width of the single-frame caughtSprite strip, computed once from 15 and kept when the hero
	 * grows, while its height follows playerFish.baseY.
	 */
	private int boneWidth;

	/**
	 * Points shown by the popup; each score award sets it just before addScore, so it holds only
	 * the latest award.
	 */
	private int popupScore;

	/**
	 * Y of the left and right arrows; the constructor also assigns this value to
	 * playerFish.groundY.
	 */
	private int arrowRowY;

	private int arrowBottomY;

    public boolean popupClosing;

    /**
     * Gates the level popup in run(): confirming clears it so the slide-in branch stops, and it is
     * set again once the slide-out finishes so the next level change can show the popup.
     */
    public boolean running = true;

    /**
     * Marks the short-screen level popup as in progress; the soft-key and Select confirm paths act
     * only while it and canPlay are both set, and clear it on confirm.
     */
    public boolean loopActive;

	/**
     * Game state: animation pause.
     */
    public boolean updatePaused;

    /**
     * True once the level popup has fully slid in, with popup.y at limitB and targetY at limitA;
     * confirming by key or by touch requires it.
     */
    public boolean canPlay;

    public boolean levelFinished;

    /**
     * Touch gate for the win screen's OK button, set together with buttonReady once that button
     * has risen to buttonMinY.
     */
    public boolean buttonEnabled;

    /**
     * Key gate for the win screen's OK button; a SOFT1 or Select release with it set leaves for
     * the menu.
     */
    public boolean buttonReady;

    /**
     * Touch gate for the game-over button, set only once the button has risen to its stop
     * position.
     */
    public boolean gameOverReady;

    /**
     * Key gate for the game-over button, set in the same frame as gameOverReady.
     */
    public boolean gameOverLanded;

	/**
	 * Set while the pointer holds an on-screen arrow, only on screens taller than 440; paint then
	 * draws the hover image, and pointerReleased clears all four.
	 */
	private boolean arrowLeftHeld;

	private boolean arrowRightHeld;

	private boolean arrowUpHeld;

	private boolean arrowDownHeld;

    /**
     * Set by run() when a level is reached on a screen taller than 440; a pointer release on the
     * popup area then dismisses the popup and resumes updates instead of starting the slide-out.
     */
    public boolean helpEnabled;

	/**
	 * Unit string passed to ScaledBounds for most entity sizes and positions; it equals the
	 * literal "PER" used elsewhere and is not reassigned.
	 */
	private String unitMode = "PER";

    /**
     * Hero fish entity.
     */
	Diver playerFish;

	/**
	 * Phase, 0 to 2, of the fish1 to fish3 cycle, stepped once per unpaused frame in run().
	 */
	private int group1State;

	/**
	 * Phase, 0 to 2, of the small-fish cycle: the wave fish6 to fish10, then the wave fish11 to
	 * fish13.
	 */
	private int group3State;

    /**
     * fish1 to fish3 share mediumImage frames; the hero can eat them only at scoreLevel 1 or 2,
     * while their bubbleSprite costs a life at scoreLevel 0.
     */
    private Fish fish1;

    private Fish fish2;

    private Fish fish3;

	/**
	 * Phase, 0 to 2, of the fish4 then fish5 cycle.
	 */
	private int group2State;

    /**
     * fish4 and fish5 share the L3 strip; they are edible only at scoreLevel 2, and their
     * bubbleSprite costs a life at scoreLevel 0 or 1.
     */
    private Fish fish4;

    private Fish fish5;

    /**
     * fish6 to fish13 share smallImage; fish6's width and height set the frame size for all eight,
     * and they can be eaten at every level.
     */
    private Fish fish6;

    private Fish fish7;

    private Fish fish8;

    private Fish fish9;

    private Fish fish10;

    private Fish fish11;

    private Fish fish12;

    private Fish fish13;

    /**
     * Bonus worth 50 points and one life; its Bubble target is animated only while the starfish
     * sprite is visible.
     */
    private Bonus starfish;

    /**
     * Bubble layer updated on each unpaused frame and painted between the starfish and the hero.
     */
    private BubbleManager waveLayer;

	/**
     * Crabs at the left and right.
     */
    private FishPair crab;

    /**
     * The Jelly Fishes.
     */
    private Jelly jelly;

    /**
     * Level-up popup holding levelEndSprite, drawn at targetX and targetY, and okSprite, drawn at
     * x and y; run() animates both positions between the limit fields set in the constructor.
     */
    private Popup popup;

    /**
     * Game-over display: sprite is the OK button rising from posY toward gameOverScreen.speed, and
     * altSprite is a five-frame animation drawn at startX and startY while lives are 0 or fewer.
     */
    private ScreenSprites gameOverScreen;

    /**
     * Win-screen parts: coSprite slides in from the right and winSprite from the left, then
     * cupSprite drops and okSprite rises to buttonMinY.
     */
    private Button button;

	private Player soundPlayer;

	/**
	 * Two-frame pause control drawn at stopX and stopY; frame 1 shows it pressed.
	 */
	private Sprite stopSprite;

	/** For displaying the numbers. */
	private Sprite digitSprite;

	/**
     * Hero sprite image.
     */
    private Image heroImage;

	private Image crabImage;

	private Image smallImage;

	private Image mediumImage;

	private Image level3Image;

	private Image starImage;

	private Image jellyImage;

	private Image stopImage;

	private Image closeImage;

	private Image numberImage;

	private Image hImage;

	/**
	 * Scaled to levelStateWidth and cut into five equal frames through levelDigitSprite for
	 * drawLevelIndicator.
	 */
	private Image levelStateImage;

	private Image okImage;

	private Image coImage;

	private Image cupImage;

	private Image winImage;

	/**
	 * Pressed-look arrow images drawn over the plain arrows in paint while the matching held flag
	 * and inputEnabled are both set.
	 */
	private Image upHoverImage;

	private Image downHoverImage;

	private Image leftHoverImage;

	private Image rightHoverImage;

	private Image upImage;

	private Image downImage;

	private Image rightImage;

	private Image leftImage;

	/**
	 * Ten-frame strip behind walkSprite; rescaled together with heroImage and boneImage when the
	 * level changes.
	 */
	private Image mouthImage;

	private Image boneImage;

	/**
	 * Ten-frame strip behind jumpSprite, scaled once in the constructor.
	 */
	private Image turnImage;

	/**
	 * Draws one frame of levelStateImage, levelStateWidth / 5 wide, for the level number 0 to 2.
	 */
	private Sprite levelDigitSprite;

	/**
     * Current level score (stage).
     */
    private int scoreLevel;

    /**
     * Old stage score.
     */
    private int previousLevel;

    /**
     * Level shown in the HUD: 1 while bigFishMode is set, 2 while mediumFishMode is set, otherwise
     * the last value, starting at 0; as a field it survives between paints.
     */
    private int levelValue;

    /**
     * Score at which scoreLevel becomes 1 and the hero first grows.
     */
    private int mediumScore = 500;

    /**
     * Score at which scoreLevel becomes 2 and the hero grows again.
     */
    private int bigScore = 1000;

    /**
     * Target score
     */
    public int targetScore = 3000;

	/**
	 * Pause control rectangle; both pointer handlers widen its hit area 25 px to the left and 25
	 * px downward.
	 */
	private int stopX;

	private int stopY;

	private int stopWidth;

	private int stopHeight;

	private int closeX;

	private int closeY;

	private int closeWidth;

	private int closeHeight;

	private int hintX;

	private int hintY;

	private int hintWidth;

	private int hintHeight;

	/**
	 * Left edge of the lives digits; each further digit is digitWidth to the right.
	 */
	private int lifeX;

	private int lifeY;

	private int levelStateWidth;

	private int levelStateHeight;

	private int levelX;

	private int levelY;

	private int scoreX;

	private int scoreY;

	/**
	 * One cell size shared by the lives, score and points-popup digits.
	 */
	private int digitWidth;

	private int digitHeight;

	/**
	 * The arrow height is derived from the computed arrowWidth rather than from the screen height.
	 */
	private int arrowWidth;

	private int arrowHeight;

	/**
	 * upArrowX and downArrowX come from the same value 40, placing up and down in one column
	 * between the left and right arrows on arrowRowY.
	 */
	private int downArrowX;

	private int leftArrowX;

	private int upArrowX;

	private int rightArrowX;

	private int upArrowY;

	/**
     * Game score.
     */
    public int score;

	 /**
     * Life number.
     */
    public int lives = 3;

    /**
     * Moving flag to the left.
     */
    public boolean moveLeft;

    /**
     * Moving flag to the right.
     */
    public boolean moveRight;

    /**
     * Upward moving flag.
     */
    public boolean moveUp;

    /**
     * Downward moving flag.
     */
    public boolean moveDown;

    /**
     * Pause enable flag.
     */
    public boolean pauseEnabled = true;

    /**
     * Playing mode.
     */
    public boolean playing = true;

    /**
     * Pause menu enable flag.
     */
    public boolean pauseMenuShown;

    /**
     * The loop-alive flag.
     */
    private volatile boolean threadRunning;

    /**
     * True while the short-screen popup sequence runs; run() watches it to set canPlay and to
     * restore play when the slide-out ends.
     */
    public boolean popupRunning;

    /**
     * pause request flag.
     */
    private boolean pauseRequested;

    /**
     * releaseResources polls it every 10 ms and continues only once it is false.
     */
    public volatile boolean threadAlive;

    /**
     * Already initialized flag.
     */
    private boolean initialized;

    /**
     * The pause-menu flag.
     */
    private boolean pauseMenuActive;

	private Image levelEndImage;

	private Image go2Image;

	/**
	 * Created only when MenuCanvas.soundEnabled was set at construction; every play and release
	 * call in this class is guarded by that same flag.
	 */
	private SoundManager soundManager;

	/**
     * Large fish flag.
     */
    public boolean bigFishMode;

    /**
     * Medium fish flag.
     */
    public boolean mediumFishMode;

    /**
     * Set by sizeChanged for the listed landscape widths; paint then covers the screen with a
     * warning, and showNotify does not restart the loop while it is set.
     */
    private boolean landscapeWarning;

    private boolean paintSkipped;

    /**
     * Keyboard input flag.
     */
    private boolean inputEnabled = true;

    /**
     * Popup flag.
     */
    public boolean popupVisible;

	/** Creates a new instance of this page. */
    public FishGameCanvas() throws MediaException {
        // The entities must exist before the layout below, which writes their position and size
        // fields directly.
        playerFish      = new Diver();
        fish1     = new Fish();
        fish2        = new Fish();
        fish3   		= new Fish();
        fish4     = new Fish();
        fish5     = new Fish();
        fish6        = new Fish();
        fish7        = new Fish();
        fish8   		= new Fish();
        fish9     = new Fish();
        fish10     = new Fish();
        fish11        = new Fish();
        fish12        = new Fish();
        fish13   		= new Fish();
        starfish      		= new Bonus();
        jelly      		= new Jelly();
        waveLayer   		= new BubbleManager();
        crab      		= new FishPair();
        popup      		= new Popup();
        gameOverScreen       = new ScreenSprites();
        button      	= new Button();
        pauseMenu          = new ExitConfirmScreen();
        // All layout below derives from these two values through layoutCalc; the second argument
        // of each set call names the unit of the number passed.
        screenWidth         = growFish.screenWidth;
        screenHeight        = growFish.screenHeight;
        layoutCalc = new ScaledBounds(screenWidth, screenHeight);
        layoutCalc.setWidth(22.0f, "PER");
        arrowWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(arrowWidth, "ABS");
        arrowHeight = layoutCalc.getHeight();
        // Arrow rows: up at 73, left and right at 80, down at 88.
        layoutCalc.setY(73.0f, unitMode);
        upArrowY = layoutCalc.getY();
        layoutCalc.setY(80.0f, unitMode);
        arrowRowY = layoutCalc.getY();
        playerFish.groundY = layoutCalc.getY();
        layoutCalc.setY(88.0f, unitMode);
        arrowBottomY = layoutCalc.getY();
        // Arrow columns: left at 2, up and down at 40, right at 77.
        layoutCalc.setX(2.0f, "PER");
        leftArrowX = layoutCalc.getX();
        layoutCalc.setX(40.0f, "PER");
        upArrowX = layoutCalc.getX();
        layoutCalc.setX(40.0f, "PER");
        downArrowX = layoutCalc.getX();
        layoutCalc.setX(77.0f, "PER");
        rightArrowX = layoutCalc.getX();
        // Win banner: winX starts at the X for -80 and run() moves it right to winLimitX, the X
        // for 10.
        layoutCalc.setWidth(80.0f, "PER");
        button.winWidth = layoutCalc.getWidth();

        layoutCalc.setX(-80.0f, "PER");
        button.winX = layoutCalc.getX();
        layoutCalc.setX(10.0f, "PER");
        button.winLimitX = layoutCalc.getX();
        layoutCalc.setY(60.0f, "PER");
        button.winY = layoutCalc.getY();

        // Cup and win OK button: the cup starts at the Y for -38 and drops to cupLimitY, the Y for
        // 9; the button starts at the Y for 100 and rises to buttonMinY, the Y for 72.
        layoutCalc.setWidth(30.0f, "PER");
        button.cupWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(40.0f, "PER");
        button.cupHeight = layoutCalc.getHeight();
        layoutCalc.setX(40.0f, "PER");
        button.x = layoutCalc.getX();
        layoutCalc.setY(72.0f, "PER");
        button.buttonMinY = layoutCalc.getY();
        layoutCalc.setX(35.0f, "PER");
        button.cupX = layoutCalc.getX();
        layoutCalc.setY(-38.0f, "PER");
        button.cupY = layoutCalc.getY();
        layoutCalc.setY(9.0f, "PER");
        button.cupLimitY = layoutCalc.getY();
        layoutCalc.setY(100.0f, "PER");
        button.buttonY = layoutCalc.getY();
        // go2Image is scaled to endX, the width for 400, so endX / 5 gives five frames each about
        // as wide as the width for 80.
        layoutCalc.setWidth(400.0f, "PER");
        gameOverScreen.endX = layoutCalc.getWidth();
        layoutCalc.setWidth(80.0f, "PER");
        button.coWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(15.0f, "PER");
        gameOverScreen.endY = layoutCalc.getHeight();
        button.coHeight = layoutCalc.getHeight();
        // coSprite starts at the X for 100 and run() slides it left to minX, the X for 10;
        // gameOverScreen.startX takes that same X for its animation.
        layoutCalc.setX(100.0f, "PER");
        button.sliderX = layoutCalc.getX();
        layoutCalc.setY(45.0f, "PER");
        gameOverScreen.startY = layoutCalc.getY();
        button.sliderY = layoutCalc.getY();
        layoutCalc.setX(10.0f, "PER");
        button.minX = layoutCalc.getX();
        gameOverScreen.startX = layoutCalc.getX();
        layoutCalc.setY(63.0f, "PER");
        // gameOverScreen.speed holds a Y position (63), where the game-over button stops rising when
        // lives run out.
        gameOverScreen.speed = layoutCalc.getY();
        // Popup limits: okSprite rises from limitC (100) to limitB (60) and slides back to limitC;
        // levelEndSprite drops from limitD (-13) to limitA (45) and back.
        layoutCalc.setY(60.0f, "PER");
        popup.limitB = layoutCalc.getY();
        layoutCalc.setY(45.0f, "PER");
        popup.limitA = layoutCalc.getY();
        layoutCalc.setX(40.0f, "PER");
        popup.x = layoutCalc.getX();
        gameOverScreen.posX = layoutCalc.getX();
        layoutCalc.setY(100.0f, "PER");
        popup.y = layoutCalc.getY();
        popup.limitC = layoutCalc.getY();
        gameOverScreen.posY = layoutCalc.getY();
        // One 20 by 10 size is shared by the popup, win and game-over OK sprites and by their
        // touch rectangles.
        layoutCalc.setWidth(20.0f, "PER");
        popup.width = layoutCalc.getWidth();
        gameOverScreen.width = layoutCalc.getWidth();
        button.width = layoutCalc.getWidth();
        layoutCalc.setHeight(10.0f, "PER");
        popup.height = layoutCalc.getHeight();
        gameOverScreen.height = layoutCalc.getHeight();
        button.height = layoutCalc.getHeight();
        // The level-end banner spans the width for 100 and the height for 15.
        layoutCalc.setWidth(100.0f, "PER");
        popup.frameWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(15.0f, "PER");
        popup.frameHeight = layoutCalc.getHeight();
        layoutCalc.setX(2.0f, "PER");
        popup.targetX = layoutCalc.getX();
        layoutCalc.setY(-13.0f, "PER");
        popup.targetY = layoutCalc.getY();
        popup.limitD = layoutCalc.getY();
        // HUD layout along the top: hint image from 20, level digit from 0, lives digits from 35.
        layoutCalc.setX(20.0f, "PER");
        hintX = layoutCalc.getX();
        layoutCalc.setY(0.0f, "PER");
        hintY = layoutCalc.getY();
        layoutCalc.setX(0.0f, "PER");
        levelX = layoutCalc.getX();
        layoutCalc.setY(0.0f, "PER");
        levelY = layoutCalc.getY();
        layoutCalc.setWidth(50.0f, "PER");
        levelStateWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(7.0f, "PER");
        levelStateHeight = layoutCalc.getHeight();
        layoutCalc.setX(35.0f, "PER");
        lifeX = layoutCalc.getX();
        layoutCalc.setY(1.0f, "PER");
        lifeY = layoutCalc.getY();
        layoutCalc.setWidth(8.0f, "PER");
        hintWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(7.0f, "PER");
        hintHeight = layoutCalc.getHeight();
        // Pause control in the top-right corner from the X for 89; its height also feeds the HUD
        // bar and both stop-area touch tests.
        layoutCalc.setX(89.0f, "PER");
        stopX = layoutCalc.getX();
        layoutCalc.setY(0.0f, "PER");
        stopY = layoutCalc.getY();
        layoutCalc.setWidth(12.0f, "PER");
        stopWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(5.0f, "PER");
        stopHeight = layoutCalc.getHeight() + 5;
        // Hero starts at (50, 63). Its strips are baseX wide (150) and baseY high (10), cut into
        // ten frames of baseX / 10; a baseX of 300 px gives 30 px frames.
        layoutCalc.setX(50.0f, unitMode);
        playerFish.x = layoutCalc.getX();
        layoutCalc.setY(63.0f, unitMode);
        playerFish.y = layoutCalc.getY();
        layoutCalc.setWidth(150.0f, unitMode);
        playerFish.baseX = layoutCalc.getWidth();
        layoutCalc.setWidth(15.0f, unitMode);
        boneWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(10.0f, unitMode);
        playerFish.baseY = layoutCalc.getHeight();
        // Each jelly frame is the size for 20 by 10; jellyImage is later scaled to ten such
        // frames.
        layoutCalc.setWidth(20, unitMode);
        jelly.width = layoutCalc.getWidth();
        layoutCalc.setHeight(10, unitMode);
        jelly.height = layoutCalc.getHeight();
        // Pause-menu touch areas start at the Y for 90 and split the width into halves starting at
        // X 0 and X 50.
        layoutCalc.setY(90.0f, "PER");
        buttonY = layoutCalc.getY();
        layoutCalc.setX(0.0f, "PER");
        firstButtonX = layoutCalc.getX();
        layoutCalc.setWidth(50.0f, "PER");
        buttonWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(50.0f, "PER");
        buttonHeight = layoutCalc.getHeight();
        layoutCalc.setX(50.0f, "PER");
        secondButtonX = layoutCalc.getX();
        // Crab strip: ten frames of stripWidth / 10; FishPair receives originX from -50, offsetX
        // from 200, originY from 90 and offsetY from 50.
        layoutCalc.setWidth(150, unitMode);
        crab.stripWidth = layoutCalc.getWidth();
        // 320-wide screens get a narrower crab strip (100 instead of 150), split into 10 frames.
        if(screenWidth == 320){
        	layoutCalc.setWidth(100, unitMode);
        	crab.stripWidth = layoutCalc.getWidth();
        }
        layoutCalc.setHeight(8, unitMode);
        crab.stripHeight = layoutCalc.getHeight();
        layoutCalc.setX(-50, unitMode);
        crab.originX = layoutCalc.getX();
        layoutCalc.setX(200, unitMode);
        crab.offsetX = layoutCalc.getX();
        layoutCalc.setY(90, unitMode);
        crab.originY = layoutCalc.getY();
        layoutCalc.setY(50, unitMode);
        crab.offsetY = layoutCalc.getY();
        // When the screen is wider than tall, each fish strip gets shorter and taller: small 100×6
        // instead of 150×4, medium 200×10 instead of 250×8, large 300×10 instead of 350×8.
        layoutCalc.setWidth(150.0f, unitMode);
        fish6.width = layoutCalc.getWidth();
        layoutCalc.setHeight(4.0f, unitMode);
        fish6.height = layoutCalc.getHeight();
        if(screenHeight < screenWidth){
            layoutCalc.setWidth(100.0f, unitMode);
            fish6.width = layoutCalc.getWidth();
            layoutCalc.setHeight(6.0f, unitMode);
            fish6.height = layoutCalc.getHeight();
        }
        layoutCalc.setWidth(250.0f, unitMode);
        fish1.width = layoutCalc.getWidth();
        layoutCalc.setHeight(8.0f, unitMode);
        fish1.height = layoutCalc.getHeight();
        if(screenHeight < screenWidth){
        	layoutCalc.setWidth(200.0f, unitMode);
        	fish1.width = layoutCalc.getWidth();
            layoutCalc.setHeight(10.0f, unitMode);
            fish1.height = layoutCalc.getHeight();
        }
        // Hero shadow: width from 3, height derived from that computed width.
        layoutCalc.setWidth(3.0f, unitMode);
        playerFish.shadowWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(playerFish.shadowWidth, "ABS");
        playerFish.shadowHeight = layoutCalc.getHeight();
        layoutCalc.setWidth(350.0f, unitMode);
        fish4.width = layoutCalc.getWidth();
        layoutCalc.setHeight(8.0f, unitMode);
        fish4.height = layoutCalc.getHeight();
        if(screenHeight < screenWidth){
        	layoutCalc.setWidth(300.0f, unitMode);
        	fish4.width = layoutCalc.getWidth();
            layoutCalc.setHeight(10.0f, unitMode);
            fish4.height = layoutCalc.getHeight();
        }
        // All thirteen fish share startX, endX, minY and maxY.
        layoutCalc.setX(-50.0f, unitMode);
        fish1.startX = layoutCalc.getX();
        fish2.startX = layoutCalc.getX();
        fish3.startX = layoutCalc.getX();
        fish5.startX = layoutCalc.getX();
        fish4.startX = layoutCalc.getX();
        fish6.startX = layoutCalc.getX();
        fish7.startX = layoutCalc.getX();
        fish8.startX = layoutCalc.getX();
        fish9.startX = layoutCalc.getX();
        fish10.startX = layoutCalc.getX();
        fish11.startX = layoutCalc.getX();
        fish12.startX = layoutCalc.getX();
        fish13.startX = layoutCalc.getX();
        layoutCalc.setX(150.0f, unitMode);
        fish1.endX = layoutCalc.getX();
        fish2.endX = layoutCalc.getX();
        fish3.endX = layoutCalc.getX();
        fish5.endX = layoutCalc.getX();
        fish4.endX = layoutCalc.getX();
        fish6.endX = layoutCalc.getX();
        fish7.endX = layoutCalc.getX();
        fish8.endX = layoutCalc.getX();
        fish9.endX = layoutCalc.getX();
        fish10.endX = layoutCalc.getX();
        fish11.endX = layoutCalc.getX();
        fish12.endX = layoutCalc.getX();
        fish13.endX = layoutCalc.getX();
        layoutCalc.setY(10.0f, unitMode);
        fish1.minY = layoutCalc.getY();
        fish2.minY = layoutCalc.getY();
        fish3.minY = layoutCalc.getY();
        fish5.minY = layoutCalc.getY();
        fish4.minY = layoutCalc.getY();
        fish6.minY = layoutCalc.getY();
        fish7.minY = layoutCalc.getY();
        fish8.minY = layoutCalc.getY();
        fish9.minY = layoutCalc.getY();
        fish10.minY = layoutCalc.getY();
        fish11.minY = layoutCalc.getY();
        fish12.minY = layoutCalc.getY();
        fish13.minY = layoutCalc.getY();
        layoutCalc.setY(90.0f, unitMode);
        fish1.maxY = layoutCalc.getY();
        fish2.maxY = layoutCalc.getY();
        fish3.maxY = layoutCalc.getY();
        fish5.maxY = layoutCalc.getY();
        fish4.maxY = layoutCalc.getY();
        fish6.maxY = layoutCalc.getY();
        fish7.maxY = layoutCalc.getY();
        fish8.maxY = layoutCalc.getY();
        fish9.maxY = layoutCalc.getY();
        fish10.maxY = layoutCalc.getY();
        fish11.maxY = layoutCalc.getY();
        fish12.maxY = layoutCalc.getY();
        fish13.maxY = layoutCalc.getY();
        // Screens taller than 440 lower maxY from 90 to 78 for all thirteen fish; these are the
        // screens that draw arrow controls from the Y for 73 downward.
        if (screenHeight > 440) {
        	layoutCalc.setY(78.0f, unitMode);
            fish1.maxY = layoutCalc.getY();
            fish2.maxY = layoutCalc.getY();
            fish3.maxY = layoutCalc.getY();
            fish5.maxY = layoutCalc.getY();
            fish4.maxY = layoutCalc.getY();
            fish6.maxY = layoutCalc.getY();
            fish7.maxY = layoutCalc.getY();
            fish8.maxY = layoutCalc.getY();
            fish9.maxY = layoutCalc.getY();
            fish10.maxY = layoutCalc.getY();
            fish11.maxY = layoutCalc.getY();
            fish12.maxY = layoutCalc.getY();
            fish13.maxY = layoutCalc.getY();
        }
        // The starfish path runs from (10, 100) to (90, -100); the jelly pair uses the left point
        // (10, 100) and the right point (90, 10).
        layoutCalc.setX(10, unitMode);
        starfish.startX = layoutCalc.getX();
        jelly.leftX = layoutCalc.getX();
        layoutCalc.setY(100.0f, unitMode);
        starfish.startY = layoutCalc.getY();
        jelly.leftY = layoutCalc.getY();
        // starfish.endX and jelly.rightX both take the X computed for 90.
        layoutCalc.setX(90.0f, unitMode);
        starfish.endX = layoutCalc.getX();
        jelly.rightX = layoutCalc.getX();
        layoutCalc.setY(-100.0f, unitMode);
        starfish.endY = layoutCalc.getY();
        // Tall screens move starfish.endY from -100 to -500.
        if (screenHeight > 440) {
        	layoutCalc.setY(-500.0f, unitMode);
            starfish.endY = layoutCalc.getY();
        }
        layoutCalc.setY(10.0f, unitMode);
        jelly.rightY = layoutCalc.getY();
        layoutCalc.setWidth(10, unitMode);
        starfish.width = layoutCalc.getWidth();
        layoutCalc.setHeight(10, unitMode);
        starfish.height = layoutCalc.getHeight();
        layoutCalc.setX(0.0f, "PER");
        layoutCalc.setY(60.0f, "PER");
        layoutCalc.setWidth(100.0f, "PER");
        layoutCalc.setHeight(40.0f, "PER");
        layoutCalc.setWidth(50.0f, "PER");
        layoutCalc.setHeight(8.0f, "PER");
        // Score digits start at the X for 60; every HUD digit cell is the size for 5 by 5.
        layoutCalc.setX(29.0f, "PER");
        closeX = layoutCalc.getX();
        layoutCalc.setY(2.0f, "PER");
        closeY = layoutCalc.getY();
        layoutCalc.setWidth(5.0f, "PER");
        closeWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(3.0f, "PER");
        closeHeight = layoutCalc.getHeight();
        layoutCalc.setX(60.0f, "PER");
        scoreX = layoutCalc.getX();
        layoutCalc.setY(1.0f, "PER");
        scoreY = layoutCalc.getY();
        layoutCalc.setWidth(5.0f, "PER");
        digitWidth = layoutCalc.getWidth();
        layoutCalc.setHeight(5.0f, "PER");
        digitHeight = layoutCalc.getHeight();
        // Image loading: any exception ends this block at once and is ignored, so images after the
        // failing one stay null.
        try {
        	turnImage = Image.createImage("/images/turn.png");
        	upHoverImage   = Image.createImage("/images/UpHov.png");
        	downHoverImage   = Image.createImage("/images/DownHov.png");
        	leftHoverImage   = Image.createImage("/images/LeftHov.png");
        	rightHoverImage   = Image.createImage("/images/RightHov.png");
        	mouthImage = Image.createImage("/images/mouth.png");
        	plusNumImage = Image.createImage("/images/PlusNum.png");
        	upImage     = Image.createImage("/images/Up.png");
            downImage   = Image.createImage("/images/Down.png");
            leftImage   = Image.createImage("/images/Left.png");
            rightImage   = Image.createImage("/images/Right.png");
            winImage      = Image.createImage("/images/win.png");
            cupImage   = Image.createImage("/images/cup.png");
            go2Image      = Image.createImage("/images/go2.png");
            coImage   = Image.createImage("/images/co.png");
            numberImage   = Image.createImage("/images/number.png");
            levelEndImage   = Image.createImage("/images/levelend.png");
            transImage      = Image.createImage("/images/trans.png");
            backgroundImage = Image.createImage("/images/bg.png");
            level3Image = Image.createImage("/images/L3.png");
            jellyImage    = Image.createImage("/images/jelly.png");
            heroImage     = Image.createImage("/images/Hero.png");
            closeImage      = Image.createImage("/images/x.png");
            crabImage     = Image.createImage("/images/crab.png");
            levelStateImage    = Image.createImage("/images/levelstate.png");
            Image.createImage("/images/sas.png");
            boneImage      = Image.createImage("/images/bone.png");
            smallImage    = Image.createImage("/images/small.png");
            okImage          = Image.createImage("/images/ok.png");
            starImage      = Image.createImage("/images/star.png");
            stopImage        = Image.createImage("/images/stop.png");
            mediumImage    = Image.createImage("/images/medium.png");
            hImage           = Image.createImage("/images/h.png");
            waveLayer.loadBubbleImage();
        } catch (Exception ex) {
        }

             // A Sprite's frame size must divide its image size evenly, or the Sprite constructor
             // throws IllegalArgumentException; any exception here is caught and the remaining
             // scaling and sprite creation is skipped.
             try {
            cupImage = ScaledBounds.scale(cupImage, button.cupWidth, button.cupHeight, true, false);
            upImage = ScaledBounds.scale(upImage, arrowWidth, arrowHeight, true, false);
            downImage = ScaledBounds.scale(downImage, arrowWidth, arrowHeight, true, false);
            rightImage = ScaledBounds.scale(rightImage, arrowWidth, arrowHeight, true, false);
            leftImage = ScaledBounds.scale(leftImage, arrowWidth, arrowHeight, true, false);
            upHoverImage = ScaledBounds.scale(upHoverImage, arrowWidth, arrowHeight, true, false);
            downHoverImage = ScaledBounds.scale(downHoverImage, arrowWidth, arrowHeight, true, false);
            leftHoverImage = ScaledBounds.scale(leftHoverImage, arrowWidth, arrowHeight, true, false);
            rightHoverImage = ScaledBounds.scale(rightHoverImage, arrowWidth, arrowHeight, true, false);
            button.cupSprite = new Sprite(cupImage, button.cupWidth, button.cupHeight);
            winImage = ScaledBounds.scale(winImage, button.winWidth, button.coHeight, true, false);
            button.winSprite = new Sprite(winImage, button.winWidth, button.coHeight);
            go2Image = ScaledBounds.scale(go2Image, gameOverScreen.endX, gameOverScreen.endY, true, false);
            gameOverScreen.altSprite = new Sprite(go2Image, gameOverScreen.endX / 5, gameOverScreen.endY);
            coImage = ScaledBounds.scale(coImage, button.coWidth, button.coHeight, true, false);
            button.coSprite = new Sprite(coImage, button.coWidth, button.coHeight);
            levelStateImage = ScaledBounds.scale(levelStateImage, levelStateWidth, levelStateHeight, true, false);
            levelEndImage = ScaledBounds.scale(levelEndImage, popup.frameWidth, popup.frameHeight, true, false);
            popup.levelEndSprite = new Sprite(levelEndImage, popup.frameWidth, popup.frameHeight);
            levelDigitSprite = new Sprite(levelStateImage, levelStateWidth / 5, levelStateHeight);
        	backgroundImage = ScaledBounds.scale(backgroundImage, screenWidth, screenHeight, true, false);
            closeImage = ScaledBounds.scale(closeImage, closeWidth, closeHeight, true, false);
            hImage = ScaledBounds.scale(hImage, hintWidth, hintHeight, true, false);
            heroImage = ScaledBounds.scale(heroImage, playerFish.baseX, playerFish.baseY, true, false);
            mouthImage = ScaledBounds.scale(mouthImage, playerFish.baseX, playerFish.baseY, true, false);
            boneImage = ScaledBounds.scale(boneImage, boneWidth, playerFish.baseY, true, false);
            turnImage = ScaledBounds.scale(turnImage, playerFish.baseX, playerFish.baseY, true, false);
            playerFish.idleSprite    = new Sprite(heroImage, playerFish.baseX / 10, playerFish.baseY);
            playerFish.walkSprite    = new Sprite(mouthImage, playerFish.baseX / 10, playerFish.baseY);
            playerFish.caughtSprite   = new Sprite(boneImage, boneWidth, playerFish.baseY);
            playerFish.jumpSprite     = new Sprite(turnImage, playerFish.baseX / 10, playerFish.baseY);
            // jellyImage is scaled to ten jelly widths, and both jelly sprites share it with one
            // frame per jelly width.
            jellyImage = ScaledBounds.scale(jellyImage, jelly.width * 10, jelly.height, true, false);
            jelly.leftSprite           = new Sprite(jellyImage, jelly.width, jelly.height);
            jelly.rightSprite           = new Sprite(jellyImage, jelly.width, jelly.height);
            crabImage = ScaledBounds.scale(crabImage, crab.stripWidth, crab.stripHeight, true, false);
            // Both crab sprites share crabImage with frames stripWidth / 10 wide; a 150 px strip
            // gives 15 px frames.
            crab.leftSprite            = new Sprite(crabImage, crab.stripWidth / 10, crab.stripHeight);
            crab.rightSprite            = new Sprite(crabImage, crab.stripWidth / 10, crab.stripHeight);
            smallImage = ScaledBounds.scale(smallImage, fish6.width, fish6.height, true, false);

            fish6.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish7.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish8.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish9.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish10.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish11.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish12.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            fish13.sprite      = new Sprite(smallImage, fish6.width / 10, fish6.height);
            mediumImage = ScaledBounds.scale(mediumImage, fish1.width, fish1.height, true, false);
            fish1.sprite      = new Sprite(mediumImage, fish1.width / 10, fish1.height);
            fish2.sprite  = new Sprite(mediumImage, fish1.width / 10, fish1.height);
            fish3.sprite 		 = new Sprite(mediumImage, fish1.width / 10, fish1.height);
            level3Image = ScaledBounds.scale(level3Image, fish4.width, fish4.height, true, false);
            fish5.sprite 		 = new Sprite(level3Image, fish4.width / 10, fish4.height);
            fish4.sprite 		 = new Sprite(level3Image, fish4.width / 10, fish4.height);
            waveLayer.createSprites();
            starImage = ScaledBounds.scale(starImage, starfish.width, starfish.height, true, false);
            starfish.sprite   = new Sprite(starImage, starfish.width, starfish.height);
            // Two-frame strips, with the width doubled: frame 0 is normal and frame 1 is pressed,
            // as set by the key and pointer handlers. okImage is shared by the popup, the exit
            // button and the game-over screen.
            stopImage = ScaledBounds.scale(stopImage, stopWidth << 1, stopHeight, true, false);
            stopSprite      = new Sprite(stopImage, stopWidth, stopHeight);
            okImage = ScaledBounds.scale(okImage, popup.width << 1, popup.height, true, false);
            popup.okSprite        = new Sprite(okImage, popup.width, popup.height);
            button.okSprite      = new Sprite(okImage, popup.width, popup.height);
            gameOverScreen.sprite      = new Sprite(okImage, popup.width, popup.height);
            // numberImage has 10 digit frames. plusNumImage has 11: a leading frame plus ten
            // digits, see drawPointsPopup.
            numberImage = ScaledBounds.scale(numberImage, digitWidth * 10, digitHeight, true, false);
            digitSprite     = new Sprite(numberImage, digitWidth, digitHeight);
            plusNumImage = ScaledBounds.scale(plusNumImage, digitWidth * 11, digitHeight, true, false);
            scoreSprite     = new Sprite(plusNumImage, digitWidth, digitHeight);
            scoreSprite.setVisible(false);
            // stDotImage must be taken from transImage before transImage is overwritten below with
            // the shadow-size copy; reversing the two would scale the bubble dots from the shadow
            // image.
            stDotImage = ScaledBounds.scale(transImage, 10, 10, true, false);
            fish1.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish2.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish3.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish5.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish4.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish6.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish7.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish8.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish9.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish10.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish11.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish12.bubbleSprite = new Sprite(stDotImage, 10, 10);
            fish13.bubbleSprite = new Sprite(stDotImage, 10, 10);
            transImage = ScaledBounds.scale(transImage, playerFish.shadowWidth, playerFish.shadowHeight, true, false);
            playerFish.shadowSprite = new Sprite(transImage, playerFish.shadowWidth, playerFish.shadowHeight);
        }catch (Exception ex) {
        }

        // The game starts at level 0 with previousLevel equal, so the first frame sees no level
        // change and shows no popup.
        this.scoreLevel = 0;
        this.previousLevel = this.scoreLevel;
        // Fixed values are passed to each fish's seed; 321 and 245 are each used twice, for fish2
        // and fish7 and for fish10 and fish13.
        this.fish1.seed(123);
        this.fish2.seed(321);
        this.fish3.seed(234);
        this.fish5.seed(432);
        this.fish4.seed(345);
        this.fish6.seed(223);
        this.fish7.seed(321);
        this.fish8.seed(434);
        this.fish9.seed(132);
        this.fish10.seed(245);
        this.fish11.seed(256);
        this.fish12.seed(332);
        this.fish13.seed(245);
        // reset runs after the hero's layout fields and sprites have been set above.
        playerFish.reset();
        // Starfish: stepLength 5 and a seed raised by 25 are handed to its new Bubble target, with
        // variant 3 on screens taller than 440 and 1 otherwise; the starfish then starts hidden in
        // state 0.
        starfish.stepLength = 5;
        starfish.seed += 25;
        starfish.target = new Bubble();
        if (starfish.screenHeight > 440) {
        	starfish.target.variant = 3;
        } else {
        	starfish.target.variant = 1;
        }
        starfish.target.configure(starfish.screenWidth, starfish.screenHeight, starfish.startX, starfish.startY, starfish.endX, starfish.endY, starfish.rowHeight, starfish.seed, starfish.stepLength);
        starfish.target.reset();
        // A Random is created only when the starfish does not have one yet.
        if(starfish.random == null){
        	starfish.random = new Random();
        }
        starfish.state = 0;
        starfish.sprite.setVisible(false);
        starfish.pickWait();
        this.jelly.start();
        this.waveLayer.resetBubbles();
        this.crab.start();
        if (MenuCanvas.soundEnabled) {
            soundManager = new SoundManager(0);
            loadSounds();
            soundManager.setVolume(100);
        }
		this.lives = 3;
		 // initialized stays false here so that the first paint call starts the loop.
		 initialized = false;
	}

    /**
     * Load game sounds.
     */
    private void loadSounds() {
        // Each source is loaded on its own, so a MediaException skips only that source; the note
        // sequence from SoundLibrary is loaded last in the same way.
        MediaSource[] sounds = SoundLibrary.getSounds();
        for (int i = 0; i < sounds.length; i++) {
            MediaSource mediaSource = sounds[i];
            try {
                soundManager.load(mediaSource);
            } catch (MediaException ex) {
            }
        }

        byte[] noteMusic = SoundLibrary.getNoteSequence();
        try {
            soundManager.load(noteMusic);
        } catch (MediaException ex) {
        }
    }

	/**
     * Runs the game loop while the loop flag is set.
     */
    public final void run() {
    	// Each pass is one frame: an optional park, the game update when not paused, the overlay
    	// animations, a repaint, then a sleep that pads the frame to 33 ms.
    	int sleepTime;
    	System.out.println("Stop");
    	// threadRunning is volatile, so clearing it from releaseResources or resume is seen here
    	// at the next check.
    	while (threadRunning) {
    		// Parks the loop until startLoop calls notifyAll. The flag is checked again under the
    		// monitor, so a notify that comes first is not lost; it is not checked again after
    		// waking, so a single notify resumes it.
    		if (this.pauseRequested) {
                synchronized (this) {
                    try {
                        if (this.pauseRequested)
                            this.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
    		// Frame start time, used for the 33 ms pacing at the end of the pass.
    		long startTime = System.currentTimeMillis();
    		// Movement, spawning, collisions and level changes run only while updatePaused is
    		// false; the popup, win, game-over and pause animations below run on every frame.
    		if (!this.updatePaused) {
    			// With input disabled the move flags are ignored, but the hero still updates.
    			if (inputEnabled) {
                    playerFish.move(moveUp, moveDown, moveLeft, moveRight);
                }
                playerFish.update();
                // The three medium fish run as a cycle. State 0 waits until none of the three has
                // steps left. State 1 moves fish1 and fish2 until all three report none.
                // State 2 moves fish3 until done, then the cycle starts over. countMediumFish counts
                // fish3 too, so state 1 also waits on it.
                switch (this.group1State) {
                case 0:
                    if (this.countMediumFish() == 0) {
                        this.group1State = 1;
                        this.fish1.moving = true;
                        this.fish2.moving = true;
                        this.fish1.move();
                        this.fish2.move();
                    } else {
                    	this.group1State = 0;
                    }
                    break;
                case 1:
                    if (this.countMediumFish() == 0) {
                    	this.group1State = 2;
                        this.fish3.moving = true;
                        this.fish3.move();
                    } else {
                    	this.fish1.move();
                    	this.fish2.move();
                    	this.group1State = 1;
                    }
                    break;
                case 2:
                    if (this.countMediumFish() == 0) {
                    	this.group1State = 0;
                    } else {
                    	this.fish3.move();
                    	this.group1State = 2;
                    }
                    break;
                default:
                    break;
                }
                // Same cycle for the two large fish: fish4 first, then fish5, each starting only
                // once countLargeFish reports both idle.
                switch (this.group2State) {
                case 0:
                    if (this.countLargeFish() == 0) {
                        this.group2State = 1;
                        this.fish4.moving = true;
                        this.fish4.move();
                    } else {
                    	this.group2State = 0;
                    }
                    break;
                case 1:
                    if (this.countLargeFish() == 0) {
                    	this.group2State = 2;
                        this.fish5.moving = true;
                        this.fish5.move();
                    } else {
                    	this.fish4.move();
                    	this.group2State = 1;
                    }
                    break;
                case 2:
                    if (this.countLargeFish() == 0) {
                    	this.group2State = 0;
                    } else {
                    	this.fish5.move();
                    	this.group2State = 2;
                    }
                    break;
                default:
                    break;
                }
                // Same cycle for the small fish in two waves: fish6 to fish10 together, then
                // fish11 to fish13. countSmallFish counts only the first wave.
                switch (this.group3State) {
                case 0:
                    if (this.countSmallFish() == 0) {
                        this.group3State = 1;
                        this.fish6.moving = true;
                        this.fish7.moving = true;
                        this.fish8.moving = true;
                        this.fish9.moving = true;
                        this.fish10.moving = true;
                        this.fish6.move();
                        this.fish7.move();
                        this.fish8.move();
                        this.fish9.move();
                        this.fish10.move();
                    } else {
                    	this.group3State = 0;
                    }
                    break;
                case 1:
                    if (this.countSmallFish() == 0) {
                    	this.group3State = 2;
                        this.fish11.moving = true;
                        this.fish12.moving = true;
                        this.fish13.moving = true;
                        this.fish11.move();
                        this.fish12.move();
                        this.fish13.move();
                    } else {
                    	this.fish6.move();
	                    this.fish7.move();
	                    this.fish8.move();
	                    this.fish9.move();
	                    this.fish10.move();
	                    this.group3State = 1;
                    }
                    break;
                case 2:
                    if (this.countSmallFish() == 0) {
                    	this.group3State = 0;
                    } else {
                    	this.fish11.move();
	                    this.fish12.move();
	                    this.fish13.move();
                    	this.group3State = 2;
                    }
                    break;
                default:
                    break;
                }
                // Each companion object (starfish target, jelly fish, crab fish) is animated only
                // while its sprite is visible.
                this.starfish.update();
                if (this.starfish.sprite.isVisible()) {
                    this.starfish.target.animate();
                }
                this.jelly.update();
                if (this.jelly.leftSprite.isVisible()) {
                    this.jelly.leftFish.animate();
                }
                if (this.jelly.rightSprite.isVisible()) {
                    this.jelly.rightFish.animate();
                }
                this.waveLayer.update();
                if (this.crab.leftSprite.isVisible()) {
                    this.crab.leftFish.animate();
                }
                if (this.crab.rightSprite.isVisible()) {
                    this.crab.rightFish.animate();
                }
                // Crabs only appear once either mode flag is set, that is from level 1 on. In
                // spawnState 0, spawnTimer counts to twice crab.distance. Then a crab is launched
                // on the first hidden side, left before right. States 1 and 2 wait distance more
                // frames before returning to 0. With distance 30, that is 60 idle frames then 30
                // more, about 2 s and 1 s at the 33 ms pace.
                if (growFish.menuScreen.overlay.mediumFishMode || growFish.menuScreen.overlay.bigFishMode) {
                    switch (this.crab.spawnState) {
                    case 0:
                        this.crab.spawnTimer += 1;
                        if (this.crab.spawnTimer < (this.crab.distance << 1)) {
                            this.crab.spawnState = 0;
                        } else if (!this.crab.leftSprite.isVisible()) {
                            this.crab.spawnTimer = 0;
                            this.crab.chooseLane();
                            this.crab.spawnState = 1;
                            this.crab.activate(this.crab.spawnState);
                        } else if (!this.crab.rightSprite.isVisible()) {
                            this.crab.spawnTimer = 0;
                            this.crab.chooseLane();
                            this.crab.spawnState = 2;
                            this.crab.activate(this.crab.spawnState);
                        } else {
                        	this.crab.spawnState = 0;
                        } break;
                    case 1:
                        this.crab.spawnTimer += 1;
                        if (this.crab.spawnTimer < this.crab.distance) {
                            this.crab.spawnState = 1;
                        } else {
                            this.crab.spawnTimer = 0;
                            this.crab.spawnState = 0;
                        } break;
                    case 2:
                        this.crab.spawnTimer += 1;
                        if (this.crab.spawnTimer < this.crab.distance) {
                            this.crab.spawnState = 2;
                        } else {
                            this.crab.spawnTimer = 0;
                            this.crab.spawnState = 0;
                        } break;
                    default:
                        break;
                    }
                }

                // Within each group only the first fish touched counts in a frame.
                if (this.playerFish.collides(0, this.fish6.sprite) && this.playerFish.state != 4) {
                    System.out.println("1");
                    this.playerFish.catchFlag = true;
                    this.fish6.hit = true;
                    // Small fish pay 30 while neither mode flag is set (level 0), 20 once
                    // bigFishMode is set at level 1, and 10 once mediumFishMode replaces it at
                    // level 2; each award also sets popupScore and calls addScore to show the
                    // rising points.
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish7.sprite) && this.playerFish.state != 4) {
                    System.out.println("2");
                    this.playerFish.catchFlag = true;
                    this.fish7.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish8.sprite) && this.playerFish.state != 4) {
                    System.out.println("3");
                    this.playerFish.catchFlag = true;
                    this.fish8.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish9.sprite) && this.playerFish.state != 4) {
                    System.out.println("4");
                    this.playerFish.catchFlag = true;
                    this.fish9.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish10.sprite) && this.playerFish.state != 4) {
                    System.out.println("5");
                    this.playerFish.catchFlag = true;
                    this.fish10.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish11.sprite) && this.playerFish.state != 4) {
                    this.playerFish.catchFlag = true;
                    this.fish11.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish12.sprite) && this.playerFish.state != 4) {
                    System.out.println("7");
                    this.playerFish.catchFlag = true;
                    this.fish12.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish13.sprite) && this.playerFish.state != 4) {
                    System.out.println("8");
                    this.playerFish.catchFlag = true;
                    this.fish13.hit = true;
                    if (this.bigFishMode) {
                        this.score += 20;
                        this.popupScore = 20;
                        this.addScore();
                    } else if (this.mediumFishMode) {
                        this.score += 10;
                        this.popupScore = 10;
                        this.addScore();
                    } else {
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                }
                // Medium fish pay only at scoreLevel 1 or 2: 30 with bigFishMode, 20 with
                // mediumFishMode. A touch on fish1 at level 0 still ends this else-if chain, so
                // fish2 and fish3 are not tested in that frame.
                if (this.playerFish.collides(0, this.fish1.sprite) && this.playerFish.state != 4) {
                    if ((this.scoreLevel == 1) || (this.scoreLevel == 2)) {
                        this.playerFish.catchFlag = true;
                        this.fish1.hit = true;
                        if (this.bigFishMode) {
                            this.score += 30;
                            this.popupScore = 30;
                            this.addScore();
                        } else if (this.mediumFishMode) {
                            this.score += 20;
                            this.popupScore = 20;
                            this.addScore();
                        }
                    }
                } else if (this.playerFish.collides(0, this.fish2.sprite) && this.playerFish.state != 4) {
                    if ((this.scoreLevel == 1) || (this.scoreLevel == 2)) {
                        this.playerFish.catchFlag = true;
                        this.fish2.hit = true;
                        if (this.bigFishMode) {
                            this.score += 30;
                            this.popupScore = 30;
                            this.addScore();
                        } else if (this.mediumFishMode) {
                            this.score += 20;
                            this.popupScore = 20;
                            this.addScore();
                        }
                    }
                } else if (this.playerFish.collides(0, this.fish3.sprite) && this.playerFish.state != 4) {
                    if ((this.scoreLevel == 1) || (this.scoreLevel == 2)) {
                        this.playerFish.catchFlag = true;
                        this.fish3.hit = true;
                        if (this.bigFishMode) {
                            this.score += 30;
                            this.popupScore = 30;
                            this.addScore();
                        } else if (this.mediumFishMode) {
                            this.score += 20;
                            this.popupScore = 20;
                            this.addScore();
                        }
                    }
                }
                // Large fish pay 30 only at scoreLevel 2; below that a body touch does nothing,
                // and only the bubble check further down costs a life.
                if (this.playerFish.collides(0, this.fish4.sprite) && this.playerFish.state != 4) {
                    if (this.scoreLevel == 2) {
                        this.playerFish.catchFlag = true;
                        this.fish4.hit = true;
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                } else if (this.playerFish.collides(0, this.fish5.sprite) && this.playerFish.state != 4) {
                    if (this.scoreLevel == 2) {
                        this.playerFish.catchFlag = true;
                        this.fish5.hit = true;
                        this.score += 30;
                        this.popupScore = 30;
                        this.addScore();
                    }
                }
                // Crab touches cost a life at level 1 or 2 and play sound 2 when sound is on; the
                // loss repeats on each frame the contact lasts while the hero's state is not 4.
                if (this.playerFish.collides(0, this.crab.leftSprite) && this.playerFish.state != 4) {
                    if ((this.scoreLevel == 1) || (this.scoreLevel == 2)) {
                    	System.out.println("c1");
                        this.lives -= 1;
                        if (MenuCanvas.soundEnabled) {
                            try {
                                soundManager.play(2, "NORMAL");
                            } catch (MediaException ex) {
                            	System.out.println("ex=" + ex);
                            }
                        }
                        this.playerFish.missFlag = true;
                    }
                } else if (this.playerFish.collides(0, this.crab.rightSprite) && this.playerFish.state != 4) {
                    if ((this.scoreLevel == 1) || (this.scoreLevel == 2)) {
                    	System.out.println("c2");
                        this.playerFish.missFlag = true;
                        this.lives -= 1;
                        if (MenuCanvas.soundEnabled) {
                            try {
                                soundManager.play(2, "NORMAL");
                            } catch (MediaException ex) {
                            }
                        }
                    }
                }
                // The starfish adds 50 points and a life. It is hidden at once, so one touch pays
                // only once.
                if (this.playerFish.collides(0, this.starfish.sprite)) {
                    if (this.playerFish.state != 4) {
                        this.score += 50;
                        this.lives += 1;
                        this.popupScore = 50;
                        this.addScore();
                        this.starfish.sprite.setVisible(false);
                        this.starfish.target.pop();
                        this.playerFish.catchFlag = true;
                    }
                }
                // Jellies cost a life only at scoreLevel 2 and only while their sprite is visible.
                if (this.playerFish.collides(0, this.jelly.leftSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.jelly.leftSprite.isVisible() && (this.scoreLevel == 2)) {
                        	System.out.println("j1");
                            this.lives -= 1;
                            if (MenuCanvas.soundEnabled) {
                                try {
                                    soundManager.play(2, "NORMAL");
                                } catch (MediaException ex) {
                                }
                            }
                            this.playerFish.missFlag = true;
                        }
                    }
                }
                if (this.playerFish.collides(0, this.jelly.rightSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.jelly.rightSprite.isVisible() && (this.scoreLevel == 2)) {
                        	System.out.println("j2");
                            this.playerFish.missFlag = true;
                            this.lives -= 1;
                            if (MenuCanvas.soundEnabled) {
                                try {
                                    soundManager.play(2, "NORMAL");
                                } catch (MediaException ex) {
                                }
                            }
                        }
                    }
                }
                // Bubble checks call collides with 1 against a fish's bubbleSprite and count only
                // while that fish's main sprite is visible; medium-fish bubbles cost a life at
                // level 0.
                if (this.playerFish.collides(1, this.fish1.bubbleSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.fish1.sprite.isVisible()) {
                        	System.out.println("m1");
                            if (this.scoreLevel == 0) {
                                this.lives -= 1;
                                this.playerFish.missFlag = true;
                                if (MenuCanvas.soundEnabled) {
                                    try {
                                        soundManager.play(2, "NORMAL");
                                    } catch (MediaException ex) {
                                    	System.out.println("ex=" + ex);
                                    }
                                }
                            }
                        }
                    }
                }
                if (this.playerFish.collides(1, this.fish2.bubbleSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.fish2.sprite.isVisible()) {
                            if (this.scoreLevel == 0) {
                            	System.out.println("m2");
                                this.lives -= 1;
                                this.playerFish.missFlag = true;
                                if (MenuCanvas.soundEnabled) {
                                    try {
                                        soundManager.play(2, "NORMAL");
                                    } catch (MediaException ex) {
                                    	System.out.println("ex=" + ex);
                                    }
                                }
                            }
                        }
                    }
                }
                if (this.playerFish.collides(1, this.fish3.bubbleSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.fish3.sprite.isVisible()) {
                        	System.out.println("m3");
                            if (this.scoreLevel == 0) {
                                this.lives -= 1;
                                this.playerFish.missFlag = true;
                                if (MenuCanvas.soundEnabled) {
                                    try {
                                        soundManager.play(2, "NORMAL");
                                    } catch (MediaException ex) {
                                    	System.out.println("ex=" + ex);
                                    }
                                }
                            }
                        }
                    }
                }
                // Large-fish bubbles cost a life at levels 0 and 1, the levels at which the hero
                // cannot eat these fish yet.
                if (this.playerFish.collides(1, this.fish4.bubbleSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.fish4.sprite.isVisible()) {
                        	System.out.println("b11");
                            if ((this.scoreLevel == 0) || (this.scoreLevel == 1)) {
                                if (MenuCanvas.soundEnabled) {
                                    try {
                                        soundManager.play(2, "NORMAL");
                                    } catch (MediaException ex) {
                                    }
                                }
                                this.lives -= 1;
                                this.playerFish.missFlag = true;
                            }
                        }
                    }
                }
                if (this.playerFish.collides(1, this.fish5.bubbleSprite)) {
                    if (this.playerFish.state != 4) {
                        if (this.fish5.sprite.isVisible()) {
                            if ((this.scoreLevel == 0) || (this.scoreLevel == 1)) {
                                if (MenuCanvas.soundEnabled) {
                                    try {
                                        soundManager.play(2, "NORMAL");
                                    } catch (MediaException ex) {
                                    	System.out.println("ex=" + ex);
                                    }
                                }
                                System.out.println("b12");
                                this.lives -= 1;
                                this.playerFish.missFlag = true;
                            }
                        }
                    }
                }
                // Level from score: 1000 or more gives 2, 500 or more gives 1, anything lower
                // gives 0. Score only rises in this class, so the level does not drop; 490 plus a
                // 30-point fish gives 520 and level 1.
                this.previousLevel = this.scoreLevel;
                if (this.score >= this.bigScore) {
                    this.scoreLevel = 2;
                } else if (this.score >= this.mediumScore) {
                    this.scoreLevel = 1;
                } else {
                    this.scoreLevel = 0;
                }
                // On a level change the hero's strips are rebuilt at the new size; a jump from 0
                // straight to 2 runs only case 2.
                if (this.previousLevel != this.scoreLevel) {
                    switch (this.scoreLevel) {
                    // Level 1: hero strip 200 by 15 and shadow 5; bigFishMode turns on, which
                    // lowers small-fish points to 20.
                    case 1:
                    	this.bigFishMode = true;
                    	layoutCalc.setWidth(200.0f, unitMode);
                        playerFish.baseX = layoutCalc.getWidth();
                        layoutCalc.setHeight(15.0f, unitMode);
                        playerFish.baseY = layoutCalc.getHeight();
                        layoutCalc.setWidth(5, unitMode);
                        playerFish.shadowWidth = layoutCalc.getWidth();
                        layoutCalc.setHeight(playerFish.shadowWidth, "ABS");
                        playerFish.shadowHeight = layoutCalc.getHeight();
                        heroImage = ScaledBounds.scale(heroImage, playerFish.baseX, playerFish.baseY, true, false);
                        mouthImage = ScaledBounds.scale(mouthImage, playerFish.baseX, playerFish.baseY, true, false);
                        boneImage = ScaledBounds.scale(boneImage, boneWidth, playerFish.baseY, true, false);
                        transImage = ScaledBounds.scale(transImage, playerFish.shadowWidth, playerFish.shadowHeight, true, false);
                        playerFish.idleSprite = null;
                        playerFish.walkSprite = null;
                        playerFish.caughtSprite = null;
                        playerFish.shadowSprite = null;
                        playerFish.idleSprite = new Sprite(heroImage, playerFish.baseX / 10, playerFish.baseY);
                        playerFish.walkSprite = new Sprite(mouthImage, playerFish.baseX / 10, playerFish.baseY);
                        playerFish.caughtSprite = new Sprite(boneImage, boneWidth, playerFish.baseY);
                        playerFish.shadowSprite = new Sprite(transImage, playerFish.shadowWidth, playerFish.shadowHeight);
                        break;
                    // Level 2: hero strip 250 by 18 and shadow 9; mediumFishMode replaces
                    // bigFishMode, so small fish pay 10 and the HUD shows 2.
                    case 2:
                    	this.mediumFishMode = true;
                        this.bigFishMode = false;
                        layoutCalc.setWidth(250.0f, unitMode);
                        playerFish.baseX = layoutCalc.getWidth();
                        layoutCalc.setHeight(18.0f, unitMode);
                        playerFish.baseY = layoutCalc.getHeight();
                        layoutCalc.setWidth(9, unitMode);
                        playerFish.shadowWidth = layoutCalc.getWidth();
                        layoutCalc.setHeight(playerFish.shadowWidth, "ABS");
                        playerFish.shadowHeight = layoutCalc.getHeight();
                        heroImage = ScaledBounds.scale(heroImage, playerFish.baseX, playerFish.baseY, true, false);
                        mouthImage = ScaledBounds.scale(mouthImage, playerFish.baseX, playerFish.baseY, true, false);
                        boneImage = ScaledBounds.scale(boneImage, boneWidth, playerFish.baseY, true, false);
                        transImage = ScaledBounds.scale(transImage, playerFish.shadowWidth, playerFish.shadowHeight, true, false);
                        playerFish.idleSprite = null;
                        playerFish.walkSprite = null;
                        playerFish.caughtSprite = null;
                        playerFish.shadowSprite = null;
                        playerFish.idleSprite = new Sprite(heroImage, playerFish.baseX / 10, playerFish.baseY);
                        playerFish.walkSprite = new Sprite(mouthImage, playerFish.baseX / 10, playerFish.baseY);
                        playerFish.caughtSprite = new Sprite(boneImage, boneWidth, playerFish.baseY);
                        playerFish.shadowSprite = new Sprite(transImage, playerFish.shadowWidth, playerFish.shadowHeight);
                        break;
                    default:
                        break;
                    }
                }

			}
			// popupClosing drives the level popup's exit. It is set when the popup is confirmed.
			// Each frame then moves levelEndSprite up and okSprite down by popup.speed until they
			// pass limitD and limitC.
			if (this.popupClosing){
				this.popup.targetY -= this.popup.speed;
	              this.popup.y += this.popup.speed;
	              if (this.popup.targetY <= this.popup.limitD) {
	            	  this.popup.levelEndSprite.setVisible(false);
	              }
	              if (this.popup.y >= this.popup.limitC) {
	            	  this.popup.y = this.popup.limitC;
	              }
			}
			// The test repeats on each frame. While this.updatePaused stays set, previousLevel is
			// not refreshed, so this branch keeps stepping the slide-in until running is cleared
			// by confirming.
			if (this.running && this.previousLevel != this.scoreLevel) {
				growFish.menuScreen.overlay.popupVisible = true;
				// Taller screens place both popup sprites at their end positions at once and wait
				// for a touch through helpEnabled instead of animating.
				if (growFish.screenHeight > 440) {
					growFish.menuScreen.overlay.helpEnabled = true;
					growFish.menuScreen.overlay.updatePaused = true;
					growFish.menuScreen.overlay.levelFinished = true;
					this.popup.y = this.popup.limitB;
					this.popup.targetY = this.popup.limitA;
				} else {
					growFish.menuScreen.overlay.playing = false;
					growFish.menuScreen.overlay.popupRunning = true;
					growFish.menuScreen.overlay.levelFinished = true;
					growFish.menuScreen.overlay.playerFish.active = false;
					growFish.menuScreen.overlay.inputEnabled = false;
					growFish.menuScreen.overlay.loopActive = true;
					growFish.menuScreen.overlay.updatePaused = true;
					growFish.menuScreen.overlay.pauseEnabled = false;
					growFish.menuScreen.overlay.canPlay = false;
					growFish.menuScreen.overlay.gameOverLanded = false;
					growFish.menuScreen.overlay.gameOverReady = false;
					growFish.menuScreen.overlay.buttonReady = false;
					growFish.menuScreen.overlay.buttonEnabled = false;
					this.popup.levelEndSprite.setVisible(true);
					this.popup.okSprite.setPosition(this.popup.limitC, this.popup.y);
					this.popup.okSprite.setVisible(true);
					this.popup.y -= this.popup.slowSpeed;
					if (this.popup.y <= this.popup.limitB) {
						this.popup.y = this.popup.limitB;
					}
					this.popup.targetY += this.popup.fastSpeed;
					if (this.popup.targetY >= this.popup.limitA) {
						this.popup.targetY = this.popup.limitA;
					}
				}
			}
			// Win screen at targetScore: coSprite and winX move by slideSpeed each frame, and the
			// cup drop and button rise start only once coSprite is at minX and winX is at
			// winLimitX.
			if (growFish.menuScreen.overlay.score >= growFish.menuScreen.overlay.targetScore) {
				growFish.menuScreen.overlay.levelFinished = true;
				growFish.menuScreen.overlay.playerFish.active = false;
				growFish.menuScreen.overlay.popupRunning = false;
				growFish.menuScreen.overlay.inputEnabled = false;
				growFish.menuScreen.overlay.loopActive = false;
				growFish.menuScreen.overlay.updatePaused = true;
				growFish.menuScreen.overlay.playing = false;
				growFish.menuScreen.overlay.pauseEnabled = false;
				growFish.menuScreen.overlay.canPlay = false;
				this.button.coSprite.setVisible(true);
				this.button.okSprite.setVisible(true);
				// buttonReady and buttonEnabled are cleared on each frame here and set again below
				// once the button has risen, so they end a frame true only after it has landed.
				growFish.menuScreen.overlay.buttonReady = false;
				growFish.menuScreen.overlay.buttonEnabled = false;
				this.button.sliderX -= this.button.slideSpeed;
				if (this.button.sliderX <= this.button.minX) {
					this.button.sliderX = this.button.minX;
				}
				if ((this.button.sliderX <= this.button.minX) && (this.button.winX >= this.button.winLimitX)) {
					this.button.cupY += this.button.cupStep;
					if (this.button.cupY >= this.button.cupLimitY) {
						this.button.cupY = this.button.cupLimitY;
					}
				}
				if ((this.button.sliderX <= this.button.minX) && (this.button.winX >= this.button.winLimitX)) {
					this.button.buttonY -= this.button.slideSpeed;
					if (this.button.buttonY <= this.button.buttonMinY) {
						this.button.buttonY = this.button.buttonMinY;
					}
				}
				this.button.winX += this.button.slideSpeed;
				if (this.button.winX >= this.button.winLimitX) {
					this.button.winX = this.button.winLimitX;
				}
			}
			// This sits outside the win block; buttonY starts at the Y for 100, so it reaches
			// buttonMinY only through the win animation above.
			if (this.button.buttonY <= this.button.buttonMinY) {
				growFish.menuScreen.overlay.buttonReady = true;
				growFish.menuScreen.overlay.buttonEnabled = true;
			}
			// canPlay turns on once the popup is fully in; after a confirm sets popupClosing, the
			// block below restores play once both sprites are fully out.
			if (growFish.menuScreen.overlay.popupRunning) {
				if ((this.popup.y <= this.popup.limitB) && (this.popup.targetY >= this.popup.limitA)) {
					growFish.menuScreen.overlay.canPlay = true;
				}
				// End of the slide-out: the play flags come back and all move flags are cleared so
				// no direction held before the popup carries over; running is set again for the
				// next level.
				if ((this.popup.targetY <= this.popup.limitD) && (this.popup.y >= this.popup.limitC)) {
					growFish.menuScreen.overlay.playerFish.active = true;
					growFish.menuScreen.overlay.loopActive = false;
					growFish.menuScreen.overlay.updatePaused = false;
					growFish.menuScreen.overlay.playing = true;
					growFish.menuScreen.overlay.pauseEnabled = true;
					growFish.menuScreen.overlay.running = true;
					growFish.menuScreen.overlay.popupClosing = false;
					growFish.menuScreen.overlay.levelFinished = false;
					growFish.menuScreen.overlay.moveLeft = false;
					growFish.menuScreen.overlay.moveRight = false;
					growFish.menuScreen.overlay.moveUp = false;
					growFish.menuScreen.overlay.moveDown = false;
					growFish.menuScreen.overlay.inputEnabled = true;
					growFish.menuScreen.overlay.popupVisible = false;
					growFish.menuScreen.overlay.popupRunning = false;
				}
			}
			// Out of lives: gameOverScreen.sprite rises by scaleLevel per frame until posY reaches
			// gameOverScreen.speed, which holds a Y position. Only then does it take input.
			if (growFish.menuScreen.overlay.lives <= 0) {
				growFish.menuScreen.overlay.popupRunning = false;
				growFish.menuScreen.overlay.playerFish.active = false;
				growFish.menuScreen.overlay.inputEnabled = false;
				growFish.menuScreen.overlay.levelFinished = true;
				growFish.menuScreen.overlay.popupClosing = false;
				growFish.menuScreen.overlay.buttonReady = false;
				growFish.menuScreen.overlay.buttonEnabled = false;
				growFish.menuScreen.overlay.loopActive = false;
				growFish.menuScreen.overlay.updatePaused = true;
				growFish.menuScreen.overlay.playing = false;
				growFish.menuScreen.overlay.pauseEnabled = false;
				growFish.menuScreen.overlay.canPlay = false;
				this.gameOverScreen.altSprite.setVisible(true);
				// gameOverLanded and gameOverReady are cleared on each frame and set again only
				// when posY has reached its stop, so the button takes input only after landing.
				growFish.menuScreen.overlay.gameOverLanded = false;
				growFish.menuScreen.overlay.gameOverReady = false;
				this.gameOverScreen.sprite.setVisible(true);
				this.gameOverScreen.posY -= this.gameOverScreen.scaleLevel;
				if (this.gameOverScreen.posY <= this.gameOverScreen.speed) {
					this.gameOverScreen.posY = this.gameOverScreen.speed;
					growFish.menuScreen.overlay.gameOverLanded = true;
					growFish.menuScreen.overlay.gameOverReady = true;
				}
				// altSprite plays its five frames once. go2Image is endX wide and cut into endX /
				// 5 frames, so frame 4 is the last. Setting gameOverScreen.lives to 1 stops any
				// further advance.
				if (this.gameOverScreen.lives == 0) {
					this.gameOverScreen.altSprite.nextFrame();
					if (this.gameOverScreen.altSprite.getFrame() == 4) {
						this.gameOverScreen.altSprite.setFrame(4);
						this.gameOverScreen.lives = 1;
					}
				}
			}
			// Pause menu: the play flags are cleared on each frame, and four pauseMenu coordinates
			// move 5 px per frame until promptX reaches topImageY, when all four snap to their end
			// values.
			if (this.pauseMenuActive) {
                 growFish.menuScreen.overlay.pauseMenuShown = true;
                 growFish.menuScreen.overlay.levelFinished = true;
                 growFish.menuScreen.overlay.popupRunning = false;
                 growFish.menuScreen.overlay.loopActive = false;
                 growFish.menuScreen.overlay.updatePaused = true;
                 growFish.menuScreen.overlay.playing = false;
                 growFish.menuScreen.overlay.pauseEnabled = false;
                 growFish.menuScreen.overlay.canPlay = false;
                 growFish.menuScreen.overlay.buttonReady = false;
                 growFish.menuScreen.overlay.buttonEnabled = false;
                 this.pauseMenu.promptX -= 5;
                 this.pauseMenu.promptOffsetX -= 5;
                 this.pauseMenu.promptEndX -= 5;
                 this.pauseMenu.lowerSpriteY -= 5;
                 if (this.pauseMenu.promptX <= this.pauseMenu.topImageY) {
                	 this.pauseMenu.promptX = this.pauseMenu.topImageY;
                	 this.pauseMenu.promptOffsetX = this.pauseMenu.bottomImageY;
                	 this.pauseMenu.promptEndX = this.pauseMenu.spriteY;
                	 this.pauseMenu.lowerSpriteY = this.pauseMenu.spriteY;
                }
			}
			// repaint only queues a paint; paint later runs with the values this frame left.
			this.repaint();
			// Pads each frame to 33 ms: a 20 ms frame sleeps 13 ms, and a frame of 33 ms or more
			// does not sleep, so the rate tops out near 30 frames per second.
			sleepTime = 33 - (int) (System.currentTimeMillis() - startTime);
            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {
                }
            }
    	}
    	 System.out.println("Stop");
	}

	/**
	 * Counts fish1 to fish3 with steps left, 0 to 3; run() treats 0 as the whole group being idle.
	 */
	private int countMediumFish() {
        int groupCount = 0;
        if(this.fish1.steps != 0)
        	groupCount++;
        if(this.fish2.steps != 0)
            groupCount++;
        if(this.fish3.steps != 0)
            groupCount++;
        return groupCount;
    }

	/**
	 * Returns 0 to 5, the number of fish6 to fish10 whose steps are nonzero.
	 */
	private int countSmallFish() {
        int groupCount = 0;
        if(this.fish6.steps != 0)
        	groupCount++;
        if(this.fish7.steps != 0)
            groupCount++;
        if(this.fish8.steps != 0)
            groupCount++;
        if(this.fish9.steps != 0)
            groupCount++;
        if(this.fish10.steps != 0)
            groupCount++;
        return groupCount;
    }

	/**
	 * Returns 0 to 2, the number of fish4 and fish5 whose steps are nonzero.
	 */
	private int countLargeFish() {
        int groupCount = 0;
        if(this.fish4.steps != 0)
        	groupCount++;
        if(this.fish5.steps != 0)
            groupCount++;

        return groupCount;
    }

	/**
     * Draws the game screen.
     */
    protected final void paint(Graphics g) {
    	// Draw order sets the layering: background, HUD, fish from large to small, starfish,
    	// bubbles, hero, jelly, crab, then popups, win and game-over sprites, arrows, pause menu
    	// and the landscape warning on top.
    	int digitX;
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
       g.setColor(0x000000);
        // Black bar behind the top HUD, stopHeight tall, which is 5 px more than the computed
        // height.
        g.fillRect(0, 0, screenWidth, stopHeight);
        g.drawImage(closeImage, closeX, closeY, Graphics.LEFT | Graphics.TOP);
        g.drawImage(hImage, hintX, hintY, Graphics.LEFT | Graphics.TOP);
       // Lives below 1 show as 0, since a minus sign passed to Integer.parseInt would throw
       // NumberFormatException. Example: 12 lives draw frames 1 and 2 at lifeX and lifeX +
       // digitWidth.
       String life = lives+"";
        if(this.lives<=0){
        	life = "0";
        }
        digitX = lifeX;
       for (int i = 0; i < life.length(); i++) {
        String digit1 = life.substring(i, i + 1);
        int digitValue = Integer.parseInt(digit1);
        digitSprite.setFrame(digitValue);
        digitSprite.setPosition(digitX, lifeY);
        digitSprite.paint(g);
        digitX += digitWidth;
       }
       this.drawLevelIndicator(g);
      // The points popup is drawn, and advanced, only while scoreSprite is visible; addScore turns
      // it on.
      if (scoreSprite.isVisible()   ) {
             drawPointsPopup(g);
        }
      this.drawScore(g);
        stopSprite.setPosition(stopX, stopY);
        stopSprite.paint(g);
        fish5.paint(g);
        fish4.paint(g);
        fish1.paint(g);
        fish2.paint(g);
        fish3.paint(g);
        fish10.paint(g);
		fish9.paint(g);
		 fish6.paint(g);
	        fish7.paint(g);
	        fish8.paint(g);
		fish11.paint(g);
		fish12.paint(g);
		fish13.paint(g);
        starfish.paint(g);
        waveLayer.paint(g); //draw bubbles
        playerFish.paint(g); //draw hero
        jelly.paint(g);
        crab.paint(g);//draw crab
        // Popup sprites are positioned here from the coordinates run() animates.
        if (popupVisible) {
	        		this.popup.levelEndSprite.setPosition(this.popup.targetX, this.popup.targetY);
	        		this.popup.levelEndSprite.paint(g);
	                this.popup.okSprite.setPosition(this.popup.x, this.popup.y);
	                this.popup.okSprite.paint(g);
        }
        // Win-screen and game-over sprites are painted on each frame at their current positions;
        // Sprite.paint draws nothing for a sprite set invisible.
        this.button.coSprite.setPosition(this.button.sliderX, this.button.sliderY);
		  this.button.coSprite.paint(g);
		  this.button.cupSprite.setPosition(this.button.cupX, this.button.cupY);
	        this.button.cupSprite.paint(g);
	        button.winSprite.setPosition(button.winX, button.winY);
	          button.winSprite.paint(g);
	          this.button.okSprite.setPosition(this.button.x, this.button.buttonY);
	          this.button.okSprite.paint(g);
	          // The five-frame game-over animation is drawn only once lives are 0 or fewer.
	          if (growFish.menuScreen.overlay.lives <= 0) {
	        	  this.gameOverScreen.altSprite.setPosition(this.gameOverScreen.startX, this.gameOverScreen.startY);
	        	  this.gameOverScreen.altSprite.paint(g);
	          }
	          this.gameOverScreen.sprite.setPosition(this.gameOverScreen.posX, this.gameOverScreen.posY);
	          this.gameOverScreen.sprite.paint(g);
	          // On-screen arrows exist only on screens taller than 440; a held arrow draws its
	          // hover image over the plain one while input is enabled.
	          if(screenHeight > 440){
	        	  g.drawImage(upImage, upArrowX, upArrowY, Graphics.LEFT | Graphics.TOP);
	              g.drawImage(rightImage, rightArrowX, arrowRowY, Graphics.LEFT | Graphics.TOP);
	              g.drawImage(leftImage, leftArrowX, arrowRowY, Graphics.LEFT | Graphics.TOP);
	              g.drawImage(downImage, downArrowX, arrowBottomY, Graphics.LEFT | Graphics.TOP);
	              if (this.arrowUpHeld && inputEnabled) {
	                  g.drawImage(upHoverImage, upArrowX, upArrowY, Graphics.LEFT | Graphics.TOP);
	              }
	              if (this.arrowRightHeld && inputEnabled) {
	                  g.drawImage(rightHoverImage, rightArrowX, arrowRowY, Graphics.LEFT | Graphics.TOP);
	              }
	              if (this.arrowLeftHeld && inputEnabled) {
	                  g.drawImage(leftHoverImage, leftArrowX, arrowRowY, Graphics.LEFT | Graphics.TOP);
	              }
	              if (this.arrowDownHeld && inputEnabled) {
	                  g.drawImage(downHoverImage, downArrowX, arrowBottomY, Graphics.LEFT | Graphics.TOP);
	              }
	          }
	      if (pauseMenuActive) {
	    	  pauseMenu.paint(g);
	     }

        // The landscape warning covers a fixed 640 by 360 area and draws two lines on a framed
        // panel; sizeChanged has parked the loop while it shows.
        if (this.landscapeWarning) {

            g.setColor(0x000000);
            g.fillRect(0, 0, 640, 360);
            g.setFont(font);
            g.setColor(0xD6D6D6);
            g.fillRect(15, 150, 610, 70);
            g.setColor(0xFF0000);
            g.drawRect(15, 150, 610, 70);
            g.setColor(0x3920F3);

                g.drawString("LandScape Mode is not Supported.", 25, 160, Graphics.TOP | Graphics.LEFT);
                g.drawString("Please Switch to Portrait.", 25, 185, Graphics.TOP | Graphics.LEFT);

        }

	 // The first paint clears pauseRequested and starts the loop; sizeChanged and showNotify
	 // ignore events until this has happened.
	 if (!initialized) {

            initialized = true;
            this.pauseRequested = false;
            startLoop();
        }

	}

	/**
     * Clears the loop flag, requests a pause and starts the animation loop.
     */
    public final void resume() {
        // Clearing threadRunning makes startLoop take its thread-starting path; with
        // pauseRequested left true, a loop in run() parks at its first check until a later
        // startLoop clears the flag and notifies.
        this.threadRunning = false;
        this.pauseRequested = true;
        startLoop();
    }

	/**
	 * With a loop already running, clears pauseRequested and wakes it from wait; otherwise sets
	 * threadRunning and hands this canvas to a new WorkerThread. threadRunning is set before start
	 * so the new loop passes its while check.
	 */
	private void startLoop() {
        if (this.threadRunning) {

            this.pauseRequested = false;

            // notifyAll needs the monitor that run() waits on, hence the synchronized block on
            // this.
            synchronized (this) {
                this.notifyAll();
            }

        } else {
            this.threadRunning = true;

            new WorkerThread(this).start();
        }
    }

	/**
	 * Stops the loop, waking it if it is parked, and waits for threadAlive to go false before
	 * dropping references, so no frame runs against cleared fields. It runs before every switch
	 * back to the menu.
	 */
	private void releaseResources() {
		System.out.println("Close-Start");
		 // Clearing pauseRequested first means a loop about to park sees false under the monitor
		 // and skips wait, and one already parked is woken by the notify; either way it runs at
		 // most one more frame and then fails the threadRunning check.
		 this.pauseRequested = false;
	     this.threadRunning = false;
	     synchronized (this) {
	         this.notifyAll();
	     }

	     // Polls every 10 ms until the worker reports it has ended, so the nulling below happens
	     // after the final frame.
	     while (this.threadAlive) {
	    	 System.out.println("TH");
	        try {
	            Thread.sleep(10L);
	        } catch (InterruptedException ex) {
	            ex.printStackTrace();
	        }
	    }
	    System.out.println("Close-While-End");
	    if (MenuCanvas.soundEnabled) {
            soundManager.release();
        }

	    Fish[] fishes = {
	    	       this.fish6, this.fish7, this.fish8,
	    	       this.fish9, this.fish10, this.fish11,
	    	       this.fish12, this.fish13, this.fish1, this.fish2, this.fish3, this.fish4,this.fish5
	    	};

        for(int i=0;i < fishes.length;i++)
    	{
    		if(fishes[i] != null)
        	{
    			fishes[i] = null;
            }
    	}
        if(this.gameOverScreen != null)
        {	this.gameOverScreen = null;  }
        if(layoutCalc != null){
        	layoutCalc = null;
        }
        if(pauseMenu != null){
        	pauseMenu = null;
        }
        if(this.crab != null){
        	crab = null;
        }
        if(this.waveLayer != null){
        	waveLayer = null;
        }
        if(this.playerFish != null){
        	playerFish = null;
        }
        if(this.jelly != null){
        	jelly = null;
        }
        if(this.popup != null){
        	popup = null;
        }
        if(this.button != null){
        	button = null;
        }

        if(this.starfish != null){
        	starfish = null;
        }
	}

	/**
	 * Draws score digits left to right from scoreX, one digitWidth apart; 520 gives frames 5, 2
	 * and 0. A score of 0 or less prints a single 0.
	 */
	private void drawScore(Graphics g) {
		String score1 = score+"";
		int x = scoreX;
		if(score <= 0){
	        	score1 = "0";
	        }
	   for (int i = 0; i < score1.length(); i++){
	        String digit1 = score1.substring(i, i + 1);
	        int digitValue = Integer.parseInt(digit1);
	        digitSprite.setFrame(digitValue);
	        digitSprite.setPosition(x, scoreY);
	        digitSprite.paint(g);
	        x += digitWidth;
	    }
    }

    /**
     * bigFishMode is tested first, but run() clears it when it sets mediumFishMode, so level 2
     * shows as 2. levelValue stays 0 until a mode flag is set, and being 0 to 2 it is one digit
     * drawn at levelX.
     */
    private void drawLevelIndicator(Graphics g) {
    	if (bigFishMode) {
            levelValue = 1;
        } else if (mediumFishMode) {
            levelValue = 2;
        }

        String strLevel = new StringBuffer().append(levelValue).toString();
        int x = levelX;
        for (int i = 0; i < strLevel.length(); i++) {
            String digit = strLevel.substring(i, i + 1);
            int value = Integer.parseInt(digit);
            levelDigitSprite.setFrame(value);
            levelDigitSprite.setPosition(x, levelY);
            levelDigitSprite.paint(g);
        }
    }

    /**
     * Presses only set direction flags or pressed frames; the actions happen in keyReleased. All
     * four move flags are cleared first, so a new direction press replaces the held one instead of
     * combining with it.
     */
    public final void keyPressed(int keyCode) {
    	boolean repaintNeeded = false;
       int actionCode = getGameAction(keyCode);
       String eventKeyName = getKeyName(keyCode);

       moveLeft = false;
       moveRight = false;
       moveUp = false;
       moveDown = false;
       if (playing) {
           // Game actions and the keypad names 4, 6, 2 and 8 map to left, right, up and down; one
           // direction is set per press.
           if ((actionCode == LEFT) || (eventKeyName.equals("4"))) {
               moveLeft = true;
           } else if ((actionCode == RIGHT) || (eventKeyName.equals("6"))) {
               moveRight = true;
           } else if ((actionCode == UP) || (eventKeyName.equals("2"))) {
               moveUp = true;
           } else if ((actionCode == DOWN) || eventKeyName.equals("8")) {
               moveDown = true;
           }
       } else if (eventKeyName.equals("SOFT1") || eventKeyName.equals("Left selection key")) {
    	   // With playing false, SOFT1 marks the pressed frame of the first active control: win
    	   // OK, then popup OK if canPlay, then game-over OK, then the pause menu's exit.
    	   if (buttonReady) {
                button.okSprite.setFrame(1);
             } else if (loopActive) {

                 if (canPlay) {
                     popup.okSprite.setFrame(1);
                 }
             } else if (gameOverLanded) {
            	 gameOverScreen.sprite.setFrame(1);

             } else {

            	 if (pauseMenuShown) {
                     pauseMenu.leftSprite.setFrame(1);
            	 }
             }
        } else if (eventKeyName.equals("SOFT2") || eventKeyName.equals("Right selection key")) {
    	   // This SOFT2 branch belongs to the same chain as the playing test, so it is reached
    	   // only while playing is false; keyReleased handles SOFT2 in every state.
    	   if (pauseEnabled) {
                this.stopSprite.setFrame(1);
                pauseMenuActive = true;
                repaintNeeded = true;
            }
    	   if (pauseMenuShown) {

               pauseMenu.rightSprite.setFrame(1);

           }
        }
        // After a SOFT2 press the Select handling below is skipped.
        if (repaintNeeded) {
            repaint();
            return;
        }
       // Select marks pressed frames in the same order, except that in the pause menu it marks
       // rightSprite.
       if (eventKeyName.equals("Select")) {
    	   if (buttonReady) {
                button.okSprite.setFrame(1);
             } else if (loopActive) {

                 if (canPlay) {
                     popup.okSprite.setFrame(1);
                 }
             } else {
            	 if (gameOverLanded) {
            		 gameOverScreen.sprite.setFrame(1);
            	 } else {
            		 if (pauseMenuShown) {
            			 pauseMenu.rightSprite.setFrame(1);
            		 }
            	 }
        	 }
        }
	}

    /**
     * Releases carry out the action. Checks run in the order level popup, exit button, game-over
     * button, pause menu, so only one of them acts per key.
     */
    public final void keyReleased(int keyCode) {

        // Any key release zeroes the hero's stepCount, whether or not it is a direction key.
        this.playerFish.stepCount = 0;
        boolean repaintNeeded = false;
        int actionCode = getGameAction(keyCode);
        String eventKeyName = getKeyName(keyCode);
        // Only the released direction is cleared, so releasing a key other than the held one
        // leaves the held flag set.
        if (playing) {
            if ((actionCode == LEFT) || (eventKeyName.equals("4"))) {
                moveLeft = false;
            } else if ((actionCode == RIGHT) || eventKeyName.equals("6")) {
                moveRight = false;
            } else if ((actionCode == UP) || eventKeyName.equals("2")) {
                moveUp = false;
            } else if ((actionCode == DOWN) || eventKeyName.equals("8")) {
                moveDown = false;
            }
        }

        if ((eventKeyName.equals("SOFT1")) || (eventKeyName.equals("Left selection key"))) {
             // Confirming the level popup sets popupClosing and clears running. That starts the
             // popup's slide-out in run() and stops it sliding back in.
             if (loopActive) {
                 if (canPlay) {
                     popupClosing = true;
                     running = false;
                     repaintNeeded = true;
                     popup.okSprite.setFrame(0);
                     loopActive = false;
                 }
             } else {
            	 // Outside the popup, SOFT1 acts on the first ready control: win OK, then
            	 // game-over OK, then the pause menu's exit; each stops the loop with
            	 // releaseResources before showing growFish.menuScreen.
            	 if (buttonReady) {
                     button.okSprite.setFrame(0);
                     releaseResources();
                     growFish.display.setCurrent(growFish.menuScreen);
                 } else {
                	 if (gameOverLanded) {
                		 gameOverScreen.sprite.setFrame(0);
                		 releaseResources();
                		 growFish.display.setCurrent(growFish.menuScreen);
                	 } else {
                		 if (pauseMenuShown) {
                			 pauseMenu.leftSprite.setFrame(0);
                			 releaseResources();
	                         growFish.display.setCurrent(growFish.menuScreen);
	                         pauseMenuActive = false;
                		 }
                	 }
                 }
            }
        }
        // Select or 5 confirms the popup and the win and game-over buttons the same way as SOFT1,
        // but has no pause-menu action.
        if((eventKeyName.equals("Select")) || (eventKeyName.equals("5"))){
        	 if (loopActive) {
                 if (canPlay) {
                     popupClosing = true;
                     running = false;
                     repaintNeeded = true;
                     popup.okSprite.setFrame(0);
                     loopActive = false;
                 }
             } else {
            	 if (buttonReady) {
                     button.okSprite.setFrame(0);
                     releaseResources();
                     growFish.display.setCurrent(growFish.menuScreen);
                     repaintNeeded = true;
                 } else {
                	 if (gameOverLanded) {
                		 gameOverScreen.sprite.setFrame(0);
                		 releaseResources();
                		 growFish.display.setCurrent(growFish.menuScreen);
                	 }
                 }
            }
        }
        // The first SOFT2 release opens the pause menu while pauseEnabled. Once run() has set
        // pauseMenuShown, the next release closes it and resumes play.
        if ((eventKeyName.equals("SOFT2")) || (eventKeyName.equals("Right selection key"))) {
            if (pauseEnabled) {
                pauseMenuActive = true;
            }
            // stopSprite returns to frame 0 on each SOFT2 release, whether or not the menu opens.
            stopSprite.setFrame(0);
            repaintNeeded = true;

          	 if (pauseMenuShown) {

                pauseMenu.rightSprite.setFrame(0);
                pauseMenuActive = false;
                playing = true;
                updatePaused = false;
                levelFinished = false;
                pauseMenuShown = false;
                pauseEnabled = true;

          	 }
          }

        if (repaintNeeded) {
            repaint();
        }
	}

	/**
	 * A touch press shows the pressed frame of the control under the pointer; the action happens
	 * on release. The popup, button and game-over button areas exclude their edge pixels, while the
	 * arrow areas include them.
	 */
	protected final void pointerPressed(int x, int y) {
		// The three OK areas form one else-if chain, so where they overlap only the first is
		// marked: popup, then win, then game-over.
		if ((x > popup.x) && (x < popup.x + popup.width) && (y > popup.y) && (y < popup.y + popup.height)) {
            if ((canPlay) || this.helpEnabled) {
                popup.okSprite.setFrame(1);
            }
        } else if ((x > button.x) && (x < button.x + button.width) && (y > button.buttonY) && (y < button.buttonY + button.height)) {
            if (this.buttonEnabled) {
                button.okSprite.setFrame(1);
            }
        } else if ((x > this.gameOverScreen.posX) && (x < this.gameOverScreen.posX + this.gameOverScreen.width) && (y > this.gameOverScreen.posY) && (y < this.gameOverScreen.posY + this.gameOverScreen.height)) {
            if (this.gameOverReady) {
            	this.gameOverScreen.sprite.setFrame(1);
            }
        }
		// The pause-menu halves start at buttonY; only their pressed frame is set here, and only
		// while the menu is shown.
		if ((x > this.firstButtonX) && (x < this.firstButtonX + this.buttonWidth) && (y > this.buttonY) && (y < this.buttonY + this.buttonHeight)) {
        	if (pauseMenuShown) {
        		pauseMenu.leftSprite.setFrame(1);
        	}
        } else if ((x > this.secondButtonX) && (x < this.secondButtonX + this.buttonWidth) && (y > this.buttonY) && (y < this.buttonY + this.buttonHeight)) {
        	 if (pauseMenuShown) {
                 pauseMenu.rightSprite.setFrame(1);
             }
        }
        // The pause hit area reaches 25 px left of stopX and 25 px below the button. Example: with
        // stopX 320 and stopWidth 43, x from 296 to 362 counts.
        if ((x > this.stopX - 25) && (x < this.stopX + this.stopWidth) && (y > this.stopY) && (y < this.stopY + this.stopHeight + 25)) {
            if (pauseEnabled) {
            	this.stopSprite.setFrame(1);
                this.pauseMenuActive = true;
            }
        }
        // The first matching arrow sets its hover flag and move flag for run() and the method
        // returns; up is tested before right, left and down.
        if (this.screenHeight > 440 && inputEnabled) {
        	if(x >= this.upArrowX && x <= (this.upArrowX + this.arrowWidth) && y >= this.upArrowY && y <= (this.upArrowY + this.arrowHeight) ){
        		if (inputEnabled) {
	                this.arrowUpHeld = true;
	                this.moveUp = true;
	                return;
            	}
        	}else if(x >= this.rightArrowX && x <= (this.rightArrowX + this.arrowWidth) && y >= this.arrowRowY && y <= (this.arrowRowY + this.arrowHeight) ){
        		if (inputEnabled) {
	                this.arrowRightHeld = true;
	                this.moveRight = true;
	                return;
            	}
        	}else if(x >= this.leftArrowX && x <= (this.leftArrowX + this.arrowWidth) && y >= this.arrowRowY && y <= (this.arrowRowY + this.arrowHeight) ){
        		if (inputEnabled) {
	                this.arrowLeftHeld = true;
	                this.moveLeft = true;
	                return;
            	}
        	}else if(x >= this.downArrowX && x <= (this.downArrowX + this.arrowWidth) && y >= this.arrowBottomY && y <= (this.arrowBottomY + this.arrowHeight) ){
        		if (inputEnabled) {
	                this.arrowDownHeld = true;
	                this.moveDown = true;
            	}
        	}
        }
	}

	/**
	 * Every pressed frame is reset first, wherever the pointer lifts, so a control dragged off
	 * shows unpressed; a release inside a control's rectangle then acts.
	 */
	protected final void pointerReleased(int x, int y) {
		if (this.stopSprite.getFrame() == 1) {
            this.stopSprite.setFrame(0);
        }
        if (this.pauseMenu.leftSprite.getFrame() == 1) {
            this.pauseMenu.leftSprite.setFrame(0);
        }
        if (this.pauseMenu.rightSprite.getFrame() == 1) {
             this.pauseMenu.rightSprite.setFrame(0);
        }
        if (this.popup.okSprite.getFrame() == 1) {
            this.popup.okSprite.setFrame(0);
        }
        if (this.button.okSprite.getFrame() == 1) {
            this.button.okSprite.setFrame(0);
        }
        if (this.gameOverScreen.sprite.getFrame() == 1) {
        	this.gameOverScreen.sprite.setFrame(0);
        }
        // Releasing over the pause control opens the pause menu when pausing is allowed.
        if ((x > this.stopX - 25) && (x < this.stopX + this.stopWidth) && (y > this.stopY) && (y < this.stopY + this.stopHeight + 25)) {
            if (pauseEnabled) {
                this.pauseMenuActive = true;
            }
        }
        // With canPlay a popup release starts the slide-out like the key confirm; on tall screens
        // with helpEnabled it hides the popup and resumes updates at once.
        if ((x > this.popup.x) && (x < this.popup.x + this.popup.width) && (y > this.popup.y) && (y < this.popup.y + this.popup.height)) {
            if (this.canPlay) {
                this.popupClosing = true;
                this.running = false;
                this.repaint();

            } else if (this.helpEnabled) {
            	  this.updatePaused = false;
                   this.helpEnabled = false;
                   this.popupVisible = false;
                   this.levelFinished = false;
            }
        }
        // Win OK, game-over OK and the pause menu's left half leave for the menu after
        // releaseResources; the right half resumes play by restoring the flags run() cleared for
        // the pause menu.
        if ((x > this.button.x) && (x < this.button.x + this.button.width) && (y > this.button.buttonY) && (y < this.button.buttonY + this.button.height)) {
        	System.out.println("close - start");
            if (this.buttonEnabled) {
            	releaseResources();
            	System.out.println("close - end");
		        growFish.display.setCurrent(growFish.menuScreen);
		        System.out.println("step2");
            }
        } else if ((x > this.gameOverScreen.posX) && (x < this.gameOverScreen.posX + this.gameOverScreen.width) && (y > this.gameOverScreen.posY) && (y < this.gameOverScreen.posY + this.gameOverScreen.height)) {
            if (this.gameOverReady) {
            	releaseResources();
            	growFish.display.setCurrent(growFish.menuScreen);
            }

        } else if ((x > this.firstButtonX) && (x < this.firstButtonX + this.buttonWidth) && (y > this.buttonY) && (y < this.buttonY + this.buttonHeight)) {
        	if (pauseMenuShown) {
                releaseResources();

	            growFish.display.setCurrent(growFish.menuScreen);

            }
        } else if ((x > this.secondButtonX) && (x < this.secondButtonX + this.buttonWidth) && (y > this.buttonY) && (y < this.buttonY + this.buttonHeight)) {
        	if (pauseMenuShown) {
        	this.pauseMenuActive = false;
        	this.updatePaused = false;
            this.levelFinished = false;
            this.playing = true;
            this.pauseMenuShown = false;
            this.pauseEnabled = true;
        	}
        }
        // Any release on tall screens clears all four arrows, since the press set only one and the
        // release point may be elsewhere.
        if (inputEnabled && screenHeight > 440 ) {
            this.arrowUpHeld = false;
            this.moveUp = false;
            this.arrowRightHeld = false;
            this.moveRight = false;
            this.arrowLeftHeld = false;
            this.moveLeft = false;
            this.arrowDownHeld = false;
            this.moveDown = false;
        }
	}

	 /**
	  * Treats these width changes as a turn to landscape: 640 on a 360-wide layout, 320 on 240,
	  * 240 on 320. It shows the warning and sets pauseRequested so the loop parks at its next
	  * check; any other size clears the warning and restarts a loop the warning had parked.
	  * Nothing happens before the first paint.
	  */
	 protected final void sizeChanged(int w, int h) {
	     if (!initialized) {

	         return;
     }

     if ((w == 640) && (screenWidth == 360)) {
            landscapeWarning = true;
            pauseRequested = true;
     }else if ((w == 320) && (screenWidth == 240)) {
            landscapeWarning = true;
            pauseRequested = true;
    }else if ((w == 240) && (screenWidth == 320)) {
           landscapeWarning = true;
           pauseRequested = true;
    } else {
         if (pauseRequested && landscapeWarning) {
                this.startLoop();
         }
         landscapeWarning = false;
     }
     repaint();

 }

	 /**
	  * Parks the loop at the top of its next frame when the canvas is hidden; any exception from
	  * stopping soundPlayer is ignored.
	  */
	 protected final void hideNotify() {
	        pauseRequested = true;
	        try {
	            soundPlayer.stop();
	        } catch (Exception ex) {
	        }
	    }

	    /**
	     * Restarts a parked loop when the canvas is shown again, unless the landscape warning is
	     * what parked it; before the first paint there is nothing to resume.
	     */
	    protected final void showNotify() {
	        if (!initialized) {

	            return;
	        }
	        if (pauseRequested && !landscapeWarning) {

	            startLoop();
	        }
	    }

	    /**
	     * Starts the points popup at the hero's position with a stop line the height for 5 above
	     * it; a new award while one is showing restarts it from the hero's current position.
	     */
	    private void addScore() {
	    	this.scoreSprite.setVisible(true);
	    	this.popupX = this.playerFish.x;
	    	this.popupY = this.playerFish.y;
	    	layoutCalc.setY(5.0f, "PER");
	    	this.popupLimitY = this.playerFish.y - layoutCalc.getY();

	    }

	    /**
	     * Draws the rising "+points" popup until it reaches its limit.
	     */
	    private void drawPointsPopup(Graphics g) {
	    	// Frame 0 is drawn at popupX, then each digit d uses frame d + 1, one sprite width
	    	// further right. Example: 30 draws frames 0, 4 and 1 at popupX, popupX + dw and popupX
	    	// + 2dw.
	    	String strCurrent = new StringBuffer().append(this.popupScore).toString();
	        int dw = this.scoreSprite.getWidth();
	        int total = strCurrent.length();
	    	String digit;
	    	int index = this.popupX;
	    	this.scoreSprite.setPosition(this.popupX, this.popupY);
            this.scoreSprite.setFrame(0);
            this.scoreSprite.paint(g);
	    	for (int i = 0; i < total; i++) {
	            digit = strCurrent.substring(i, i + 1);
	            index += dw;
	            this.scoreSprite.setPosition(index, this.popupY);
	            this.scoreSprite.setFrame(Integer.parseInt(digit) + 1);
	            this.scoreSprite.paint(g);
	        }
	    	// The popup climbs one pixel per paint, not per loop frame, and hides itself once
	    	// popupY reaches popupLimitY.
	    	if (this.popupY > this.popupLimitY) {
				this.popupY--;
			} else {
				this.scoreSprite.setVisible(false);
			}
	    }
}
