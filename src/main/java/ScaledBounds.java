import javax.microedition.lcdui.Image;

/**
 * Utility class for calculating scaled dimensions and positions
 * for layer elements relative to a parent screen area.
 */
public final class ScaledBounds
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int parentWidth;
    private int parentHeight;

    public ScaledBounds(int pWidth, int pHeight)
    {
        parentWidth = pWidth;
        parentHeight = pHeight;
    }

    /**
     * Sets the X position. Supports "ABS" (absolute pixels) and "PER" (percentage).
     */
    public final void setX(float value, String mode)
    {
        // "PER" is a percentage of the parent, truncated toward zero: 50 with parentWidth 240
        // gives 120. Any other mode leaves x unchanged, and a null mode throws.
        if(mode.equals("PER"))
            x = (int)(((float)parentWidth * value) / 100F);
        else
        if(mode.equals("ABS"))
            x = (int)value;
    }

    /**
     * Sets the Y position. Supports "ABS" (absolute pixels) and "PER" (percentage).
     */
    public final void setY(float value, String mode)
    {
        // Same rules as setX, measured against parentHeight.
        if(mode.equals("PER"))
            y = (int)(((float)parentHeight * value) / 100F);
        else
        if(mode.equals("ABS"))
            y = (int)value;
    }

    /**
     * Sets the Width. Supports "ABS" (absolute pixels) and "PER" (percentage).
     */
    public final void setWidth(float value, String mode)
    {
        if(mode.equals("PER"))
            width = (int)(((float)parentWidth * value) / 100F);
        else
        if(mode.equals("ABS"))
            width = (int)value;
    }

    /**
     * Sets the Height. Supports "ABS" (absolute pixels) and "PER" (percentage).
     */
    public final void setHeight(float value, String mode)
    {
        if(mode.equals("PER"))
            height = (int)(((float)parentHeight * value) / 100F);
        else
        if(mode.equals("ABS"))
            height = (int)value;
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    /**
     * Returns a scaled version of the given Image using bilinear interpolation.
     *
     * @param image     the source image to scale
     * @param newWidth  target width
     * @param newHeight target height
     * @param hasAlpha  unused parameter
     * @param dummy     unused parameter
     * @return the scaled Image
     */
    public static Image scale(Image image, int newWidth, int newHeight, boolean hasAlpha, boolean dummy)
    {
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        // Same size returns the source image itself, not a copy.
        if(newWidth == srcWidth && newHeight == srcHeight)
            return image;
        int buffer[] = new int[newWidth * newHeight];
        int rowOne[] = new int[srcWidth];
        int rowTwo[] = new int[srcWidth];
        int offset = 0;
        for(int y = 0; y < newHeight; y++)
        {
            // This is 8.8 fixed point. With srcHeight 100 and newHeight 200, y = 3 gives 384: row
            // 1 with fraction 128, halfway. y * srcHeight must stay below 2^23 or the shift
            // overflows.
            int yFixed = (y * srcHeight << 8) / newHeight;
            int yInt = yFixed >> 8;
            int yFrac = yFixed & 0xFF;
            int y2 = yInt + 1;
            // The last source row has no row below it, so the fraction is dropped and the row is
            // used as is.
            if(y2 >= srcHeight)
            {
                y2 = srcHeight - 1;
                yFrac = 0;
            }
            image.getRGB(rowOne, 0, srcWidth, 0, yInt, srcWidth, 1);
            // The second row is read only when a vertical blend will use it.
            if(yFrac != 0)
                image.getRGB(rowTwo, 0, srcWidth, 0, y2, srcWidth, 1);
            for(int x = 0; x < newWidth; x++)
            {
                int xFixed = (x * srcWidth << 8) / newWidth;
                int xInt = xFixed >> 8;
                int xFrac = xFixed & 0xFF;
                int x2 = xInt + 1;
                // The same clamp applies to the last column.
                if(x2 >= srcWidth)
                {
                    x2 = srcWidth - 1;
                    xFrac = 0;
                }
                int colorRow1, colorRow2;
                if(yFrac == 0)
                {
                    colorRow1 = rowOne[xInt];
                    colorRow2 = rowOne[x2];
                } else
                {
                    int col = rowOne[xInt];
                    int col2 = rowTwo[xInt];
                    int col3 = rowOne[x2];
                    int col4 = rowTwo[x2];
                    // The lower row is the foreground weighted by yFrac, so larger fractions lean
                    // toward it.
                    colorRow1 = ColorBlend.blend(col2, col, yFrac);
                    colorRow2 = ColorBlend.blend(col4, col3, yFrac);
                }
                buffer[offset++] = ColorBlend.blend(colorRow2, colorRow1, xFrac);
            }

        }

        // Passing true keeps the alpha channel of the blended pixels.
        return Image.createRGBImage(buffer, newWidth, newHeight, true);
    }
}
