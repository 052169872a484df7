/*
 * Drives the player diver: reset() sizes bounds and speeds from the screen and its sprites, move()
 * shifts x and y from one direction per call, and update() runs a small state machine that reacts
 * to catchFlag and missFlag. State 0 is idle, state 1 plays the walk animation for frameLimit
 * ticks, and state 4 makes the diver fall off screen and then respawn at the top. paint() draws
 * the shadow plus the sprite of the current state at x and y, and collides() tests the shadow or
 * idle sprite against another sprite only while the diver is active and not in state 4.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Represents the player-controlled diver character.
 * Handles movement, sprite state transitions between idle, walking
 * and caught states, and collision detection with other sprites.
 */
public final class Diver
{
    int x;
    int y;
    int baseX;
    int baseY;
    int groundY;
    private int moveCounterX;
    private int maxX;
    private int moveCounterY;
    private int maxY;
    /**
     * 0 means facing west (untransformed sprites) and 1 means facing east (mirrored sprites);
     * paint() also uses it to shift the shadow.
     */
    private int facing;
    /**
     * Takes the values 0 (idle), 1 (walk animation) and 4 (falling); the switch in update()
     * ignores any other value.
     */
    int state;
    boolean active;
    public Sprite idleSprite;
    public Sprite walkSprite;
    public Sprite caughtSprite;
    public Sprite jumpSprite;
    public Sprite shadowSprite;
    private int shadowDrawX;
    private int shadowDrawY;
    private int shadowOffsetX;
    private int shadowBaseX;
    private int shadowOffsetY;
    int stepCount;
    private int fallLimitY;
    public int shadowWidth;
    public int shadowHeight;
    private int slowSpeed;
    private int fastSpeed;
    private int currentSpeed;
    private int frameTimer;
    private int frameLimit;
    /**
     * Read and cleared by update() in state 0; when both are set in the same tick, catchFlag wins
     * and missFlag stays set until the diver is back in state 0.
     */
    boolean catchFlag;
    boolean missFlag;
    private int caughtSpeed;

    public Diver()
    {
        facing = 0;
        state = 0;
        active = false;
        stepCount = 0;
        slowSpeed = 3;
        fastSpeed = 5;
        frameTimer = 0;
        frameLimit = 20;
        catchFlag = false;
        missFlag = false;
        caughtSpeed = 0;
    }

    /**
     * Computes movement bounds and speeds for the screen size and resets all state.
     */
    public final void reset()
    {
        moveCounterX = 0;
        moveCounterY = 0;
        // The bounds hold the sprite's top-left corner, so the right edge stops at the screen
        // edge; on tall screens the bottom bound comes from groundY instead of the screen height.
        maxX = growFish.screenWidth - idleSprite.getWidth();
        if(growFish.screenHeight > 440)
            maxY = groundY - idleSprite.getHeight();
        else
            maxY = growFish.screenHeight - idleSprite.getHeight();
        shadowDrawX = x;
        shadowDrawY = y;
        shadowOffsetX = idleSprite.getWidth() - shadowSprite.getWidth();
        shadowBaseX = 0;
        // Puts the shadow on the lower half of the idle sprite, rounding up for odd heights: a
        // height of 31 gives 31 - 15 = 16.
        shadowOffsetY = idleSprite.getHeight() - idleSprite.getHeight() / 2;
        // The fall in state 4 ends only once y has gone this far past the bottom of the screen.
        fallLimitY = growFish.screenHeight + caughtSprite.getWidth() + 75;
        if(growFish.screenHeight > 440)
        {
            fastSpeed = 10;
            slowSpeed = 8;
            caughtSpeed = 10;
        } else
        {
            slowSpeed = 3;
            fastSpeed = 5;
            caughtSpeed = 5;
        }
        state = 0;
        walkSprite.setVisible(false);
        caughtSprite.setVisible(false);
        idleSprite.setVisible(true);
        jumpSprite.setVisible(false);
        shadowSprite.setVisible(true);
        catchFlag = false;
        missFlag = false;
        active = true;
    }

    /**
     * Moves the diver in the given direction with bounds checking.
     * Speed increases as the number of steps taken grows.
     */
    public final void move(boolean isUp, boolean isDown, boolean isWest, boolean isEast)
    {
        // A falling diver ignores input until update() respawns it.
        if(state == 4)
            return;
        // Speed rises with stepCount: on a small screen, where slowSpeed is 3, a stepCount of 20
        // gives 3 + 1 = 4 pixels per step.
        if(stepCount > 60)
            currentSpeed = fastSpeed;
        else
        if(stepCount > 45)
            currentSpeed = slowSpeed + 3;
        else
        if(stepCount > 30)
            currentSpeed = slowSpeed + 2;
        else
        if(stepCount > 15)
            currentSpeed = slowSpeed + 1;
        else
            currentSpeed = slowSpeed;
        // Only one direction is handled per call, in the order up, east, down, west, so a diagonal
        // input moves along just one axis.
        if(isUp)
        {
            stepCount++;
            // The bound is checked before the step, so the last step can end up to currentSpeed -
            // 1 pixels past it, for example y = 2 at speed 3 becomes -1.
            if(y > 0)
                y -= currentSpeed;
            return;
        }
        if(isEast)
        {
            stepCount++;
            // TRANS_MIRROR makes the sprite face east.
            idleSprite.setTransform(Sprite.TRANS_MIRROR);
            facing = 1;
            if(x < maxX)
                x += currentSpeed;
            return;
        }
        if(isDown)
        {
            stepCount++;
            if(y < maxY)
                y += currentSpeed;
            return;
        }
        if(isWest)
        {
            stepCount++;
            idleSprite.setTransform(Sprite.TRANS_NONE);
            facing = 0;
            if(x > 0)
                x -= currentSpeed;
        }
    }

