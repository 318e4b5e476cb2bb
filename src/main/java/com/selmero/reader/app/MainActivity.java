/*
 * Hosts one page fragment in the window's content view: the shelf by default, or the fragment
 * Router builds from the intent's URL and argument bundle. The activity then relays permission
 * results and back presses to whichever fragment fills android.R.id.content. It also offers that
 * same container to pages as their root view.
 */
package com.selmero.reader.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selmero.reader.bookshelf.fragment.BookshelfFragment;
import com.selmero.reader.callback.OnGetRootViewCallback;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;

/**
 * The launcher. Shows the shelf, or the page named by the URL it was started with (see Router).
 */
public class MainActivity extends Activity implements OnGetRootViewCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages draw under the status bar and leave room for it themselves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // After a recreation the fragment manager restores the page by itself, so adding one again
        // would stack a second page over it.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra(Router.EXTRA_URL);
            Fragment page = url == null ? new BookshelfFragment()
                    : Router.createFragment(this, url, getIntent().getBundleExtra(Router.EXTRA_ARGS));
            getFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }

    private Fragment getPage() {
        return getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public ViewGroup getRootView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getPage().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Fragment page = getPage();
        // A BaseFragment whose onBackPress returns true has consumed the press; any other
        // fragment, or a false answer, lets the activity handle back as usual.
        if (!(page instanceof BaseFragment) || !((BaseFragment<?>) page).onBackPress()) {
            super.onBackPressed();
        }
    }
}
