package support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.util.AppUtils;
import network.BookingApiClient;
import stub.BookingServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a fresh booking server stand-in for each test, and waits on the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in on 127.0.0.1; new BookingApiClient and AppUtils singletons serve this test's app. */
    public static BookingServerStandIn startServer() throws Exception {
        BookingServerStandIn server = BookingServerStandIn.start(0);
        System.setProperty("booking.server.url", server.baseUrl());
        for (Class<?> singleton : new Class<?>[]{BookingApiClient.class, AppUtils.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (Retrofit answers there), at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The next activity the app started, created as Android would create it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return (T) Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
