package cz.gartelix.babyjournal;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of src/main/res/layout inflates in AppTheme. The context is a created (not started) activity, so that
 * {@code <fragment>} tags get their fragment and its view; a {@code <merge>} layout goes into a FrameLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        stubserver.StubServers.start(); // the menu's SDK calls go to the 127.0.0.1 stand-in, not the named host
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        StringBuilder failures = new StringBuilder();
        // R.layout also holds the libraries' layouts: only the project's own ones are checked.
        List<String> own = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) own.add(file.replace(".xml", ""));
        int count = 0;
        for (String name : own) {
            int id = R.layout.class.getField(name).getInt(null);
            try {
                if (isMerge(context, id)) {
                    FrameLayout parent = new FrameLayout(context);
                    inflater.inflate(id, parent, true);
                    assertTrue(parent.getChildCount() > 0);
                } else {
                    assertTrue(inflater.inflate(id, null) != null);
                }
                count++;
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failures.append("\n").append(name).append(": ").append(e).append("\n  root: ").append(root)
                        .append(root.getStackTrace().length > 0 ? " at " + root.getStackTrace()[0] : "");
            }
        }
        assertEquals(failures.toString(), own.size(), count);
    }

    private static boolean isMerge(Context context, int id) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(id);
        try {
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            return "merge".equals(parser.getName());
        } finally {
            parser.close();
        }
    }
}
