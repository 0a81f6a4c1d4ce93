// Stand-in for the ConvenientBanner library: a ViewPager of holder-made pages with a row of
// indicator dots, turning to the next page on a timer. Written from this app's calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    private final List<ImageView> dots = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private int[] indicatorRes;
    private boolean manualPageable = true;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (count > 0) {
                // In this stub only the timer wraps from the last page to the first (with 3 pages,
                // 2 + 1 gives 0), and a swipe stops at the last page, unlike the library, whose
                // pager loops by default.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(turnTask, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return manualPageable && super.onTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return manualPageable && super.onInterceptTouchEvent(ev);
            }
        };
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });

        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(indicatorRow, params);
    }

    /**
     * One page per item; each page gets its own holder from the creator.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.data = datas;
        viewPager.setAdapter(new BannerAdapter());
        buildDots();
        return this;
    }

    /**
     * res holds the drawable of a page that is not shown, then that of the page shown.
     */
    public ConvenientBanner<T> setPageIndicator(int[] res) {
        indicatorRes = res;
        buildDots();
        return this;
    }

    /**
     * The dots sit centred until they are aligned to the right.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorRow.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        indicatorRow.setLayoutParams(params);
        return this;
    }

    /**
     * Moves to the next page every time ms, back to the first after the last. A later call
     * replaces the earlier timer.
     */
    public ConvenientBanner<T> startTurning(long time) {
        turningTime = time;
        removeCallbacks(turnTask);
        postDelayed(turnTask, time);
        return this;
    }

    /**
     * false stops the user from swiping between pages; the timer still turns them.
     */
    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    private void buildDots() {
        indicatorRow.removeAllViews();
        dots.clear();
        if (indicatorRes == null) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicatorRow.addView(dot);
            dots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, data.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
