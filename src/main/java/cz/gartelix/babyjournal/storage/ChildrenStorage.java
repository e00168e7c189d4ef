/*
 * Keeps every child as one JSON array under a single key in the default shared preferences, parsed
 * with Gson on each read and rewritten whole on each change. loadChildren feeds every lookup and
 * sorts by birthday, so callers see birthday order whatever order was saved. Changes load, edit
 * and save the list inside synchronized methods, and new local ids come from the injected
 * IdCounter. seedDemoChild adds a demo child, with a photo copied from the assets, only while the
 * key is absent.
 */
package cz.gartelix.babyjournal.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChildrenStorage extends ContextWrapper {

    /**
     * Key holding the whole JSON array; loadChildren falls back to "[]" when it is missing.
     */
    private static final String PREF_KEY_CHILDREN = "cz.gartelix.bety.storage.ChildrenStorage.PREF_KEY_CHILDREN";

    private final IdCounter idCounter;

    public ChildrenStorage(Context context, IdCounter idCounter) {
        super(context);

        this.idCounter = idCounter;
    }

    /**
     * Looks for a match with Child.equals through indexOf. A match takes every listed field from
     * the argument but keeps its stored local id, and it moves to the end of the list, which the
     * next sort in loadChildren undoes. A miss gets the next counter id and is appended. commit
     * writes to disk before returning, and the argument is returned in both cases.
     */
    public synchronized Child upsertChild(Child child) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // load the list, modify it, save it
        List<Child> children = loadChildren();
        int childIndex = children.indexOf(child);
        if (-1 != childIndex) {

            Child updatingChild = children.get(childIndex);
            children.remove(childIndex);
            updatingChild.set_id(child.get_id());
            updatingChild.setName(child.getName());
            updatingChild.setGender(child.getGender());
            updatingChild.setPending(child.isPending());
            updatingChild.setRemoved(child.isRemoved());
            updatingChild.setBirthday(child.getBirthday());
            updatingChild.setMainPhotoRemoteName(child.getMainPhotoRemoteName());
            updatingChild.setChildLastTimeNotifiedAboutFacePhoto(child.getUserChildLastTimeNotifiedAboutFacePhoto());
            updatingChild.setFacePhotoNotification(child.getFacePhotoNotification());
            updatingChild.setMainPhotoPath(child.getMainPhotoPath());
            children.add(updatingChild);
        } else {
            // Example: on a fresh install the counter reads 1, so this child gets id 1 and the
            // counter moves to 2.
            child.setId(nextChildId());
            children.add(child);
        }
        Gson gson = new Gson();
        sharedPrefs.edit().putString(PREF_KEY_CHILDREN, gson.toJson(children)).commit();
        return child;
    }

    /**
     * When a stored child has the same remote id, its local id is copied onto the argument before
     * upsertChild looks for a match. A null remote id never matches, because getChildByRemoteId
     * skips children that have none.
     */
    public Child saveChild(Child child) {
        Child existing = getChildByRemoteId(child.get_id());
        if (existing != null) {
            child.setId(existing.getId());
        }
        return upsertChild(child);
    }

    public Child getChildByRemoteId(String remoteId) {
        Child result = null;
        List<Child> children = loadChildren();
        for (int i = 0; i < children.size(); i++) {
            Child child = children.get(i);
            if (child.get_id() != null && child.get_id().equals(remoteId)) {
                result = child;
                break;
            }
        }
        return result;
    }

    /**
     * Observable.just receives the list loaded at call time, so later changes are not emitted.
     */
    public rx.Observable<List<Child>> observeChildren() {
        return rx.Observable.just(loadChildren());
    }

    /**
     * Follows the same pattern as upsertChild but saves with apply, so the disk write may finish
     * after the method returns.
     */
    public synchronized void removeChild(Child removedChild) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // load the list, modify it, save it
        List<Child> children = loadChildren();
        int childIndex = children.indexOf(removedChild);
        children.remove(childIndex);

        Gson gson = new Gson();
        sharedPrefs.edit().putString(PREF_KEY_CHILDREN, gson.toJson(children)).apply();
    }

    public Child getChildById(long childId) {
        for (Child child : loadChildren()) {
            if (child.getId() == childId) {
                return child;
            }
        }
        return null;
    }

    /**
     * Tests for the key, not for an empty list. Once any list has been saved, even "[]" after
     * every child was removed, no demo child is added again.
     */
    public void seedDemoChild() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean empty = sharedPrefs.getString(PREF_KEY_CHILDREN, null) == null;
        if (empty) {
            Child demoChild = createDemoChild();
            upsertChild(demoChild);
        }
    }

    /**
     * Each call parses new Child objects, so edits to them persist only through upsertChild or
     * removeChild. The TypeToken gives Gson the List<Child> element type.
     */
    private List<Child> loadChildren() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Type type = new TypeToken<List<Child>>() {
        }.getType();

        Gson gson = new Gson();
        List<Child> children = gson.fromJson(sharedPrefs.getString(PREF_KEY_CHILDREN, "[]"), type);
        // Sorts ascending by birthday. The sort is stable, so equal birthdays keep their stored
        // order: 200, 100, 200 comes out as 100, 200, 200.
        Collections.sort(children, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByBirthday((Child) lhs, (Child) rhs);
            }

            public int compareByBirthday(Child child1, Child child2) {
                if (child1.getBirthday() < child2.getBirthday()) {
                    return -1;
                }
                return (child1.getBirthday() > child2.getBirthday()) ? 1 : 0;
            }
        });
        return children;
    }

    /**
     * Returns the current counter value and then advances it, so every call uses up one id whether
     * or not the child is saved.
     */
    public long nextChildId() {
        long nextId = idCounter.getIdCounter();
        idCounter.incrementIdCounter();
        return nextId;
    }

    /**
     * If copying the photo throws, the stack trace is printed and the child is returned without
     * its main photo path being set.
     */
    private Child createDemoChild() {
        Child demoChild = new Child();
        demoChild.setName(getString(R.string.demo_child_name));
        demoChild.setFacePhotoNotification(-1);
        demoChild.setBirthday(1281365920L);
        demoChild.setGender(1);

        try {
            demoChild.setMainPhotoPath(copyDemoPhoto());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return demoChild;
    }

    /**
     * Reads the bundled asset into one buffer and writes it to a new file from
     * FileUtils.createImageFile. It returns that file's path.
     */
    private String copyDemoPhoto() throws IOException {
        File demoPhotoFile = FileUtils.createImageFile(this);

        InputStream is = getAssets().open("demo_child_main_photo.jpg");
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        FileOutputStream fos = new FileOutputStream(demoPhotoFile);
        fos.write(buffer);
        is.close();
        fos.close();

        return demoPhotoFile.getPath();
    }

}
