package com.dordarix.android.presenter.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dordarix.android.presenter.BaseContainerActivity;

import java.util.List;

/**
 * Hosts ShareFragment for one post. The intent extras from IntentHelper.getShareIntent are named
 * extra_*, while ShareFragment reads arg_*, so they are handed over through newInstance.
 */
public class ShareActivity extends BaseContainerActivity {

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new ShareActivityModule(this));
        return list;
    }

    @Override
    protected String getFragmentTag() {
        return ShareFragment.TAG;
    }

    @Override
    protected Fragment getFragment(Bundle args) {
        if (args == null) {
            return ShareFragment.newInstance();
        }
        return ShareFragment.newInstance(args.getString("extra_url"), args.getString("extra_title"),
                args.getString("extra_id"));
    }
}
