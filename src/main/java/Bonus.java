import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Controls a bonus sprite that follows a Bubble path after random waits.
 * The sprite is hidden once its path reaches endY.
 */
public final class Bonus
{
    int rowHeight;
    int seed;
    int width;
    int height;
    int screenWidth;
    int screenHeight;
    int startX;
    int startY;
    int endX;
    int endY;
    int stepLength;
    int state;
    private int waitFrames;
    private int offset;
    Random random;
    private int maxRange;
    private int minRange;
    Bubble target;
    Sprite sprite;
    private int timer;

    public Bonus()
    {
        rowHeight = 30;
        seed = 123;
        state = 0;
        waitFrames = 0;
        offset = 0;
        random = null;
        maxRange = 8;
        minRange = 5;
        screenWidth = growFish.screenWidth;
        screenHeight = growFish.screenHeight;
    }

    /**
     * Picks a random waiting time before the bonus appears.
     */
    public final void pickWait()
    {
        // nextInt(3) yields 0..2, so waitFrames is 150..210 with rowHeight 30. random must be
        // assigned first, and equal ranges would make nextInt throw.
        offset = random.nextInt(maxRange - minRange);
        waitFrames = (offset + minRange) * rowHeight;
    }

    /**
     * Updates the bonus state machine: waiting, then shown.
     */
    public final void update()
    {
        switch(state)
        {
        default:
            break;

        case 0:
            timer++;
            // This is checked on every tick, even during the wait, so a path reaching endY
            // hides the sprite at once.
            if(target.posY >= endY)
            {
                sprite.setVisible(false);
                target.reset();
            }
            // The wait is five times waitFrames. Before any pickWait() waitFrames is 0, so the
            // first update already shows the sprite.
            if(timer < waitFrames * 5)
            {
                state = 0;
            } else
            if(!sprite.isVisible())
            {
                timer = 0;
                pickWait();
                state = 1;
                sprite.setVisible(true);
                target.launch();
            } else
            {
                // While the sprite is still visible, state 0 persists and the timer keeps
                // counting.
                state = 0;
            }
            break;

        case 1:
            timer++;
            // State 1 does not check endY; it only counts out waitFrames before waiting
            // resumes.
            if(timer < waitFrames)
            {
                state = 1;
            } else
            {
                timer = 0;
                state = 0;
            }
            break;
        }
    }

    /**
     * Renders the bonus sprite at the target's position.
     */
    public final void paint(Graphics g)
    {
        if(sprite.isVisible())
        {
            sprite.setPosition(target.posX, target.posY);
            sprite.paint(g);
        }
    }
}
