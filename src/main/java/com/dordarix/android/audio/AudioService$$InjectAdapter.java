package com.dordarix.android.audio;

import android.app.NotificationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.dordarix.android.BaseService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject members. Injecting members runs JIT bindings for each
 * injectable member field and method. Members bindings are only used via their attach and injectMembers
 * methods.
 */
public final class AudioService$$InjectAdapter extends Binding<AudioService> implements Provider<AudioService>, MembersInjector<AudioService> {
  /**
   * One binding per injected field; supertype carries BaseService's own injected members.
   */
  private Binding<WifiManager.WifiLock> mWifiLock;
  private Binding<AudioManager> mAudioManager;
  private Binding<AudioController> mAudioController;
  private Binding<Handler> mHandler;
  private Binding<NotificationManager> mNotificationManager;
  private Binding<BaseService> supertype;

  public AudioService$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix. False
    // means this binding is not a singleton.
    super("com.dordarix.android.audio.AudioService", "members/com.dordarix.android.audio.AudioService", false, AudioService.class);
  }

  /**
   * Used internally by Dagger to inject fields, methods and injectable values.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The keys must match the strings the module contributes. A nested class uses its binary name
    // with '$', as in WifiManager$WifiLock.
    mWifiLock = (Binding<WifiManager.WifiLock>) linker.requestBinding("android.net.wifi.WifiManager$WifiLock", AudioService.class, getClass().getClassLoader());
    mAudioManager = (Binding<AudioManager>) linker.requestBinding("android.media.AudioManager", AudioService.class, getClass().getClassLoader());
    mAudioController = (Binding<AudioController>) linker.requestBinding("com.dordarix.android.audio.AudioController", AudioService.class, getClass().getClassLoader());
    mHandler = (Binding<Handler>) linker.requestBinding("android.os.Handler", AudioService.class, getClass().getClassLoader());
    mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", AudioService.class, getClass().getClassLoader());
    // The last two flags ask for the members of BaseService without requiring injections and mark
    // the binding as library.
    supertype = (Binding<BaseService>) linker.requestBinding("members/com.dordarix.android.BaseService", AudioService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to discover dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies go in the members set because the service is built with its no-arg
    // constructor, not an injected one.
    injectMembersBindings.add(mWifiLock);
    injectMembersBindings.add(mAudioManager);
    injectMembersBindings.add(mAudioController);
    injectMembersBindings.add(mHandler);
    injectMembersBindings.add(mNotificationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to obtain values for injectable constructors.
   */
  @Override public AudioService get() {
    AudioService result = new AudioService();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject members on injectable objects.
   */
  @Override public void injectMembers(AudioService object) {
    // Fields are filled first, then the superclass members. Getting the wifi lock here calls
    // provideWifiLock, which acquires it on first use.
    object.mWifiLock = mWifiLock.get();
    object.mAudioManager = mAudioManager.get();
    object.mAudioController = mAudioController.get();
    object.mHandler = mHandler.get();
    object.mNotificationManager = mNotificationManager.get();
    supertype.injectMembers(object);
  }
}
