package net.velvarex.hr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.User;

import org.robolectric.Robolectric;

/** Starts the backend stand-in once per test JVM and waits for the app's answers. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * The running server; the first call starts it on a free loopback port and points hr.baseUrl and
     * hr.articleUrl at it.
     * Called before each test, it also gives the test a fresh default EventBus, since the screens of earlier
     * tests stay subscribed to the old one.
     */
    public static synchronized BackendServer server() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hr.baseUrl", "http://127.0.0.1:" + server.port() + "/m/");
            System.setProperty("hr.articleUrl", "http://127.0.0.1:" + server.port() + "/articledetail/");
        }
        return server;
    }

    /** A user made in the server's store with the password "abc123", then logged in through LoginActivity. */
    public static User signIn(String mobile) {
        BackendServer s = server();
        User u = s.store.newUser();
        u.mobile = mobile;
        u.password = "abc123";
        logIn(u);
        return u;
    }

    /** Logs a stored user in through LoginActivity with the mobile and password. */
    public static void logIn(User u) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobile)).setText(u.mobile);
        ((TextView) login.findViewById(R.id.password)).setText(u.password);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
    }

    /** Runs the main looper until the condition holds: requests answer on Rx threads, results land on the main thread. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
