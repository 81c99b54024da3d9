package net.velvarex.hr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in once per test JVM and waits for the app's answers. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** The running server; the first call starts it on a free loopback port and points hr.baseUrl at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hr.baseUrl", "http://127.0.0.1:" + server.port() + "/m/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds: requests answer on Rx threads, results land on the main thread. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
