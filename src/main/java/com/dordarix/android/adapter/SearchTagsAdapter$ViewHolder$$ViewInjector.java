/*
 * Binds the tag name view, id text1, into SearchTagsAdapter.ViewHolder and clears it in reset. The
 * lookup is required and throws if the row layout lacks that view.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.view.text_view.OpenSansRegularTextView;

public class SearchTagsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.SearchTagsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTagName'");
    target.mTagName = (OpenSansRegularTextView) view;
  }

  public static void reset(com.dordarix.android.adapter.SearchTagsAdapter.ViewHolder target) {
    target.mTagName = null;
  }
}
