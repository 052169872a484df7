import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fish that crosses the screen in passes. run() sets moving and calls move() every frame; an
 * idle fish then starts a pass in a random lane from a random side, and the pass ends (steps back
 * to 0, sprite hidden) once the fish has left the screen or was eaten (hit).
 */
public final class Fish
{
    /** Width and height of the 10-frame strip. */
    int width;
    int height;
    /** X of a pass starting off the left edge. */
    int startX;
    /** X of a pass starting off the right edge. */
    int endX;
    /** The band of lanes. */
    int minY;
    int maxY;
    Sprite sprite;
    /** 10x10 spot at the fish's mouth, tested by the hero's collides(1, ...). */
    Sprite bubbleSprite;
    boolean moving;
    boolean hit;
    /** Steps taken in the current pass; 0 while idle. */
    int steps;
    private int x;
    private int y;
    private int speed;
    private int direction;
    private Random random;

    public Fish()
    {
        moving = false;
        hit = false;
        steps = 0;
        direction = 1;
    }

    /**
     * Gives the fish its own random lanes and leaves it idle, hidden off screen.
     */
    public final void seed(int seed)
    {
        random = new Random(seed);
        sprite.setVisible(false);
        bubbleSprite.setVisible(false);
    }

    /**
     * Starts a pass when moving and idle, advances it, and ends it when the fish is off the
     * screen or eaten.
     */
    public final void move()
    {
        if(steps == 0)
        {
            if(!moving)
                return;
            // Direction 1 swims east from the left, -1 west from the right.
            direction = random.nextInt(2) == 0 ? 1 : -1;
            x = direction == 1 ? startX : endX;
            y = minY + random.nextInt(Math.max(1, maxY - minY - sprite.getHeight()));
            speed = 1 + random.nextInt(3) + growFish.screenWidth / 120;
            hit = false;
            // The strips face west; TRANS_MIRROR turns them east.
            sprite.setTransform(direction == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
            sprite.setVisible(true);
            bubbleSprite.setVisible(true);
        }
        steps++;
        x += direction * speed;
        sprite.setPosition(x, y);
        bubbleSprite.setPosition(direction == 1 ? x + sprite.getWidth() - 10 : x,
                y + (sprite.getHeight() - 10) / 2);
        if(hit || (direction == 1 ? x > growFish.screenWidth : x + sprite.getWidth() < 0))
        {
            steps = 0;
            moving = false;
            hit = false;
            sprite.setVisible(false);
            bubbleSprite.setVisible(false);
        }
    }

    /**
     * Draws the fish while it is on a pass; frames advance only while the game is not paused.
     */
    public final void paint(Graphics g)
    {
        if(sprite.isVisible())
        {
            sprite.paint(g);
            if(!growFish.menuScreen.overlay.updatePaused)
                sprite.nextFrame();
        }
    }
}
