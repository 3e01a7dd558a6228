// Stand-in for com.appunite.rx's NetworkScheduler: Dagger qualifier for the Scheduler that runs network work.
package com.appunite.rx.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkScheduler {
}
