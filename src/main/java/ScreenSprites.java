/*
 * Holds one moving sprite's position, size, speed, path ends and lives. scaleLevel is 4 when
 * growFish.screenHeight exceeds 440, otherwise 2.
 */
import javax.microedition.lcdui.game.Sprite;

public final class ScreenSprites {
	public int posX;
	public int posY;
	public int width;
	public int height;
	public int speed;
	int startX;
	int startY;
	int endX;
	int endY;
	public Sprite sprite;
	public Sprite altSprite;
	int lives = 0;
	int scaleLevel=0; 
	public ScreenSprites() {
		if(growFish.screenHeight>440){
			scaleLevel=4;	
		}else{
			scaleLevel=2;	
		}
	}
}
