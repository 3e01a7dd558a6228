package com.dordarix.android.presenter.comment;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;

/**
 * Lets the application graph inject CommentActivity; everything it needs comes from that graph.
 */
@Module(
        injects = CommentActivity.class,
        addsTo = ApplicationModule.class,
        includes = ActivityModule.class,
        library = true
)
public class CommentActivityModule {
}
