package moving;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that the screens share before any of them paints.
 */
final class ScreenLoader {

    ScreenLoader() {
        try {
            // The icon side is an eighth of the screen width. ObjectManager keeps falling objects
            // out of that strip.
            int size = AppConfig.screenWidth / 8;
            ImageUtil.navIcon = ImageUtil.scale(Image.createImage("/res/back.png"), size, size);
            // The game-screen banner shares the same image as the back icon.
            ImageUtil.cornerImage = ImageUtil.navIcon;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
