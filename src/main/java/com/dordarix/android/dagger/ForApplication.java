package com.dordarix.android.dagger;

import javax.inject.Qualifier;

/**
 * Qualifier for anything that requires application context.
 * Use when you must inject Application not BaseActivity.
 */
@Qualifier
public @interface ForApplication {
}
