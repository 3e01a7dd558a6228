/*
 * Dagger 1 binding that builds FileHelper as a singleton. attach resolves three dependencies by
 * key: the application-qualified Context for the constructor, and ImageWorker and Picasso for
 * field injection. get() constructs the helper and then calls injectMembers, which sets those
 * fields, so both paths must have run attach first.
 */
package com.dordarix.android.helper;

import android.content.Context;

import com.dordarix.android.worker.ImageWorker;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code FileHelper} and injects its
 * fields.
 */
public final class FileHelper$$InjectAdapter extends Binding<FileHelper>
        implements Provider<FileHelper>, MembersInjector<FileHelper> {

    private Binding<Context> contextBinding;
    private Binding<ImageWorker> mImageWorkerBinding;
    private Binding<Picasso> mPicassoBinding;

    public FileHelper$$InjectAdapter() {
        // The true flag marks the binding as a singleton, matching FileHelper's @Singleton
        // annotation.
        super("com.dordarix.android.helper.FileHelper", "members/com.dordarix.android.helper.FileHelper", true, FileHelper.class);
    }

    @Override public void attach(Linker linker) {
        contextBinding = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", FileHelper.class, getClass().getClassLoader());
        mImageWorkerBinding = (Binding<ImageWorker>) linker.requestBinding("com.dordarix.android.worker.ImageWorker", FileHelper.class, getClass().getClassLoader());
        mPicassoBinding = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", FileHelper.class, getClass().getClassLoader());
    }

    /**
     * Context is needed to construct the object, so it goes into getBindings; the two fields are
     * only needed for member injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(contextBinding);
        injectMembersBindings.add(mImageWorkerBinding);
        injectMembersBindings.add(mPicassoBinding);
    }

    @Override public FileHelper get() {
        FileHelper result = new FileHelper(contextBinding.get());
        injectMembers(result);
        return result;
    }

    /**
     * These assignments run even when the constructor's own graph injection was skipped because
     * the context is not the application class.
     */
    @Override public void injectMembers(FileHelper object) {
        object.mImageWorker = mImageWorkerBinding.get();
        object.mPicasso = mPicassoBinding.get();
    }

}
