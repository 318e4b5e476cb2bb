/*
 * Lets a list append footer views after an unchanged item adapter. setAdapter wraps the caller's
 * adapter in FooterAdapter, which reports the inner count plus the footers and gives each footer
 * its own view type. It builds holders for footers from the stored views and forwards everything
 * else, including change notifications, to or from the inner adapter. footerViews is shared by the
 * wrapper and addFooterView, and BaseSpanSizeLookup asks isFooterPosition, through getAdapter,
 * which positions are footers.
 */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with footer views after the items. setAdapter wraps the given adapter, so
 * getAdapter returns the wrapper; item positions are the same in both, and the wrapped adapter's
 * change notifications reach the list. In a grid, a footer fills a whole row.
 */
public class SuperRecycleView extends RecyclerView {

    /** View types of footers count down from here, far from the item types of the adapters. */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    /**
     * Footers in display order. A footer's index here is both its offset after the last item and
     * the distance of its view type below FOOTER_TYPE_BASE.
     */
    private final List<View> footerViews = new ArrayList<>();

    public SuperRecycleView(@NonNull Context context) {
        super(context);
    }

    public SuperRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view below the items, after any footers added before.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            // The new footer is the last position of the wrapper, so only that one row is reported
            // as inserted. With no adapter yet, the footer simply appears once one is set.
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter adapter) {
        // Every non-null adapter is wrapped, so getAdapter returns a FooterAdapter and callers
        // keep their own reference to the inner adapter.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /**
     * A grid layout manager gets a BaseSpanSizeLookup, so that footers span the whole row.
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup is set before super, so the first layout with this manager already spans
            // footers; any lookup set earlier on the grid is replaced.
            grid.setSpanSizeLookup(new BaseSpanSizeLookup(grid.getSpanCount()));
        }
        super.setLayoutManager(layout);
    }

    private boolean isFooterPosition(int position) {
        Adapter<?> adapter = getAdapter();
        // Items come first, so every position at or after the inner count is a footer. With 10
        // items and 3 columns, position 10 and later take the full row.
        return adapter instanceof FooterAdapter && position >= ((FooterAdapter) adapter).inner.getItemCount();
    }

    /**
     * One cell per item; a footer takes all spanCount cells of its row.
     */
    public class BaseSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private int spanCount;

        public BaseSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        /**
         * Call with the grid's new span count when it changes.
         */
        public void updateSize(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            return isFooterPosition(position) ? spanCount : 1;
        }
    }

    /**
     * The caller's adapter followed by the footer views.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;

        FooterAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            // Each notification is forwarded with the same positions. This holds because footers
            // only follow the items and never shift their positions.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // RecyclerView only reports single-item moves.
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int itemCount = inner.getItemCount();
            if (position < itemCount) {
                return inner.getItemViewType(position);
            }
            // Example with 5 items: position 5 gets FOOTER_TYPE_BASE and position 6 gets
            // FOOTER_TYPE_BASE - 1, so each footer has its own type and no holder is shared
            // between footers.
            return FOOTER_TYPE_BASE - (position - itemCount);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses getItemViewType: FOOTER_TYPE_BASE - 1 gives index 1. Any type whose index
            // falls outside 0 to the footer count goes to the inner adapter.
            int footerIndex = FOOTER_TYPE_BASE - viewType;
            if (footerIndex >= 0 && footerIndex < footerViews.size()) {
                View footer = footerViews.get(footerIndex);
                if (footer.getLayoutParams() == null) {
                    // A footer without layout params gets full width and wrapped height, so it
                    // stretches across the list.
                    footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The holder wraps the stored footer view itself; ViewHolder is abstract, hence
                // the empty subclass.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footer views are ready-made, so only item positions are passed on for binding.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
