/*
 * Draws and handles the character picker: a two-frame character sprite between left and right
 * arrows, a buy or select button under it, and ad bands at the top and bottom. Arrow taps step the
 * character sprite's frame. The frame shown is saved in the static selectedFrame during painting
 * and is read back by the pointer handler, so a tap uses the frame from the last paint. Unlock
 * flags live in PreferenceStore under a per-index key. Choosing an unlocked character switches
 * GameCanvas to the game state, and taps on the ad bands open the ad URL.
 */
package moving;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CharacterSelectScreen
{
    
    /**
     * 0 means the top ad band and maxIndex + 1 (2 here) means the bottom ad band; any other value
     * means the character button.
     */
    private int selectedIndex = 1; // selections
    private int maxIndex = 1; // max selection
    /**
     * Copied from AppConfig once, when the class is initialised, so later changes to AppConfig do
     * not reach this screen.
     */
    private static int screenWidth = AppConfig.screenWidth; // screen width
    private static int screenHeight = AppConfig.screenHeight; // screen height
    
    private GameCanvas game; // game object
    
    private Image buyImage; // buy image
    private static int selectedFrame = 0; // current frame
    private Image menuImage; // Image selector
    private Image leftArrow,rightArrow; // < > arrows
    
    /**
     * Public and static because the game timer reads its frame to decide whether the game clock
     * runs.
     */
    public static Sprite characterSprite; // sprite of selected characters
    private static Sprite[] itemSprites; // character selecting menu images
    
    private int itemCount = 3; // items count
    private Sprite[] spriteBuffer; // character selectors
    
    public CharacterSelectScreen( GameCanvas gameRef)
    {
        game = gameRef;			// game object
        
        spriteBuffer = new Sprite[itemCount];
        itemSprites = new Sprite[itemCount];
        try
        {
            System.out.println("35");
            // The image is scaled to twice as wide as it is high. At 240 wide this gives 300 by
            // 150, so the sprite below gets two 150 by 150 frames.
            menuImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/menu.png"),(int)(0.625 * screenWidth) * 2,(int)(0.625 * screenWidth));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Half the image width makes exactly two frames. If the load above failed, menuImage is
        // still null and this call throws.
        characterSprite = new Sprite(menuImage, (menuImage.getWidth() / 2),menuImage.getHeight());
        
        // PNG image loading
        loadArrowImages();
        
        loadBuyImageAndSprites();
        
        selectedFrame = 0;
        characterSprite.setFrame(selectedFrame);
        // Writes "true" for indexes 0 to 2, so every character is flagged unlocked each time the
        // screen is built.
        markCharacterUnlocked(0);
        markCharacterUnlocked(1);
        markCharacterUnlocked(2);
    }
    
    private void loadArrowImages()
    {
        try
        {
            System.out.println("31");
            // Both arrows are the same size, an eighth of the screen width (30 by 30 at 240), and
            // the hit tests rely on that.
            leftArrow = ImageUtil.scale(Image.createImage("/res/item/gameOver/left.png"),(int)(0.125 * screenWidth),(int)(0.125 * screenWidth));
            rightArrow = ImageUtil.scale(Image.createImage("/res/item/gameOver/right.png"),(int)(0.125 * screenWidth),(int)(0.125 * screenWidth));
            System.out.println("32");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private void loadBuyImageAndSprites()
    {
        try
        {
            System.out.println("33");
            // At 240 by 320 this is 120 by 30, which gives two 60 by 30 frames in each sprite.
            buyImage = ImageUtil.scale(Image.createImage("/res/item/gameObject/buy.png"),(int)(0.25 * screenWidth) * 2,(int)(0.09375 * screenHeight));
            System.out.println("34");
            System.out.println("buy");
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        
        
        for ( int i = 0; i < itemCount; i++ )
        {
            // The three sprites share one image; which frame each shows is set at paint time.
            itemSprites[i] = new Sprite( buyImage, buyImage.getWidth() / 2, buyImage.getHeight() );
            
        }
    }
    
    public final void paintScreen( Graphics g )
    {
        // Paint background
        g.drawImage( game.background, screenWidth/2, screenHeight/2, Graphics.VCENTER| Graphics.HCENTER );
        
        // Centres the character on the screen, using the frame size rather than the full image
        // size.
        characterSprite.setPosition(screenWidth / 2 - characterSprite.getWidth() / 2,screenHeight / 2 - characterSprite.getHeight() / 2);
        characterSprite.paint(g);
        
        // Paint arrowss
        g.drawImage( leftArrow, 0, screenHeight/2 - leftArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT );
        // The vertical position uses the left arrow's height; this works because both arrows are
        // scaled to the same size.
        g.drawImage( rightArrow, screenWidth-rightArrow.getWidth(), screenHeight/2 - leftArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT );
        
        // Paint the selected frame
        selectedFrame = characterSprite.getFrame();
        // Frame 0 always shows button frame 1; any other frame shows frame 1 only when its unlock
        // flag is "true", and frame 0 otherwise.
        if(selectedFrame <= 0)
        {
            itemSprites[selectedFrame].setFrame(1);
        }
        else
        {
            if(isCharacterUnlocked (selectedFrame) == true)
            {
                itemSprites[selectedFrame].setFrame(1);
            }
            else
            {
                itemSprites[selectedFrame].setFrame(0);
            }
        }
        // Centres the button horizontally and puts its bottom edge 50 pixels above the screen
        // bottom, just over the bottom ad band.
        itemSprites[selectedFrame].setPosition(screenWidth / 2 - itemSprites[selectedFrame].getWidth() / 2, screenHeight - 50 - itemSprites[selectedFrame].getHeight());
        itemSprites[selectedFrame].paint(g);
        
        // Any exception while drawing the ads, such as one from a null ad image, is swallowed and
        // the rest of the ad drawing is skipped.
        try
        {
            if(selectedIndex == 0)
            {
                g.setColor(246, 234, 46);
                // The bar's position moves with topOffset, so it follows the ad when the layout
                // shifts.
                g.fillRect(0, 50 - GameCanvas.topOffset, MenuCanvas.adImage.getWidth(), 2);
            }
            else if(selectedIndex == maxIndex + 1)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, game.screenHeight - 50 - 2 + GameCanvas.topOffset, MenuCanvas.adImageNext.getWidth(), MenuCanvas.adImageNext.getHeight());
            }
            if(GameCanvas.adVisible[0])
            {
                g.drawImage(MenuCanvas.adImageNext, 0, MenuCanvas.adImageNext.getHeight() - GameCanvas.topOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if(GameCanvas.adVisible[1])
            {
                g.drawImage(MenuCanvas.adImage, 0, game.screenHeight - MenuCanvas.adImageNext.getHeight() + GameCanvas.topOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        catch (Exception e)
        {
        }
    }
    public final void handlePointer(int x,int y)
    {
        // The open intervals leave out the edge pixels. The hit box is the arrow's square, centred
        // vertically on the screen.
        if((x > 0 && x < leftArrow.getWidth())&&(y > screenHeight/2 - leftArrow.getHeight() / 2 && y < screenHeight/2 + leftArrow.getHeight() / 2 ))
        {
            characterSprite.prevFrame();
        }
        // The right hit box uses the left arrow's size, which is the same because both arrows are
        // scaled alike.
        if((x > screenWidth-leftArrow.getWidth() && x < screenWidth)&&(y > screenHeight/2 - leftArrow.getHeight() / 2 && y < screenHeight/2 + leftArrow.getHeight() / 2 ))
        {
            characterSprite.nextFrame();
        }
        // Hit-tests the button at the position set in the last paint.
        if(x > itemSprites[selectedFrame].getX() && x < itemSprites[selectedFrame].getX() + itemSprites[selectedFrame].getWidth() && y > itemSprites[selectedFrame].getY() && y < itemSprites[selectedFrame].getY() + itemSprites[selectedFrame].getHeight()){
            selectCharacter();
        }
    }
    
    private static void selectCharacter()
    {
        selectedFrame = characterSprite.getFrame();
        // A locked character leaves the state unchanged.
        if(isCharacterUnlocked(selectedFrame) == true)
        {
            GameCanvas.state = GameCanvas.stateGame;
        }
    }
    
    public static void markCharacterUnlocked(int id)
    {
        PreferenceStore.put("CharacrterNumber"+id, "true");
    }
    private static boolean isCharacterUnlocked(int id)
    {
        String tempValue = PreferenceStore.get("CharacrterNumber"+id);
        // Only the exact string "true" counts as unlocked; null, empty, "false" or any other value
        // counts as locked.
        if(tempValue == null || tempValue.length() == 0)
        {
            return false;
        }
        else if(tempValue.equals("false"))
        {
            return false;
        }
        else if(tempValue.equals("true"))
        {
            return true;
        }
        return false;
    }
    
    
    
    public final void handleTap(int tapX,int tapY)
    {
        // The nav-icon corner is checked first, so a tap there never opens an ad even though it
        // lies inside the bottom band.
        if( tapX > game.screenWidth - ImageUtil.navIcon.getWidth() && tapY > game.screenHeight - ImageUtil.navIcon.getHeight())
        {
            game.midlet.StartMenuScreen();
        }
        else if( tapY >= game.screenHeight - 50 + GameCanvas.topOffset)
        {
            System.out.println("Bottum ADS");
            // Marks the bottom band so proceed opens the ad, and so the next paint draws the
            // highlight over the bottom band.
            selectedIndex = maxIndex + 1;
            proceed();
        }
        else if( tapY < 50 - GameCanvas.topOffset)
        {
            System.out.println("top ADS");
            selectedIndex = 0;
            proceed();
        }
        
    }
    private void proceed()
    {
        // Both ad bands clear pressed and then open the ad URL; any other index tries to start the
        // game with the current character.
        if(selectedIndex == 0)
        {
            GameCanvas.pressed = false;
            game.openAdUrl();
        }
        else if(selectedIndex == maxIndex + 1)
        {
            GameCanvas.pressed = false;
            game.openAdUrl();
        }
        else
        {
            selectCharacter();
        }
    }
    
}
