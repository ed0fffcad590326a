package com.evrotro.zhugetestword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotro.zhugetestword.activity.MainActivity;
import com.evrotro.zhugetestword.activity.WebViewActivity;
import com.evrotro.zhugetestword.activity.WelcomeActivity;
import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.util.otherutil.AdCacheFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTest.server();
    }

    /**
     * Starts the splash and waits until the countdown view is shown, because the image arrives
     * after setup. It then checks the first countdown text and that the image view holds a
     * drawable.
     */
    private static Activity showBootImage() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView countDown = splash.findViewById(R.id.but_countDown_Time);
        AppTest.waitFor("the boot image", countDown::isShown);
        assertEquals("3S 跳过", countDown.getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_startAd)).getDrawable());
        return splash;
    }

    @Test
    public void countdownOpensMainAndTheCachedImageShowsOffline() throws Exception {
        Activity splash = showBootImage();
        // The cache path comes from the AdCacheFile singleton.
        File cached = new File(AdCacheFile.getInstance(splash).getAdImageFilePath());
        AppTest.waitFor("the end of the countdown", splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The cached file must hold exactly the bytes of the served boot_1.png, read from the
        // stubs folder relative to the working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/boot_1.png").toPath()), Files.readAllBytes(cached.toPath()));

        // With the network switched off through AppTest.setOnline(false), the boot image must
        // still show.
        AppTest.setOnline(false);
        showBootImage();
    }

    @Test
    public void tapOnTheImageOpensItsPageAndCountsTheClick() throws Exception {
        showBootImage().findViewById(R.id.iv_startAd).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The click report goes out in the background, so the test waits until the server's count
        // for ad 101 reaches 1.
        AppTest.waitFor("the click to reach the server", () -> server.getClicks(101) == 1);

        // Robolectric only records the started intent, so the test builds WebViewActivity from it
        // by hand.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("诸葛测字 新签上线", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://api.example/files/page.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Under getBootImage, key "1" is the screen value that the server looks up. actType 2
        // makes a tap start a download of the same url.
        server.getData().getJSONObject("getBootImage").getJSONObject("1").put("actType", 2);
        showBootImage().findViewById(R.id.iv_startAd).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://api.example/files/page.html", download.getStringExtra("app_url"));
    }
}
