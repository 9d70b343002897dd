/*
 * Runs the full-screen game screen and sends painting and pointer input to the menu, options or
 * info screen according to the static state field. The constructor scales every image from the
 * screen's shorter and longer sides, builds the helper screens and the object manager, and then
 * calls reset, which starts a single repeating GameTimerTask. Pointer presses set flags such as
 * pressed, powerActive, bombArmed and bombTargeting. Releases turn an armed bomb into an active
 * one and toggle sound, and paint reads these flags together with ObjectManager.hitCount and the
 * clock to draw the HUD and set gameOver. Much of this state is static so that other classes can
 * read or change it.
 */
package moving;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.ObjectManager;

public final class GameCanvas extends Canvas implements AdListener {

    public int screenHeight;
    /**
     * Counts taps inside the play area. While it is zero, paint shows the help image in place of
     * the game, and the first tap also lets pointerPressed leave the paused state.
     */
    private int tapCount;
    public SoundPlayer sound;
    public GameData startMenu;
    public Image background;
    public int screenWidth;
    /**
     * True only while a game press that began on the power icon is held; pointerReleased clears
     * it.
     */
    public boolean powerActive;
    private Image blastImage;
    public Midlet midlet;
    public static boolean gameOver = false;
    public ObjectManager objects;
    /**
     * Either 0 or 1. It is used as the sound sprite's frame and decides which toggle branch in
     * pointerReleased runs.
     */
    private int soundToggle;
    public static boolean readyMode = false;
    public static boolean paused = false;
    public static boolean pressed = false;
    public static int stateGame = 1;
    public static int stateOptions = 2;
    public static int stateMenu = 3;
    public static int stateInfo = 4;
    /**
     * Only one of the four state values is active at a time; pointerPressed and paint branch on
     * it.
     */
    public static int state = stateGame;
    private Timer timer;
    private int timerPeriod;
    private static Image heartImage;
    private static Image helpImage;    
    private Image powerImage;
    public CharacterSelectScreen infoScreen;
    private static Image readyImage;
    private static Image pauseImage;
    private static Image gameOverImage;
    private Font bigFont;
    public static Image bird2Image;
    public static Image bird3Image;
    public static Image bird4Image;
    public static Image bird5Image;
    public static Image kidImage;
    private static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static float highScore = 0.0F;
    /**
     * 0 marks the top ad strip, lastItem + 1 marks the bottom strip, and 1 is ordinary play;
     * drawAds highlights the strip that matches.
     */
    int selectedItem = 1;
    private int lastItem = 1;
    private Image clockImage;
    private Sprite soundSprite;
    public Sprite thunderSprite;
    public static int score = 0;
    /**
     * Set to 1 by reset and cleared the first time the game-over overlay is drawn, so checkRateMe
     * runs at most once per game.
     */
    private int rateMePending;
    private static Image backgroundImage;
    private Image soundImage;
    private static Image thunderboltImage;
    public boolean bombActive;
    private int bombX;
    private int bombY;
    /**
     * Set when a press lands in the central area after a bomb has become active; bombX and bombY
     * hold that press point as the blast position.
     */
    public boolean bombTargeting;
    private int bombCount;
    private static Image bombImage;
    /**
     * Set by a press on the bomb icon while bombs remain. It turns into bombActive, with one bomb
     * spent, only when the press is released.
     */
    private boolean bombArmed;
    /**
     * The clock fields are only reset and read here; paint sets gameOver as soon as clockSeconds
     * or clockMinutes drops below zero.
     */
    public int clockCountdown;
    public int clockSeconds;
    public int clockMinutes;
    private ScoreScreen optionsScreen;
    /**
     * 15 on screens at most 320 high, otherwise 0. It shrinks the top and bottom ad strips, which
     * pointerPressed treats as 50 - topOffset pixels tall.
     */
    public static int topOffset = 0;
    private int smallSide;
    private int largeSide;
    public static boolean adVisible[] = new boolean[]{
        true, true
    };
    /**
     * False while the current size differs from AppConfig; input is then ignored and paint shows
     * only the orientation message.
     */
    private boolean sizeValid;
    public Sprite blastSprite;
    /**
     * Used both as the spawn loop count in createSprites and as the number of handlePointer calls
     * made per press.
     */
    public static int objectCount = 3;
    public int soundState;
    
