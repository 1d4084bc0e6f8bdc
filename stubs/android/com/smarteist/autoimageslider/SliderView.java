// Stand-in for com.smarteist.autoimageslider.SliderView of the smarteist autoimageslider library,
// which no registry here serves. A FrameLayout that shows its adapter's current page and, once
// auto-cycling is started, advances to the next page every scroll interval (right, left, or back and
// forth, reversing at either end). Indicator dots are drawn along the bottom in the selected and
// unselected colours; page changes and the indicator are not animated.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrentPage();
        }
    };
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            advance();
            handler.postDelayed(this, scrollTimeInMillis);
        }
    };
    private SliderViewAdapter adapter;
    private int position;
    private int step = 1;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private long scrollTimeInMillis = 2000;
    private boolean cycling;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        position = 0;
        adapter.registerDataSetObserver(observer);
        showCurrentPage();
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
        // The stand-in's indicator is not animated.
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // The stand-in switches pages without a transformation.
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
        step = direction == AUTO_CYCLE_DIRECTION_LEFT ? -1 : 1;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000L;
        if (cycling) {
            startAutoCycle();
        }
    }

    /** Turning it off stops the cycling; turning it on leaves the start to startAutoCycle(). */
    public void setAutoCycle(boolean autoCycle) {
        if (!autoCycle) {
            handler.removeCallbacks(cycle);
            cycling = false;
        }
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInMillis);
    }

    private void advance() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int next = position + step;
        if (next < 0 || next >= count) {
            if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                step = -step;
                next = position + step;
            } else {
                next = (next + count) % count;
            }
        }
        position = next;
        showCurrentPage();
    }

    @SuppressWarnings("unchecked")
    private void showCurrentPage() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        position = Math.min(position, count - 1);
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * gap, getHeight() - radius * 3, radius, dotPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
