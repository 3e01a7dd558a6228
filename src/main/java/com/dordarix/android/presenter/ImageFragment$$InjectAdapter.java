/*
 * Dagger binding that builds ImageFragment instances and fills their injected fields. attach must
 * run first: it asks the Linker for the bindings of Picasso, RequestManagerProvider,
 * WaterMarkTransform and BaseFragment's own members, and get and injectMembers dereference those
 * bindings, so calling either earlier fails on null fields. getDependencies reports all four as
 * members-injection dependencies so the graph can check and link them. get creates a fresh
 * fragment on each call and passes it through injectMembers, which sets this class's three fields
 * and then lets the BaseFragment binding inject the inherited ones.
 */
package com.dordarix.android.presenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation which injects dependencies
 * into an instance of {@code com.dordarix.android.presenter.ImageFragment}.
 */
public final class ImageFragment$$InjectAdapter extends Binding<ImageFragment>
        implements Provider<ImageFragment>, MembersInjector<ImageFragment> {
    private Binding<com.squareup.picasso.Picasso> mPicasso;
    private Binding<com.dordarix.android.dagger.RequestManagerProvider> mRequestManagerProvider;
    private Binding<com.dordarix.android.view.transform.WaterMarkTransform> waterMarkTransform;
    private Binding<BaseFragment> supertype;

    public ImageFragment$$InjectAdapter() {
        // The first key is the one requested when the fragment itself is provided, and the
        // members/ key is the one requested when only its fields are to be injected; NOT_SINGLETON
        // means nothing is cached between get calls.
        super("com.dordarix.android.presenter.ImageFragment",
              "members/com.dordarix.android.presenter.ImageFragment",
              NOT_SINGLETON, ImageFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mPicasso = (Binding<com.squareup.picasso.Picasso>) linker.requestBinding(
            "com.squareup.picasso.Picasso", ImageFragment.class,
            getClass().getClassLoader());
        mRequestManagerProvider = (Binding<com.dordarix.android.dagger.RequestManagerProvider>) linker.requestBinding(
            "com.dordarix.android.dagger.RequestManagerProvider", ImageFragment.class,
            getClass().getClassLoader());
        waterMarkTransform = (Binding<com.dordarix.android.view.transform.WaterMarkTransform>) linker.requestBinding(
            "com.dordarix.android.view.transform.WaterMarkTransform", ImageFragment.class,
            getClass().getClassLoader());
        // The members/ key asks for the injector of BaseFragment's fields rather than a provider
        // of BaseFragment, which is why supertype is only ever used through injectMembers.
        supertype = (Binding<BaseFragment>) linker.requestBinding(
            "members/com.dordarix.android.presenter.BaseFragment", ImageFragment.class,
            getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mRequestManagerProvider);
        injectMembersBindings.add(waterMarkTransform);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ImageFragment get() {
        ImageFragment result = new ImageFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ImageFragment object) {
        object.mPicasso = mPicasso.get();
        object.mRequestManagerProvider = mRequestManagerProvider.get();
        object.waterMarkTransform = waterMarkTransform.get();
        supertype.injectMembers(object);
    }

}
