package cz.gartelix.babyjournal.events;

public class PeriodSelection {
    public final int from;
    public final int to;
    public final boolean open;
    public final Long anchor;

    private PeriodSelection(int from, int to, boolean open, Long anchor) {
        this.from = from;
        this.to = to;
        this.open = open;
        this.anchor = anchor;
    }

    public static PeriodSelection create(int from, int to, Long anchor) {
        return new PeriodSelection(from, to, false, anchor);
    }

    /**
     * Open-ended selections always carry from = 0 and to = 0, so check open first; anchor is not
     * checked and may be null.
     */
    public static PeriodSelection createOpenEnded(Long anchor) {
        return new PeriodSelection(0, 0, true, anchor);
    }
}
