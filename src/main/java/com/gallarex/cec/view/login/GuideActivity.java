/*
 * Shows a four-page guide in a GuideViewPager, each page a GuideFragment built from an image, and
 * keeps a "current/total" page counter in sync with the pager. Opening it also writes a false flag
 * through SPUtils.
 */
package com.gallarex.cec.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.base.CommonViewPagerAdapter;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.login.fragment.GuideFragment;
import com.gallarex.cec.widget.GuideViewPager;

public class GuideActivity extends BaseActivity {

    private GuideViewPager vpGuide;
    private TextView tvPagerCount;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,GuideActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {

        // Writes false under the key "1.2.0" every time the guide is shown, before any pages are
        // built.
        SPUtils.setSP(getContext(), "1.2.0", false);
        vpGuide = findViewById(R.id.vp_guide);
        tvPagerCount = findViewById(R.id.tv_page_count);
        // Sets the counter for the first page, because the listener below only fires when the
        // selected page changes.
        tvPagerCount.setText("1/4");
        GuideFragment ff1 = GuideFragment.newInstance(R.mipmap.guide_one, false);
        GuideFragment ff2 = GuideFragment.newInstance(R.mipmap.guide_two, false);
        GuideFragment ff3 = GuideFragment.newInstance(R.mipmap.guide_three, false);
        // Only the fourth page is created with the flag set to true.
        GuideFragment ff4 = GuideFragment.newInstance(R.mipmap.guide_four, true);
        vpGuide.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), ff1, ff2, ff3, ff4));
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 2 shows "3/4"; the total is fixed at 4 to
                // match the four fragments.
                tvPagerCount.setText((position + 1) +"/4");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
    }
}
