/*
 * Callbacks for adding or removing a category fragment and for opening a tag.
 */
package com.dordarix.android.helper;

import com.dordarix.android.api.model.Tag;

public interface OnMenuSelectedListener {

    void onAddFragment(String categoryName);

    void onRemoveFragment(String categoryName);

    void onOpenTagFragment(Tag tag);
}
