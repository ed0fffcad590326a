package com.evrotro.zhugetestword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrotro.zhugetestword.activity.MainActivity;
import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.widget.UpDataDialog;
import com.evrotro.zhugetestword.widget.WarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** The ad banner and the update check of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The server returned by AppTest.server(); tests change its data in place.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTest.server();
    }

    /**
     * The dialog does not appear during setup(), so the helper waits on a condition until the
     * latest dialog is an UpDataDialog.
     */
    private static Dialog updateDialog() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpDataDialog);
        return ShadowDialog.getLatestDialog();
    }

    private JSONObject update() {
        // Follows getAppUpdate, then the appId key "13", then upDataApp[0], which is the object
        // the server answers from, so put() on it changes the next answer.
        return server.getData().getJSONObject("getAppUpdate").getJSONObject("13").getJSONArray("upDataApp").getJSONObject(0);
    }

    @Test
    public void updateNowOffWifiAsksFirstThenDownloads() throws Exception {
        Dialog dialog = updateDialog();
        assertEquals("诸葛测字 V1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(update().getString("introduction"), ((TextView) dialog.findViewById(R.id.tv_upDataContent)).getText().toString());
        dialog.findViewById(R.id.but_upDataNow).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WarningDialog);
        // No service may have started before the warning is confirmed; peek leaves the queue as it
        // is.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        warning.findViewById(R.id.but_sure).performClick();
        // getNextStartedService takes the intent off the queue; its app_url extra must be the url
        // of the update entry.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(update().getString("url"), download.getStringExtra("app_url"));
    }

    @Test
    public void doNotPromptKeepsTheDialogAwayAndLaterRemembersToday() throws Exception {
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.but_doNotPrompt).performClick();
        // A second activity start must not show a new dialog, so the latest dialog must still be
        // the same object.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.settle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Raising the version to 1.2 makes the dialog show again after do-not-prompt; "later" must
        // then also keep it away on the next start.
        update().put("version", "1.2");
        dialog = updateDialog();
        dialog.findViewById(R.id.but_upDataLater).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.settle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterOnAForcedUpdateClosesTheApp() throws Exception {
        // With updatestate 1 the do-not-prompt button is hidden, and "later" finishes the activity
        // instead of just closing the dialog.
        update().put("updatestate", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpDataDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.but_doNotPrompt).getVisibility());
        dialog.findViewById(R.id.but_upDataLater).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerHidesWhenTheServerSwitchesItOff() throws Exception {
        // Status 0 under getSdkStatus, "13", System makes the activity hide the banner once the
        // answer arrives, which the test waits for.
        server.getData().getJSONObject("getSdkStatus").getJSONObject("13").getJSONObject("System").put("status", 0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View adView = main.findViewById(R.id.adView);
        AppTest.waitFor("the banner to hide", () -> adView.getVisibility() == View.GONE);
    }
}
