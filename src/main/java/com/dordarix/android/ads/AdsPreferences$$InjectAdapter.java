/*
 * Lets Dagger construct AdsPreferences from an application-scoped Context, chosen by the
 * ForApplication qualifier in its key, and a Gson instance; get creates a new instance on each
 * call because the binding is not marked singleton.
 */
package com.dordarix.android.ads;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdsPreferences$$InjectAdapter extends Binding<AdsPreferences> implements Provider<AdsPreferences> {
  private Binding<Context> context;
  private Binding<Gson> gson;

  public AdsPreferences$$InjectAdapter() {
    super("com.dordarix.android.ads.AdsPreferences", "members/com.dordarix.android.ads.AdsPreferences", false, AdsPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key includes the qualifier annotation, so only a Context bound with @ForApplication
    // satisfies it.
    context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", AdsPreferences.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AdsPreferences.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(gson);
  }

  @Override
  public AdsPreferences get() {
    AdsPreferences result = new AdsPreferences(context.get(), gson.get());
    return result;
  }

}
