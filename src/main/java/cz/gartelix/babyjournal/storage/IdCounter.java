/*
 * Supplies a counter that can be read and advanced, which ChildrenStorage uses for new child ids.
 */
package cz.gartelix.babyjournal.storage;

public interface IdCounter {

    long getIdCounter();

    void incrementIdCounter();

}
