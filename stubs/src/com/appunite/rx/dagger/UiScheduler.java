// Stand-in for com.appunite.rx's UiScheduler: Dagger qualifier for the Scheduler that delivers results on the UI thread.
package com.appunite.rx.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UiScheduler {
}
