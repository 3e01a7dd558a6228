/*
 * Builds AudioBarFragment objects for the Dagger 1 object graph and fills their injected fields.
 * attach must run before get or injectMembers, because it resolves the two bindings those methods
 * read. getDependencies reports the same two bindings so the graph can link and check them.
 */
package com.dordarix.android.presenter.audio_bar;

import com.dordarix.android.audio.AudioController;
import com.dordarix.android.presenter.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AudioBarFragment$$InjectAdapter extends Binding<AudioBarFragment> implements Provider<AudioBarFragment>, MembersInjector<AudioBarFragment> {
  private Binding<AudioController> mAudioController;
  private Binding<BaseFragment> supertype;

  public AudioBarFragment$$InjectAdapter() {
    super("com.dordarix.android.presenter.audio_bar.AudioBarFragment", "members/com.dordarix.android.presenter.audio_bar.AudioBarFragment", false, AudioBarFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mAudioController = (Binding<AudioController>) linker.requestBinding("com.dordarix.android.audio.AudioController", AudioBarFragment.class, getClass().getClassLoader());
    // The members/ key requests only BaseFragment's field injection; false lets BaseFragment have
    // no injected fields of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", AudioBarFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAudioController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AudioBarFragment get() {
    AudioBarFragment result = new AudioBarFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AudioBarFragment object) {
    // The subclass field is set first, then the supertype binding fills BaseFragment's fields.
    object.mAudioController = mAudioController.get();
    supertype.injectMembers(object);
  }

}
