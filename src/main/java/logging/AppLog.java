/*
 * Routes app log messages to Logcat and to an appended log file, filtered by an enabled flag and a
 * level, and forwards error reports to a pluggable Logger. All state is static. Enabled and level
 * come from configure, which the static block calls with the stored logging preference; listener
 * comes from setListener; the file writer opens on the first printed message. The level methods
 * filter first and then call print, which writes the file line before the Logcat line. The file
 * must be flushed before it is read, and cleanup closes the writer so the next message reopens it,
 * which is the order shareLogs follows.
 */
package logging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.util.FileUtils;
import app.util.StringUtils;
import com.telrerix.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLConnection;
import java.util.Date;

public class AppLog {
    /**
     * Set only by configure; when false nothing reaches Logcat or the file, but report still
     * forwards to the listener.
     */
    private static boolean enabled;
    /**
     * Highest LogLevel ordinal that passes isLoggable: 1 lets ERROR (0) and WARNING (1) through
     * and drops INFO (2) and DEBUG (3).
     */
    private static int level;
    /**
     * Receiver of error reports; while null, report only logs locally.
     */
    private static Logger listener;
    /**
     * Open on the log file from the first message printed after a cleanup; flush writes it out.
     */
    private static Writer logWriter;

    /**
     * Declaration order is the filter order, since isLoggable compares ordinals; moving a constant
     * changes which messages pass at a given level.
     */
    public enum LogLevel {
        ERROR,
        WARNING,
        INFO,
        DEBUG
    }