    /**
     * Valid only on an exact match. For example, with AppConfig at 240x320, a rotation to 320x240
     * sets false, and rotating back sets true again.
     */
    protected final void sizeChanged(int w, int h) {
        if (w == AppConfig.screenWidth && h == AppConfig.screenHeight) {
            sizeValid = true;
        } else {
            sizeValid = false;
        }
    }

    /**
     * The order matters here: images must exist before createSprites, objects must exist before
     * createSprites and reset, and reset runs last so the timer starts with all state in place.
     */
    public GameCanvas(Midlet midlet1) {
        sizeValid = true;
        screenWidth = AppConfig.screenWidth;
        screenHeight = AppConfig.screenHeight;
        smallSide = 0;
        largeSide = 0;
        rateMePending = 0;
        bombCount = 3;
        bombArmed = false;
        clockCountdown = 15;
        clockSeconds = 30;
        clockMinutes = 1;
        tapCount = 0;
        soundToggle = 0;
        soundState = 1;
        powerActive = false;
        bombActive = false;
        
        bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        setFullScreenMode(true);
        midlet = midlet1;
        // For example, a 240x320 screen gets topOffset 15, which gives 35-pixel strips, while a
        // 480x800 screen gets 0, which gives 50-pixel strips.
        if (screenHeight <= 320) {
        	topOffset = 15;
        } else {
        	topOffset = 0;
        }
        // Portrait-oriented sizes are computed from these values; for example, both 240x320 and
        // 320x240 give smallSide 240 and largeSide 320.
        if (screenWidth < screenHeight) {
        	smallSide = screenWidth;
        	largeSide = screenHeight;
        } else {
        	smallSide = screenHeight;
        	largeSide = screenWidth;
        }
        // The sound player is created only when sound is on, so every later use of it is guarded
        // by the same midlet.isSoundOn check.
        if (midlet.isSoundOn) {
            sound = new SoundPlayer();
        }
        
        startMenu = new GameData(midlet);
        optionsScreen = new ScoreScreen(this, midlet);
        infoScreen = new CharacterSelectScreen(this);
        // A failed load leaves the image field as it was, with no message; each group of images
        // has its own try block, so one failure does not stop the others.
        try {
        	Image image = Image.createImage("/res/background.png");
        	background = ImageUtil.scale(image, smallSide, largeSide);
        	Image img = Image.createImage("/res/item/background/bg.png");
        	backgroundImage = ImageUtil.scale(img, smallSide, largeSide);        	
        }
        catch (IOException _ex) {
        }
        try {
        	Image image = Image.createImage("/res/item/gameOver/gameover.png");
        	gameOverImage = ImageUtil.scale(image, screenWidth, screenHeight);
        }
        catch (IOException _ex) {
        }
        try {
        	Image image = Image.createImage("/res/item/background/help1.png");
        	helpImage = ImageUtil.scale(image, smallSide, largeSide);
        }
        catch (IOException _ex) {
        }
        try {
        	Image img = Image.createImage("/res/item/background/power.png");
        	// The three HUD icons share one size; with smallSide 240 they are (int)30.0 = 30 wide
        	// and (int)22.5 = 22 tall.
        	powerImage = ImageUtil.scale(img, (int) (smallSide * 0.125), (int) (smallSide * 0.09375));
        	img = Image.createImage("/res/item/background/bomb.png");
        	bombImage = ImageUtil.scale(img, (int) (smallSide * 0.125), (int) (smallSide * 0.09375));
        	img = Image.createImage("/res/item/background/hearts.png");
        	heartImage = ImageUtil.scale(img, (int) (smallSide * 0.125), (int) (smallSide * 0.09375));
        	img = Image.createImage("/res/item/gameObject/clock.png");
        	clockImage = ImageUtil.scale(img, (int) (smallSide * 0.16666666666666663), (int) (smallSide * 0.16666666666666663));
        } catch (IOException _ex) {
        }
        try {
        	Image image = Image.createImage("/res/item/gameOver/ready.png");
        	// With smallSide 240 and largeSide 320, the ready and pause images come out 200x100.
        	readyImage = ImageUtil.scale(image, (int) (smallSide * 0.8333333333333334), (int) (largeSide * 0.3125));
        }
        catch (IOException _ex) {
        }
        try {
        	Image image = Image.createImage("/res/item/gameOver/pause.png");
        	pauseImage = ImageUtil.scale(image, (int) (smallSide * 0.8333333333333334), (int) (largeSide * 0.3125));
        }
        catch (IOException _ex) {
        }
        
        startMenu.setScreenSize(smallSide, largeSide);
        loadBirdImages();
        loadThunderboltImage();
        loadSoundImage();
        loadBlastImage();
        objects = new ObjectManager(this);
        // The objects are reset here and again in reset, after createSprites has spawned them.
        objects.resetObjects();
        createSprites();
        sizeValid = true;
        reset();
    }

