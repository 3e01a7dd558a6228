/*
 * Static screen of usage tips. It inflates tips_fragment, adds its module to the graph and binds
 * nothing after the view is created.
 */
package com.dordarix.android.presenter.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment;

import java.util.List;

/**
 * The tips on using the app, opened from the menu; the text is all in the layout.
 */
public class TipsFragment extends BaseFragment {

    public static final String TAG = "tips_fragment";

    public static Fragment newInstance() {
        return new TipsFragment();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new TipsFragmentModule(this));
        return list;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tips_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    }
}
