/*
 * Base page Fragment that forwards each lifecycle callback to its presenter after calling super,
 * and wraps its host Activity for closing, results and a progress dialog. The presenter comes from
 * setPresenter; onCreate allows it to be null, but every later callback calls it without a check,
 * so it must be set before onViewCreated. Results of pages opened through
 * FragmentPresenter.startUrl with a request code arrive in onActivityResult, which passes them to
 * onFragmentResult for subclasses.
 */
package com.selmero.reader.mvp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selmero.reader.router.Router;

/**
 * A page of the app: a Fragment that hands its lifecycle on to its presenter. A page opened by
 * URL lives in an Activity of its own (see Router), so closing the page finishes that Activity.
 */
public class BaseFragment<P extends FragmentPresenter> extends Fragment {
    protected P mPresenter;
    private ProgressDialog progressDialog;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    /**
     * Closes the page.
     */
    public void finish() {
        // Each page has an Activity of its own, so finishing it removes this fragment too;
        // getActivity is null once the fragment is detached, so call this while it is attached.
        getActivity().finish();
    }

    public void showProgressDialog(String message) {
        // The dialog belongs to the Activity; hideProgressDialog dismisses it and clears the
        // field, so a second hide does nothing.
        progressDialog = ProgressDialog.show(getActivity(), null, message);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True when the window draws under the status bar, so the page has to leave room for it.
     */
    public boolean getIsImmersive() {
        // A bitwise test of one window flag; other flags set beside it do not change the result.
        return (getActivity().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public View findViewById(int id) {
        // Searches only this fragment's own view tree; getView is null before onCreateView returns
        // and after onDestroyView.
        return getView().findViewById(id);
    }

    /**
     * The request code this page was opened with, 0 when the opener expects no result.
     */
    public int getRequestCode() {
        // Router puts the code into the Activity's Intent, with 0 for a plain startUrl, so it is
        // read from there and not from the fragment's arguments.
        return getActivity().getIntent().getIntExtra(Router.EXTRA_REQUEST_CODE, 0);
    }

    /**
     * Sets the result the opener receives when this page closes.
     */
    public void setResult(int resultCode) {
        // The opener started the Activity, not the fragment, so the result is set there and
        // delivered when that Activity finishes.
        getActivity().setResult(resultCode);
    }

    /**
     * Receives the result of a page this one opened with a request code.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Back was pressed. Returns true when the page handled it; by default the page closes.
     */
    public boolean onBackPress() {
        // Override and return false to leave back unhandled; this default always closes the page.
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IntellManualectFragment sets its presenter only after this, in its own onCreate.
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super runs first, then the presenter's onDestroy, which clears its view reference.
        mPresenter.onDestroy();
    }
}
