/*
 * Wires a label row: inject runs the shared holder binding and then requires the label text view,
 * which ButterKnife reports as a failure if the layout lacks it; reset clears the shared fields
 * and then the label.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansBoldTextView;

public class NewsAdapter$LabelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsAdapter.LabelViewHolder target, Object source) {
    NewsAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.label_text, "field 'labelText'");
    target.labelText = (OpenSansBoldTextView) view;
  }

  public static void reset(NewsAdapter.LabelViewHolder target) {
    NewsAdapter$ViewHolder$$ViewInjector.reset(target);
    target.labelText = null;
  }
}
