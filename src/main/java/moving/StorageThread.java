package moving;

final class StorageThread extends Thread {

    private final String key;
    private final AdCanvas storage;

    StorageThread(AdCanvas refStorage, String dialogKey) {
        storage = refStorage;
        key = dialogKey;
    }

    public final void run() {
        // store runs on this separate thread, and any exception it throws is only printed.
        try {
            AdCanvas.getAdDialog(storage).store(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
