package moving;

final class StorageThread extends Thread {

    private final String adUrl;
    private final AdCanvas adCanvas;

    StorageThread(AdCanvas canvas, String url) {
        adCanvas = canvas;
        adUrl = url;
    }

    public final void run() {
        // openUrl runs on this separate thread, and any exception it throws is only printed.
        try {
            AdCanvas.getAdDialog(adCanvas).openUrl(adUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
