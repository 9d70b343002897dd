package moving;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Reads single-record stores, and opens ad links for AdCanvas.
 */
final class RecordUtil {

    /**
     * @return the store's record, or null when the store is missing or empty
     */
    static byte[] read(String storeName) {
        try {
            // false means a missing store throws and gives null rather than being created.
            RecordStore rs = RecordStore.openRecordStore(storeName, false);
            byte[] record = null;
            if (rs.getNumRecords() != 0) {
                // Only one record is taken. The stores read here must hold a single record, since
                // enumeration order is not fixed.
                record = rs.enumerateRecords(null, null, false).nextRecord();
            }
            rs.closeRecordStore();
            return record;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Opens the ad URL.
     */
    void openUrl(String url) {
        Midlet.Jigsaw.iOpenUrl(url);
    }
}
