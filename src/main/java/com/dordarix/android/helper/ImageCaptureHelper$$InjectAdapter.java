package com.dordarix.android.helper;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code ImageCaptureHelper}. Hand-written because the
 * qualifier has no runtime retention, so reflection would ask for an unqualified Context.
 */
public final class ImageCaptureHelper$$InjectAdapter extends Binding<ImageCaptureHelper>
        implements Provider<ImageCaptureHelper> {

    private Binding<Context> context;

    public ImageCaptureHelper$$InjectAdapter() {
        // Not a singleton: each screen keeps its own capture state.
        super("com.dordarix.android.helper.ImageCaptureHelper", "members/com.dordarix.android.helper.ImageCaptureHelper", false, ImageCaptureHelper.class);
    }

    @Override public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", ImageCaptureHelper.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
    }

    @Override public ImageCaptureHelper get() {
        return new ImageCaptureHelper(context.get());
    }

}
