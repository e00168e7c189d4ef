/*
 * Event payload that carries one Record in a final public field.
 */
package cz.gartelix.babyjournal.events;

import cz.gartelix.babyjournal.models.Record;

public class RecordHolder {
    public final Record record;

    public RecordHolder(Record record) {
        this.record = record;
    }
}
