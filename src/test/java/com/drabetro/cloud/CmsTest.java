/*
 * Base for Robolectric tests. use writes the test content to a file and sets cms.data to its path,
 * and dropContent clears it after each test. tap builds MainActivity, clicks the menu row of a
 * given type and returns the intent that click started. The remaining helpers run the main looper,
 * lay out views and read text.
 */
package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.xjmty.fuyunxian.R;

import org.junit.After;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Puts content in the CMS stand-in and reaches screens through the main menu. */
public abstract class CmsTest {

    protected MainActivity main;

    protected static void use(String json) throws Exception {
        File file = File.createTempFile("cms", ".json");
        // Single quotes become double quotes so JSON can sit in Java strings without escapes; an
        // apostrophe inside a text would be turned too.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("cms.data", file.getPath());
    }

    /**
     * items("N", 2) gives
     * [{"contentid":"N1","appid":11,"siteid":"0","title":"t1"},{"contentid":"N2",…,"title":"t2"}]
     * once use swaps the quotes.
     */
    protected static String items(String prefix, int n) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append(String.format("{'contentid':'%s%d','appid':11,'siteid':'0','title':'t%d'}", prefix, i, i));
        }
        return sb.append("]").toString();
    }

    @After
    public void dropContent() {
        // Cleared after every test so the next test never reads an earlier test's file.
        System.clearProperty("cms.data");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void layout(View v) {
        // An exact 1920-pixel square, so lists and tab strips inside get a real size to lay out
        // in.
        int size = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        v.measure(size, size);
        v.layout(0, 0, 1920, 1920);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected Intent tap(String type) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getCount(); i++) {
            if (type.equals(((MenuEntity) menu.getItemAtPosition(i)).type)) {
                // Only the first row with that type is clicked; if none matches, nothing is
                // clicked.
                menu.performItemClick(null, i, i);
                break;
            }
        }
        idle();
        return shadowOf(main).getNextStartedActivity();
    }
}
