/*
 * Event result of demo creation: true when built, false when it failed.
 */
package cz.gartelix.babyjournal.demoChild;

public class DemoStateEvent {
    public final boolean enabled;

    public DemoStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
