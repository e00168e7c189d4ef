/*
 * Event payload carrying one boolean visible flag, fixed at construction.
 */
package cz.gartelix.babyjournal.events;

public class VisibleHolder {
    public final boolean visible;

    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }
}
