/*
 * MainActivity returns its android.R.id.content container, the one holding its page.
 */
package com.selmero.reader.callback;

import android.view.ViewGroup;

/**
 * Implemented by a host Activity that offers a root view for pages to add overlays to.
 */
public interface OnGetRootViewCallback {

    ViewGroup getRootView();
}
