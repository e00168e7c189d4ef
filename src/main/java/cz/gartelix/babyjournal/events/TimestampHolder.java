/*
 * Event payload carrying one long timestamp, fixed at construction.
 */
package cz.gartelix.babyjournal.events;

public class TimestampHolder {
    public final long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
