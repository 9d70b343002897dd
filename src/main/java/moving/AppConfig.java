/*
 * Holds the global screen size, which defaults to 240 by 320, and the store, app id and
 * privacy-policy strings. The first two strings are copied from Midlet when the class is loaded.
 */
package moving;

public final class AppConfig
{

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static String storeUrl;

    public static String appId;

    public static String privacyPolicyUrl;

    static
    {
        // Unused table
        int[] table =
        {
            0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76
        };
        storeUrl = Midlet.App_Store;
        appId = Midlet.App_ID;

        privacyPolicyUrl = "http://www.studio.example/privacy-policy.html";
    }
}
