package com.telrerix.internals.backend;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The backend stand-in of stubs/parse-server/parse-backend.sh for the tests. When .ci/run started
 * it (port 1337, or -Dparse.port) it is used as it is; else ensureUp() starts one on free ports with its own state
 * folder, so that builds running side by side on one machine do not stop each other's, and stops
 * it when the JVM exits.
 */
public final class ParseBackend {
    public static String URL = "http://127.0.0.1:" + System.getProperty("parse.port", "1337") + "/parse/";
    public static final String APP_ID = System.getProperty("parse.appId", "test-app");

    private static boolean checked;

    private ParseBackend() {
    }

    public static synchronized void ensureUp() throws Exception {
        if (checked) {
            return;
        }
        if (!healthy()) {
            String[] env = {"PARSE_PORT=" + freePort(), "PG_PORT=" + freePort(), ""};
            env[2] = "PARSE_STATE=" + System.getProperty("java.io.tmpdir") + "/parse-backend-" + env[0].substring(11);
            URL = "http://127.0.0.1:" + env[0].substring(11) + "/parse/";
            run("start", env);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    run("stop", env);
                    new ProcessBuilder("rm", "-rf", env[2].substring(12)).start().waitFor();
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

    private static int freePort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void run(String command, String[] env) throws Exception {
        // not inheritIO(): output on the forked JVM's stdout corrupts Surefire's channel
        File log = new File("target/parse-backend-" + command + ".log");
        ProcessBuilder builder = new ProcessBuilder("bash", new File("stubs/parse-server/parse-backend.sh").getAbsolutePath(), command)
                .redirectErrorStream(true).redirectOutput(log);
        for (String setting : env) {
            builder.environment().put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        Process p = builder.start();
        if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("parse-backend.sh " + command + " failed: "
                    + new String(Files.readAllBytes(log.toPath())));
        }
    }
}
