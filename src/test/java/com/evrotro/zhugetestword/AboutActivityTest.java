/*
 * Robolectric tests of AboutActivity against the ApiServer, reset before each test. One test opens
 * the screen from MainActivity and checks its header, the app list, the download button and the
 * back button. The other starts offline, then goes online and presses refresh.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrotro.zhugetestword.activity.AboutActivity;
import com.evrotro.zhugetestword.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the server data and cached state that an earlier test may have changed.
        AppTest.server();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppAndTheOtherAppsToDownload() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.but_about).performClick();
        // Takes the intent that the About button recorded, so the screen is built with the same
        // extras a real start would pass.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("诸葛测字 V1.0", text(about.getWindow().getDecorView(), R.id.tv_appTitle));
        RecyclerView list = about.findViewById(R.id.rv_appList);
        // The list is filled by an asynchronous request, so the main looper must run until the
        // single row appears.
        AppTest.waitFor("the list of apps", () -> list.getChildCount() == 1);
        assertEquals("输入三个汉字，按笔画数求得诸葛神数的签诗与解签。", text(about.getWindow().getDecorView(), R.id.tv_appIntroduce));
        View item = list.getChildAt(0);
        assertEquals("万年黄历", text(item, R.id.tv_itemTitle));
        assertEquals("每日宜忌，节气查询", text(item, R.id.tv_itemIntroduce));
        // With only one row, the divider line in that row is hidden.
        assertEquals(View.GONE, item.findViewById(R.id.view_line).getVisibility());

        item.findViewById(R.id.but_itemDownload).performClick();
        // The click only records the service intent; the service itself is not run here, so only
        // its extras are checked.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://api.example/files/calendar.apk", download.getStringExtra("app_url"));
        assertEquals("万年黄历", download.getStringExtra("app_name"));

        about.findViewById(R.id.ib_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void offlineShowsTheNoNetworkPanelUntilRefreshFindsTheNetwork() throws Exception {
        // Set before the activity is built, so the screen's first network check already sees no
        // connection.
        AppTest.setOnline(false);
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.sv_about).getVisibility());
        assertTrue(about.findViewById(R.id.ll_notNetView).isShown());
        assertEquals(about.getString(R.string.not_net_work), text(about.getWindow().getDecorView(), R.id.tv_desc));

        AppTest.setOnline(true);
        // Network is back before the click, so refresh shows the content panel again, and the
        // introduction arrives later from the server.
        about.findViewById(R.id.but_refresh).performClick();
        assertTrue(about.findViewById(R.id.sv_about).isShown());
        TextView introduction = about.findViewById(R.id.tv_appIntroduce);
        AppTest.waitFor("the introduction", () -> introduction.getText().length() > 0);
    }
}
