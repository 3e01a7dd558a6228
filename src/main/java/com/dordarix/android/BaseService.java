package com.dordarix.android;

import android.app.Service;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.dordarix.android.dagger.GraphProvider;

import dagger.ObjectGraph;

import java.util.List;

/**
 * BaseService is a {@link android.app.Service} that has Dagger injections setup.
 * Subclass this instead of your standard services to enable dependency injection.
 *
 * <p/>
 * Any service that subclasses this will need to be added to the application manifest.
 */
public abstract class BaseService extends Service implements GraphProvider {

    private ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so getApplication() is attached; injected fields are ready
        // for subclass code that follows super.onCreate().
        getObjectGraph().inject(this);
    }

    /**
     * Get the object graph for dependency injection.
     * @return the object graph
     */
    @Override
    public ObjectGraph getObjectGraph() {
        // The extended graph is built on first call and cached; every later call returns the same
        // instance.
        if (mObjectGraph == null) {
            try {
                // The application must implement GraphProvider; otherwise the cast throws and is
                // rethrown below as a RuntimeException.
                GraphProvider graphProvider = Preconditions.checkNotNull((GraphProvider) getApplication());
                mObjectGraph = graphProvider.getObjectGraph().plus(
                        Iterables.toArray(getModules(), Object.class));

            } catch (ClassCastException e) {
                throw new RuntimeException("Service does not implement ServiceGraphProvider", e);
            }
        }
        return mObjectGraph;
    }

    /**
     * Subclass needs to define some modules so that the proper service has been injected
     *
     * @return A list of {@link java.lang.Object} modules to be used for injection in this {@link
     * android.app.Service}.
     */
    public abstract List<Object> getModules();
}
