// Stand-in for the ad SDK's listener interface: the real SDK is an ad service and is not rebuilt here.
package unnamed;

import java.util.Vector;

public interface AdListener {

    /**
     * An ad arrived: element 0 is its Image, element 1 its link.
     */
    void adsReceived(Vector ads);

    void adsReceivedError(int errorType);
}
