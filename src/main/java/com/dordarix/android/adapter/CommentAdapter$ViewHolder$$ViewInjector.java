/*
 * Binds the four views of a comment row to a CommentAdapter.ViewHolder. inject looks each view up
 * by its id through the ButterKnife finder, casts it to the field's type and stores it in the
 * matching field; reset clears those same fields.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;

public class CommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.CommentAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name is used
    // only in that failure message.
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = (TahomaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.comment_time, "field 'mCommentTime'");
    target.mCommentTime = (OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.comment_avatar, "field 'commentAvatar'");
    target.commentAvatar = (ImageView) view;
  }

  /**
   * Nulls every field that inject set, so the holder no longer refers to the row's views.
   */
  public static void reset(com.dordarix.android.adapter.CommentAdapter.ViewHolder target) {
    target.mAuthor = null;
    target.mText = null;
    target.mCommentTime = null;
    target.commentAvatar = null;
  }
}
