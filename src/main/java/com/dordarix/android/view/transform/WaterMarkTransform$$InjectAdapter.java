/*
 * Dagger binding that builds WaterMarkTransform instances. attach looks up the application-scoped
 * Context and the member-injection binding of OverlayTransform, and getDependencies reports both
 * to the graph. get constructs the transform with the Context and then runs member injection. The
 * Linker has to call attach before get or injectMembers, because both bindings are null until
 * then.
 */
package com.dordarix.android.view.transform;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WaterMarkTransform$$InjectAdapter extends Binding<WaterMarkTransform> implements Provider<WaterMarkTransform>, MembersInjector<WaterMarkTransform> {
  private Binding<Context> context;
  private Binding<OverlayTransform> supertype;

  public WaterMarkTransform$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag and the bound
    // class. Each get() call constructs a new instance.
    super("com.dordarix.android.view.transform.WaterMarkTransform", "members/com.dordarix.android.view.transform.WaterMarkTransform", false, WaterMarkTransform.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", WaterMarkTransform.class, getClass().getClassLoader());
    supertype = (Binding<OverlayTransform>) linker.requestBinding("members/com.dordarix.android.view.transform.OverlayTransform", WaterMarkTransform.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WaterMarkTransform get() {
    WaterMarkTransform result = new WaterMarkTransform(context.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WaterMarkTransform object) {
    supertype.injectMembers(object);
  }

}
