/*
 * Dagger binding that creates PhotoFragment instances and injects them. attach must run before get
 * or injectMembers, since it resolves the Picasso binding and BaseFragment's members injector that
 * those methods call; getDependencies reports both so the graph can link them. get returns a new
 * fragment on every call, and injectMembers sets mPicasso before handing the object to the
 * BaseFragment injector for its inherited fields.
 */
package com.dordarix.android.presenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation which injects dependencies
 * into an instance of {@code com.dordarix.android.presenter.PhotoFragment}.
 */
public final class PhotoFragment$$InjectAdapter extends Binding<PhotoFragment>
        implements Provider<PhotoFragment>, MembersInjector<PhotoFragment> {
    private Binding<com.squareup.picasso.Picasso> mPicasso;
    private Binding<BaseFragment> supertype;

    public PhotoFragment$$InjectAdapter() {
        // Registers both the provide key and the members/ key for PhotoFragment, with no singleton
        // caching.
        super("com.dordarix.android.presenter.PhotoFragment",
              "members/com.dordarix.android.presenter.PhotoFragment",
              NOT_SINGLETON, PhotoFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mPicasso = (Binding<com.squareup.picasso.Picasso>) linker.requestBinding(
            "com.squareup.picasso.Picasso", PhotoFragment.class,
            getClass().getClassLoader());
        // The members/ key requests the injector of BaseFragment's own fields rather than a
        // provider of BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding(
            "members/com.dordarix.android.presenter.BaseFragment", PhotoFragment.class,
            getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PhotoFragment get() {
        PhotoFragment result = new PhotoFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PhotoFragment object) {
        object.mPicasso = mPicasso.get();
        supertype.injectMembers(object);
    }

}
