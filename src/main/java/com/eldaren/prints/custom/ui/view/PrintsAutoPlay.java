/*
 * Shows a banner that is either one static image or a looping ViewPager with dot indicators,
 * filled from resource ids or from URLs loaded through ImageLoader. setImagesRes or setImagesUrl
 * clear the previous pages and, for two or more images, build one dot per image and pageCount + 2
 * pages, where the first and last pages repeat the last and first images; initPager then attaches
 * the adapter at page 1. Auto-play runs through PlayHandler: scheduleNext queues message 0 five
 * seconds ahead, and scrollToNext advances currentPage and queues the next tick.
 * PageChangeListener updates the dots, jumps without animation from a repeated end page to its
 * real page, and pauses autoPlay while the user drags.
 */
package com.eldaren.prints.custom.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrintsAutoPlay extends FrameLayout {

    private int defaultImage = 0;

    private PrintsClickListener clickListener;
    private PlayHandler handler;

    private ImageView imageView;
    private ImageLoader imageLoader;
    private int pageCount;
    private int currentPage;
    private PrintsViewPager viewPager;
    private LinearLayout dotLayout;
    private List<ImageView> dotViews;

    private List<ImageView> pageViews;
    private boolean autoPlay;
    private Context context;

    public interface PrintsClickListener {
        void onItemClick(View view, int position);
    }

    public PrintsAutoPlay(Context context) {
        this(context, null);
    }

    public PrintsAutoPlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintsAutoPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The layout views are looked up first; the lists and handler are created afterwards,
        // before any setImages call can use them.
        initViews();
        initDefaults(context);
        initCollections();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_auto_play_layout, this);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
        initViewPager();
        imageView = (ImageView) findViewById(R.id.iv);
    }

    private void initCollections() {
        pageViews = new ArrayList<ImageView>();
        dotViews = new ArrayList<ImageView>();
        handler = new PlayHandler(this);
    }

    private void initViewPager() {
        viewPager = (PrintsViewPager) findViewById(R.id.vp);
        // The pager's direct parent from the inflated layout is handed over, so PrintsViewPager
        // can stop it from taking horizontal drags.
        viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
        // The listener returns false, so the pager still handles every touch; it only pauses and
        // re-arms the timer.
        viewPager.setOnTouchListener(this::onPagerTouch);
    }

    /**
     * Resets defaultImage to the banner placeholder, which replaces any value set earlier through
     * setDefaultImage.
     */
    public void initDefaults(Context context) {
        defaultImage = R.mipmap.icon_mall_banne;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Empties the page and dot lists and removes the dot views, so a second setImages call starts
     * from nothing.
     */
    private void clearViews() {
        pageViews.clear();
        dotViews.clear();
        dotLayout.removeAllViews();
    }

    public void setImagesRes(int[] resIds) {
        clearViews();
        // Only more than one id uses the pager; null, empty or a single id goes to
        // showSingleImage, which shows only the placeholder when there is no id.
        if (resIds != null && resIds.length > 1) {
            viewPager.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            setupPagerResources(resIds);
            initPager();
        } else {
            imageView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            showSingleImage(resIds, null);
        }
    }

    public void setImagesUrl(String[] urls) {
        clearViews();
        // Uses the same rule as setImagesRes: two or more URLs use the pager, otherwise the single
        // image view is used.
        if (urls != null && urls.length > 1) {
            viewPager.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            setupPagerUrls(urls);
            initPager();
        } else {
            imageView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            showSingleImage(null, urls);
        }
    }

    public void setPrintsOnClickListener(PrintsClickListener listener) {
        this.clickListener = listener;
    }

    private void setupPagerResources(int[] resIds) {
        pageCount = resIds.length;
        buildDots();
        buildPages(resIds, null);
    }

    /**
     * The placeholder is set first and then replaced by resIds[0], or passed to the loader as both
     * its loading and error image when it is not zero. A click always reports position 1.
     */
    private void showSingleImage(final int[] resIds, final String[] urls) {
        imageView.setOnClickListener(this::dispatchImageClick);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(defaultImage);
        if (resIds != null && resIds.length > 0)
            imageView.setImageResource(resIds[0]);
        if (urls != null && urls.length > 0) {
            if (defaultImage != 0)
                imageLoader.loadImage(urls[0], imageView, defaultImage, defaultImage);
            else
                imageLoader.loadImage(urls[0], imageView);
        }
    }

    private void setupPagerUrls(String[] urls) {
        pageCount = urls.length;
        buildDots();
        buildPages(null, urls);
    }

    /**
     * Callers reach this only with pageCount above one, so dotViews.get(0) exists. The first dot
     * is highlighted to match page 1, which initPager shows first.
     */
    private void buildDots() {
        ImageView dotView;
        LinearLayout.LayoutParams params;
        for (int i = 0; i < pageCount; i++) {
            dotView = new ImageView(context);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dotMargin = getResources().getDimensionPixelOffset(R.dimen.prints_image_view_margin_5);
            params.leftMargin = params.rightMargin = dotMargin;
            dotView.setImageResource(R.mipmap.play_hide);
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
        dotViews.get(0).setImageResource(R.mipmap.play_display);
        if (pageCount <= 1) {
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }
    }

    // The first and last pages repeat the last and first image so the pager can loop.
    private void buildPages(int[] resIds, String[] urls) {
        ImageView imageView;
        // Builds pageCount + 2 pages. With three images, pages 0 to 4 show images 3, 1, 2, 3, 1,
        // that is resIds indexes 2, 0, 1, 2, 0. A click reports the page index, which on a real
        // page equals the image's 1-based number.
        for (int i = 0; i <= pageCount + 1; i++) {
            imageView = new ImageView(context);
            final int position = i;
            imageView.setOnClickListener(view -> dispatchItemClick(position, view));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The placeholder stays visible until a resource replaces it or a URL load finishes.
            imageView.setImageResource(defaultImage);
            if (resIds != null) {
                if (i == 0)
                    imageView.setImageResource(resIds[pageCount - 1]);
                else if (i == pageCount + 1)
                    imageView.setImageResource(resIds[0]);
                else
                    imageView.setImageResource(resIds[i - 1]);
            }
            if (urls != null) {
                if (i == 0) {
                    if (defaultImage != 0)
                        imageLoader.loadImage(urls[pageCount - 1], imageView, defaultImage, defaultImage);
                    else
                        imageLoader.loadImage(urls[pageCount - 1], imageView);
                } else if (i == pageCount + 1) {
                    if (defaultImage != 0)
                        imageLoader.loadImage(urls[0], imageView, defaultImage, defaultImage);
                    else
                        imageLoader.loadImage(urls[0], imageView);
                } else {
                    if (defaultImage != 0)
                        imageLoader.loadImage(urls[i - 1], imageView, defaultImage, defaultImage);
                    else
                        imageLoader.loadImage(urls[i - 1], imageView);
                }
            }
            pageViews.add(imageView);
        }
    }

    /**
     * Starting at page 1 skips the leading repeated page, and currentPage is set to match so the
     * first auto-play step goes to page 2.
     */
    private void initPager() {
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(1);
        currentPage = 1;
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Serves the prebuilt views by index, so getCount is pageCount + 2. Each view is its own key
     * object.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView(pageViews.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int page) {
            // Dot i lights when page equals i + 1. With three images, page 0 gives i = -1 and page
            // 4 gives i = 3, so no dot lights until the idle jump selects the real page.
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == page - 1) {
                    dotViews.get(i).setImageResource(R.mipmap.play_display);
                } else {
                    dotViews.get(i).setImageResource(R.mipmap.play_hide);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While the user drags, autoPlay is false, so scrollToNext only queues another tick.
            // Settling or reaching idle turns autoPlay back on.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    autoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    autoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // With three images, idle on page 0 jumps to page 3, and idle on page 4 jumps
                    // to page 1. Both jumps are unanimated and show the same image, then
                    // currentPage is set to the result.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(pageCount, false);
                    } else if (viewPager.getCurrentItem() == pageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentPage = viewPager.getCurrentItem();
                    autoPlay = true;
                    break;
            }

        }

    }

    /**
     * Holds the view weakly, so a queued message does not keep it alive. Message 0 is the
     * auto-play tick.
     */
    static class PlayHandler extends Handler {

        private WeakReference<PrintsAutoPlay> playerRef;

        public PlayHandler(PrintsAutoPlay player) {
            playerRef = new WeakReference<PrintsAutoPlay>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            PrintsAutoPlay player = playerRef.get();
            if (player == null)
                return;
            switch (msg.what) {
                case 0:
                    player.scrollToNext();
                    break;
            }
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    private void dispatchImageClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, 1);
        }
    }

    /**
     * The page advances as currentPage % (pageCount + 1) + 1. With three images, 1 goes to 2, 2 to
     * 3 and 3 to 4. If currentPage is still 4, then 4 % 4 + 1 gives 1, which is shown without
     * animation, and an immediate message moves on to 2 at once.
     */
    private void scrollToNext() {
        if (autoPlay) {
            currentPage = currentPage % (pageCount + 1) + 1;
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                handler.sendEmptyMessage(0);
            } else {
                viewPager.setCurrentItem(currentPage);
                scheduleNext();
            }
        } else {
            scheduleNext();
        }
    }

    /**
     * Any pending tick is removed first, so only one tick is ever queued, five seconds (5000 ms)
     * ahead.
     */
    private void scheduleNext() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * Needs more than one page. stopAutoPlay only removes the queued tick and leaves autoPlay as
     * it is.
     */
    public void startAutoPlay() {
        if (this.pageCount > 1) {
            this.autoPlay = true;
            scheduleNext();
        }
    }

    public void stopAutoPlay() {
        handler.removeMessages(0);
    }

    /**
     * Sets the flag only; nothing is scheduled until startAutoPlay or a touch release calls
     * scheduleNext.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Affects only images built by a later setImages call.
     */
    public void setDefaultImage(int resId) {
        this.defaultImage = resId;
    }

    /**
     * A press cancels the pending tick, and a release queues a new one five seconds later.
     */
    private boolean onPagerTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(0);
                break;
            case MotionEvent.ACTION_UP:
                scheduleNext();
                break;
        }
        return false;
    }
}
