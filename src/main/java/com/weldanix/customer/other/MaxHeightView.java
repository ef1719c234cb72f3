/*
 * Caps a FrameLayout's measured height at a maximum worked out once, at construction, from two
 * optional XML attributes: a fraction of screen height and a fixed dimension. The attributes are
 * read first, then init turns them into mMaxHeight. onMeasure uses that value to shrink the height
 * spec while keeping its mode.
 */
package com.weldanix.customer.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.weldanix.customer.R;

public class MaxHeightView extends FrameLayout {
    /**
     * A value of zero or less means unset; init only counts positive values.
     */
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxDimen = DEFAULT_MAX_DIMEN;


    private float mMaxHeight = 0;

    private static final float DEFAULT_MAX_RATIO = 0;
    private static final float DEFAULT_MAX_DIMEN = 0;

    /**
     * Used when neither attribute is positive, including every view built with the one-argument
     * constructor, which reads no attributes.
     */
    private static final float DEFAULT_MAX_RATIO_WITHOUT_ARGU = 0.6f;

    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // Must follow initAttrs, because init reads the fields that initAttrs fills.
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.MaxHeightView_maxRatio_h) {
                mMaxRatio = ta.getFloat(attr, DEFAULT_MAX_RATIO);
            } else if (attr == R.styleable.MaxHeightView_maxDimen_h) {
                mMaxDimen = ta.getDimension(attr, DEFAULT_MAX_DIMEN);
            }
        }
        ta.recycle();
    }


    private void init() {
        if ((mMaxDimen <= DEFAULT_MAX_DIMEN && mMaxRatio <= DEFAULT_MAX_RATIO)) {
            mMaxHeight = getScreenHeight(getContext()) * DEFAULT_MAX_RATIO_WITHOUT_ARGU;
        } else if (mMaxDimen <= DEFAULT_MAX_DIMEN && mMaxRatio > DEFAULT_MAX_RATIO) {
            mMaxHeight = getScreenHeight(getContext()) * mMaxRatio;
        } else if (mMaxDimen > DEFAULT_MAX_DIMEN && mMaxRatio <= DEFAULT_MAX_RATIO) {
            mMaxHeight = mMaxDimen;
        } else {
            // When both are set the smaller wins: a 2000 px screen, ratio 0.5 and dimen 800 px
            // give min(800, 1000) = 800.
            mMaxHeight = Math.min(mMaxDimen, getScreenHeight(getContext()) * mMaxRatio);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // All three modes clamp the same way; a size already under the cap, such as 0, is left
        // alone.
        if (heightMode == MeasureSpec.EXACTLY) {
            if (heightSize > mMaxHeight) {
                heightSize = (int) mMaxHeight;
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            if (heightSize > mMaxHeight) {
                heightSize = (int) mMaxHeight;
            }
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            if (heightSize > mMaxHeight) {
                heightSize = (int) mMaxHeight;
            }
        }
        // The mode is kept, so an EXACTLY spec stays exact at the capped size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the height of the default display in pixels, read through the window manager.
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }
}
