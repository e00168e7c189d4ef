/*
 * Event payload with one boolean; its field is package-private, so only this package can read it.
 */
package cz.gartelix.babyjournal.events;

public class PendingHolder {
    final boolean pending;

    public PendingHolder(boolean pending) {
        this.pending = pending;
    }
}
