/**
 * Alpha-blends two ARGB colors using the given alpha value.
 * Pure utility class used for image scaling operations.
 */
public final class ColorBlend
{

    /**
     * Blends two ARGB color values by the given alpha amount.
     * 
     * @param fg    the foreground color (ARGB)
     * @param bg    the background color (ARGB)
     * @param alpha the blend factor (0-255, 0 = fully bg, 255 = nearly fg)
     * @return the resulting blended ARGB color
     */
    public static final int blend( int fg, int bg, int alpha )
    {
        int a = alpha & 0xFF;
        int rb, ag;
        int bgAg = bg & ~0xFF00FF;
        // Red and blue share one multiply, because the 8 free bits between them hold each product
        // before the shift.
        rb = (bg & 0xFF00FF) + ((((fg & 0xFF00FF) - (bg & 0xFF00FF)) * a) >> 8) & 0xFF00FF;
        // Alpha and green are shifted down first, so multiplying by a puts them back in place.
        ag = bgAg + ((fg >>> 8 & 0xFF00FF) - (bgAg >>> 8)) * a & ~0xFF00FF;
        return ag | rb;
    }
}
