package app.diagnostics;

import logging.AppLog;

/**
 * Diagnostic trace of network requests, written to the app log.
 */
public class DiagnosticLog {
    private static final DiagnosticLog instance = new DiagnosticLog();

    public static DiagnosticLog getInstance() {
        return instance;
    }

    public void log(String message) {
        AppLog.debug("DiagnosticLog", message);
    }
}
