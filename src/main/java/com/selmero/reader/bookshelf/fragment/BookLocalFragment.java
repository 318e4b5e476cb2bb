/*
 * Hosts the local-book import screen: a title bar and a pager with two pages, a smart-scan page
 * with id "0" and a system-directory page with id "1". The layout is inflated in onCreateView, and
 * its views are found and set up in onViewCreated. The title bar and pager therefore exist before
 * initPages gives the pages and this fragment to the pager adapter.
 */
package com.selmero.reader.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.adapter.LocalBookPagerAdapter;
import com.selmero.reader.bookshelf.presenter.BookLocalPresenter;
import com.selmero.reader.model.bean.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.titlebar.TitleBar;

import java.util.ArrayList;

public class BookLocalFragment extends BaseFragment<BookLocalPresenter> {
    private TitleBar titleBar;
    private TbViewPager viewPager;
    private LocalBookPagerAdapter adapter;
    private ArrayList<ChannelPage> pages;

    public BookLocalFragment(){
        super();
        setPresenter(new BookLocalPresenter(this));
    }

    /**
     * Page order in this list is the order the pager receives them, smart scan first.
     */
    private void initPages(){
        pages = new ArrayList<>();
        pages.add(new ChannelPage("智能扫描", "0"));
        pages.add(new ChannelPage("系统目录", "1"));
        adapter = new LocalBookPagerAdapter(this, pages);
        viewPager.setAdapter(adapter);
    }

    private void initTitleBar(){
        titleBar.setTitleCenter("导入本地图书");
        titleBar.setImmersive(true);
        titleBar.setNavigationIconDefault();
        titleBar.setNavigationOnClickListener(view -> BookLocalFragment.this.finish());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used to build layout params
        // for the root view.
        return inflater.inflate(R.layout.fragment_book_local_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById is called here, after onCreateView has returned the layout; the title bar
        // must exist before initTitleBar runs.
        titleBar = (TitleBar) findViewById(R.id.shelf_title_bar);
        viewPager = (TbViewPager) findViewById(R.id.local_view_pager);
        initTitleBar();
        initPages();
    }
}
