import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Two jellyfish, each drifting along its own Bubble path: the left one from (leftX, leftY) up to
 * (rightX, rightY), the right one back down. update() brings them in turn after random waits and
 * hides each one at the end of its path.
 */
public final class Jelly
{
    int width;
    int height;
    int leftX;
    int leftY;
    int rightX;
    int rightY;
    Sprite leftSprite;
    Sprite rightSprite;
    Bubble leftFish;
    Bubble rightFish;
    private int rowHeight;
    private int travelDistance;
    private int timer;
    private int waitFrames;
    private Random random;
    private int maxRows;
    private int minRows;
    private int screenWidth;
    private int screenHeight;

    public Jelly()
    {
        rowHeight = 30;
        travelDistance = 123;
        timer = 0;
        waitFrames = 0;
        random = null;
        maxRows = 6;
        minRows = 3;
        screenWidth = growFish.screenWidth;
        screenHeight = growFish.screenHeight;
    }

    /**
     * Creates both paths, hides both jellies and picks the first wait.
     */
    public final void start()
    {
        travelDistance += 25;
        leftFish = new Bubble();
        leftFish.variant = 4;
        leftFish.configure(screenWidth, screenHeight, leftX, leftY,
            rightX, rightY, rowHeight, travelDistance, 2);
        leftFish.launch();
        travelDistance += 25;
        rightFish = new Bubble();
        rightFish.variant = 4;
        rightFish.configure(screenWidth, screenHeight, rightX, rightY,
            leftX, leftY, rowHeight, travelDistance, 2);
        rightFish.launch();
        if(random == null)
            random = new Random();
        leftSprite.setVisible(false);
        rightSprite.setVisible(false);
        pickWait();
    }

    /**
     * Hides a jelly that reached its end; when the wait is over, brings in a hidden one, left
     * before right.
     */
    public final void update()
    {
        if(leftFish.posX == rightX && leftFish.posY == rightY)
            leftSprite.setVisible(false);
        if(rightFish.posX == leftX && rightFish.posY == leftY)
            rightSprite.setVisible(false);
        timer++;
        if(timer < waitFrames)
            return;
        timer = 0;
        pickWait();
        if(!leftSprite.isVisible())
        {
            leftSprite.setVisible(true);
            leftFish.launch();
        } else
        if(!rightSprite.isVisible())
        {
            rightSprite.setVisible(true);
            rightFish.launch();
        }
    }

    /**
     * Draws the visible jellies at their paths' positions.
     */
    public final void paint(Graphics g)
    {
        if(leftSprite.isVisible())
        {
            leftSprite.setPosition(leftFish.posX, leftFish.posY);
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
     * Waits minRows to maxRows rows of rowHeight frames: 90 to 180 frames.
     */
    private void pickWait()
    {
        waitFrames = (random.nextInt(maxRows - minRows + 1) + minRows) * rowHeight;
    }
}
