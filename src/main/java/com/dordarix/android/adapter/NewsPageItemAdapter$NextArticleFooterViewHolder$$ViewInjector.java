/*
 * Binds the next-article footer row to NextArticleFooterViewHolder: inject finds the title,
 * description, image and section views by id, casts them into the holder's fields, and makes the
 * whole section forward taps to onNextArticleClick; reset clears the four fields. A missing id
 * makes findRequiredView throw, quoting the field text given.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class NewsPageItemAdapter$NextArticleFooterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.NewsPageItemAdapter.NextArticleFooterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next_article_title, "field 'nextArticleTitle'");
    target.nextArticleTitle = (com.dordarix.android.view.text_view.TahomaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.next_article_description_view, "field 'nextArticleDescriptionView'");
    target.nextArticleDescriptionView = (com.dordarix.android.view.text_view.OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.next_article_image_view, "field 'nextArticleImageView'");
    target.nextArticleImageView = (android.widget.ImageView) view;
    // The listener sits on the section layout, so a tap on its title, text or image also reaches
    // onNextArticleClick unless a child view handles the click itself.
    view = finder.findRequiredView(source, R.id.news_next_article_section, "field 'newsNextArticleSection' and method 'onNextArticleClick'");
    target.newsNextArticleSection = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextArticleClick();
        }
      });
  }

  public static void reset(com.dordarix.android.adapter.NewsPageItemAdapter.NextArticleFooterViewHolder target) {
    target.nextArticleTitle = null;
    target.nextArticleDescriptionView = null;
    target.nextArticleImageView = null;
    target.newsNextArticleSection = null;
  }
}
