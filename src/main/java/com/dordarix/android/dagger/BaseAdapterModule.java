/*
 * Dagger module added onto the ApplicationModule graph that lets NewsAdapter and SearchAdapter
 * receive member injection, supplying no bindings of its own.
 */
package com.dordarix.android.dagger;

import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.adapter.SearchAdapter;

import dagger.Module;

@Module(
        addsTo = ApplicationModule.class,
        complete = false,
        library = true,
        injects = {
                NewsAdapter.class,
                SearchAdapter.class
        }
)
public class BaseAdapterModule {
}
