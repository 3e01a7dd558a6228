/*
 * Dagger members-only binding for PostRemoteViewsFactory. The null provide key means it never
 * constructs instances; it only fills the package-private mPicasso and mResources fields of an
 * existing object. This is how objectGraph.inject(this) in the factory's constructor reaches them.
 */
package com.dordarix.android.widget;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PostRemoteViewsFactory$$InjectAdapter extends Binding<PostRemoteViewsFactory> implements MembersInjector<PostRemoteViewsFactory> {
    private Binding<Picasso> mPicasso;
    private Binding<Resources> mResources;

    public PostRemoteViewsFactory$$InjectAdapter() {
        super(null, "members/com.dordarix.android.widget.PostRemoteViewsFactory", false, PostRemoteViewsFactory.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", PostRemoteViewsFactory.class, getClass().getClassLoader());
        mResources = (Binding<Resources>) linker.requestBinding("android.content.res.Resources", PostRemoteViewsFactory.class, getClass().getClassLoader());
    }

    /**
     * Both bindings are member-injection dependencies, because they are assigned to fields rather
     * than passed to a constructor.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mResources);
    }

    /**
     * attach must have run first, or both bindings are still null.
     */
    @Override
    public void injectMembers(PostRemoteViewsFactory object) {
        object.mPicasso = mPicasso.get();
        object.mResources = mResources.get();
    }

}
