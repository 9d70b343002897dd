/*
 * Builds a key-to-value table by reading the resource one character at a time through a UTF-8
 * reader and cutting it into lines; get returns null for a missing key.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Text table read from a resource of "key=value" lines in UTF-8.
 */
public final class Strings {

    private static final String DEFAULT_TABLE = "/res/strings.txt";
    private final Hashtable table = new Hashtable();

    /**
     * @param resource path of the table, or null for the game's default table
     */
    public static Strings load(String resource) {
        Strings strings = new Strings();
        InputStream in = Strings.class.getResourceAsStream(resource == null ? DEFAULT_TABLE : resource);
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    strings.addLine(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            // Adds the last line, which has no newline after it.
            strings.addLine(line.toString());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strings;
    }

    private void addLine(String line) {
        int separator = line.indexOf('=');
        // Lines without '=' or starting with it are skipped; only the first '=' splits, so "a=b=c"
        // maps a to "b=c", and a repeated key keeps its last value.
        if (separator > 0) {
            table.put(line.substring(0, separator), line.substring(separator + 1));
        }
    }

    public String get(String key) {
        return (String) table.get(key);
    }
}
