/*
 * Keeps a static reference to the most recently created main-tab presenter, so host code can push
 * changes to it through updateMainTab without holding that presenter. onCreate registers the
 * presenter. onDestroy clears the slot only while it still points at this one, so an older tab
 * destroyed after a newer one was created does not remove the newer one.
 */
package com.selmero.reader.main.base;

import android.os.Bundle;

import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentPresenter;

/**
 * Presenter of one of the app's main tabs. The host tells the main tab of changes made elsewhere
 * (a book added, a book read) through {@link #updateMainTab(Object)}.
 */
public abstract class BaseMainPresenter<V extends BaseFragment> extends FragmentPresenter<V> {

    private static BaseMainPresenter<?> mainTab;

    public BaseMainPresenter(V view) {
        super(view);
    }

    /**
     * A change the host reports to this tab.
     */
    public abstract void update(Object data);

    /**
     * Hands the host's change to the main tab that is alive, if any.
     */
    public static void updateMainTab(Object data) {
        // With no tab alive the change is dropped, not queued.
        if (mainTab != null) {
            mainTab.update(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainTab = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainTab == this) {
            mainTab = null;
        }
    }
}
