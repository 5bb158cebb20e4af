/*
 * Five-star rating widget sized from screen density. onMeasure asks for room for five stars with
 * four gaps between them. onTouchEvent turns the point where the finger lifts into a whole rating
 * from 1 to 5, stores it, redraws, and calls performClick so a click listener can read the new
 * value through getStarRating. onDraw paints each star as a ten-point polygon, using the lit color
 * when the star's index is below the rating.
 */
package com.dorvalia.dailyhome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvalia.dailyhome.R;

/**
 * 星级评分：点第几颗星就是几分，评分后回调点击事件
 */
public class StarBarView extends View {
    private static final int STAR_COUNT = 5;
    /**
     * Starts at 0, so every star is drawn in the unlit color until the first touch.
     */
    private float mStarRating = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpace;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (24 * density);
        mSpace = (int) (8 * density);
        setClickable(true);
    }

    public float getStarRating() {
        return mStarRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 a star is 48 px and a gap is 16 px, so the wanted size is 5*48 + 4*16 = 304
        // by 48 px.
        setMeasuredDimension(resolveSize(STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpace, widthMeasureSpec),
                resolveSize(mStarSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //点中的星及其左边的星全部点亮
            int star = (int) (event.getX() / (mStarSize + mSpace)) + 1;
            mStarRating = Math.max(1, Math.min(STAR_COUNT, star));
            invalidate();
            performClick();
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            mPaint.setColor(getResources().getColor(i < mStarRating ? R.color.colorPrimary : R.color.DescriptionColor));
            float left = i * (mStarSize + mSpace);
            float cx = left + mStarSize / 2f, cy = mStarSize / 2f, r = mStarSize / 2f;
            mStar.reset();
            // Ten vertices 36 degrees apart, starting straight up and alternating between the
            // outer radius and 0.4 of it, make a five-pointed star. cy stays at half a star, so
            // the stars sit in the top row of the view.
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (k == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            canvas.drawPath(mStar, mPaint);
        }
    }
}
