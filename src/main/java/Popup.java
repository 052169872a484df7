import javax.microedition.lcdui.game.Sprite;

/**
 * Plain holder of the level-up popup: the banner (levelEndSprite at targetX, targetY) and its
 * confirm button (okSprite at x, y), their slide limits and step sizes. The canvas sets the
 * positions.
 */
public final class Popup {
	public int x;
	public int y;
	public int width;
	public int height;
	int limitA;
	int limitB;
	int limitC;
	int limitD;
	public int frameWidth;
	public int frameHeight;
	public int targetX;
	public int targetY;
	/** Step of the slide out. */
	public int speed = 8;
	/** Step of the button sliding in. */
	public int slowSpeed = 4;
	/** Step of the banner sliding in; it has further to go. */
	public int fastSpeed = 6;
	public Sprite levelEndSprite;
	public Sprite okSprite;
}
