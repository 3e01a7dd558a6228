/*
 * Container activity for one tag's post list. It adds its own module to the graph, and it builds
 * TagResultFragment from the tag id and name it finds in its arguments, registering the fragment
 * under that fragment's TAG.
 */
package com.dordarix.android.presenter.tag.tag_result;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dordarix.android.presenter.BaseContainerActivity;

import java.util.List;

/**
 * Hosts one tag's posts, opened from an article's tag with the extras of
 * IntentHelper.getTagResultIntent.
 */
public class TagResultActivity extends BaseContainerActivity {

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new TagResultActivityModule(this));
        return list;
    }

    @Override
    protected String getFragmentTag() {
        return TagResultFragment.TAG;
    }

    @Override
    protected Fragment getFragment(Bundle args) {
        // Both keys must match the extras the opener put in. Bundle.getString returns null for a
        // missing key, so the fragment then gets a null id or name.
        return TagResultFragment.newInstance(args.getString("extra_tag_id"), args.getString("extra_tag_name"));
    }
}
