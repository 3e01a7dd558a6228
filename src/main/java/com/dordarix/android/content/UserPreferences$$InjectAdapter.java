package com.dordarix.android.content;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the com.dordarix.android.content.UserPreferences class.
 * Dagger uses this to construct or inject the class (see {@link #get()} or {@link #injectMembers(UserPreferences)} respectively).
 * <p>
 * Class com.dordarix.android.content.UserPreferences was annotated as:
 * <pre><code>
 *     &#64;Singleton public class UserPreferences
 * </code></pre>
 * <p>
 * Dagger uses the {@code UserPreferences$$InjectAdapter} instance to perform actual injection and sets
 * its dependencies from attach method.
 */
public final class UserPreferences$$InjectAdapter extends Binding<UserPreferences> implements Provider<UserPreferences>
{
  /**
   * Stays null until attach() runs, so get() must not be called before linking.
   */
  private Binding<Context> context;

  /**
   * Constructor that describes class and resource name mapping.
   */
  public UserPreferences$$InjectAdapter() {
    // Passes the provide key, the members-injection key, singleton = true (matching @Singleton)
    // and the class used in error reports.
    super("com.dordarix.android.content.UserPreferences", "members/com.dordarix.android.content.UserPreferences", true, UserPreferences.class);
  }

  /**
   * Links dependencies of this binding.
   * Links parameters to the {@link Context} qualified with {@code @ForApplication}.
   * @param linker the linker.
   */
  @Override public void attach(Linker linker) {
    // The key must match the qualifier and type exactly. An unqualified Context binding will not
    // satisfy this @ForApplication request.
    context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", UserPreferences.class, getClass().getClassLoader());
  }

  /**
   * Returns the dependencies of this binding.
   * @param getBindings a {@link Set} of {@link Binding}s that this binding requires.
   * @param injectMembersBindings a {@link Set} of {@link Binding}s that this binding requires
   * injection to its members
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // UserPreferences has no injected fields, so only the constructor dependency is reported and
    // injectMembersBindings stays empty.
    getBindings.add(context);
  }

  @Override public UserPreferences get() {
    UserPreferences result = new UserPreferences(context.get());
    return result;
  }
}
