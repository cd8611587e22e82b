package com.telrerix.internals.backend;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The backend stand-in of stubs/parse-server/parse-backend.sh for the tests. ensureUp() starts it
 * when /parse/health does not answer (and stops it when the JVM exits); when .ci/run started it,
 * it is used as it is.
 */
public final class ParseBackend {
    public static final String URL = "http://127.0.0.1:" + Integer.getInteger("parse.port", 1337) + "/parse/";
    public static final String APP_ID = System.getProperty("parse.appId", "test-app");

    private static boolean checked;

    private ParseBackend() {
    }

    public static synchronized void ensureUp() throws Exception {
        if (checked) {
            return;
        }
        if (!healthy()) {
            run("start");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    run("stop");
                } catch (Exception ignored) {
                }
            }));
        }
        checked = true;
    }

    private static boolean healthy() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(URL + "health").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    private static void run(String command) throws Exception {
        // not inheritIO(): output on the forked JVM's stdout corrupts Surefire's channel
        File log = new File("target/parse-backend-" + command + ".log");
        Process p = new ProcessBuilder("bash", new File("stubs/parse-server/parse-backend.sh").getAbsolutePath(), command)
                .redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("parse-backend.sh " + command + " failed: "
                    + new String(Files.readAllBytes(log.toPath())));
        }
    }
}
