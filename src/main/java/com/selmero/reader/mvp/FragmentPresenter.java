/*
 * Base presenter that holds the page it serves. Its lifecycle hooks are empty for subclasses to
 * override, and onDestroy sets the view to null. The startUrl overloads pass to Router using the
 * view or its Activity, so they work only while the view is set and attached.
 */
package com.selmero.reader.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selmero.reader.router.Router;

/**
 * Presenter of a BaseFragment: receives the page's lifecycle and opens other pages by URL.
 */
public class FragmentPresenter<V extends BaseFragment> {
    protected V mView;

    public FragmentPresenter(V view) {
        mView = view;
    }

    /**
     * The page, or null once it is destroyed.
     */
    public V getView() {
        return mView;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    /**
     * Lets go of the page, so work still running can tell that it is gone.
     */
    public void onDestroy() {
        mView = null;
    }

    public void startUrl(String url) {
        startUrl(url, null);
    }

    public void startUrl(String url, Bundle args) {
        // Uses mView, which is null after onDestroy, so callbacks that arrive late should check
        // getView first.
        Router.startUrl(mView.getActivity(), url, args);
    }

    /**
     * Opens the page; its result comes back to this page's onFragmentResult.
     */
    public void startUrl(String url, Bundle args, int requestCode) {
        // Started from the Fragment, so the result is routed to this page's onActivityResult.
        Router.startUrlForResult(mView, url, args, requestCode);
    }

    public void startUrl(Activity activity, String url, Bundle args) {
        Router.startUrl(activity, url, args);
    }
}
