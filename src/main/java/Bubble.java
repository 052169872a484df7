import java.util.Random;

/**
 * A straight path from a start point to an end point that a sprite follows one step per
 * animate(). The path sways sideways by up to variant pixels, turning every rowHeight steps, to a
 * side picked at random on each launch. It stays at the end once there, so callers hide their
 * sprite by comparing the position with the end they passed in.
 */
public final class Bubble
{
    int posX;
    int posY;
    /**
     * Sideways sway in pixels; 0 keeps the path straight.
     */
    int variant;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int rowHeight;
    private int stepLength;
    private int totalSteps;
    private int step;
    private int side;
    private Random random;

    public Bubble()
    {
        variant = 0;
        side = 1;
    }

    /**
     * Sets the path from (fromX, fromY) to (toX, toY), covered stepLength pixels a step. The path
     * starts at its start point.
     */
    public final void configure(int width, int height, int fromX, int fromY, int toX, int toY,
            int rows, int seed, int length)
    {
        startX = fromX;
        startY = fromY;
        endX = toX;
        endY = toY;
        rowHeight = rows;
        stepLength = length;
        random = new Random(seed);
        // The longer axis sets the number of steps, rounded up so the last step lands on the end.
        int distance = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
        totalSteps = (distance + stepLength - 1) / stepLength;
        reset();
    }

    /**
     * Back to the start point.
     */
    public final void reset()
    {
        step = 0;
        posX = startX;
        posY = startY;
    }

    /**
     * Starts a new pass from the start point, swaying to a random side.
     */
    public final void launch()
    {
        reset();
        side = random.nextInt(2) == 0 ? -1 : 1;
    }

    /**
     * Moves one step toward the end; at the end the position stays there.
     */
    public final void animate()
    {
        if(step >= totalSteps)
        {
            posX = endX;
            posY = endY;
            return;
        }
        step++;
        posX = startX + (endX - startX) * step / totalSteps;
        posY = startY + (endY - startY) * step / totalSteps;
        if(step < totalSteps && rowHeight > 0)
        {
            // Sways out over rowHeight steps and back over the next rowHeight.
            int phase = step % (rowHeight << 1);
            int swing = phase < rowHeight ? phase : (rowHeight << 1) - phase;
            posX += side * variant * swing / rowHeight;
        }
    }

    /**
     * Ends the pass at once: the position jumps to the end.
     */
    public final void pop()
    {
        step = totalSteps;
        posX = endX;
        posY = endY;
    }
}
