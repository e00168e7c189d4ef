/*
 * Plots weight and height growth curves for a set of chosen children and offers a picker listing
 * other children that can be added. Each addChild call reloads every chosen child with its records
 * and redraws all charts through the view. findMinDate finds the earliest measured day of age
 * across the children, addChildEntries turns each child's measurements into points shifted by that
 * day, and buildLabels names each x index as an age. The view must be set with setView before
 * addChild or subscribe, since both call it. shouldShow reads childIds to keep added children out
 * of the picker.
 */
package cz.gartelix.babyjournal.ui.graphs;

import com.github.mikephil.charting.data.Entry;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ChildChartPresenter {
    /**
     * Average month length in days (365.25 / 12); formatAge divides a day count by it to get whole
     * months.
     */
    public static float daysPerMonth = 30.4375f;
    /**
     * 86400 seconds per day times 365.25 days gives 31557600.
     */
    public static final int secondsPerYear = (int) (86400 * daysPerMonth * 12);

    private final DemoChildManager demoChildManager;
    private final TimelineRepository recordRepository;
    private final ChildRepository childRepository;

    /**
     * Ids of the children added to the charts, in the order they were added; duplicates are not
     * checked.
     */
    private List<Long> childIds = new ArrayList<>();

    private GraphsView view;

    public ChildChartPresenter(DemoChildManager demoChildManager, TimelineRepository recordRepository, ChildRepository childRepository) {
        this.demoChildManager = demoChildManager;
        this.recordRepository = recordRepository;
        this.childRepository = childRepository;
    }

    /**
     * Builds one label per x index, where index i stands for day of age min + i. At least 365
     * labels are made, and once max reaches 365 there are 31 + max. With min 20 and max 100, the
     * labels run from formatAge(20) to formatAge(384); with max 400 there are 431 labels.
     */
    private List<String> buildLabels(int max, int min) {
        List<String> xLabels = new ArrayList<>();
        int labelsCount = 365;
        if (max >= 365) {
            labelsCount = 31 + max;
        }
        for (int i = 0; i < labelsCount; i++) {
            xLabels.add(formatAge(min + i));
        }
        return xLabels;
    }

    /**
     * Counts whole months by truncation: 400 days is about 13.14 months, so 13, giving "1y1m ".
     * Under one month both parts are zero and only the trailing space is returned, so 10 days
     * gives " ".
     */
    private String formatAge(int days) {
        String formatted = "";
        int month = (int) (days / daysPerMonth);

        int years = month / 12;
        int months = month % 12;

        if (years != 0) {
            formatted += years + "y";
        }
        if (months != 0) {
            formatted += months + "m";
        }

        return formatted + " ";
    }

    /**
     * Every call reloads and redraws all chosen children, not just the new one.
     */
    public void addChild(long id) {
        childIds.add(id);
        showCharts(loadChildren());
    }

    private List<Child> loadChildren() {
        List<Child> children = new ArrayList<>();
        for (Long id : childIds) {
            Child child = childRepository.getChild(id);
            // Records are fetched separately and attached to the child before charting.
            child.setRecords(recordRepository.getRecords(id));
            children.add(child);
        }
        return children;
    }

    /**
     * When no chosen child has a record with weight or height, findMinDate returns -1 and nothing
     * is cleared or drawn.
     */
    private void showCharts(List<Child> children) {
        int minDate = findMinDate(children);
        if (minDate != -1) {
            view.clearCharts();
            int maxDate = Integer.MIN_VALUE;
            for (Child child : children) {
                int max = addChildEntries(child, minDate);
                maxDate = max > maxDate ? max : maxDate;
            }
            view.setXLabels(buildLabels(maxDate, minDate));
            view.animateCharts();
        }
    }

    /**
     * Returns the largest x index used by this child, or Integer.MIN_VALUE if no record gives a
     * point. Only the first measurement of each record is read. A record whose weight and height
     * are both zero is skipped, and a single zero value leaves out only that series' point.
     */
    private int addChildEntries(Child child, int minDate) {
        List<Entry> weightEntries = new ArrayList<>();
        List<Entry> heightEntries = new ArrayList<>();
        int max = Integer.MIN_VALUE;
        for (Record record : child.getRecords()) {
            if (!record.getMeasurements().isEmpty()) {
                Measurement measurement = record.getMeasurements().get(0);
                if (record.getMeasurements().get(0).getWeight() == 0f && (record.getMeasurements().get(0).getHeight() == 0.0f)) {
                    continue;
                }
                // Dates and birthday are in seconds, so dividing by 86400 gives whole days of age.
                // Subtracting minDate makes the earliest measured day index 0; for example, 45
                // days old with minDate 30 gives index 15.
                int currentDateIndex = (int) ((record.getDate() - child.getBirthday()) / 86400);
                currentDateIndex -= minDate;
                max = currentDateIndex > max ? currentDateIndex : max;
                if (record.getMeasurements().get(0).getWeight() != 0f) {
                    weightEntries.add(new Entry(measurement.getWeight(), currentDateIndex));
                }
                if (record.getMeasurements().get(0).getHeight() != 0f) {
                    heightEntries.add(new Entry(measurement.getHeight(), currentDateIndex));
                }
            }
        }
        view.addWeightEntries(child.getName(), weightEntries);
        view.addHeightEntries(child.getName(), heightEntries);
        return max;
    }

    /**
     * Returns the smallest age in days at which any child's first measured record falls, or -1
     * when no child has such a record.
     */
    private int findMinDate(List<Child> children) {
        int minDate = Integer.MAX_VALUE;
        boolean allEmpty = true;
        for (Child child : children) {
            long timestamp = firstMeasurementDate(child);
            long birthday = child.getBirthday();
            if (timestamp == Long.MAX_VALUE) {
                // no weight or height recorded for this child
                continue;
            }
            allEmpty = false;
            int date = (int) ((timestamp - birthday) / 86400);
            date = minDate > date ? date : minDate;
            minDate = date;
        }
        if (allEmpty) {
            return -1;
        }
        return minDate;
    }

    // Long.MAX_VALUE when no record holds a weight or height
    private long firstMeasurementDate(Child child) {
        // Takes the first record in list order that has a height or weight, so the result depends
        // on the order in which the repository returns records.
        long timestamp = Long.MAX_VALUE;
        for (Record record : child.getRecords()) {
            if (record.getDate() < Long.MAX_VALUE && record.hasHeightOrWeight()) {
                timestamp = record.getDate();
                break;
            }
        }
        return timestamp;
    }

    public void subscribe() {
        // Every list the repository emits rebuilds the picker; the subscription is not kept or
        // cancelled here.
        childRepository.observeChildren()
                .subscribe(new Action1<List<Child>>() {
                    @Override
                    public void call(List<Child> children) {
                        filterChildren(children);
                    }

                    public void filterChildren(List<Child> children) {
                        List<Child> filteredChildren = new ArrayList<>();
                        for (Child ch : children) {
                            if (shouldShow(ch)) {
                                filteredChildren.add(ch);
                            }
                        }
                        view.showChildPicker(filteredChildren);
                    }
                });
    }

    /**
     * A child is offered only if it has not been added yet and has records. A demo child is hidden
     * without checking its records while the demo manager's state is anything other than 1.
     */
    private boolean shouldShow(Child ch) {
        boolean loaded = false;
        for (Long id : childIds) {
            if (ch.getId() == id) {
                return false;
            }
        }
        boolean isDemoCurrentlyReloading = DemoChildManager.isDemoChild(ch)
                && demoChildManager.getDemoState() != 1;
        if (!isDemoCurrentlyReloading) {
            loaded = !recordRepository.getRecords(ch.getId()).isEmpty();
        }
        return loaded;
    }

    public void setView(GraphsView view) {
        this.view = view;
    }
}
