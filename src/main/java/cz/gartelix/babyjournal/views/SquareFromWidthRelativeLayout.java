/*
 * A RelativeLayout that measures itself square by using the width spec for both dimensions. For
 * example, an exact width of 300 px gives a 300 x 300 view, whatever height the parent offers.
 */
package cz.gartelix.babyjournal.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * View will use the width as base for height, so it will be always square
 */
public class SquareFromWidthRelativeLayout extends RelativeLayout {

    public SquareFromWidthRelativeLayout(Context context) {
        super(context);
    }

    public SquareFromWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFromWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFromWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing the width spec as the height spec lets RelativeLayout's normal measuring, children
     * included, run under the square constraint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Do not use heightMeasureSpec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