    static {
        // Gives the flags known values, disabled at level 1, before the container and its
        // preferences are read.
        configure(false, 1);

        AppContainer.getInstance().getSettings();
        // The stored "Enable logging" setting applies from the start, as ItemEnableLogging applies
        // its changes: an enabled log takes ERROR and WARNING, to Logcat and the log file.
        configure(AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_LOGGING", false), 1);
    }

    /**
     * Prints only when enabled and the level is 3 or more.
     */
    public static void debug(String tag, String message) {
        if (isActive()) {
            if (isLoggable(LogLevel.DEBUG)) {
                print(LogLevel.DEBUG, tag, message, null);
            }
        }
    }

    public static void debugThrowable(String tag, String message, Throwable throwable) {
        if (isActive()) {
            if (isLoggable(LogLevel.DEBUG)) {
                print(LogLevel.DEBUG, tag, message, throwable);
            }
        }
    }


    /**
     * Goes through printStackTrace instead of print, so the trace never reaches the log file.
     */
    public static void printException(Throwable throwable) {
        if (isActive()) {
            if (isLoggable(LogLevel.DEBUG)) {
                throwable.printStackTrace();
            }
        }
    }

    public static void error(String tag, String message) {
        report(tag, message, null, null, null);
    }

    public static void errorWithExtras(String tag, String message, String extraKey, String extraValue) {
        report(tag, message, null, extraKey, extraValue);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        report(tag, message, throwable, null, null);
    }

    /**
     * Logs at ERROR locally (ordinal 0, so it passes at any level of 0 or above) and then forwards
     * to the listener whether or not logging is enabled. Without a throwable, tag and message
     * travel inside a CallerException; with one, they are sent as the "tag" and "message" keys
     * before the exception. The extra key is sent in both cases when it is non-empty.
     */
    public static void report(String tag, String message, Throwable throwable, String extraKey, String extraValue) {
        if (isActive()) {
            if (isLoggable(LogLevel.ERROR)) {
                print(LogLevel.ERROR, tag, message, throwable);
            }
        }
        
        try
        {
            if (listener != null)
            {
                if (throwable == null)
                {
                    // The synthetic exception already names tag and message in its top frame, so
                    // they are not also sent as keys here.
                    throwable = new CallerException(tag, message);
                    if (!StringUtils.isNullOrEmpty(extraKey)) listener.log(extraKey, extraValue);
                }
                else
                {
                    if (!StringUtils.isNullOrEmpty(tag)) listener.log("tag", tag);
                    if (!StringUtils.isNullOrEmpty(message)) listener.log("message", message);
                    if (!StringUtils.isNullOrEmpty(extraKey)) listener.log(extraKey, extraValue);
                }

                listener.logException(throwable);
            }
        }
        catch (Exception e)
        {
            // Listener failures go straight to Logcat instead of back through report, so a failing
            // listener cannot recurse, and callers never see the exception.
            Log.e("[UNEXPECTED]", "Unexpected exception sending crashlytics logs", e);
        }
    }

    public static void errorWithException(String tag, Throwable throwable) {
        // With an empty message, isNullOrEmpty skips the "message" key and only "tag" is set.
        AppLog.report(tag, "", throwable, null, null);
    }

    public static void reportException(Throwable throwable) {
        // Both strings are empty, so only the exception itself reaches the listener.
        AppLog.report("", "", throwable, null, null);
    }

    private static boolean isLoggable(LogLevel logLevel) {
        return logLevel.ordinal() <= level;
    }

    public static void info(String tag, String message) {
        if (isActive()) {
            if (isLoggable(LogLevel.INFO)) {
                print(LogLevel.INFO, tag, message, null);
            }
        }
    }

    /**
     * Replaces both values with no range check; a negative level blocks even ERROR, and a level of
     * 3 or more lets everything through.
     */
    public static void configure(boolean enabled, int logLevel) {
        AppLog.enabled = enabled;
        AppLog.level = logLevel;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static boolean isActive() {
        return enabled;
    }

    /**
     * Checks only the enabled flag, not the level, so direct callers bypass the level filter that
     * the helper methods apply.
     */
    public static void print(LogLevel logLevel, String tag, String message, Throwable throwable) {
        if (!enabled) return;

        write(logLevel, tag, message, throwable);

        switch (logLevel) {
            case DEBUG:
                if (throwable == null) Log.d(tag, message);
                else Log.d(tag, message, throwable);
                break;

            case INFO:
                if (throwable == null) Log.i(tag, message);
                else Log.i(tag, message, throwable);
                break;

            case WARNING:
                if (throwable == null) Log.w(tag, message);
                else Log.w(tag, message, throwable);
                break;

            case ERROR:
                if (throwable == null) Log.e(tag, message);
                else Log.e(tag, message, throwable);
                break;
        }
    }

    /**
     * The app's log file, in the cache folder the FileProvider shares.
     */
    private static File logFile() {
        return FileUtils.getCacheSubdir(AppContainer.getInstance().getContext(), "temp/app.log");
    }

    /**
     * Appends one line per message, and the stack of its throwable, to the log file.
     */
    private static synchronized void write(LogLevel logLevel, String tag, String message, Throwable throwable) {
        try {
            // Opens lazily in append mode and creates the parent folder first, so lines keep
            // adding to the same file across cleanup(false, false).
            if (logWriter == null) {
                File file = logFile();
                file.getParentFile().mkdirs();
                logWriter = new FileWriter(file, true);
            }
            // One line per message, for example "<date> WARNING Sync: retrying". The writer
            // buffers, so text may not be on disk until flush or cleanup.
            logWriter.write(new Date() + " " + logLevel + " " + tag + ": " + message + "\n");
            if (throwable != null) logWriter.write(Log.getStackTraceString(throwable) + "\n");
        } catch (IOException e) {
            Log.e("[UNEXPECTED]", "Unexpected exception writing the log file", e);
        }
    }

    /**
     * Does nothing when no message has opened the writer yet.
     */
    public static synchronized void flush() {
        try {
            if (logWriter != null) logWriter.flush();
        } catch (IOException e) {
            Log.e("[UNEXPECTED]", "Unexpected exception writing the log file", e);
        }
    }

    /**
     * The log file, or null while nothing has been written to it.
     */
    public static File getLogFile() {
        File file = logFile();
        // A missing file also reports length 0, so both missing and empty give null. Unflushed
        // text is not counted, which is why shareLogs flushes first.
        return file.length() > 0 ? file : null;
    }

    /**
     * Closes the log file; the next message opens it again. With delete or all set the file is
     * removed too, so a new log starts.
     */
    public static synchronized void cleanup(boolean delete, boolean all) {
        try {
            // The writer is dropped even when close fails, so the next write opens a fresh one.
            if (logWriter != null) logWriter.close();
        } catch (IOException e) {
            Log.e("[UNEXPECTED]", "Unexpected exception closing the log file", e);
        }
        logWriter = null;
        // Without delete or all the file stays and later messages append to it.
        if (delete || all) logFile().delete();
    }

    /// <summary>
    /// Generic exception wrapper
    /// </summary>
    public static class WrappedException extends Exception
    {
        /**
         * Keeps the wrapped exception's frames but takes its message from base and sets no cause,
         * so the wrapped type and message are not carried.
         */
        public WrappedException(String base, Exception exception)
        {
            super(base);
            setStackTrace(exception.getStackTrace());
        }
    }

    /// <summary>
    /// Sets the stack trace to the caller
    /// </summary>
    private static class CallerException extends Exception
    {
        /**
         * Drops the first two frames and puts a synthetic frame in front, named from tag and
         * message, at stack[2]'s file and line. Example: with 5 frames the new trace has 4, where
         * positions 1 to 3 are stack[2] to stack[4] and position 0 reads "[Net].timeout" for tag
         * "Net" and message "timeout". Empty values become "[Error]" and "Some error". With 2
         * frames or fewer the trace is left as it is.
         */
        CallerException(String tag, String message)
        {
            super(message);
            StackTraceElement[] stack = getStackTrace();
            if (stack.length > 2)
            {
                StackTraceElement[] stackTrace = new StackTraceElement[stack.length - 1];
                System.arraycopy(stack, 2, stackTrace, 1, stack.length - 2);

                String caller = StringUtils.isNullOrEmpty(tag) ? "Error" : tag;
                String callerName = StringUtils.isNullOrEmpty(message) ? "Some error" : message;

                caller = "[" + caller + "]";
                stackTrace[0] = new StackTraceElement(caller, callerName, stack[2].getFileName(), stack[2].getLineNumber());
                setStackTrace(stackTrace);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setListener(Logger listener) {
        AppLog.listener = listener;
    }

    /**
     * Prints only when enabled and the level is 1 or more.
     */
    public static void warning(String tag, String message) {
        if (isActive()) {
            if (isLoggable(LogLevel.WARNING)) {
                print(LogLevel.WARNING, tag, message, null);
            }
        }
    }

    public static void warningThrowable(String tag, String message, Throwable throwable) {
        if (isActive()) {
            if (isLoggable(LogLevel.WARNING)) {
                print(LogLevel.WARNING, tag, message, throwable);
            }
        }
    }

    /**
     * Flushes so the length check sees every line written, then shares the file through a chooser,
     * or shows a message when the file is missing or empty. Below API 24 it shares a file Uri, and
     * from 24 on a FileProvider content Uri. Failures go to reportException, and finally closes
     * the writer without deleting the file.
     */
    public static void shareLogs(Activity activity) {
        AppLog.flush();

        try {
            File logFile = AppLog.getLogFile();
            if (logFile == null) {
                DialogUtils.showMessage(activity, R.string.empty_log_file);
            } else {
                Uri path;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    path = Uri.fromFile(logFile);
                } else {
                    // wrap File object into a content provider. NOTE: authority here should match authority in manifest declaration
                    path = FileProvider.getUriForFile(activity, "com.activewayz.cyclewayzans.fileProvider", logFile);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(URLConnection.guessContentTypeFromName(logFile.getName()));
                intent.putExtra(Intent.EXTRA_STREAM, path);

                String name = activity.getString(R.string.app_name);
                intent.putExtra(Intent.EXTRA_SUBJECT, name + " logs");
                intent.putExtra(Intent.EXTRA_TEXT, name + " logging file");

                // Lets the receiving app read the content Uri it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share File"));
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        } finally {
            // cleanup
            AppLog.cleanup(false, false);
        }
    }
}
