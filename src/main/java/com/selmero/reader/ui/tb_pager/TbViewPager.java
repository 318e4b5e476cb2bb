/*
 * Builds a vertical layout with a fixed-height tab row above a ViewPager that fills the rest.
 * setAdapter hands the adapter to the pager and creates one equal-width TextView per page title.
 * Tab clicks set the pager's current item, and the pager's page-change listener calls selectTab,
 * so the tab colours follow both taps and swipes. selectTab relies on every child of the tab row
 * being a TextView built by setAdapter.
 */
package com.selmero.reader.ui.tb_pager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.util.Util;

/**
 * A row of tabs over a ViewPager. The tabs are the adapter's page titles; tapping a tab shows its
 * page, and the tab of the current page is drawn in the highlight colour.
 */
public class TbViewPager extends LinearLayout {

    private static final int TAB_HEIGHT_DP = 44;

    private final LinearLayout tabLayout;
    private final ViewPager viewPager;

    public TbViewPager(Context context) {
        this(context, null);
    }

    public TbViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TbViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        // The tab row has a fixed height of 44dp, for example 132px at density 3.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel(context, TAB_HEIGHT_DP)));

        viewPager = new ViewPager(context);
        // Pager adapters that host fragments find their container by this id.
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Height 0 with weight 1 gives the pager every pixel the tab row leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Sets the pages and builds one tab per page title; the first page is shown.
     */
    public void setAdapter(PagerAdapter adapter) {
        // The adapter is read at once for its count and titles, so it must not be null. Tabs are
        // built only here, so a later change in page count or titles needs another setAdapter
        // call.
        viewPager.setAdapter(adapter);
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            // position is a final copy of i for each tab, so each click selects its own page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 shares the row equally; for example, four tabs each take a
            // quarter.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The current item is coloured directly here, because the tabs did not exist yet when the
        // pager got its adapter.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // A position with no matching tab, such as 0 with an empty adapter, leaves every tab
            // grey.
            tab.setTextColor(i == position ? PluginRely.getHighlightColor() : Color.rgb(0x66, 0x66, 0x66));
        }
    }
}
