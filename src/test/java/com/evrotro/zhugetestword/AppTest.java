package com.evrotro.zhugetestword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotro.zhugetestword.db.LaoHuangLiDbHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What the tests share: the stub server behind the JVM's http proxy, and waiting for the app's
 * background work to come back on the main thread.
 */
public final class AppTest {

    private AppTest() {
    }

    /** The stub server with its data as shipped, and the app's per-process state cleared. */
    public static ApiServer server() throws IOException {
        ApiServer server = ApiServer.shared();
        server.reset();
        try {
            java.lang.reflect.Field helper = LaoHuangLiDbHelper.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
