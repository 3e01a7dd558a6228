/*
 * Builds and fills a NewRegistrationFragment for Dagger's runtime object graph. The linker first
 * calls attach, which looks up one binding per injected field plus the members binding of
 * BaseFragment. getDependencies then reports all of them as members-injection dependencies. get
 * creates a fragment with the no-argument constructor and hands it to injectMembers, which writes
 * each field from its binding and then fills the superclass's fields, so attach must run before
 * either of them.
 */
package com.dordarix.android.presenter.welcome.registration;

import android.content.Context;

import com.google.gson.Gson;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.ImageCaptureHelper;
import com.dordarix.android.helper.KeyboardHelper;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts both as the provider of new fragments and as the members injector for fragments the
 * platform has already created.
 */
public final class NewRegistrationFragment$$InjectAdapter extends Binding<NewRegistrationFragment> implements Provider<NewRegistrationFragment>, MembersInjector<NewRegistrationFragment> {
  /**
   * Each field holds the binding that attach resolves for the fragment field of the same name; all
   * stay null until attach runs.
   */
  private Binding<Context> context;
  private Binding<ImageCaptureHelper> imageCaptureHelper;
  private Binding<Picasso> picasso;
  private Binding<ApiService> apiService;
  private Binding<RxWorker> rxWorker;
  private Binding<UserPreferences> userPreferences;
  private Binding<Gson> gson;
  private Binding<KeyboardHelper> keyboardHelper;
  private Binding<GcmPresenter> gcmPresenter;
  private Binding<PermissionHelper> permissionHelper;
  /**
   * Members binding of BaseFragment, used to fill the inherited injected fields after this class's
   * own fields.
   */
  private Binding<BaseFragment> supertype;

  public NewRegistrationFragment$$InjectAdapter() {
    // The keys are the provided type and its members-only form; false marks the binding as
    // unscoped, so each get returns a new fragment.
    super("com.dordarix.android.presenter.welcome.registration.NewRegistrationFragment", "members/com.dordarix.android.presenter.welcome.registration.NewRegistrationFragment", false, NewRegistrationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the ForActivity qualifier, so only a Context bound under that qualifier
    // satisfies this field, not an unqualified Context binding.
    context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", NewRegistrationFragment.class, getClass().getClassLoader());
    imageCaptureHelper = (Binding<ImageCaptureHelper>) linker.requestBinding("com.dordarix.android.helper.ImageCaptureHelper", NewRegistrationFragment.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NewRegistrationFragment.class, getClass().getClassLoader());
    apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", NewRegistrationFragment.class, getClass().getClassLoader());
    rxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", NewRegistrationFragment.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", NewRegistrationFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NewRegistrationFragment.class, getClass().getClassLoader());
    keyboardHelper = (Binding<KeyboardHelper>) linker.requestBinding("com.dordarix.android.helper.KeyboardHelper", NewRegistrationFragment.class, getClass().getClassLoader());
    gcmPresenter = (Binding<GcmPresenter>) linker.requestBinding("com.dordarix.android.api.GcmPresenter", NewRegistrationFragment.class, getClass().getClassLoader());
    permissionHelper = (Binding<PermissionHelper>) linker.requestBinding("com.dordarix.android.helper.PermissionHelper", NewRegistrationFragment.class, getClass().getClassLoader());
    // Requested by members key, and the first false lets BaseFragment have no injected members of
    // its own without failing the link.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", NewRegistrationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the members set and the get set stays empty, because the constructor
    // takes no arguments.
    injectMembersBindings.add(context);
    injectMembersBindings.add(imageCaptureHelper);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(apiService);
    injectMembersBindings.add(rxWorker);
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(keyboardHelper);
    injectMembersBindings.add(gcmPresenter);
    injectMembersBindings.add(permissionHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NewRegistrationFragment get() {
    // The constructor runs before any field is set, so it must not rely on injected values.
    NewRegistrationFragment result = new NewRegistrationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NewRegistrationFragment object) {
    // Direct assignment works because the fragment's fields are package-private and this class is
    // in the same package.
    object.context = context.get();
    object.imageCaptureHelper = imageCaptureHelper.get();
    object.picasso = picasso.get();
    object.apiService = apiService.get();
    object.rxWorker = rxWorker.get();
    object.userPreferences = userPreferences.get();
    object.gson = gson.get();
    object.keyboardHelper = keyboardHelper.get();
    object.gcmPresenter = gcmPresenter.get();
    object.permissionHelper = permissionHelper.get();
    // Superclass fields are injected last, after every field of this class is set.
    supertype.injectMembers(object);
  }

}
