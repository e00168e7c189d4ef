/*
 * Event payload carrying one boolean enabled flag, fixed at construction.
 */
package cz.gartelix.babyjournal.events;

public class EnabledHolder {
    public final boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
