/*
 * Event payload carrying one boolean flag, fixed at construction time.
 */
package cz.gartelix.babyjournal.events;

public class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
