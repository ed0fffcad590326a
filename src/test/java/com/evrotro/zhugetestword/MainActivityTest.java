/*
 * Checks that the main screen turns a three-character name into the sign number that the test
 * works out for itself from the bundled stroke-count table. It also checks that input of the wrong
 * length, or with a non-Chinese character, gets a toast hint. setUp calls AppTest.server() before
 * every test.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.evrotro.zhugetestword.activity.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTest.server();
    }

    /**
     * Reads the bihuashu column of hl_bishu for one character; try-with-resources closes the
     * cursor even when getInt throws.
     */
    private static int strokes(SQLiteDatabase db, String zi) {
        try (android.database.Cursor c = db.rawQuery("select bihuashu from hl_bishu where zi=?", new String[]{zi})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void threeCharactersGiveTheirSign() {
        // The database is opened read-only from the application's database path, so the test
        // expects laohuangliv32.sqlite to be there already.
        File copied = RuntimeEnvironment.getApplication().getDatabasePath("laohuangliv32.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copied.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder digits = new StringBuilder();
        for (String zi : new String[]{"诸", "葛", "亮"}) {
            // Each character gives the last digit of its stroke count, and 0 becomes 1: 13 strokes
            // give 3, and 10 strokes give 1.
            int last = strokes(db, zi) % 10;
            digits.append(last == 0 ? 1 : last);
        }
        db.close();
        // The three digits are read as one number and reduced modulo 384, so "153" stays 153 and
        // "987" gives 987 - 768 = 219.
        int sign = Integer.parseInt(digits.toString()) % 384;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView input = activity.findViewById(R.id.et_inputText);
        // Marks the input as the activity's focused view before the button is clicked.
        shadowOf(activity).setCurrentFocus(input);
        input.setText("诸葛亮");
        activity.findViewById(R.id.but_startTest).performClick();

        TextView verse = activity.findViewById(R.id.tv_poetryContent);
        TextView reading = activity.findViewById(R.id.tv_resultContent);
        assertEquals(View.VISIBLE, verse.getVisibility());
        assertEquals("第" + sign + "签 签诗", verse.getText().toString());
        assertEquals("第" + sign + "签 解签", reading.getText().toString());

        // Two characters must bring the count hint, read from the most recent toast.
        input.setText("诸葛");
        activity.findViewById(R.id.but_startTest).performClick();
        assertEquals(activity.getString(R.string.zhu_zishu_limit_hint), ShadowToast.getTextOfLatestToast());

        // A Latin letter among three characters must bring the not-Chinese hint instead.
        input.setText("诸a亮");
        activity.findViewById(R.id.but_startTest).performClick();
        assertEquals(activity.getString(R.string.zhu_zishu_ischinese_hint), ShadowToast.getTextOfLatestToast());
    }
}
