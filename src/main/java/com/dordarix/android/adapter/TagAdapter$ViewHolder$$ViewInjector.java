/*
 * Binds the tag text view into TagAdapter.ViewHolder, and reset clears it again. The required
 * lookup throws if the tag_item layout has no tag_text view.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;

public class TagAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.TagAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_text, "field 'mTagText'");
    target.mTagText = (OpenSansLightTextView) view;
  }

  public static void reset(com.dordarix.android.adapter.TagAdapter.ViewHolder target) {
    target.mTagText = null;
  }
}
