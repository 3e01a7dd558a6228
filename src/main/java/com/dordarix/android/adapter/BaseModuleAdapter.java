/*
 * Base list adapter that keeps the creating activity, its inflater and an injected Picasso. On
 * construction it lazily builds its own Dagger graph by extending the application's graph with the
 * modules from getModules(), caches that graph, and injects itself from it.
 */
package com.dordarix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dordarix.android.dagger.BaseAdapterModule;
import com.dordarix.android.dagger.GraphProvider;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.util.List;

import javax.inject.Inject;

public abstract class BaseModuleAdapter extends BaseAdapter implements GraphProvider {

    protected LayoutInflater mInflater;
    protected Context mContext;
    @Inject
    protected Picasso mPicasso;
    private final Activity mActivity;
    private ObjectGraph mObjectGraph;

    protected BaseModuleAdapter(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
        this.mInflater = activity.getLayoutInflater();
        // Runs from the constructor, so a subclass override of getModules() executes before that
        // subclass's own fields are initialized.
        getObjectGraph().inject(this);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        if (mObjectGraph == null) {
            try {
                // An application that is not a GraphProvider fails the cast and is rethrown as a
                // RuntimeException; a null application fails checkNotNull.
                GraphProvider graphProvider = Preconditions.checkNotNull((GraphProvider) mActivity.getApplication());
                mObjectGraph = graphProvider.getObjectGraph().plus(
                        Iterables.toArray(getModules(), Object.class));

            } catch (ClassCastException e) {
                throw new RuntimeException("Activity does not implement ActivityGraphProvider", e);
            }
        }
        return mObjectGraph;
    }

    /**
     * Modules used to inject this adapter; subclasses may override to add their own.
     *
     * @return A list of {@link java.lang.Object} modules to be used for injection in this adapter.
     */
    protected List<Object> getModules() {
        // The default set is BaseAdapterModule alone; overrides can add to this list.
        List<Object> modules = Lists.newArrayList();
        modules.add(new BaseAdapterModule());
        return modules;
    }

}
