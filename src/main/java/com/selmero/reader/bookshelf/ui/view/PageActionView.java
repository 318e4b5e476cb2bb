/*
 * Builds a horizontal bar of a previous icon, a page number and a next icon, and forwards icon
 * clicks to one PageActionListener as PageRecyclerView.PREV_PAGE or NEXT_PAGE. The number shows
 * whatever setPageIndex is given; PageRecyclerView passes its page index plus one.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.ui.widget.IconView;

public class PageActionView extends LinearLayout implements View.OnClickListener {
    private IconView prevButton;
    private TextView nextButton;
    private TextView pageIndexView;

    private PageActionListener pageActionListener;
    public PageActionView(Context context) {
        super(context);
        initViews(context);
    }

    public PageActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PageActionView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);

        prevButton = new IconView(context);
        prevButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        prevButton.setText(getResources().getString(R.string.icon_page_pre_5));
        // Zero width with weight 1 on both icons splits the space left after the fixed 60dp number
        // equally between them.
        LayoutParams prevParams = new LayoutParams( 0, LayoutParams.MATCH_PARENT);
        prevParams.weight = 1;
        addView(prevButton, prevParams);

        pageIndexView = new TextView(context);
        pageIndexView.setGravity(Gravity.CENTER);
        // Shows 1 until setPageIndex is first called.
        pageIndexView.setText("1");
        LayoutParams pageParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_60dp), LayoutParams.MATCH_PARENT);
        addView(pageIndexView, pageParams);

        nextButton = new IconView(context);
        nextButton.setGravity(Gravity.CENTER_VERTICAL);
        nextButton.setText(getResources().getString(R.string.icon_page_next_5));
        LayoutParams nextParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        nextParams.weight = 1;
        addView(nextButton, nextParams);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if(pageActionListener != null){
            // Only the two icons use this listener, so any view that is not prevButton means next.
            pageActionListener.onPageAction(v == prevButton ? PageRecyclerView.PREV_PAGE: PageRecyclerView.NEXT_PAGE);
        }
    }

    public void setPageActionListener(PageActionListener listener){
        this.pageActionListener = listener;
    }

    public void setPageIndex(int index){
        pageIndexView.setText(String.valueOf(index));
    }

    /**
     * Receives PREV_PAGE or NEXT_PAGE from the icons; PageRecyclerView implements it to turn its
     * page.
     */
    public interface PageActionListener{
        void onPageAction(int direction);
    }
}