    /**
     * Updates diver state: idle, walking, or caught.
     */
    public final void update()
    {
        switch(state)
        {
        default:
            break;

        case 0:
            idleSprite.setVisible(true);
            // Losing active here makes collides() return false for the whole walk animation.
            if(catchFlag)
            {
                active = false;
                catchFlag = false;
                frameTimer = 0;
                idleSprite.setVisible(false);
                state = 1;
                return;
            }
            if(missFlag)
            {
                idleSprite.setVisible(false);
                active = false;
                missFlag = false;
                state = 4;
                return;
            }
            break;

        case 1:
            walkSprite.setVisible(true);
            frameTimer++;
            // With frameLimit 20, the first 19 ticks stay in state 1 and the 20th returns to idle
            // with every flag cleared.
            if(frameTimer < frameLimit)
            {
                state = 1;
            } else
            {
                idleSprite.setVisible(true);
                walkSprite.setVisible(false);
                catchFlag = false;
                missFlag = false;
                active = true;
                frameTimer = 0;
                state = 0;
            }
            break;

        case 4:
            caughtSprite.setVisible(true);
            // Once y reaches fallLimitY, the diver respawns centred at the top.
            if(y >= fallLimitY)
            {
                // Respawns horizontally centred at the top, using the idle sprite's width.
                x = growFish.screenWidth / 2 - idleSprite.getWidth() / 2;
                y = 0;
                caughtSprite.setVisible(false);
                state = 0;
                catchFlag = false;
                missFlag = false;
                active = true;
            } else
            {
                // Falls caughtSpeed pixels per tick: 5 on small screens and 10 on screens taller
                // than 440.
                y += caughtSpeed;
                state = 4;
            }
            break;
        }
    }

    /**
     * Renders the diver and its shadow based on the current state.
     */
    public final void paint(Graphics g)
    {
        if(shadowSprite.isVisible())
        {
            // When facing east the shadow moves right by the width difference, which lines up its
            // right edge with the mirrored idle sprite.
            shadowDrawX = x + (facing != 1 ? 0 : shadowOffsetX);
            shadowDrawY = y + shadowOffsetY;
            drawSprite(g, shadowSprite, shadowDrawX, shadowDrawY);
        }
        if(state == 0)
        {
            if(facing == 1)
                idleSprite.setTransform(Sprite.TRANS_MIRROR);
            drawSprite(g, idleSprite, x, y);
            // Animation frames advance only while the overlay is not paused; the sprite is still
            // drawn while paused.
            if(!growFish.menuScreen.overlay.updatePaused)
                idleSprite.nextFrame();
        } else
        if(state == 1)
        {
            if(facing == 1)
                walkSprite.setTransform(Sprite.TRANS_MIRROR);
            else
                walkSprite.setTransform(Sprite.TRANS_NONE);
            // A frameTimer of 0 marks the start of a walk cycle, so the animation restarts from
            // its first frame.
            if(frameTimer == 0)
                walkSprite.setFrame(0);
            drawSprite(g, walkSprite, x, y);
            // Plays the frames forward for the first half of frameLimit (ticks 0 to 9) and
            // backward for the rest.
            if(!growFish.menuScreen.overlay.updatePaused)
                if(frameTimer < frameLimit / 2)
                    walkSprite.nextFrame();
                else
                    walkSprite.prevFrame();
        } else
        if(state == 4)
        {
            if(facing == 1)
                caughtSprite.setTransform(Sprite.TRANS_MIRROR);
            else
                caughtSprite.setTransform(Sprite.TRANS_NONE);
            drawSprite(g, caughtSprite, x, y);
        }
    }

    /**
     * Helper method to draw a positioned sprite frame.
     */
    private static void drawSprite(Graphics g, Sprite sprite, int targetX, int targetY)
    {
        sprite.setPosition(targetX, targetY);
        sprite.paint(g);
    }

    /**
     * Checks collision between the diver and another sprite.
     */
    final boolean collides(int type, Sprite other)
    {
        if(state == 4 || !active)
            return false;
        switch(type)
        {
        case 0:
            // The false argument makes this a bounding-rectangle test, not a pixel-level one; type
            // 0 tests the shadow and type 1 the idle sprite.
            return shadowSprite.collidesWith(other, false);

        case 1:
            return idleSprite.collidesWith(other, false);
        }
        // Any type other than 0 or 1 never collides.
        return false;
    }
}
