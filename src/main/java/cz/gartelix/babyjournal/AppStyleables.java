package cz.gartelix.babyjournal;

/**
 * Styleables of the app's custom views. AttachmentLineView reads its array by index:
 * 0 lineTitle, 1 lineColor, 2 lineIcon, 3 lineStroke (res/values/public.xml keeps the attr ids in that order).
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class ViewStyleables {

        public static final int[] AttachmentLineView = R.styleable.AttachmentLineView;

        private ViewStyleables() {
        }
    }
}
