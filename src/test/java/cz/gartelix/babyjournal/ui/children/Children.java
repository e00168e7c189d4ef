package cz.gartelix.babyjournal.ui.children;

import cz.gartelix.babyjournal.child.ChildRepository;

/** Lets tests of other screens read what the list screen stores. */
public final class Children {
    public static ChildRepository repository(ChildrenActivity list) {
        return list.childRepository;
    }
}
