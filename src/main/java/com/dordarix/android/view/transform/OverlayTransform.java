/*
 * Base Picasso transformation whose key "overlay" becomes part of Picasso's cache key.
 */
package com.dordarix.android.view.transform;

import com.squareup.picasso.Transformation;

public abstract class OverlayTransform implements Transformation {

	@Override
	public String key() {
        return "overlay";
    }
}
