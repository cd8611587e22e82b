package app.util;

public class ThreadUtils {

    public static void sleep(long millis) {
        // An interrupt ends the sleep early and is only printed; the interrupted flag stays
        // cleared.
        try { Thread.sleep(millis); } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
