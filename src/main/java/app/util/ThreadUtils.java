package app.util;

public class ThreadUtils {

    public static void sleep(long millis) {
        // An interrupt ends the sleep early and is printed; the interrupted flag is set again
        // for the caller.
        try { Thread.sleep(millis); } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
