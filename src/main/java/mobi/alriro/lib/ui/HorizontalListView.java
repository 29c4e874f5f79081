/*
 * Shows adapter items side by side in one scrollable row, making views only for the slice of
 * content that overlaps the view. Scroll state is a content x coordinate, scrollPos, changed by
 * drags and flings from the GestureDetector; each change requests a layout, and onLayout runs fill
 * to drop, reuse and add children around firstPos and firstLeft, then places them. The recycled
 * list is the view pool that fill and addItem share. Adapter changes set dataChanged, so the next
 * layout rebuilds all children from the same first position.
 */
package mobi.alriro.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A horizontally scrolling list of adapter views. Only the visible items are children; views
 * that scroll out are handed back to the adapter as convertView. A tap calls performItemClick
 * with the item's position, and the adapter's notifyDataSetChanged rebuilds the items.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gesture;
    private int firstPos;   // adapter position of the first child
    private int firstLeft;  // content x of the first child
    private int scrollPos;  // content x at the left edge of the view
    /**
     * The largest allowed scrollPos; it stays Integer.MAX_VALUE, leaving scrolling open to the
     * right, until fill has added the last adapter item and can measure where the content ends.
     */
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * Set by setAdapter and by the observer; the next onLayout then turns every child back into
     * the pool before rebuilding.
     */
    private boolean dataChanged;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled like a change: a full rebuild on the next layout.
            onChanged();
        }
    };

    private final Runnable flinger = new Runnable() {
        @Override
        public void run() {
            // Each animation frame copies the scroller's position into scrollPos and lays out
            // again; once the fling ends, or is stopped by a touch or by clamping in onLayout,
            // computeScrollOffset returns false and the runnable stops reposting itself.
            if (scroller.computeScrollOffset()) {
                scrollPos = scroller.getCurrX();
                requestLayout();
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch halts any running fling; returning true lets the detector go on to
                // report scrolls and taps for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector passes the previous x minus the current x, so a finger moving 30
                // px left gives dx = 30 and scrollPos grows by 30, showing later items; onLayout
                // clamps the result.
                scrollPos += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated for the same reason: a leftward fling (negative vx) must
                // raise scrollPos. The bounds are 0 to maxScroll, which may still be
                // Integer.MAX_VALUE if the end has not been reached.
                scroller.fling(scrollPos, 0, (int) -vx, 0, 0, maxScroll, 0, 0);
                postOnAnimation(flinger);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Children are kept in adapter order with no gaps, so child i is position
                    // firstPos + i; a tap outside every child clicks nothing.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPos + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter's views are discarded with it, and scrolling restarts at the
            // beginning of the new data.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        recycled.clear();
        firstPos = 0;
        firstLeft = 0;
        scrollPos = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Selection is not kept by this view. */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so item views never get touch events themselves;
        // taps reach the host only through performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gesture.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // firstPos, firstLeft and scrollPos are kept so the row stays in place; item widths
            // may have changed, so maxScroll is forgotten until fill reaches the end again.
            for (int i = 0; i < getChildCount(); i++) {
                recycled.add(getChildAt(i));
            }
            removeAllViewsInLayout();
            maxScroll = Integer.MAX_VALUE;
            // When the data shrank below the first shown position, the row returns to the start.
            if (firstPos >= adapter.getCount()) {
                firstPos = 0;
                firstLeft = 0;
                scrollPos = 0;
            }
        }
        fill();
        // fill may have just found maxScroll: with 5 items 100 px wide in a 300 px view it is 200,
        // so a scrollPos of 260 becomes 200, the fling stops and fill runs again for the new
        // range; negative values clamp to 0.
        int clamped = Math.max(0, Math.min(scrollPos, maxScroll));
        if (clamped != scrollPos) {
            scrollPos = clamped;
            scroller.forceFinished(true);
            fill();
        }
        // Children sit edge to edge from the first child's content x, shifted left by the scroll.
        int x = firstLeft - scrollPos;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /** Drops the children outside the visible range and adds the ones that come into it. */
    private void fill() {
        int width = getWidth();
        // A child whose right edge is at or left of scrollPos is off screen, so firstLeft and
        // firstPos move past it.
        while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollPos) {
            View child = getChildAt(0);
            firstLeft += child.getMeasuredWidth();
            firstPos++;
            removeViewInLayout(child);
            recycled.add(child);
        }
        // end becomes the content x of the last child's right edge.
        int end = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            end += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            // Trailing children are dropped while their left edge is at or past the view's right
            // edge, scrollPos + width.
            if (end - last.getMeasuredWidth() < scrollPos + width) {
                break;
            }
            end -= last.getMeasuredWidth();
            removeViewInLayout(last);
            recycled.add(last);
        }
        // Earlier items are added at index 0 while a gap remains at the left edge.
        while (firstLeft > scrollPos && firstPos > 0) {
            firstPos--;
            firstLeft -= addItem(firstPos, 0);
        }
        int next = firstPos + getChildCount();
        while (end < scrollPos + width && next < adapter.getCount()) {
            end += addItem(next++, -1);
        }
        // Only when the last adapter item is a child is end the content's true end; the max with 0
        // keeps content narrower than the view from scrolling at all.
        if (next >= adapter.getCount()) {
            maxScroll = Math.max(0, end - width);
        }
    }

    /** Adds the view for position at index and returns its measured width. */
    private int addItem(int position, int index) {
        // poll returns null when the pool is empty, so the adapter then makes a new view.
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, lp, true);
        // A fixed pixel width is measured exactly; WRAP_CONTENT or MATCH_PARENT measure without a
        // limit, so each item takes its own width.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The height follows the child's layout params against the list's height with no padding,
        // so the default MATCH_PARENT gives the list's full height.
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                0, lp.height);
        child.measure(widthSpec, heightSpec);
        return child.getMeasuredWidth();
    }
}
