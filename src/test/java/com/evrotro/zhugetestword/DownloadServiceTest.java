/*
 * Runs DownloadService against the ApiServer and checks the notice it ends on: completion with the
 * installer opened, failure for a missing file, and nothing at all for a restart with no intent.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.util.downloadutil.DownloadQueue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTest.server();
    }

    private String download(String url) throws InterruptedException {
        DownloadService.safeStartService(app, R.mipmap.ic_launcher, url, "诸葛测字");
        // Under Robolectric, starting a service only records the intent, so the service is built
        // and run from that recorded intent here.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Waits until the notification's title no longer starts with "正在下载", which only the
        // success, error and cancel callbacks change.
        AppTest.waitFor("the download to end", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> !n.extras.getString(Notification.EXTRA_TITLE).startsWith("正在下载")));
        // The service reuses one notification id, so index 0 is the final state of that one
        // notification.
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        // The final notices call setProgress(0, 0, false), so the maximum is 0.
        assertEquals(0, done.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        return done.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        File apk = new File("/sdcard/downloadApp/zhugetestword.apk");
        // Removes a file left by an earlier run so the byte comparison checks this download.
        apk.delete();
        assertEquals("下载完成", download("http://api.example/files/zhugetestword.apk"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/zhugetestword.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // install started the installer from the service, so its intent is the next activity that
        // was started.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aMissingFileEndsInTheFailureNotice() throws Exception {
        String url = "http://api.example/files/missing.apk";
        assertEquals("下载失败", download(url));
        // The error callback removed the address, so the same file can be requested again.
        assertFalse(DownloadQueue.getInstance().contains(url));
    }

    @Test
    public void aRestartWithNoIntentDownloadsNothing() {
        // A null intent returns before any notification is built, so none is posted.
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
