/*
 * Gives a ViewPager one page per ChannelPage, in the list's order and with its title. Each page is
 * a fresh IntellManualectFragment, added to the host's child fragment manager inside the pager's
 * container and removed again when the pager drops it.
 */
package com.selmero.reader.bookshelf.adapter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selmero.reader.bookshelf.fragment.IntellManualectFragment;
import com.selmero.reader.model.bean.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;

import java.util.ArrayList;

/**
 * The import page's tabs: one IntellManualectFragment per page, its key as the "channel" argument.
 */
public class LocalBookPagerAdapter extends PagerAdapter {

    private final BaseFragment<?> host;
    private final ArrayList<ChannelPage> pages;

    public LocalBookPagerAdapter(BaseFragment<?> host, ArrayList<ChannelPage> pages) {
        this.host = host;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = new IntellManualectFragment();
        Bundle args = new Bundle();
        // The key must be a decimal integer, "2" giving channel 2; any other text throws
        // NumberFormatException.
        args.putInt("channel", Integer.parseInt(pages.get(position).getKey()));
        page.setArguments(args);
        // commitNow adds the fragment before returning, which isViewFromObject relies on when it
        // compares the fragment's view; allowing state loss keeps it from throwing after the
        // host's state is saved.
        host.getChildFragmentManager().beginTransaction().add(container.getId(), page).commitNowAllowingStateLoss();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed at once, matching the immediate add above.
        host.getChildFragmentManager().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True when the page's view is the one the pager asks about; a page whose view is not
        // created yet matches nothing.
        return ((Fragment) object).getView() == view;
    }
}
