/*
 * Dagger binding that both creates MainApplication instances and fills the four @Inject fields of
 * an existing one. attach() must run first: it asks the Linker for the binding of each field's
 * type by class name, and getDependencies() then reports those four as members-injection
 * dependencies so the graph links them. injectMembers() copies each binding's current value into
 * the matching field, and get() builds a new MainApplication and routes it through
 * injectMembers().
 */
package com.dordarix.android;

import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.gcm.NotificationPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainApplication$$InjectAdapter extends Binding<MainApplication> implements Provider<MainApplication>, MembersInjector<MainApplication> {
  private Binding<StatisticsPresenter> statisticsPresenter;
  private Binding<NotificationPresenter> notificationPresenter;
  private Binding<AdsDao> adsDao;
  private Binding<AdsPreferences> adsPreferences;

  public MainApplication$$InjectAdapter() {
    // The first key is for provision and the second for members injection; NOT_SINGLETON means
    // each get() call builds a fresh instance.
    super("com.dordarix.android.MainApplication", "members/com.dordarix.android.MainApplication", NOT_SINGLETON, MainApplication.class);
  }

  @Override 
  public void attach(Linker linker) {
    statisticsPresenter = (Binding<StatisticsPresenter>) linker.requestBinding("com.dordarix.android.api.StatisticsPresenter", MainApplication.class, getClass().getClassLoader());
    notificationPresenter = (Binding<NotificationPresenter>) linker.requestBinding("com.dordarix.android.gcm.NotificationPresenter", MainApplication.class, getClass().getClassLoader());
    adsDao = (Binding<AdsDao>) linker.requestBinding("com.dordarix.android.ads.AdsDao", MainApplication.class, getClass().getClassLoader());
    adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", MainApplication.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(statisticsPresenter);
    injectMembersBindings.add(notificationPresenter);
    injectMembersBindings.add(adsDao);
    injectMembersBindings.add(adsPreferences);
  }

  @Override 
  public MainApplication get() {
    MainApplication result = new MainApplication();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(MainApplication object) {
    // Each field reads from the binding stored by attach(); before attach() has run, these
    // bindings are null.
    object.statisticsPresenter = statisticsPresenter.get();
    object.notificationPresenter = notificationPresenter.get();
    object.adsDao = adsDao.get();
    object.adsPreferences = adsPreferences.get();
  }

}
