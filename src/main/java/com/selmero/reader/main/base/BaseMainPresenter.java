package com.selmero.reader.main.base;

import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentPresenter;

/**
 * Presenter of one of the app's main tabs.
 */
public abstract class BaseMainPresenter<V extends BaseFragment> extends FragmentPresenter<V> {

    public BaseMainPresenter(V view) {
        super(view);
    }

    /**
     * The tag the host knows this tab by.
     */
    public abstract String getMainTabTag();
}