    /**
     * Puts the game back into its waiting state: paused is true, so nothing moves until a tap
     * moves it into ready mode. Bombs, hearts, score and taps are reset as well.
     */
    public final void reset() {
        rateMePending = 1;
        timerPeriod = 50;
    	gameOver = false;
    	paused = true;
        powerActive = false;
        pressed = false;
        objects.resetObjects();
        objects.resetStats();
        // The clock is restored only when the selected character sprite shows frame 1, the same
        // case in which paint draws and checks the clock.
        if(CharacterSelectScreen.characterSprite.getFrame()==1){            
        clockCountdown = 15;
        clockSeconds = 30;
        clockMinutes = 1;            
        }
        soundToggle = 0;
        bombActive = false;
        bombCount = 3;
        bombTargeting = false;
        bombArmed = false;        
        readyMode = false;
        selectedItem = 1;
      // Runs while score still holds the last game's value, so a beaten record is saved before
      // score is cleared below.
      loadHighScore();
      if (CharacterSelectScreen.characterSprite.getFrame() == 1) {
			clockCountdown = 15;
			clockSeconds = 30;
			clockMinutes = 1;
      } 
        score = 0;
        tapCount = 0;
        // The timer is scheduled only when none exists; after stopTimer sets it to null, the next
        // reset starts a new one that fires every 50 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTimerTask(this), timerPeriod, timerPeriod);
            System.out.println("timer speed:" + timerPeriod);
        }
        soundState = 1;
    }
    
    /**
     * Clears readyMode, pressed, gameOver and paused together, which is the flag combination in
     * which paint draws the pause image when the canvas is shown again.
     */
    protected final void hideNotify() {
    	readyMode = false;
    	pressed = false;
        gameOver = false;
        paused = false;
        super.hideNotify();
        pressed = false;
        if (midlet.isSoundOn) {
            sound.stop();
            sound.close();
        }
    }

    /**
     * Each pass of the loop calls spawn five times, so with objectCount 3 there are 15 spawns in
     * total.
     */
    private void createSprites() {
    	
    	// Frames are half the image width; loadThunderboltImage scales the width to 2 * smallSide,
    	// so each of the two frames is smallSide wide.
    	thunderSprite = new Sprite(thunderboltImage, thunderboltImage.getWidth() / 2, thunderboltImage.getHeight());
    	for (int i = 0; i < objectCount; i++) {
    	bird2Image.getWidth();
    	bird2Image.getHeight();
    	objects.spawn();
    	bird3Image.getWidth();
    	bird3Image.getHeight();
    	objects.spawn();
    	bird4Image.getWidth();
    	bird4Image.getHeight();
    	objects.spawn();
    	bird5Image.getWidth();
    	bird5Image.getHeight();
    	objects.spawn();
    	kidImage.getWidth();
    	kidImage.getHeight();
    	objects.spawn();
    	}
    	// Five frames, each (int)(smallSide * 0.25) wide, which matches the width that
    	// loadBlastImage builds.
    	blastSprite = new Sprite(blastImage, blastImage.getWidth() / 5, blastImage.getHeight());
    }

    private void loadBirdImages() {
        // These images are sized from the actual width and height, not from the small and large
        // sides. For example, on a 240x320 screen w1 is 50 and h1 is 50, so each strip is scaled
        // to 200x50.
        int w1 = (int)(screenWidth * 0.20833333333333337);
        int h1 = (int)(screenHeight * 0.15625);
        try {
        	Image image = Image.createImage("/res/item/gameObject/2.png");
        	bird2Image = ImageUtil.scale(image, w1<<2, h1);       	
        	image = Image.createImage("/res/item/gameObject/3.png");
        	bird3Image = ImageUtil.scale(image, w1<<2, h1);        	
        	image = Image.createImage("/res/item/gameObject/4.png");
        	bird4Image = ImageUtil.scale(image, w1<<2, h1);        	
        	image = Image.createImage("/res/item/gameObject/5.png");
        	bird5Image = ImageUtil.scale(image, w1<<2, h1);        	
        	image = Image.createImage("/res/item/gameObject/kid.png");
        	kidImage = ImageUtil.scale(image, w1<<2, h1);
        	System.out.println("imgBird");
        } catch (Exception _ex) {
        }
    }

    private void loadThunderboltImage() {
    	try
        {
         Image img = Image.createImage("/res/item/background/thunderbolt.png");
         // With largeSide 320, the strip is (int)45.0 = 45 pixels tall.
         thunderboltImage = ImageUtil.scale(img, smallSide << 1, (int)(largeSide * 0.140625));
        }
        catch (Exception _ex) { }
    }
    
    private void loadBlastImage() {
    	try {
        	Image image = Image.createImage("/res/item/gameObject/blast.png");
        	// With smallSide 240 and largeSide 320, the result is 60 * 5 = 300 wide and 60 tall.
        	blastImage = ImageUtil.scale(image, (int) (smallSide * 0.25) * 5, (int) (largeSide * 0.1875));
        } catch (Exception _ex) { }
    }

    private void loadSoundImage() {
    	try {
        	Image image = Image.createImage("/res/item/gameObject/sound.png");
        	// The image is scaled to twice its height in width, so the sprite below gets two
        	// square frames, one for each sound state.
        	soundImage = ImageUtil.scale(image, (int) (smallSide * 0.13333333333333333) << 1, (int) (smallSide * 0.13333333333333333));
        } catch (Exception _ex) { }

        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
    }
    
    protected final void pointerPressed(int x, int y) {
        if(sizeValid) {
            if (state == stateGame) {
            	// j is the height of the ad strip at the top and at the bottom. For example, on
            	// 240x320 it is 35, so a tap counts only when y is strictly between 35 and 285.
            	int j = 50 - topOffset;
            	if (x < screenWidth && y > j && y < (screenHeight - j)) {
            			tapCount++;
            		}
            	// The else-if order sets priority: the corner banner comes first, then the bottom
            	// strip to the right of the sound icon, the top strip, leaving pause, and finally
            	// in-game actions.
            	if (x > screenWidth - ImageUtil.cornerImage.getWidth() && y > screenHeight - ImageUtil.cornerImage.getHeight()) {
            			// reset runs before the switch to the info screen, so returning to the
            			// game starts fresh.
            			reset();
            			state = stateInfo;
            			if (midlet.isSoundOn) {
            				sound.stop();
            				sound.close();
            			}
            		} else if (y >= screenHeight - j && x > soundSprite.getWidth()) {
            			selectedItem = lastItem + 1;
            			handleNavTap();
            		} else if (y < j) {
            			selectedItem = 0;
            			handleNavTap();
            		} else if (tapCount > 0 && paused) {
            			paused = false;
            			readyMode = true;
            		} else if (!gameOver && !paused && !readyMode) {
            			selectedItem = 1;
            			pressed = true;
            			// This hit box matches where paint draws the power icon: on the right
            			// edge, starting at mid-height and one icon tall.
            			if (x >= screenWidth - powerImage.getWidth() && y > screenHeight / 2 && y < screenHeight / 2 + powerImage.getHeight()) {
            				powerActive = true;
            			}
            			// This hit box matches the bomb icon drawn above the power icon. For
            			// example, with an icon 22 tall on a 320-high screen, y must be from 127
            			// up to, but not including, 149.
            			if (x > screenWidth - bombImage.getWidth() && y >= screenHeight / 2 - 3 * bombImage.getHeight() / 2 && y < screenHeight / 2 - bombImage.getHeight() / 2 && bombCount > 0) {
                        bombArmed = true;
                    }
            		// Targeting needs a bomb already made active by an earlier release, and the
            		// press must be in the middle half of the width, for example x between 60 and
            		// 180 on a 240-wide screen.
            		if (x > screenWidth / 4 && x < 3 * screenWidth / 4 && y > j && y < (screenHeight - j) && bombActive) {
            			bombX = x;
            			bombY = y;
            			bombTargeting = true;
            		}
            	}
            	// serviceRepaints makes the frame paint before the press is passed on to the
            	// objects.
            	repaintNow();
            	for(int i=0;i<objectCount;i++){
            		objects.handlePointer(x, y);
            	}
            	
            }
            else if (state == stateMenu) {
                startMenu.handlePointer(x, y);
            }
            else if (state == stateOptions) {
                optionsScreen.handlePointer(x, y);
            }
            else if (state == stateInfo) {
                infoScreen.handleTap(x, y);
            }
        }
    }

    protected final void pointerReleased(int i, int j) {
        if(sizeValid){
            // Only a press accepted as a game action can spend a bomb; pressed itself stays true
            // until reset, hideNotify or handleNavTap clears it.
            if (pressed) {
                if (bombArmed) {
                    bombActive = true;
                    bombCount--;
                    bombArmed = false;
                }
                powerActive = false;
            }
            if (state == stateInfo) {
            	
            	System.out.println("in release");
            	
            	infoScreen.handlePointer(i, j);
            }
            else if (state == stateGame && i > soundSprite.getX() && i < (soundSprite.getX() + soundSprite.getWidth()) && soundToggle == 0 && j > soundSprite.getY() && j < (soundSprite.getY() + soundSprite.getHeight()))
            {
                soundToggle = 1;
                soundState = 0;
                if(midlet.isSoundOn){
                sound.stop();
                sound.close();
                }
            }
            else if (state == stateGame && i > soundSprite.getX() && i < (soundSprite.getX() + soundSprite.getWidth()) && soundToggle == 1 && j > soundSprite.getY() && j < (soundSprite.getY() + soundSprite.getHeight()))
            {
                soundToggle = 0;
                soundState = 1;
            }
        }
    }

    protected final void pointerDragged(int i, int j) {
    }

    protected final void paint(Graphics g) {
        if(!sizeValid)
            {
        	pressed = false;
        	// The message is laid out using the live canvas size, because screenWidth and
        	// screenHeight no longer match the display.
        	int w = getWidth();
        	int h = getHeight();

        	 g.setColor(25, 25, 25);
             g.fillRect(0, 0, w, h);//background color
             g.setColor(255,255,255);
             g.drawString("screen orientation change", w/2, 55, Graphics.HCENTER
                     | Graphics.TOP);
             g.drawString("is not supported", w/2, 75, Graphics.HCENTER
                     | Graphics.TOP);
             g.drawString("Please switch back to", w/2, 95, Graphics.HCENTER
                     | Graphics.TOP);
             g.drawString("previous screen orientation", w/2, 115, Graphics.HCENTER
                     | Graphics.TOP);
            }
        else{
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        if (state == stateInfo) {
            infoScreen.paintScreen(g);
            drawBanner(g);
        }
        else if (state == stateGame){
            // The help image covers the whole screen until the first tap.
            if (tapCount == 0) {
                g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            else {                
            	g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            	objects.paintObjects(g);
                g.setColor(255, 255, 255);
                g.setFont(smallFont);                
                g.drawImage(powerImage, screenWidth - powerImage.getWidth(), screenHeight / 2, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(bigFont);
                g.drawString(" " + objects.points, screenWidth - powerImage.getWidth(), screenHeight / 2, Graphics.TOP | Graphics.LEFT);                
                g.drawImage(bombImage, screenWidth - bombImage.getWidth(), screenHeight / 2 - 3 * bombImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(bigFont);
                g.drawString(" " + bombCount, screenWidth - bombImage.getWidth(), screenHeight / 2 - 3 * bombImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                
                // one heart per remaining life
                if (ObjectManager.hitCount <= 0) {
                	g.drawImage(heartImage, screenWidth/2+heartImage.getWidth(), 50 - topOffset, Graphics.TOP | Graphics.LEFT);
                }
                if (ObjectManager.hitCount < 2) {
                	g.drawImage(heartImage, screenWidth/2+2*heartImage.getWidth(), 50 - topOffset, Graphics.TOP | Graphics.LEFT);
                }
                if (ObjectManager.hitCount < 3) {
                	g.drawImage(heartImage, screenWidth/2+3*heartImage.getWidth(), 50 - topOffset, Graphics.TOP | Graphics.LEFT);
                }

                // The thunder effect animates only while the power icon is held and objects.points
                // is above zero.
                if (powerActive &&  objects.points > 0) {
                    thunderSprite.nextFrame();
                    thunderSprite.setPosition(0, screenHeight / 2 - thunderSprite.getHeight() / 5);
                    thunderSprite.paint(g);
                    
                }

                if (ObjectManager.hitCount >= 3) {
                    gameOver = true;
                }

                // bombCount below 3 means at least one bomb has been spent, so the blast plays
                // only after a real use.
                if (bombActive && bombTargeting && bombCount < 3) {
                    blastSprite.nextFrame();
                    blastSprite.setPosition(bombX, bombY);
                    blastSprite.paint(g);
                }
                
                // Running this on every frame saves a new record as soon as score reaches the
                // stored value.
                loadHighScore();
                
                if (CharacterSelectScreen.characterSprite.getFrame() == 1){
				// The clock runs only for character frame 1; when either part goes negative, the
				// game ends.
				if (clockSeconds >= 0 && clockMinutes >= 0) {
				g.setColor(255, 255, 255);
				g.setFont(bigFont);
				
				
				g.drawImage(clockImage, 0, 50 - topOffset, Graphics.TOP | Graphics.LEFT);
				g.drawString(" " + clockMinutes+":", screenWidth/8, 50 - topOffset+clockImage.getHeight()/4, Graphics.TOP | Graphics.LEFT);				
				g.drawString(" " + clockSeconds, screenWidth/5, 50 - topOffset+clockImage.getHeight()/4, Graphics.TOP | Graphics.LEFT);
                } else {
                    gameOver = true;
                }
            }
            }
            
            // Only one overlay is drawn: ready mode comes first, then the pause image while idle,
            // then the game-over screen with the final score.
            if (readyMode && !paused) {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            else if (!readyMode && !pressed && !gameOver && !paused) {
            	g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2 - pauseImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            else if (gameOver) {
                g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2 + screenHeight / 16 - gameOverImage.getHeight() / 8, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.setFont(bigFont);
                g.drawString(score+"", screenWidth/2-(screenWidth/24), 25*screenHeight/32, Graphics.TOP | Graphics.LEFT);
                if (rateMePending == 1) {
                    midlet.checkRateMe();
                    rateMePending = 0;
                }
            }
            g.setColor(255, 255, 255);

            drawAds(g);
            drawBanner(g);
            
            // The sound icon is hidden during the help screen and after game over; its frame
            // follows soundToggle.
            if (tapCount > 0) { 
            	if (!gameOver) {
            	soundSprite.setFrame(soundToggle);
            	soundSprite.setPosition(0, screenHeight - soundSprite.getHeight());
            	soundSprite.paint(g);            
            	}
            }
            }
        else if (state == stateOptions)
        {
            optionsScreen.paintScreen(g);
            drawAds(g);
            drawBanner(g);
        }
        else if (state == stateMenu) {
        	// In the menu state, this draws only the scaled background and the menu screen,
        	// without ads or the banner.
        	g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            startMenu.paintScreen(g);
        }
        }
    }

    /**
     * Any exception, such as one from an ad image that is still null, is swallowed so the rest of
     * the frame still draws.
     */
    private void drawAds(Graphics g) {
        try {
            
            if (selectedItem == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50-topOffset, MenuCanvas.adImage.getWidth(), 2);
            }
            if (selectedItem == lastItem + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 50 - 2 + topOffset, MenuCanvas.adImageNext.getWidth(), MenuCanvas.adImageNext.getHeight());
            }
            if(adVisible[0])
            g.drawImage(MenuCanvas.adImageNext, 0, MenuCanvas.adImageNext.getHeight() - topOffset, Graphics.BOTTOM | Graphics.LEFT);
            if(adVisible[1])
            g.drawImage(MenuCanvas.adImage, 0, screenHeight - MenuCanvas.adImageNext.getHeight() + topOffset, Graphics.TOP | Graphics.LEFT);
        }
        catch (Exception _ex) {
        }
    }

    private void drawBanner(Graphics g) {
        g.drawImage(ImageUtil.cornerImage, screenWidth - ImageUtil.cornerImage.getWidth(), screenHeight - ImageUtil.cornerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * An empty stored value counts as 0, and an unparsable one keeps the previous highScore. When
     * score is at least the stored value, it is written back; for example, a stored "12.0" with
     * score 15 becomes "15.0".
     */
    private static void loadHighScore() {
        String s = PreferenceStore.get("HighScore");
        if (s.length() == 0)
        {
            highScore = 0.0F;
        } else
        {
            try
            {
                highScore = Float.parseFloat(s);
            }
            catch (NumberFormatException _ex) { }
        }
        if(highScore <= score || highScore == 0.0F)
         {
       // beaten highscore
            highScore = score;
            PreferenceStore.put("HighScore", "" + highScore);
        }
    }

    /**
     * Blocks until the queued paint has finished, so the caller sees the updated frame.
     */
    public final void repaintNow() {
    	repaint();
        serviceRepaints();
    }

    /**
     * Setting the field to null is what allows the next reset to schedule a fresh timer.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    static void showOptions()
    {
        state = stateOptions;
    }
    /**
     * A tap on either ad strip opens the store link and clears pressed; any other tap increments
     * tapCount and enters ready mode unless ready mode is already on.
     */
    private void handleNavTap() {
        if (selectedItem == 0) {
            pressed = false;
            openAdUrl();
            return;
        }
        if (selectedItem == lastItem + 1) {
        	pressed = false;
        	openAdUrl();
            return;
        }
        tapCount++;
        if (tapCount > 0 && !readyMode) {
            paused = false;
            readyMode = true;
            return;
        }
        if (!paused && !readyMode)
        	pressed = true;   
    }
    
    /**
     * Sound is stopped and closed before the platform request; any exception from the request is
     * ignored.
     */
    final void openAdUrl() {
        if(midlet.isSoundOn)
    	{
        sound.stop();
        sound.close();
    	}
        try {
            midlet.platformRequest(MenuCanvas.storeUrl);
        }
        catch (Exception _ex) {
        }
    }

    /**
     * Same as openAdUrl, but it opens adLink instead of storeUrl.
     */
    final void openMoreGames() {
    	if(midlet.isSoundOn)
    	{
    	sound.stop();
        sound.close();
    	}
        try {
        	midlet.platformRequest(MenuCanvas.adLink);
        }
        catch (Exception _ex) {
        }
    }

    /**
     * Both ad slots are filled from the same two vector elements: index 0 is the image and index 1
     * is the link. A null image in either slot falls back to the default image and default link.
     */
    public final void adsReceived(Vector vector) {        
        MenuCanvas.adImage = (Image)vector.elementAt(0);
        MenuCanvas.adLink = (String)vector.elementAt(1);
        MenuCanvas.adImageNext = (Image)vector.elementAt(0);
        MenuCanvas.storeUrl = (String)vector.elementAt(1);
        if (MenuCanvas.adImage == null) {
            MenuCanvas.adImage = MenuCanvas.defaultAdImage;
            MenuCanvas.adLink = "http://www.gamestudio.example/";
        }
        if (MenuCanvas.adImageNext == null) {
            MenuCanvas.adImageNext = MenuCanvas.defaultAdImage;
            MenuCanvas.storeUrl = "http://www.gamestudio.example/";
        }
        repaint();
    }

    /**
     * The error code is not used; both slots fall back to the default image and default link.
     */
    public final void adsReceivedError(int i) {
        try {
        	MenuCanvas.adImageNext = MenuCanvas.adImage = MenuCanvas.defaultAdImage;
        	MenuCanvas.adLink = "http://www.gamestudio.example/";
        	MenuCanvas.storeUrl = "http://www.gamestudio.example/";
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
}
