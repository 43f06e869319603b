package com.synotor.myfreecash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;
import butterknife.internal.DebouncingOnClickListener;

import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one stub backend for the run, with the app's setting pointed at it, and a fresh
 * AppCache, MainActivity and click state for each test.
 */
public final class TestBackend {
    private static StubBackend backend;

    public static synchronized StubBackend start() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("myfreecash.backend", backend.url());
        }
        setStatic(AppCache.class, "instance", null);
        // a ButterKnife click left un-idled by an earlier test keeps every later click ignored
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        MainActivity.userDetails = null;
        MainActivity.coinBalanceView = null;
        MainActivity.videoInterval = 0;
        return backend;
    }

    /** Runs the main looper until the condition holds; the network answers arrive on it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
