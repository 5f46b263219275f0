// Stand-in for the support library's PagerAdapter, whose AAR this build does not unpack: supplies the
// pages of the ViewPager stand-in.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Makes the page at position, adds it to container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    /** The pager keeps every page, so it destroys none; subclasses may still override it. */
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
