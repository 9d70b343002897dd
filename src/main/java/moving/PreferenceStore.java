/*
 * Keeps string settings in the Preferences record store, each record holding the key and then the
 * value as two UTF strings. get and put each open the store, creating it if missing, find the
 * key's record by a linear scan and close the store again. Errors are printed and swallowed, so
 * get then returns an empty string and put stores nothing.
 */
package moving;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * String settings kept in a record store, one record per key holding the key and its value.
 */
final class PreferenceStore {

    private static final String STORE_NAME = "Preferences";

    /**
     * @return the stored value, or "" when the key has none
     */
    static String get(String key) {
        String value = "";
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(rs, key);
            // RMS record ids start at 1, so 0 from find means no record.
            if (id != 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                // Skips the key to reach the value.
                in.readUTF();
                value = in.readUTF();
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    static void put(String key, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            // Overwriting the found record keeps one record per key; only a new key adds a record.
            int id = find(rs, key);
            if (id != 0) {
                rs.setRecord(id, record, 0, record.length);
            } else {
                rs.addRecord(record, 0, record.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the id of the record that holds the key, or 0 when there is none
     */
    private static int find(RecordStore rs, String key) throws RecordStoreException, IOException {
        // No filter or comparator, so records come in no defined order and the first match wins.
        RecordEnumeration records = rs.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            int id = records.nextRecordId();
            // Only the key, the first UTF string, is decoded for the comparison.
            if (new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))).readUTF().equals(key)) {
                return id;
            }
        }
        return 0;
    }
}
