/*
 * Dagger 1 binding that builds KeyboardHelper from the activity-qualified Context resolved in
 * attach. The false flag means it is not a singleton, so each get() returns a new helper for the
 * current activity's context; with no injected fields it only acts as a Provider.
 */
package com.dordarix.android.helper;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code KeyboardHelper}.
 */
public final class KeyboardHelper$$InjectAdapter extends Binding<KeyboardHelper>
        implements Provider<KeyboardHelper> {

    private Binding<Context> context;

    public KeyboardHelper$$InjectAdapter() {
        super("com.dordarix.android.helper.KeyboardHelper", "members/com.dordarix.android.helper.KeyboardHelper", false, KeyboardHelper.class);
    }

    @Override public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", KeyboardHelper.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
    }

    @Override public KeyboardHelper get() {
        KeyboardHelper result = new KeyboardHelper(context.get());
        return result;
    }

}
