// Stand-in for the ad SDK's manager: it serves no ads and answers every load with NO_AD, so the
// game shows its bundled banner and default links. The real SDK is an ad service and is not rebuilt.
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    public static final int NO_AD = 1;

    private final AdListener listener;

    public AdManager(MIDlet midlet, String appId, int width, int height, AdListener listener, String storeUrl, String testMode) {
        this.listener = listener;
    }

    public void load() {
        listener.adsReceivedError(NO_AD);
    }
}
