// Stand-in for the support library's ViewPager, whose AAR this build does not unpack: a horizontal
// pager whose pages lie side by side, one pager width each. Pages are made at the first
// layout, the current one first; a horizontal drag scrolls them and the release settles on the
// nearest page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    /** Listens to the pager: a change of page, the scroll while it moves, and the drag state. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private Object[] items;
    private int currentItem;
    private float lastX;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        items = null;
        currentItem = 0;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (items == null) {
            currentItem = item;
            return;
        }
        item = Math.max(0, Math.min(item, items.length - 1));
        scrollTo(item * getWidth(), 0);
        if (item != currentItem) {
            currentItem = item;
            for (OnPageChangeListener listener : listeners) {
                listener.onPageSelected(item);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (items == null && adapter != null) {
            // Every page is made at the first layout and none is destroyed, unlike the support
            // ViewPager, which keeps only the current page and its offscreen neighbours (one on
            // each side by default).
            items = new Object[adapter.getCount()];
            items[currentItem] = adapter.instantiateItem(this, currentItem);
            for (int i = 0; i < items.length; i++) {
                if (i != currentItem) {
                    items[i] = adapter.instantiateItem(this, i);
                }
            }
        }
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = positionOf(child) * width;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(left, 0, left + width, height);
        }
        scrollTo(currentItem * width, 0);
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.length; i++) {
            if (adapter.isViewFromObject(child, items[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                startDrag();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items == null || getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag();
                }
                int maxScroll = (items.length - 1) * getWidth();
                int x = (int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - event.getX()));
                lastX = event.getX();
                scrollTo(x, 0);
                int position = x / getWidth();
                int offsetPixels = x - position * getWidth();
                for (OnPageChangeListener listener : listeners) {
                    listener.onPageScrolled(position, (float) offsetPixels / getWidth(), offsetPixels);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub jumps straight to the nearest page and reports idle at
                // once; the support ViewPager picks its target from velocity and distance too, and
                // reports settling while it scrolls there smoothly.
                dragging = false;
                for (OnPageChangeListener listener : listeners) {
                    listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                setCurrentItem(Math.round((float) getScrollX() / getWidth()));
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
        }
    }
}
