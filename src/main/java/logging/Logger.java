/*
 * Receives AppLog error reports as key-value pairs followed by an exception.
 */
package logging;

public interface Logger {
    void log(String tag, String value);
    void logException(Throwable throwable);
    boolean isEnabled();
}
