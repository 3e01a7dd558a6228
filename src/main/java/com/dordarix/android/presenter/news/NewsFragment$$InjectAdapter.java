/*
 * Dagger binding that creates NewsFragment instances and fills their injected fields. attach must
 * run first: it asks the linker for one binding per injected field plus the members binding of
 * BaseFragment, and until then every field here is null. getDependencies reports those same
 * bindings so the graph can link and check them. get builds a fragment with its no-argument
 * constructor and passes it to injectMembers, which sets the seven fields and then lets the
 * BaseFragment binding inject the inherited ones.
 */
package com.dordarix.android.presenter.news;

import android.view.LayoutInflater;

import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.DataWorker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class NewsFragment$$InjectAdapter extends Binding<NewsFragment> implements Provider<NewsFragment>, MembersInjector<NewsFragment> {
  private Binding<LayoutInflater> layoutInflater;
  private Binding<DataWorker> mDataWorker;
  private Binding<AppPreferences> mAppPreferences;
  private Binding<EventBus> eventBus;
  private Binding<NewsFragmentPresenter> presenter;
  private Binding<AdsPreferences> adsPreferences;
  private Binding<NewsAdapter> mAdapter;
  private Binding<BaseFragment> supertype;

  public NewsFragment$$InjectAdapter() {
    // The two keys are the provider key and the members-injection key; false marks the binding as
    // not singleton, so each get call returns a new fragment.
    super("com.dordarix.android.presenter.news.NewsFragment", "members/com.dordarix.android.presenter.news.NewsFragment", false, NewsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NewsFragment.class, getClass().getClassLoader());
    mDataWorker = (Binding<DataWorker>) linker.requestBinding("com.dordarix.android.worker.DataWorker", NewsFragment.class, getClass().getClassLoader());
    mAppPreferences = (Binding<AppPreferences>) linker.requestBinding("com.dordarix.android.content.AppPreferences", NewsFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NewsFragment.class, getClass().getClassLoader());
    presenter = (Binding<NewsFragmentPresenter>) linker.requestBinding("com.dordarix.android.presenter.news.NewsFragmentPresenter", NewsFragment.class, getClass().getClassLoader());
    adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", NewsFragment.class, getClass().getClassLoader());
    mAdapter = (Binding<NewsAdapter>) linker.requestBinding("com.dordarix.android.adapter.NewsAdapter", NewsFragment.class, getClass().getClassLoader());
    // The members/ key asks for injection into an existing BaseFragment rather than a provider of
    // one, and passing false for mustHaveInjections lets it resolve even when BaseFragment
    // declares no injected members.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", NewsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight go in the members-injection set and none in the get set, since the fragment's
    // constructor takes no arguments.
    injectMembersBindings.add(layoutInflater);
    injectMembersBindings.add(mDataWorker);
    injectMembersBindings.add(mAppPreferences);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(adsPreferences);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NewsFragment get() {
    NewsFragment result = new NewsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NewsFragment object) {
    object.layoutInflater = layoutInflater.get();
    object.mDataWorker = mDataWorker.get();
    object.mAppPreferences = mAppPreferences.get();
    object.eventBus = eventBus.get();
    object.presenter = presenter.get();
    object.adsPreferences = adsPreferences.get();
    object.mAdapter = mAdapter.get();
    // Superclass fields are injected last, by the BaseFragment binding linked in attach.
    supertype.injectMembers(object);
  }
}
