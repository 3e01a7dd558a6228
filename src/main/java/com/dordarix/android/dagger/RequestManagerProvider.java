/*
 * Lets an implementer supply a Glide RequestManager for loading images.
 */
package com.dordarix.android.dagger;

import com.bumptech.glide.RequestManager;

public interface RequestManagerProvider {
    RequestManager get();
}
