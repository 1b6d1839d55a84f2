package com.ralvavia.wificrack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/** Starts the stand-in server of stubs/ once and points the JVM's HTTP proxy at it. */
public final class StandIn {
    private static int port;

    public static synchronized void start() throws Exception {
        if (port == 0) {
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server.py", "--port", "0");
            builder.environment().put("STUB_FEEDBACK_FILE", "target/feedback.txt");
            final Process process = builder.redirectErrorStream(true).start();
            final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line = out.readLine();
            port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
            Thread drain = new Thread() {
                public void run() {
                    try {
                        String l;
                        while ((l = out.readLine()) != null) {
                            output.append(l).append('\n');
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            drain.setDaemon(true);
            drain.start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    process.destroy();
                }
            });
        }
        proxyTo(port);
    }

    /** What the server printed: the sign-in codes it "sends" and a line a request. */
    public static final StringBuffer output = new StringBuffer();

    public static void proxyTo(int proxyPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
    }

    /** Runs the main looper, with real time for the app's threads, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
