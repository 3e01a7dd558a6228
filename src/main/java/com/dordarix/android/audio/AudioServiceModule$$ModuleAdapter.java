/*
 * Registers the three provider methods of AudioServiceModule with the Dagger 1 graph, one binding
 * class per provided type. getBindings adds each under the type's binary class name. These are the
 * same keys that AudioService's inject adapter requests when it is attached. Each binding keeps
 * the module and calls its method in get. The true passed as the singleton flag makes the graph
 * reuse the first result, matching @Singleton on the module methods.
 */
package com.dordarix.android.audio;

import android.app.NotificationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.dordarix.android.dagger.ServiceModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and provides a registry of bindings for {@link AudioServiceModule}.
 */
public final class AudioServiceModule$$ModuleAdapter extends ModuleAdapter<AudioServiceModule> {
  /**
   * The only members-injection key this module serves, identical to the key in AudioService's
   * inject adapter constructor.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.audio.AudioService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Makes the bindings of ServiceModule part of this module's graph.
   */
  private static final Class<?>[] INCLUDES = { ServiceModule.class, };

  public AudioServiceModule$$ModuleAdapter() {
    // Passes along the flags from the @Module annotation: not overriding, complete, and library,
    // so unused bindings are not reported as errors.
    super(AudioServiceModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, AudioServiceModule module) {
    // The nested WifiLock class is keyed by its binary name with '$', so the string must match the
    // one requested, not the source spelling.
    map.contributeProvidesBinding("android.net.wifi.WifiManager$WifiLock", new ProvideWifiLockProvidesAdapter(module));
    map.contributeProvidesBinding("android.media.AudioManager", new ProvidesAudioManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvidesNotificationManagerProvidesAdapter(module));
  }

  /**
   * A {@code dagger.internal.ProvidesBinding<android.net.wifi.WifiManager.WifiLock>} implementation
   * which delegates directly to {@link AudioServiceModule#provideWifiLock()}.
   */
  public static final class ProvideWifiLockProvidesAdapter extends ProvidesBinding<WifiManager.WifiLock> implements Provider<WifiManager.WifiLock> {
    private final AudioServiceModule module;

    public ProvideWifiLockProvidesAdapter(AudioServiceModule module) {
      // The singleton flag means the lock is created and acquired only once per graph, however
      // many fields request it.
      super("android.net.wifi.WifiManager$WifiLock", true, "com.dordarix.android.audio.AudioServiceModule", "provideWifiLock");
      this.module = module;
      // Marks the binding as library, so the graph does not complain when nothing uses it.
      setLibrary(true);
    }

    @Override
    public WifiManager.WifiLock get() {
      // Calls the module on each request; the singleton flag in the constructor handles reuse.
      return module.provideWifiLock();
    }
  }

  /**
   * A {@code dagger.internal.ProvidesBinding<android.media.AudioManager>} implementation
   * which delegates directly to {@link AudioServiceModule#providesAudioManager()}.
   */
  public static final class ProvidesAudioManagerProvidesAdapter extends ProvidesBinding<AudioManager> implements Provider<AudioManager> {
    private final AudioServiceModule module;

    public ProvidesAudioManagerProvidesAdapter(AudioServiceModule module) {
      super("android.media.AudioManager", true, "com.dordarix.android.audio.AudioServiceModule", "providesAudioManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AudioManager get() {
      return module.providesAudioManager();
    }
  }

  /**
   * A {@code dagger.internal.ProvidesBinding<android.app.NotificationManager>} implementation
   * which delegates directly to {@link AudioServiceModule#providesNotificationManager()}.
   */
  public static final class ProvidesNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AudioServiceModule module;

    public ProvidesNotificationManagerProvidesAdapter(AudioServiceModule module) {
      super("android.app.NotificationManager", true, "com.dordarix.android.audio.AudioServiceModule", "providesNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NotificationManager get() {
      return module.providesNotificationManager();
    }
  }
}
