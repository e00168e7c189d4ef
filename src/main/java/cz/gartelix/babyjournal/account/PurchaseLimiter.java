/*
 * Limits how many children, entries and photos the free version may add. Each check returns true
 * when the full version is bought, and otherwise compares a stored count against a fixed cap.
 */
package cz.gartelix.babyjournal.account;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;

public class PurchaseLimiter {
    private final PurchasesManager purchases;
    private final TimelineRepository entryCounts;
    private final ChildRepository childStats;

    public PurchaseLimiter(TimelineRepository entryCounts, PurchasesManager purchases, ChildRepository childStats) {
        this.entryCounts = entryCounts;
        this.purchases = purchases;
        this.childStats = childStats;
    }

    /**
     * Example with the cap of 2: counts 0 and 1 pass, a count of 2 passes only if hasChildren()
     * returns true, and a count of 3 fails.
     */
    public boolean canAddChild() {
        int count = childStats.getChildCount();
        return purchases.isFullVersionBought()
                || count < MAX_LIMIT_CHILDREN
                || (count == MAX_LIMIT_CHILDREN && childStats.hasChildren());
    }

    /**
     * Uses a strict less-than, so with a count of 19 one more entry is allowed, and at 20 adding
     * is refused.
     */
    public boolean canAddEntry(long childId) {
        return purchases.isFullVersionBought()
                || entryCounts.countRecords(childId) < MAX_LIMIT_RECORDS;
    }

    public boolean canAddPhoto(long childId) {
        return purchases.isFullVersionBought()
                || entryCounts.countTimelinePhotos(childId) < MAX_LIMIT_PHOTOS;
    }

    /**
     * Public so callers outside this class can refer to the child cap; the entry and photo caps
     * stay private.
     */
    public static final int MAX_LIMIT_CHILDREN = 2;
    private static final int MAX_LIMIT_RECORDS = 20;
    private static final int MAX_LIMIT_PHOTOS = 20;
}
