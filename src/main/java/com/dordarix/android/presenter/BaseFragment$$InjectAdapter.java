/*
 * Fills the four injected fields of a BaseFragment from a dependency graph. attach must run first:
 * it asks the Linker for one binding per field type, keyed by fully qualified class name.
 * getDependencies then reports those bindings as members-injection dependencies, and injectMembers
 * copies each binding's value into the matching field. The constructor registers only a members
 * key and a null provide key, so this binding fills existing instances and never constructs a
 * BaseFragment.
 */
package com.dordarix.android.presenter;

import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.content.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment> implements MembersInjector<BaseFragment> {

    private Binding<UserPreferences> mUserPreferences;
    private Binding<AdsPresenter> adsPresenter;
    private Binding<AdsPreferences> adsPreferences;
    private Binding<Picasso> picasso;
    public BaseFragment$$InjectAdapter() {
        super(null, "members/com.dordarix.android.presenter.BaseFragment", false, BaseFragment.class);
    }


    @Override
    public void attach(Linker linker) {
        mUserPreferences = (Binding<UserPreferences>) linker.requestBinding(
                "com.dordarix.android.content.UserPreferences", BaseFragment.class, getClass()
                        .getClassLoader());

        adsPresenter = (Binding<AdsPresenter>) linker.requestBinding("com.dordarix.android.ads.AdsPresenter", BaseFragment.class, getClass().getClassLoader());
        adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", BaseFragment.class, getClass().getClassLoader());
        picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", BaseFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These go only into the members set because the fragment needs field values, not
        // constructor arguments.
        injectMembersBindings.add(mUserPreferences);
        injectMembersBindings.add(adsPresenter);
        injectMembersBindings.add(adsPreferences);
        injectMembersBindings.add(picasso);

    }

    /**
     * Calling this before attach leaves the binding fields null, so the first get() throws
     * NullPointerException.
     */
    @Override
    public void injectMembers(BaseFragment object) {
        object.mUserPreferences = mUserPreferences.get();
        object.adsPresenter = adsPresenter.get();
        object.adsPreferences = adsPreferences.get();
        object.picasso = picasso.get();
    }
}
