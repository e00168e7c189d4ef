/*
 * Carries the timeline photo that TimelinePhotoJob posts after each run that finds it.
 */
package cz.gartelix.babyjournal.jobs;

import cz.gartelix.babyjournal.models.TimelinePhoto;

public class TimelinePhotoEvent {
    public final TimelinePhoto photo;

    public TimelinePhotoEvent(TimelinePhoto photo) {
        this.photo = photo;
    }
}
