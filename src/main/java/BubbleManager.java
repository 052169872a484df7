/*
 * Animates four bubbles that rise across the play area, each drawn by its own sprite and driven by
 * its own Bubble object, state, timer and Random. The constructor turns percentage layout values
 * into pixels through one ScaledBounds helper, loads a single bubble picture and scales it into
 * four sprites. resetBubbles then creates the Bubble objects and Random instances, hides every
 * sprite and zeroes every state, so it has to run once before the per-frame update and paint
 * calls. update decides when each bubble is relaunched and moved, and paint draws each visible
 * sprite at its bubble's current posX and posY.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BubbleManager {
   private Image bubbleImage;
   private ScaledBounds layoutHelper = null;
   int areaWidth;
   int areaHeight;
   /**
    * Passed to each Bubble's configure call; resetBubbles sets it to 5 before every bubble.
    */
   int stepLength = 0;
   /**
    * maxSlots and minSlots bound the relaunch wait: update draws nextInt(maxSlots - minSlots + 1),
    * which is 0 to 3, and adds minSlots, giving 5 to 8 units of spawnStep frames.
    */
   private int maxSlots = 8;
   private int minSlots = 5;
   Bubble bubble1 = null;
   Bubble bubble2 = null;
   Bubble bubble3 = null;
   Bubble bubble4 = null;
   int bubbleStartX;
   int bubbleStartY;
   int bubbleEndX;
   int bubbleEndY;
   private int bubbleImageWidth;
   private int bubbleImageHeight;
   private int bubbleSpriteWidth;
   private int bubbleSpriteHeight;
   private int bubbleSpriteWidth2;
   private int bubbleSpriteHeight2;
   private int bubbleSpriteWidth3;
   private int bubbleSpriteHeight3;
   /**
    * Unit tag handed to every ScaledBounds setter in the constructor, so each value there is read
    * as a percentage of the area.
    */
   private String unitType = "PER";
   /**
    * Set to 30 by the constructor; it is both a configure argument and the frame multiplier for
    * relaunch delays in update.
    */
   int spawnStep = 0;
   int seed = 123;
   Sprite bubbleSprite1;
   Sprite bubbleSprite2;
   Sprite bubbleSprite3;
   Sprite bubbleSprite4;
   /**
    * Per-bubble cycle fields: state is 0 while waiting to relaunch and 1 while moving, timer
    * counts frames in state 1, and delay is the frame count drawn at relaunch. The same group
    * repeats for bubbles 2 to 4.
    */
   int state1 = 0;
   private int timer1 = 0;
   private int target1 = 0;
   private int delay1 = 0;
   /**
    * Created in resetBubbles only when null and kept across later calls; update calls nextInt on
    * it, so resetBubbles must have run first.
    */
   Random random1 = null;
   int state2 = 0;
   private int timer2 = 0;
   private int target2 = 0;
   private int delay2 = 0;
   Random random2 = null;
   int state3 = 0;
   private int timer3 = 0;
   private int target3 = 0;
   private int delay3 = 0;
   Random random3 = null;
   int state4 = 0;
   private int timer4 = 0;
   private int target4 = 0;
   private int delay4 = 0;
   Random random4 = null;

   /**
    * All layout values are percentages of the area.
    */
   public BubbleManager() {
      this.areaWidth = growFish.screenWidth;
      this.areaHeight = growFish.screenHeight;
      // The one helper is reused for every value below, so each getter is read right after its own
      // setter, pairing each field with the setter call just before it.
      this.layoutHelper = new ScaledBounds(this.areaWidth, this.areaHeight);
      this.spawnStep = 30;
      // Bubbles travel from 10% across and 100% down toward 90% across and 10% down; update
      // compares each bubble's posY with bubbleEndY.
      this.layoutHelper.setX(10.0F, this.unitType);
      this.bubbleStartX = this.layoutHelper.getX();
      this.layoutHelper.setY(100.0F, this.unitType);
      this.bubbleStartY = this.layoutHelper.getY();
      this.layoutHelper.setX(90.0F, this.unitType);
      this.bubbleEndX = this.layoutHelper.getX();
      this.layoutHelper.setY(10.0F, this.unitType);
      this.bubbleEndY = this.layoutHelper.getY();
      // The first size pair is used for bubbleSprite1 and the next three pairs for bubbleSprite2
      // to bubbleSprite4 in createSprites.
      this.layoutHelper.setWidth(5.0F, this.unitType);
      this.bubbleImageWidth = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(4.0F, this.unitType);
      this.bubbleImageHeight = this.layoutHelper.getHeight();
      this.layoutHelper.setWidth(4.0F, this.unitType);
      this.bubbleSpriteWidth = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(2.0F, this.unitType);
      this.bubbleSpriteHeight = this.layoutHelper.getHeight();
      this.layoutHelper.setWidth(6.0F, this.unitType);
      this.bubbleSpriteWidth2 = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(2.0F, this.unitType);
      this.bubbleSpriteHeight2 = this.layoutHelper.getHeight();
      this.layoutHelper.setWidth(5.0F, this.unitType);
      this.bubbleSpriteWidth3 = this.layoutHelper.getWidth();
      this.layoutHelper.setHeight(2.0F, this.unitType);
      this.bubbleSpriteHeight3 = this.layoutHelper.getHeight();
      // loadBubbleImage must come first because createSprites scales bubbleImage.
      this.loadBubbleImage();
      this.createSprites();
   }

   /**
    * Must run before paint or update, because the bubbles and Random objects are null until then.
    * The seed is never reset and grows by 165 per call. Starting from 123, the bubbles get 148,
    * 183, 228 and 288, and the next call starts at 288.
    */
   public final void resetBubbles() {
      // Every bubble gets stepLength 5; the field is reassigned before each configure call but
      // always to the same value.
      this.stepLength = 5;
      this.seed += 25;
      // All four bubbles share start X and end point, but their start Y is pushed down by 0, 5, 20
      // and 25; these offsets are added after bubbleStartY was converted, so they are not
      // percentages.
      this.bubble1 = new Bubble();
      // Variants go 3, 2, 5, 3 across the four bubbles, each set before its configure and launch
      // calls run.
      this.bubble1.variant = 3;
      this.bubble1.configure(this.areaWidth, this.areaHeight, this.bubbleStartX, this.bubbleStartY, this.bubbleEndX, this.bubbleEndY, this.spawnStep, this.seed, this.stepLength);
      this.bubble1.launch();
      this.stepLength = 5;
      this.seed = this.seed + 25 + 10;
      this.bubble2 = new Bubble();
      this.bubble2.variant = 2;
      this.bubble2.configure(this.areaWidth, this.areaHeight, this.bubbleStartX, this.bubbleStartY + 5, this.bubbleEndX, this.bubbleEndY, this.spawnStep, this.seed, this.stepLength);
      this.bubble2.launch();
      this.stepLength = 5;
      this.seed = this.seed + 25 + 20;
      this.bubble3 = new Bubble();
      this.bubble3.variant = 5;
      this.bubble3.configure(this.areaWidth, this.areaHeight, this.bubbleStartX, this.bubbleStartY + 20, this.bubbleEndX, this.bubbleEndY, this.spawnStep, this.seed, this.stepLength);
      this.bubble3.launch();
      this.stepLength = 5;
      this.seed = this.seed + 25 + 35;
      this.bubble4 = new Bubble();
      this.bubble4.variant = 3;
      this.bubble4.configure(this.areaWidth, this.areaHeight, this.bubbleStartX, this.bubbleStartY + 25, this.bubbleEndX, this.bubbleEndY, this.spawnStep, this.seed, this.stepLength);
      this.bubble4.launch();
      // Random objects are made only when null, so repeated resets keep the same generators rather
      // than replacing them.
      if (this.random1 == null) {
         this.random1 = new Random();
      }

      if (this.random2 == null) {
         this.random2 = new Random();
      }

      if (this.random3 == null) {
         this.random3 = new Random();
      }

      if (this.random4 == null) {
         this.random4 = new Random();
      }

      // Zeroing the states and hiding the sprites makes the next update relaunch every bubble at
      // once, each drawing a fresh delay.
      this.state1 = 0;
      this.bubbleSprite1.setVisible(false);
      this.state2 = 0;
      this.bubbleSprite2.setVisible(false);
      this.state3 = 0;
      this.bubbleSprite3.setVisible(false);
      this.state4 = 0;
      this.bubbleSprite4.setVisible(false);
   }

   public final void loadBubbleImage() {
      try {
         // A load failure is swallowed, so bubbleImage keeps its previous value, which is null
         // when called from the constructor.
         this.bubbleImage = Image.createImage("/images/bubble2.png");
      } catch (Exception e) {
      }

   }

   /**
    * Each scale call takes the loaded file. The sizes go 5×4%, 4×2%, 6×2%, 5×2%. If a step
    * throws, the sprites after it stay null.
    */
   public final void createSprites() {
      try {
         Image scaled = ScaledBounds.scale(this.bubbleImage, this.bubbleImageWidth, this.bubbleImageHeight, true, false);
         this.bubbleSprite1 = new Sprite(scaled);
         scaled = ScaledBounds.scale(this.bubbleImage, this.bubbleSpriteWidth, this.bubbleSpriteHeight, true, false);
         this.bubbleSprite2 = new Sprite(scaled);
         scaled = ScaledBounds.scale(this.bubbleImage, this.bubbleSpriteWidth2, this.bubbleSpriteHeight2, true, false);
         this.bubbleSprite3 = new Sprite(scaled);
         scaled = ScaledBounds.scale(this.bubbleImage, this.bubbleSpriteWidth3, this.bubbleSpriteHeight3, true, false);
         this.bubbleSprite4 = new Sprite(scaled);
      } catch (Exception e) {
      }

   }

   public final void paint(Graphics graphics) {
      // Each visible sprite is moved to its bubble's position just before painting; hidden ones
      // are neither moved nor drawn.
      if (this.bubbleSprite1.isVisible()) {
         this.bubbleSprite1.setPosition(this.bubble1.posX, this.bubble1.posY);
         this.bubbleSprite1.paint(graphics);
      }

      if (this.bubbleSprite2.isVisible()) {
         this.bubbleSprite2.setPosition(this.bubble2.posX, this.bubble2.posY);
         this.bubbleSprite2.paint(graphics);
      }

      if (this.bubbleSprite3.isVisible()) {
         this.bubbleSprite3.setPosition(this.bubble3.posX, this.bubble3.posY);
         this.bubbleSprite3.paint(graphics);
      }

      if (this.bubbleSprite4.isVisible()) {
         this.bubbleSprite4.setPosition(this.bubble4.posX, this.bubble4.posY);
         this.bubbleSprite4.paint(graphics);
      }

   }

   /**
    * In state 0, a bubble that reached bubbleEndY is hidden. A hidden bubble gets a delay,
    * becomes visible, is launched and moves to state 1. A bubble still visible stays in state 0
    * and is not moved in that frame. In state 1 the timer counts frames and the bubble moves while
    * visible. When the delay ends, it goes back to state 0.
    */
   public final void update() {
      switch(this.state1) {
      case 0:
         // Reaching or passing bubbleEndY hides the sprite, which the check just below turns into
         // a relaunch in the same frame.
         if (this.bubble1.posY >= this.bubbleEndY) {
            this.bubbleSprite1.setVisible(false);
         }

         if (!this.bubbleSprite1.isVisible()) {
            this.timer1 = 0;
            // nextInt(8 - 5 + 1) gives 0 to 3; with target 2 the delay is (2 + 5) * 30 = 210
            // frames, and the full range is 150 to 240.
            this.target1 = this.random1.nextInt(this.maxSlots - this.minSlots + 1);
            this.delay1 = (this.target1 + this.minSlots) * this.spawnStep;
            this.state1 = 1;
            // The sprite is shown before launch, so paint draws it from this frame on.
            this.bubbleSprite1.setVisible(true);
            this.bubble1.launch();
         } else {
            this.state1 = 0;
         }
         break;
      case 1:
         ++this.timer1;
         // timer is incremented first, so with delay 210 animate runs while timer is 1 to 209, 209
         // moves in all, and the frame where timer reaches 210 returns to state 0 without moving.
         if (this.timer1 < this.delay1) {
            this.state1 = 1;
            if (this.bubbleSprite1.isVisible()) {
               this.bubble1.animate();
            }
         } else {
            this.timer1 = 0;
            this.state1 = 0;
         }
      }

      // Bubbles 2 to 4 run the same cycle with their own fields and Random, so their relaunch
      // times are drawn independently.
      switch(this.state2) {
      case 0:
         if (this.bubble2.posY >= this.bubbleEndY) {
            this.bubbleSprite2.setVisible(false);
         }

         if (!this.bubbleSprite2.isVisible()) {
            this.timer2 = 0;
            this.target2 = this.random2.nextInt(this.maxSlots - this.minSlots + 1);
            this.delay2 = (this.target2 + this.minSlots) * this.spawnStep;
            this.state2 = 1;
            this.bubbleSprite2.setVisible(true);
            this.bubble2.launch();
         } else {
            this.state2 = 0;
         }
         break;
      case 1:
         ++this.timer2;
         if (this.timer2 < this.delay2) {
            this.state2 = 1;
            if (this.bubbleSprite2.isVisible()) {
               this.bubble2.animate();
            }
         } else {
            this.timer2 = 0;
            this.state2 = 0;
         }
      }

      switch(this.state3) {
      case 0:
         if (this.bubble3.posY >= this.bubbleEndY) {
            this.bubbleSprite3.setVisible(false);
         }

         if (!this.bubbleSprite3.isVisible()) {
            this.timer3 = 0;
            this.target3 = this.random3.nextInt(this.maxSlots - this.minSlots + 1);
            this.delay3 = (this.target3 + this.minSlots) * this.spawnStep;
            this.state3 = 1;
            this.bubbleSprite3.setVisible(true);
            this.bubble3.launch();
         } else {
            this.state3 = 0;
         }
         break;
      case 1:
         ++this.timer3;
         if (this.timer3 < this.delay3) {
            this.state3 = 1;
            if (this.bubbleSprite3.isVisible()) {
               this.bubble3.animate();
            }
         } else {
            this.timer3 = 0;
            this.state3 = 0;
         }
      }

      switch(this.state4) {
      case 0:
         if (this.bubble4.posY >= this.bubbleEndY) {
            this.bubbleSprite4.setVisible(false);
         }

         if (!this.bubbleSprite4.isVisible()) {
            this.timer4 = 0;
            this.target4 = this.random4.nextInt(this.maxSlots - this.minSlots + 1);
            this.delay4 = (this.target4 + this.minSlots) * this.spawnStep;
            this.state4 = 1;
            this.bubbleSprite4.setVisible(true);
            this.bubble4.launch();
         } else {
            this.state4 = 0;
         }
         break;
      case 1:
         ++this.timer4;
         if (this.timer4 < this.delay4) {
            this.state4 = 1;
            if (this.bubbleSprite4.isVisible()) {
               this.bubble4.animate();
            }
         } else {
            this.timer4 = 0;
            this.state4 = 0;
         }
      }

   }
}
