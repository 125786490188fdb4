/*
 * Pages through an array of image paths, one PhotoFragment per page, with a position indicator.
 * Intent extras supply the paths, the start position and whether saving is allowed (true by
 * default); after a restore, the saved position takes priority over the one in the intent.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.fragments.PhotoFragment;
import com.eldaren.prints.custom.ui.view.HackyViewPager;

public class ViewImageActivity extends BaseActivity {

    private HackyViewPager pager;
    private TextView indicator;
    /**
     * Read from the intent and handed to every page fragment through the adapter.
     */
    private boolean canSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        String[] images = null;
        int position = 0;
        Intent intent = getIntent();
        if (intent != null) {
            images = getIntent().getStringArrayExtra("extra_image_array");
            position = getIntent().getIntExtra("extra_image_pos", 0);
            canSave = intent.getBooleanExtra("extra_can_save", true);
        }
        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images, canSave);
        pager.setAdapter(pagerAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts at page 1; with a null image array the count is 0, so the arguments
        // are 1 and 0.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // ViewPager positions start at zero, so 1 is added; for example, position 2 of 5
            // images gives the arguments 3 and 5.
            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, pager
                        .getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // The restored position replaces the intent position, so recreating the activity keeps the
        // current page.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }


        // The listener is attached before this call, so moving to a nonzero start page fires
        // onPageSelected and corrects the indicator; for position 0 the initial text is already
        // right.
        pager.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    /**
     * A FragmentStatePagerAdapter keeps only the saved state of pages that are off screen rather
     * than their fragments.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private String[] imagePaths;
        private boolean canSave;

        public ImagePagerAdapter(FragmentManager fm, String[] imagePaths, boolean canSave) {
            super(fm);
            this.imagePaths = imagePaths;
            this.canSave = canSave;
        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for positions below getCount, so the array is non-null whenever this
            // runs.
            return PhotoFragment.newInstance(imagePaths[position], canSave);
        }
    }
}
