/*
 * Helpers that every test uses: resetting the ApiServer and the database helper's static state,
 * pumping the main looper while background work finishes, and switching the emulated network on or
 * off.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evrotro.zhugetestword.db.LaoHuangLiDbHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
            // Sets the static dbHelper field of LaoHuangLiDbHelper to null, since that static
            // field otherwise survives from one test to the next in the same process.
            java.lang.reflect.Field helper = LaoHuangLiDbHelper.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once instead of leaving old state
            // in place.
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds, its clock no faster than real time. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Checked before the first pause, so a condition that already holds returns immediately.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round advances the looper's clock by 20 ms and then sleeps 20 ms of real time.
            // The clock never runs ahead of real time, and xUtils work on other threads can post
            // its results in between.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Lets the app's requests come back for a second, when what is checked is that nothing shows. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        // A condition that holds only once the time is up makes waitFor keep running the looper
        // for about a second.
        waitFor("a second", () -> System.currentTimeMillis() >= end);
    }

    /** Online on a mobile network, as Robolectric starts, or offline. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network reads as offline; true installs a connected mobile network like
        // the one Robolectric starts with.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
