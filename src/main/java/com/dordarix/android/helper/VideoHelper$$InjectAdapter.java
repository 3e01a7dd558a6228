package com.dordarix.android.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link VideoHelper} that injects
 * its dependencies in the following order:
 * <ol>
 * <li>{@link Context} annotated with ForApplication</li>
 * <li>{@link ContentResolver}</li>
 * <li>{@link PackageManager}</li>
 * </ol>
 */
public final class VideoHelper$$InjectAdapter extends Binding<VideoHelper>
        implements Provider<VideoHelper>, MembersInjector<VideoHelper> {

    private Binding<Context> mContext;
    private Binding<ContentResolver> mContentResolver;
    private Binding<PackageManager> mPackageManager;

    /**
     * Creates a binding for {@link VideoHelper}.
     */
    public VideoHelper$$InjectAdapter() {
        // Provide key, members key, and false for not singleton, so each get() builds a new
        // VideoHelper.
        super("com.dordarix.android.helper.VideoHelper",
                "members/com.dordarix.android.helper.VideoHelper",
                false, VideoHelper.class);
    }

    /**
     * {@inheritDoc}
     *
     * @param linker injector/binding lookup interface.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys must match the module bindings exactly; the Context key carries the ForApplication
        // qualifier, so an unqualified Context binding does not satisfy it.
        mContext = (Binding<Context>) linker.requestBinding(
                "@com.dordarix.android.dagger.ForApplication()/android.content.Context",
                VideoHelper.class, getClass().getClassLoader());
        mContentResolver = (Binding<ContentResolver>) linker.requestBinding(
                "android.content.ContentResolver",
                VideoHelper.class, getClass().getClassLoader());
        mPackageManager = (Binding<PackageManager>) linker.requestBinding(
                "android.content.pm.PackageManager",
                VideoHelper.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     *
     * @param getBindings          set of bindings to inject.
     * @param injectMembersBindings set of injectable bindings.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field dependencies; none go to getBindings because VideoHelper is built
        // with its no-argument constructor.
        injectMembersBindings.add(mContext);
        injectMembersBindings.add(mContentResolver);
        injectMembersBindings.add(mPackageManager);
    }

    /**
     * {@inheritDoc}
     *
     * @return a new VideoHelper.
     */
    @Override
    public VideoHelper get() {
        VideoHelper result = new VideoHelper();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param object any existing instance
     */
    @Override
    public void injectMembers(VideoHelper object) {
        // Writes the fields directly, so they must stay non-private and this adapter in the same
        // package. attach must have run first.
        object.mContext = mContext.get();
        object.mContentResolver = mContentResolver.get();
        object.mPackageManager = mPackageManager.get();
    }
}
