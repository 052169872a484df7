import javax.microedition.lcdui.game.Sprite;

/**
 * Plain holder of the win sequence: the banner (winSprite), the cup (cupSprite), the slider
 * (coSprite) and the exit button (okSprite at x, buttonY), their slide limits and step sizes. The
 * canvas sets the positions.
 */
public final class Button {
	public int x;
	public int width;
	public int height;
	public int buttonY;
	public int buttonMinY;
	public int winX;
	public int winY;
	public int winWidth;
	public int winLimitX;
	public int cupX;
	public int cupY;
	public int cupWidth;
	public int cupHeight;
	public int cupLimitY;
	/** Step of the cup dropping. */
	public int cupStep = 10;
	public int coWidth;
	public int coHeight;
	public int sliderX;
	public int sliderY;
	public int minX;
	/** Step of the banner, the slider and the exit button. */
	public int slideSpeed = 6;
	public Sprite cupSprite;
	public Sprite winSprite;
	public Sprite coSprite;
	public Sprite okSprite;
}
