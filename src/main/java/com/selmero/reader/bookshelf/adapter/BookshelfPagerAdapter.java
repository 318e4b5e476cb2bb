/*
 * Shows two pages of book lists in a ViewPager, each a BookListPage that owns its own views,
 * request parameters and loaded records. Page 0 posts to the shelf endpoint and page 1 to the
 * collects endpoint, both asking for 20 records per page. The pager builds a page's views on first
 * instantiation and reloads it from its first page each time it becomes the primary item. Results
 * come back through showViews or showError, which update the recycler and the empty-state overlay.
 * Item clicks and the empty-state button either open the bookstore or open a book-list detail
 * screen.
 */
package com.selmero.reader.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.bookshelf.R;
import com.selmero.reader.bookshelf.fragment.BookshelfFragment;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.BookListInfo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;
import com.selmero.reader.model.bean.PageParams;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;
import com.selmero.reader.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookshelfPagerAdapter extends PagerAdapter {
  /**
   * The index in this array is also the page's type, which selects the endpoint, the empty-state
   * texts and the empty-button action.
   */
  BookListPage pages[] = new BookListPage[2];
  int currentPage = -1;

  public BookshelfPagerAdapter(BookshelfFragment fragment) {
    pages[0] = new BookListPage(fragment, 0, "我的书单");
    pages[1] = new BookListPage(fragment, 1, "收藏的书单");
  }

  public void refreshCurrent() {
    if(pages[currentPage] != null) pages[currentPage].refresh();
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return pages.length;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return pages[position].title;
  }

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The ViewPager calls this repeatedly for the same position, so the guard limits the reload to
    // the moment a different page becomes primary.
    if(currentPage == position) return;
    currentPage = position;
    pages[position].refresh();
  }

  public Object instantiateItem(ViewGroup parent, int position) {
    pages[position].ensureViews();
    // The page's container is kept across destroyItem and may still have a parent; addView refuses
    // a child that already has one, so it is detached first.
    if(pages[position].container.getParent() != null)
      ((ViewGroup) pages[position].container.getParent()).removeView(pages[position].container);
    parent.addView(pages[position].container);
    // The container itself is the key object, which is why isViewFromObject can compare by
    // identity.
    return pages[position].container;
  }

  static void openBookstore() {
    jumpToBookstore();
  }

  private static void jumpToBookstore() {
    Intent intent = new Intent();
    intent.putExtra("href", "meta_bookstore");
    PluginRely.jump(7, intent);
  }

  static class BookListPage extends Fetcher.OnFetchFinishListener<NetInfo<NetPagerInfo<BookListInfo>>> implements OnItemClickListener<Object> {
    private final String shelfUrl = "/api/front/book-list/shelf";
    private final String collectsUrl = "/api/front/book-list/collects";
    private final PageParams<Object> params;
    int type;
    BookshelfFragment fragment;
    BookListInfoAdapter adapter;
    Context context;
    /**
     * page is the last page confirmed by a response. currentPage is the page of a request in
     * flight and is reset to -1 once a successful response arrives. showEmpty uses both values to
     * tell a failed first load from a failed later one.
     */
    private int page = 1;
    private int currentPage;
    private SuperRecycleView recyclerView;
    FrameLayout container;
    EmptyViewGroup emptyView;
    Fetcher<NetInfo<NetPagerInfo<BookListInfo>>> fetcher;
    private List<BookListInfo> books = new ArrayList<>();
    String title;
    OnItemClickListener<Object> externalListener;


    BookListPage(BookshelfFragment fragment, int type, String title) {
      this.fragment = fragment;
      context = fragment.getContext();
      this.type = type;
      this.title = title;
      params = new PageParams<>();
      params.setSize(20L);
      params.setCurrent(page);
      fetcher = new Fetcher.Build().setDefHeadContent().setOnFetchListener(this)
          .build(this::parseResponse);
    }

    private void onEmptyButtonClick(View v) {
      if(type == 0)
        fragment.reloadData();
      else BookshelfPagerAdapter.openBookstore();
    }

    private void loadFirstPage() {
      requestPage(1);

    }

    private void loadNextPage() {
      requestPage(this.page + 1);
    }

    private NetInfo parseResponse(String json) {
      return JSONObject.parseObject(json, new TypeReference<NetInfo<NetPagerInfo<BookListInfo>>>() {
      });
    }

    private void requestPage(int page) {
      currentPage = page;
      // Requesting page 1 reopens load-more, which an earlier short or empty page may have closed.
      if(page == 1) recyclerView.setIsNoMoreData(false);
      params.setCurrent(currentPage);
      // The same params object is reused, so only its current field changes between requests while
      // the size stays 20.
      fetcher.build.setJsonParams(JSONObject.toJSONString(params));
      String url = type == 0 ? this.shelfUrl : this.collectsUrl;
      fetcher.fetch_Post(UrlManager.getBasePath() + url);
    }

    public void refresh() {
      emptyView.handleEmptyView(-3, "正在加载书单...");
      requestPage(1);
    }

    /**
     * Runs once; later calls return early, so externalListener takes effect only if set before the
     * first call, otherwise the page handles its own item clicks.
     */
    public void ensureViews() {
      if(container != null) return;
      container = new FrameLayout(context);
      recyclerView = new SuperRecycleView(context);
      container.addView(recyclerView, -1, -1);
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
      recyclerView.setAdapter(adapter = new BookListInfoAdapter(context, type, externalListener == null ? this : externalListener));
      int space = context.getResources().getDimensionPixelSize(2063794217);
      recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
          outRect.left = space;
          outRect.right = space;
          outRect.bottom = space;
        }
      });
      emptyView = new EmptyViewGroup(context);
      container.addView(emptyView, -1, -1);
      emptyView.extBtTips(ContextCompat.getColor(context, 2063728643), 15, Typeface.DEFAULT_BOLD,
          ViewUtil.normalDrawable(context.getResources().getDimensionPixelSize(2063794242),
          PluginRely.getHighlightColor()),
          new Rect(context.getResources().getDimensionPixelSize(2063794277), context.getResources().getDimensionPixelSize(2063794217), context.getResources().getDimensionPixelSize(2063794277), context.getResources().getDimensionPixelSize(2063794217)));
      emptyView.extTips(-2, ContextCompat.getColor(context, R.color.text_one_level_color), 18, Typeface.DEFAULT_BOLD);
      emptyView.getBtView().setOnClickListener(this::onEmptyButtonClick);
      emptyView.setOnReloadListener(this::loadFirstPage);
      recyclerView.setLoadMoreListener(this::loadNextPage);
    }

    public void showEmpty() {
      // Example: a failed request for page 1 leaves currentPage at 1 and clears the list. An empty
      // response to page 3 first sets currentPage to -1 and page to 3, so it only hides the
      // overlay and keeps the loaded books.
      if(this.currentPage == 1 || (this.currentPage == -1 && page == 1)) {
        books.clear();
        recyclerView.setIsNoMoreData(true);
        adapter.clearItems();
        recyclerView.notifyDataSetChanged();
        emptyView.handleEmptyView(-2, type == 0 ? "尚未创建书单" : "尚未收藏书单", type == 0 ? "新建书单" : "去书城查看更多书单", false, false, false);
      } else emptyView.handleEmptyView(0, null);
    }

    @Override
    public void showViews(NetInfo<NetPagerInfo<BookListInfo>> netInfo, boolean cache) {
      if(netInfo == null || !netInfo.isSuccess() || netInfo.getData() == null) {
        showEmpty();
        return;
      }
      NetPagerInfo<BookListInfo> data = netInfo.getData();
      currentPage = -1;
      // The page number comes from the response, not the request, so the next loadNextPage asks
      // for one past what the server returned.
      page = data.getCurrent();
      if(page == 1) {
        books.clear();
        recyclerView.setIsNoMoreData(false);
      }
      List<BookListInfo> items = data.getRecords();
      if(items == null || items.isEmpty()) {
        recyclerView.setIsNoMoreData(true);
        showEmpty();
        return;
      }
      // Fewer than the requested 20 records marks the last page; for example 7 records on page 2
      // stop further load-more calls.
      if(items.size() < 20) recyclerView.setIsNoMoreData(true);
      page = data.getCurrent();
      books.addAll(items);
      adapter.setItems(books);
      recyclerView.setLoadingMore(false);
      recyclerView.notifyDataSetChanged();
      emptyView.handleEmptyView(0, null);
    }

    private void onBookClick(BookshelfFragment fragment, Object item) {
      BookListInfo bookList = (BookListInfo) item;
      Intent intent;
      // The type field picks between two detail routes; any other type only shows a toast.
      if("ordinary".equals(bookList.getType())) {
        intent = new Intent();
        intent.putExtra("href", "meta_bookstore/bookListDetail?id="+bookList.getId());
        PluginRely.jump(7, intent);
      } else if("know".equals(bookList.getType())) {
        intent = new Intent();
        intent.putExtra("href", "meta_bookstore/bookList2Detail?id="+bookList.getId());
        PluginRely.jump(7, intent);
      } else {
        PluginRely.showToast("该功能未支持");
      }
    }


    @Override
    public void showError(int code, String tips) {
      // The error overlay appears only when nothing has been loaded, so a failed next-page request
      // leaves the visible list in place.
      if(books.isEmpty())
        emptyView.handleEmptyView(-1, tips);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
      // A position of -1 is treated as a request to open the bookstore rather than a row click.
      if(position == -1){
        openBookstore();
      } else {
        onBookClick(fragment, item);
      }
    }
  }
}
