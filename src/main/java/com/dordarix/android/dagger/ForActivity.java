package com.dordarix.android.dagger;

import javax.inject.Qualifier;

@Qualifier
public @interface ForActivity {
}
