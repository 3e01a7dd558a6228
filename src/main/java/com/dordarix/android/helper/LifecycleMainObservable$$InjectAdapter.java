/*
 * Dagger 1 binding that builds LifecycleMainObservable from a
 * LifecycleMainObservable.LifecycleProvider resolved in attach. Which provider arrives, activity
 * or fragment, is decided by whatever module binds that key. The false flag means no singleton, so
 * each get() wraps the current provider in a new instance.
 */
package com.dordarix.android.helper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code LifecycleMainObservable}.
 */
public final class LifecycleMainObservable$$InjectAdapter extends Binding<LifecycleMainObservable>
        implements Provider<LifecycleMainObservable> {

    private Binding<LifecycleMainObservable.LifecycleProvider> lifecycleProvider;

    public LifecycleMainObservable$$InjectAdapter() {
        super("com.dordarix.android.helper.LifecycleMainObservable", "members/com.dordarix.android.helper.LifecycleMainObservable", false, LifecycleMainObservable.class);
    }

    @Override public void attach(Linker linker) {
        lifecycleProvider = (Binding<LifecycleMainObservable.LifecycleProvider>) linker.requestBinding("com.dordarix.android.helper.LifecycleMainObservable$LifecycleProvider", LifecycleMainObservable.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(lifecycleProvider);
    }

    @Override public LifecycleMainObservable get() {
        LifecycleMainObservable result = new LifecycleMainObservable(lifecycleProvider.get());
        return result;
    }

}
