/*
 * A RelativeLayout that measures itself square by using the height spec for both dimensions. For
 * example, an exact height of 200 px gives a 200 x 200 view, whatever width the parent offers.
 */
package cz.gartelix.babyjournal.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * View will use the height as base for width, so it will be always square
 */
public class SquareFromHeightRelativeLayout extends RelativeLayout {

    public SquareFromHeightRelativeLayout(Context context) {
        super(context);
    }

    public SquareFromHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFromHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFromHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing the height spec as the width spec lets RelativeLayout's normal measuring, children
     * included, run under the square constraint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Do not use widthMeasureSpec
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
