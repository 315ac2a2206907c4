package com.bralatia.xiangmi.widgets.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own banner (after the BGABanner library): a ViewPager with one picture view per model, filled by an
 * {@link Adapter}; a tap on a page goes to the {@link Delegate}; with autoplay on and two or more pages it turns
 * to the next page every few seconds, from the last back to the first.
 */
public class BGABanner extends FrameLayout {

    /** Fills the view of one page from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears a tap on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate<?, ?> delegate) {
        this.delegate = delegate;
    }

    /** Shows one page per model; {@code tips} (captions) are not shown. */
    public void setData(List<?> models, List<String> tips) {
        setData(0, models, tips);
    }

    /** Shows one page per model, each inflated from {@code layoutRes} (0: a plain picture view). */
    @SuppressWarnings("unchecked")
    public void setData(int layoutRes, List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            final View view = layoutRes == 0 ? new SimpleDraweeView(getContext())
                    : LayoutInflater.from(getContext()).inflate(layoutRes, viewPager, false);
            view.setOnClickListener(v -> {
                if (delegate != null) delegate.onBannerItemClick(this, v, this.models.get(position), position);
            });
            if (adapter != null) adapter.fillBannerItem(this, view, this.models.get(i), i);
            views.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (autoPlayAble) startAutoPlay();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /** The page view of {@code position}, or null. */
    public View getItemView(int position) {
        return position >= 0 && position < views.size() ? views.get(position) : null;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Lets the user swipe the pages, or not. */
    public void setAllowUserScrollable(boolean allow) {
        viewPager.setOnTouchListener(allow ? null : (v, event) -> true);
    }

    /** Turns autoplay on (it runs with two or more pages) or off. */
    public void setAutoPlayAble(boolean autoPlayAble) {
        if (autoPlayAble) startAutoPlay(); else stopAutoPlay();
    }

    public void startAutoPlay() {
        autoPlayAble = true;
        removeCallbacks(autoPlayTask);
        if (views.size() > 1) postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlayAble = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlayAble) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
