/*
 * Draws the adapter's item views as a vertical list around currentItem, shifted by
 * scrollingOffset, and turns drags and flings into changes of those two values. Touch moves go
 * straight to moveItems. On release, a Scroller fling, or a snap when no fling starts, is stepped
 * by scrollStep on each animation frame until the offset reaches zero. moveItems is where
 * scrolling changes the current item and notifies change listeners, and the scrolling flag wraps
 * each gesture in one started call and one finished call.
 */
package com.solbelia.gxxc.component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.solbelia.gxxc.component.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列visibleItems行，当前项居中，上下拖动或快速滑动切换当前项，
 * 停止后自动对齐到最近的一项。
 * Each item view comes from the adapter once and is then kept and drawn as it is, so changes the
 * caller makes to the adapter's item views (text size) show on the next draw.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Time in milliseconds for the final snap that centres the nearest item.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelTextAdapter adapter;
    /**
     * Item views cached by index. The cache is cleared only when the adapter is replaced, and a
     * null view is not stored, so it is asked for again.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /**
     * Pixels the items are moved down from their rest position (negative: up). Kept within half an
     * item: a larger move makes the neighbouring item the current one.
     */
    private int scrollingOffset;
    /**
     * Set from the first move or fling until scrollStep comes to rest. It makes the started and
     * finished listeners fire once per gesture.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    /**
     * The scroller's Y at the previous step. Only the difference is passed to moveItems, so the
     * scroller's absolute position does not matter.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint();

    /**
     * Runs once per animation frame in three phases: it follows the fling, then snaps the leftover
     * offset to zero, then reports the end. It reposts itself until the last phase.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                if (!moveItems(y - lastScrollerY)) {
                    // Stopped at the first or last item: the fling ends here.
                    scroller.forceFinished(true);
                }
                lastScrollerY = y;
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                // Fling over: move the nearest item back into the centre.
                lastScrollerY = 0;
                // lastScrollerY was reset because this scroll starts at Y 0. For an offset of 12
                // the scroller heads to Y -12, and the steps give moveItems deltas that add up to
                // -12, leaving the offset at 0.
                scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
                postOnAnimation(this);
            } else {
                // Reached only after the scroller is done and the offset is already zero.
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        // The divider lines are one dp wide, in pixels.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the items. The current item is kept, or moved to the last item when the new
     * adapter has fewer items.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // Cached views belong to the old adapter and are dropped. Any fling is stopped and the
        // offset is cleared.
        itemViews.clear();
        scroller.forceFinished(true);
        scrollingOffset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            // With 10 items at index 7 and a new adapter of 3 items, the current item becomes 2.
            // An empty adapter gives 0. No change listener is called for this move.
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The index is clamped to the items: -4 becomes 0, and 99 with 10 items becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // Listeners hear only a real change. Any fling and offset are cleared first either way, so
        // the item always ends up exactly centred.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Loops over a copy, so a listener can add listeners during the callback without breaking
        // the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // Asked for with no convert view and no parent, so each index gets its own view.
            view = adapter.getItem(index, null, null);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    /**
     * Measures an item view at the wheel's width with its natural height.
     */
    private void measureItem(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the origin. onDraw places the view by translating the canvas instead.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int getItemHeight() {
        if (getHeight() > 0 && visibleItems > 0) {
            // The view's height is split evenly, so 200 pixels over 5 rows gives 40. The result is
            // kept at least 1 for very short views, and before layout it falls back to 40dp.
            return Math.max(1, getHeight() / visibleItems);
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // The tallest item sets the row height.
            int itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            for (int i = 0; i < getItemsCount(); i++) {
                View view = getItemView(i);
                if (view != null) {
                    measureItem(view, width);
                    itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
                }
            }
            // A tallest item of 48 pixels with 5 rows gives 240. An AT_MOST limit of 200 caps this
            // at 200, and getItemHeight then divides that, giving rows of 40.
            height = itemHeight * visibleItems;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        // With a height of 200 and rows of 40, the centre row's top is 80.
        int centreTop = (getHeight() - itemHeight) / 2;
        if (count > 0) {
            // One more item than fits is drawn on each side, so an item sliding in from the edge
            // appears while the offset is non-zero. With 5 visible and current 4, items 1 to 7 are
            // drawn.
            int half = visibleItems / 2 + 1;
            int first = Math.max(0, currentItem - half);
            int last = Math.min(count - 1, currentItem + half);
            for (int i = first; i <= last; i++) {
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                // Remeasured on every draw, so changes made to cached views, such as text size,
                // take effect.
                measureItem(view, getWidth());
                // Each index step is one row from the centre, plus the scroll offset, centred
                // within its row. For rows of 40, a 30-pixel view, offset -10 and the next item:
                // 80+40-10+5 gives 115.
                int top = centreTop + (i - currentItem) * itemHeight + scrollingOffset
                        + (itemHeight - view.getMeasuredHeight()) / 2;
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Lines above and below the centred item.
        canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
        canvas.drawLine(0, centreTop + itemHeight, getWidth(), centreTop + itemHeight, linePaint);
    }

    /**
     * Moves the items by delta pixels (positive: down, towards earlier items) and changes the
     * current item whenever a neighbour comes nearer to the centre. Past the first or last item
     * the move stops at half an item, and false is returned.
     */
    private boolean moveItems(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        int half = itemHeight / 2;
        int old = currentItem;
        // With rows of 40 (half 20) and offset 0, a delta of 50 gives 50. That is more than 20, so
        // the current item moves back by one and the offset becomes 10.
        scrollingOffset += delta;
        while (scrollingOffset > half && currentItem > 0) {
            currentItem--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -half && currentItem < count - 1) {
            currentItem++;
            scrollingOffset += itemHeight;
        }
        boolean free = true;
        // At item 0 the same delta leaves 50 with no earlier item, so the offset is pinned at 20
        // and false makes scrollStep end the fling.
        if (scrollingOffset > half) {
            scrollingOffset = half;
            free = false;
        } else if (scrollingOffset < -half) {
            scrollingOffset = -half;
            free = false;
        }
        // Listeners are notified once per call with the start and end items, even when a long move
        // passes several items.
        if (currentItem != old) {
            notifyChanged(old, currentItem);
        }
        invalidate();
        return free;
    }

    private void startScrolling() {
        // Only the first move of a gesture notifies. Later calls do nothing until finishScrolling
        // clears the flag.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when the wheel is disabled or empty, so the touch goes on to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap at once, and the offset stays where it was
                // until release.
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are used, and lastTouchY moves by that amount, so the
                // fractions carry over to the next move.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    lastTouchY += delta;
                    moveItems(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    // Flings from Y 0 within bounds far beyond any list, so the scroller is not
                    // what stops it. The clamping in moveItems ends it at the first or last item.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                }
                // A drag with no fling still has scrolling set, so scrollStep finds the scroller
                // idle and snaps. A touch that never moved just clears the offset.
                if (scrolling) {
                    post(scrollStep);
                } else {
                    scrollingOffset = 0;
                    invalidate();
                }
                break;
        }
        // True is returned for every event, so the later move and up events keep arriving here.
        return true;
    }
}
