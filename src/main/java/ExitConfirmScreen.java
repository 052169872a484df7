/*
 * Lays out and draws a confirmation overlay that asks whether to exit or go back, with Yes and No
 * labels. The constructor converts percentage positions and sizes into pixels through a
 * ScaledBounds helper, choosing slightly different text rows for landscape and portrait, then
 * loads three pictures, scales them and cuts two sprites from one of them. paint draws the two
 * bands, the two sprites and the text, reading growFish.menuScreen.dialogState to pick the
 * question.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ExitConfirmScreen {
   private int screenWidth;
   private int screenHeight;
   /**
    * Public; all three are computed from vertical values through the helper's Y setter at the end
    * of the constructor.
    */
   public int promptX;
   public int promptOffsetX;
   public int promptEndX;
   private int messageX;
   private int messageY;
   private int questionX;
   private int questionY;
   private int yesX;
   private int yesY;
   private int noX;
   private int noY;
   private int topImageX;
   public int topImageY;
   private int topImageWidth;
   private int topImageHeight;
   private int bottomImageX;
   public int bottomImageY;
   private int bottomImageWidth;
   private int bottomImageHeight;
   private int leftSpriteX;
   public int spriteY;
   private int rightSpriteX;
   /**
    * Public; first set to 90% of the height, then overwritten with the same 140% value as
    * promptEndX at the end of the constructor.
    */
   public int lowerSpriteY;
   private int spriteImageWidth;
   private int spriteImageHeight;
   private ScaledBounds layoutHelper;
   private Image topImage;
   private Image bottomImage;
   private Image spriteImage;
   Sprite leftSprite;
   Sprite rightSprite;

   public ExitConfirmScreen() {
      this.screenWidth = growFish.screenWidth;
      this.screenHeight = growFish.screenHeight;
      this.layoutHelper = new ScaledBounds(this.screenWidth, this.screenHeight);
      // Height below width selects the landscape rows: message at 61% and Yes/No at 91% down,
      // against 63% and 93% otherwise; the X positions and the question row at 73% are the same in
      // both.
      if (this.screenHeight < this.screenWidth) {
         this.layoutHelper.setX(37.0F, "PER");
         this.messageX = this.layoutHelper.getX();
         this.layoutHelper.setY(61.0F, "PER");
         this.messageY = this.layoutHelper.getY();
         this.layoutHelper.setX(3.0F, "PER");
         this.questionX = this.layoutHelper.getX();
         this.layoutHelper.setY(73.0F, "PER");
         this.questionY = this.layoutHelper.getY();
         this.layoutHelper.setX(18.0F, "PER");
         this.yesX = this.layoutHelper.getX();
         this.layoutHelper.setY(91.0F, "PER");
         this.yesY = this.layoutHelper.getY();
         this.layoutHelper.setX(70.0F, "PER");
         this.noX = this.layoutHelper.getX();
         this.layoutHelper.setY(91.0F, "PER");
         this.noY = this.layoutHelper.getY();
      } else {
         this.layoutHelper.setX(37.0F, "PER");
         this.messageX = this.layoutHelper.getX();
         this.layoutHelper.setY(63.0F, "PER");
         this.messageY = this.layoutHelper.getY();
         this.layoutHelper.setX(3.0F, "PER");
         this.questionX = this.layoutHelper.getX();
         this.layoutHelper.setY(73.0F, "PER");
         this.questionY = this.layoutHelper.getY();
         this.layoutHelper.setX(18.0F, "PER");
         this.yesX = this.layoutHelper.getX();
         this.layoutHelper.setY(93.0F, "PER");
         this.yesY = this.layoutHelper.getY();
         this.layoutHelper.setX(70.0F, "PER");
         this.noX = this.layoutHelper.getX();
         this.layoutHelper.setY(93.0F, "PER");
         this.noY = this.layoutHelper.getY();
      }

      // The top band covers the full width from 60% to 70% down, and the bottom band the full
      // width from 70% to 90% down.
      this.layoutHelper.setX(0.0F, "PER");
      this.topImageX = this.layoutHelper.getX();
      this.layoutHelper.setY(60.0F, "PER");
      this.topImageY = this.layoutHelper.getY();
      this.layoutHelper.setWidth(100.0F, "PER");
      this.topImageWidth = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(10.0F, "PER");
      this.topImageHeight = this.layoutHelper.getHeight();
      this.layoutHelper.setX(0.0F, "PER");
      this.bottomImageX = this.layoutHelper.getX();
      this.layoutHelper.setY(70.0F, "PER");
      this.bottomImageY = this.layoutHelper.getY();
      this.layoutHelper.setWidth(100.0F, "PER");
      this.bottomImageWidth = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(20.0F, "PER");
      this.bottomImageHeight = this.layoutHelper.getHeight();
      // The two sprites sit side by side at 90% down, each half the width and 10% high, together
      // spanning the whole width.
      this.layoutHelper.setX(0.0F, "PER");
      this.leftSpriteX = this.layoutHelper.getX();
      this.layoutHelper.setY(90.0F, "PER");
      this.spriteY = this.layoutHelper.getY();
      this.layoutHelper.setX(50.0F, "PER");
      this.rightSpriteX = this.layoutHelper.getX();
      this.layoutHelper.setY(90.0F, "PER");
      this.lowerSpriteY = this.layoutHelper.getY();
      this.layoutHelper.setWidth(50.0F, "PER");
      this.spriteImageWidth = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(10.0F, "PER");
      this.spriteImageHeight = this.layoutHelper.getHeight();
      // ABS passes the sum as an absolute value rather than a percentage, so promptX is the screen
      // height plus the top band height.
      this.layoutHelper.setY(growFish.screenHeight + this.topImageHeight, "ABS");
      this.promptX = this.layoutHelper.getY();
      this.layoutHelper.setY(120.0F, "PER");
      this.promptOffsetX = this.layoutHelper.getY();
      this.layoutHelper.setY(140.0F, "PER");
      this.promptEndX = this.layoutHelper.getY();
      this.lowerSpriteY = this.layoutHelper.getY();

      // Images load in the order sprite, top, bottom; an exception skips the remaining loads and
      // is swallowed, leaving those fields null.
      try {
         this.spriteImage = Image.createImage("/images/sas.png");
         this.topImage = Image.createImage("/images/top.png");
         this.bottomImage = Image.createImage("/images/s.png");
      } catch (Exception e) {
      }

      try {
         this.bottomImage = ScaledBounds.scale(this.bottomImage, this.bottomImageWidth, this.bottomImageHeight, true, false);
         this.topImage = ScaledBounds.scale(this.topImage, this.topImageWidth, this.topImageHeight, true, false);
         // The sprite image is scaled to twice the frame width so the Sprite constructors below
         // can cut it into two frames of spriteImageWidth by spriteImageHeight; MIDP requires the
         // image width to be a multiple of the frame width.
         this.spriteImage = ScaledBounds.scale(this.spriteImage, this.spriteImageWidth << 1, this.spriteImageHeight, true, false);
         // Both sprites share one scaled image; an exception in any scale call is swallowed and
         // leaves the sprites not yet built null.
         this.leftSprite = new Sprite(this.spriteImage, this.spriteImageWidth, this.spriteImageHeight);
         this.rightSprite = new Sprite(this.spriteImage, this.spriteImageWidth, this.spriteImageHeight);
      } catch (Exception e) {
      }

   }

   /**
    * Drawing order is bands, then sprites, then text, so the text lies on top.
    */
   public final void paint(Graphics graphics) {
      graphics.drawImage(this.topImage, this.topImageX, this.topImageY, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.bottomImage, this.bottomImageX, this.bottomImageY, Graphics.TOP | Graphics.LEFT);
      paintSprite(graphics, this.leftSprite, this.leftSpriteX, this.spriteY);
      paintSprite(graphics, this.rightSprite, this.rightSpriteX, this.spriteY);
      graphics.drawString("Message", this.messageX, this.messageY, Graphics.TOP | Graphics.LEFT);
      // dialogState 1 shows the exit question; any other value shows the go-back question.
      if (growFish.menuScreen.dialogState == 1) {
         graphics.drawString("Want to exit? ", this.questionX, this.questionY, Graphics.TOP | Graphics.LEFT);
      } else {
         graphics.drawString("Want to go back? ", this.questionX, this.questionY, Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawString("Yes", this.yesX, this.yesY, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("No", this.noX, this.noY, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Sets the position and then paints, so each sprite's position is overwritten on every paint
    * call.
    */
   private static void paintSprite(Graphics graphics, Sprite sprite, int x, int y) {
      sprite.setPosition(x, y);
      sprite.paint(graphics);
   }
}
