/*
 * Event payload that carries one Child in a final public field.
 */
package cz.gartelix.babyjournal.events;

import cz.gartelix.babyjournal.models.Child;

public class ChildHolder {
    public final Child child;

    public ChildHolder(Child child) {
        this.child = child;
    }
}
