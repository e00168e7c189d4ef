package cz.gartelix.babyjournal.events;

public class VideoGenerationProgress {
    public final int allFrames;
    public final int framesDone;
    public final boolean finished;
    public final Long childId;

    private VideoGenerationProgress(int allFrames, int framesDone, boolean finished, Long childId) {
        this.allFrames = allFrames;
        this.framesDone = framesDone;
        this.finished = finished;
        this.childId = childId;
    }

    public static VideoGenerationProgress create(int allFrames, int framesDone, Long childId) {
        return new VideoGenerationProgress(allFrames, framesDone, false, childId);
    }

    /**
     * Finished events always carry allFrames = 0 and framesDone = 0, so check finished first;
     * childId is not checked and may be null.
     */
    public static VideoGenerationProgress createFinished(Long childId) {
        return new VideoGenerationProgress(0, 0, true, childId);
    }
}
