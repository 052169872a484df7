/*
 * Holds two fish that each follow their own Bubble path from the shared origin (originX, originY).
 * start() builds and launches both paths, hides both sprites and picks a random distance.
 * activate() later shows one fish and relaunches its path, and paint() draws each visible sprite
 * at its Bubble's current position. start() must run before paint(), activate() or chooseLane(),
 * since it creates the Bubbles and the Random they use.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Manages a pair of fish sprites, each following its own Bubble path.
 */
public final class FishPair
{
    Bubble leftFish;
    Bubble rightFish;
    private int rowHeight;
    private int travelDistance;
    int originX;
    int originY;
    int offsetX;
    int offsetY;
    int spawnState;
    int distance;
    private int randomStep;
    int spawnTimer;
    private Random random;
    int stripWidth;
    Sprite leftSprite;
    Sprite rightSprite;
    int stripHeight;
    private int screenWidth;
    private int screenHeight;
    private int phase;
    private int maxStep;
    private int minStep;

    public FishPair()
    {
        leftFish = null;
        rightFish = null;
        rowHeight = 30;
        travelDistance = 123;
        spawnState = 0;
        distance = 0;
        randomStep = 0;
        spawnTimer = 0;
        random = null;
        phase = 0;
        maxStep = 8;
        minStep = 5;
        screenWidth = growFish.screenWidth;
        screenHeight = growFish.screenHeight;
    }

    /**
     * Creates and starts both fish paths, hides their sprites and picks a new distance.
     */
    public final void start()
    {
        phase = 4;
        // travelDistance grows by 25 before each fish, so a first call gives the left fish 148 and
        // the right fish 173, and each later call adds another 50.
        travelDistance += 25;
        leftFish = new Bubble();
        leftFish.posX = originX;
        leftFish.posY = originY;
        leftFish.configure(screenWidth, screenHeight, originX, originY, 
            offsetX, offsetY, rowHeight, travelDistance, phase);
        leftFish.launch();
        phase = 4;
        travelDistance += 25;
        rightFish = new Bubble();
        rightFish.posX = originX;
        rightFish.posY = originY;
        rightFish.configure(screenWidth, screenHeight, originX, originY, 
            offsetX, offsetY, rowHeight, travelDistance, phase);
        rightFish.launch();
        // The Random is created once and reused across calls to start().
        if(random == null)
            random = new Random();
        spawnState = 0;
        leftSprite.setVisible(false);
        rightSprite.setVisible(false);
        chooseLane();
    }

    /**
     * Renders the left and right fish sprites.
     */
    public final void paint(Graphics g)
    {
        if(leftSprite.isVisible())
        {
            leftSprite.setPosition(leftFish.posX, leftFish.posY);
            // Frames advance only while the overlay is not paused, but the sprites are still drawn
            // while paused.
            if(!growFish.menuScreen.overlay.updatePaused)
                leftSprite.nextFrame();
            leftSprite.paint(g);
        }
        if(rightSprite.isVisible())
        {
            rightSprite.setPosition(rightFish.posX, rightFish.posY);
            if(!growFish.menuScreen.overlay.updatePaused)
                rightSprite.nextFrame();
            rightSprite.paint(g);
        }
    }

    /**
     * Makes the specified fish visible and starts its animation path.
     */
    public final void activate(int which)
    {
        // 1 selects the left fish and 2 the right; any other value does nothing.
        if(which == 1)
        {
            leftSprite.setVisible(true);
            leftFish.launch();
        }
        if(which == 2)
        {
            rightSprite.setVisible(true);
            rightFish.launch();
        }
    }

    /**
     * Picks a random distance as a multiple of the row height.
     */
    public final void chooseLane()
    {
        // nextInt(8 - 5 + 1) returns 0 to 3, so distance is 5 to 8 rows: 150 to 240 pixels with a
        // rowHeight of 30.
        randomStep = random.nextInt(maxStep - minStep + 1);
        distance = (randomStep + minStep) * rowHeight;
    }
}
