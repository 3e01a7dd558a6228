package com.dordarix.android.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.InjectView;
import butterknife.Optional;

import com.balysv.materialmenu.MaterialMenuView;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dordarix.android.R;
import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.GraphProvider;

import dagger.ObjectGraph;

import java.util.List;

/**
 * Base for activities that extend the application graph with their own modules and inject
 * themselves from it. Fragments build their graphs on top of this one.
 */
public abstract class BaseActivity extends AppCompatActivity implements GraphProvider {

    /**
     * The action button of layouts that have one; null in the others.
     */
    @Optional
    @InjectView(R.id.action_btn)
    protected MaterialMenuView mActionBtn;

    private ObjectGraph mActivityGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The graph is ready before super.onCreate, which re-attaches restored fragments, and
        // these build their own graphs from this one.
        mActivityGraph = ((GraphProvider) getApplication()).getObjectGraph()
                .plus(Iterables.toArray(getModules(), Object.class));
        mActivityGraph.inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Modules added to the application graph for this activity. Subclasses add theirs to the
     * returned list.
     */
    protected List<Object> getModules() {
        return Lists.<Object>newArrayList(new ActivityModule());
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mActivityGraph;
    }
}
