/*
 * Event payload holding a list of timeline photos, stored as given without a copy.
 */
package cz.gartelix.babyjournal.events;

import cz.gartelix.babyjournal.models.TimelinePhoto;

import java.util.List;

public class TimelinePhotosHolder {

    public final List<TimelinePhoto> photos;

    public TimelinePhotosHolder(List<TimelinePhoto> photos) {
        this.photos = photos;
    }
}
