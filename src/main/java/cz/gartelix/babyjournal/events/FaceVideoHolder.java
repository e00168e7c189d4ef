/*
 * Event payload that carries one FaceVideo in a final public field.
 */
package cz.gartelix.babyjournal.events;

import cz.gartelix.babyjournal.models.FaceVideo;

public class FaceVideoHolder {
    public final FaceVideo video;

    public FaceVideoHolder(FaceVideo video) {
        this.video = video;
    }
}
