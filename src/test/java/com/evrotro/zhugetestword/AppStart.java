/*
 * Runs the app from its launcher activity through the first screen it goes on to, printing the
 * visible text of each screen along the way. It waits for the boot image and for the countdown to
 * close the launcher, then opens the next started activity and prints it and the update dialog.
 */
package com.evrotro.zhugetestword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, not a test: the stub server behind the http proxy, the Application from the
 * manifest, then the launcher activity and each screen it goes on to, printing what each shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTest.server();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the launch intent that the package manager builds from the manifest, so this
        // follows whatever activity is declared as the launcher.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppTest.waitFor("the boot image", () -> splash.findViewById(R.id.but_countDown_Time).isShown());
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        // The launcher finishing marks the end of its countdown, and by then it has recorded the
        // next activity to start.
        AppTest.waitFor("the end of the countdown", splash::isFinishing);

        Activity main = launch(shadowOf(app).getNextStartedActivity());
        // The update dialog appears only after the server replies, so the main looper must run
        // until one is shown.
        AppTest.waitFor("the update check", () -> ShadowDialog.getLatestDialog() != null);
        print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
        print("update dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since the class to build is loaded from that
        // component's name.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so this skips a whole hidden
        // branch.
        if (!view.isShown()) {
            return;
        }
        // Prints non-empty text depth-first, in child order, indented under the screen's heading.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
