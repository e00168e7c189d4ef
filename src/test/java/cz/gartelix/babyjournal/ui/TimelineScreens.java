package cz.gartelix.babyjournal.ui;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

/** Steps the timeline-side screen tests share: a new child's timeline, reached from the children list. */
public final class TimelineScreens {
    public static final long DAY = 86400;

    /** The children list after adding children of these names (each born 400 days ago). */
    public static ActivityController<ChildrenActivity> childrenWith(String... names) {
        ActivityController<ChildrenActivity> c = Screens.children();
        ChildRepository children = ReflectionHelpers.getField(c.get(), "childRepository");
        for (String name : names) {
            Child child = new Child();
            child.setName(name);
            child.setBirthday(now() - 400 * DAY);
            children.saveChild(child);
        }
        c.pause().resume();
        Screens.idle();
        return c;
    }

    /** Children list, then a tap on the child's row: its timeline. */
    public static ActivityController<TimelineActivity> timeline(ActivityController<ChildrenActivity> children, String name) {
        Screens.layout(children.get().getWindow().getDecorView());
        Screens.clickText(children.get().getWindow().getDecorView(), name);
        return Screens.next(TimelineActivity.class);
    }

    public static ActivityController<TimelineActivity> timeline(String name) {
        return timeline(childrenWith(name), name);
    }

    public static Child child(TimelineActivity t) {
        return (Child) t.getIntent().getSerializableExtra("cz.gartelix.bety.ui.TimelineActivity.EXTRA_RECORDS_FOR_CHILD");
    }

    public static TimelineRepository repo(BaseActivity a) {
        return a.getDataManager();
    }

    /** A record with empty attachment lists, dated this many days after the child's birth. */
    public static Record record(String title, int type, int ageDays, float weight, float height) {
        Record r = new Record();
        r.setTitle(title);
        r.setNote("");
        r.setType(type);
        r.setDate(now() - (400 - ageDays) * DAY);
        r.setRecordPhotos(new ArrayList<>());
        r.setSounds(new ArrayList<>());
        r.setVideos(new ArrayList<>());
        r.setDocuments(new ArrayList<>());
        r.setMeasurements(new ArrayList<>());
        if (weight != 0 || height != 0) {
            Measurement m = new Measurement();
            m.setWeight(weight);
            m.setHeight(height);
            r.getMeasurements().add(m);
        }
        return r;
    }

    public static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }

    /** FileProvider keeps the roots of the first test's data folder in a static cache; each test has its own folder. */
    public static void forgetShareRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Children of a view group, e.g. the items of an attachment line. */
    public static int count(View group, int id) {
        return ((ViewGroup) group.findViewById(id)).getChildCount();
    }
}
