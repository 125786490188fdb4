/*
 * Shows a swipeable full-screen gallery of the ImageParamObject items passed in the launching
 * Intent, one SmoothImageFragment per page, with a text indicator of the current page and the
 * total. Closing, whether by back press or by a fragment's onDismiss tap callback, runs an exit
 * transform on the current page's SmoothImageView. The screen finishes only once that transform
 * reports state 2. The page position survives recreation through the saved-state bundle, and
 * swipe-back is switched off for this screen.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.ui.fragments.SmoothImageFragment;
import com.eldaren.prints.custom.ui.view.HackyViewPager;
import com.eldaren.prints.custom.ui.view.SmoothImageView;

import java.util.ArrayList;

public class ViewImageActivity1 extends BaseActivity implements SmoothImageFragment.TapCallback {

    private HackyViewPager viewPager;
    private TextView indicatorView;

    /**
     * Whether pages may offer saving; read from the Intent with a default of true and handed to
     * every fragment through the adapter.
     */
    private boolean canSave = false;

    private ArrayList<ImageParamObject> imageList;

    @Override
    public void onDismiss() {
        startExitTransform();
    }


    @Override
    public void onBackPressed() {
        startExitTransform();
    }

    /**
     * Looks up the fragment for the current page through the adapter, which also reattaches the
     * tap callback. If that fragment has no image view yet, nothing happens and the screen stays
     * open.
     */
    private void startExitTransform() {
        int index = viewPager.getCurrentItem();
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) viewPager.getAdapter().instantiateItem(viewPager, index);
        SmoothImageView imageView = ((SmoothImageFragment) fragment).getImageView();
        if (imageView != null) {
            // finish is deferred to this transform callback, so the screen closes after the
            // animation rather than at the moment of the press.
            imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
                @Override
                public void onTransformComplete(int state) {
                    onTransformStateChanged(state);
                }
            });
            imageView.transformOut();
        }
    }

    final void onTransformStateChanged(int state) {
        switch (state) {
            // close the screen once the exit transform reports state 2
            case 2: {
                finish();
                break;
            }
        }
    }

    private class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private ArrayList<ImageParamObject> images;
        private SmoothImageFragment.TapCallback listener;

        /**
         * The adapter's own copy of the save flag, passed to each new fragment together with the
         * page index as a string.
         */
        private boolean canSave = false;

        public ImagePagerAdapter(android.support.v4.app.FragmentManager fragmentManager, ArrayList<ImageParamObject> images, SmoothImageFragment.TapCallback listener, boolean canSave) {
            super(fragmentManager);
            this.images = images;
            this.listener = listener;
            this.canSave = canSave;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            SmoothImageFragment fragment = SmoothImageFragment.newInstance(images.get(position), canSave, String.valueOf(position));
            fragment.setTapCallback(listener);
            return fragment;
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // Fragments restored from saved state skip getItem, so the tap callback is set here too.
            SmoothImageFragment fragment = (SmoothImageFragment) super.instantiateItem(container, position);
            fragment.setTapCallback(listener);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as empty here, though onCreate finishes before building an
            // adapter for null or empty input.
            return images == null ? 0 : images.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        int index = 0;
        Intent intent = getIntent();
        if (null != intent) {
            imageList = (ArrayList<ImageParamObject>) intent.getSerializableExtra("extra_image_array");
            index = intent.getIntExtra("extra_image_pos", 0);
            // Defaults to true when the extra is absent, unlike the field's initial false.
            canSave = intent.getBooleanExtra("extra_can_save", true);
        }
        // With a null or empty list the screen finishes and returns before any view setup.
        if (null == imageList || 0 == imageList.size()) {
            finish();
            return;
        }
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageList, this, canSave);
        // A limit equal to the image count keeps all pages in memory instead of only the
        // neighbours of the current one; for 10 images, all 10 fragments stay created.
        viewPager.setOffscreenPageLimit(imageList.size());
        viewPager.setAdapter(mAdapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        // The indicator starts at page 1. The listener below is registered before setCurrentItem,
        // so jumping to a different start page updates it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes are zero-based, so selecting index 2 of 5 images formats the string
                // with 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, i + 1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);
            }
        });
        int rawPosition = index;
        // After recreation, the saved position overrides the Intent's extra_image_pos.
        if (null != savedInstanceState) {
            rawPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager.setCurrentItem((rawPosition));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the screen is finishing is the window animation turned off, so no system
        // transition runs as it closes.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }
}
