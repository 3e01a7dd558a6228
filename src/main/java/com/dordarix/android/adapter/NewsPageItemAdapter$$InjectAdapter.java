package com.dordarix.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.dordarix.android.helper.BodyHelper;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that constructs {@link com.dordarix.android.adapter.NewsPageItemAdapter}
 * and injects its fields.
 */
public final class NewsPageItemAdapter$$InjectAdapter extends Binding<NewsPageItemAdapter> implements Provider<NewsPageItemAdapter>, MembersInjector<NewsPageItemAdapter> {
  private Binding<LayoutInflater> mInflater;
  private Binding<Resources> mResources;
  private Binding<Picasso> mPicasso;
  private Binding<BodyHelper> mBodyHelper;
  private Binding<Context> mContext;

  /**
   * Creates a new binding to {@link com.dordarix.android.adapter.NewsPageItemAdapter},
   * injecting its members and given a name that can be used to report errors. 
   */
  public NewsPageItemAdapter$$InjectAdapter() {
    // The third argument false marks the binding as not a singleton, so each get returns a new
    // adapter.
    super("com.dordarix.android.adapter.NewsPageItemAdapter", "members/com.dordarix.android.adapter.NewsPageItemAdapter", false, NewsPageItemAdapter.class);
  }

  /**
   * Requests from the {@link Linker} the bindings for the fields
   * annotated with {@link javax.inject.Inject}.
   */
  @Override public void attach(Linker linker) {
    mInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NewsPageItemAdapter.class, getClass().getClassLoader());
    mResources = (Binding<Resources>) linker.requestBinding("android.content.res.Resources", NewsPageItemAdapter.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NewsPageItemAdapter.class, getClass().getClassLoader());
    mBodyHelper = (Binding<BodyHelper>) linker.requestBinding("com.dordarix.android.helper.BodyHelper", NewsPageItemAdapter.class, getClass().getClassLoader());
    // This key carries the ForActivity qualifier, so the activity Context is injected rather than
    // an unqualified Context.
    mContext = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", NewsPageItemAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of
   * {@link com.dordarix.android.adapter.NewsPageItemAdapter}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are members bindings, since the constructor takes no arguments and injection is by
    // field only.
    injectMembersBindings.add(mInflater);
    injectMembersBindings.add(mResources);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mBodyHelper);
    injectMembersBindings.add(mContext);
  }

  /**
   * Returns a new {@link com.dordarix.android.adapter.NewsPageItemAdapter}
   * injected according to its {@link com.dordarix.android.adapter.NewsPageItemAdapter#NewsPageItemAdapter constructor}
   * and its fields and methods.
   */
  @Override public NewsPageItemAdapter get() {
    // Fields are assigned only after construction, so they are still null inside the constructor.
    NewsPageItemAdapter result = new NewsPageItemAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the requested fields into the given instance.
   */
  @Override public void injectMembers(NewsPageItemAdapter object) {
    object.mInflater = mInflater.get();
    object.mResources = mResources.get();
    object.mPicasso = mPicasso.get();
    object.mBodyHelper = mBodyHelper.get();
    object.mContext = mContext.get();
  }
}
