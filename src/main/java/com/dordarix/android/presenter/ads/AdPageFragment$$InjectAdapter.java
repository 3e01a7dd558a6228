package com.dordarix.android.presenter.ads;

import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.presenter.BaseFragment;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AdPageFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including: Injecting Members
 * and Providing the Type.  This Binding also properly sets up the
 * provided type's dependencies.
 *
 * @see javax.inject.Inject
 * @generated
 */
public final class AdPageFragment$$InjectAdapter extends Binding<AdPageFragment>
    implements Provider<AdPageFragment>, MembersInjector<AdPageFragment> {
  private Binding<Picasso> mPicasso;
  private Binding<AdsPresenter> adsPresenter;
  private Binding<BaseFragment> supertype;

  public AdPageFragment$$InjectAdapter() {
    super("com.dordarix.android.presenter.ads.AdPageFragment", "members/com.dordarix.android.presenter.ads.AdPageFragment", false, AdPageFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AdPageFragment.class, getClass().getClassLoader());
    adsPresenter = (Binding<AdsPresenter>) linker.requestBinding("com.dordarix.android.ads.AdsPresenter", AdPageFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", AdPageFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of all of this binding's
   * dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(adsPresenter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates and injects a new AdPageFragment.
   */
  @Override
  public AdPageFragment get() {
    AdPageFragment result = new AdPageFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} members of an existing AdPageFragment.
   */
  @Override
  public void injectMembers(AdPageFragment object) {
    object.mPicasso = mPicasso.get();
    object.adsPresenter = adsPresenter.get();
    supertype.injectMembers(object);
  }

}
